/*
 * Shows a progress dialog whose text view gets message when the view is created; without a
 * message, the layout's own text stays.
 */
package app.fieldmap.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solteto.nxtoolkits.R;

import app.ui.contract.Seal;

public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment
        implements Seal {
    public String message = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_dialog, container, false);
        // message must be set before onCreateView runs; later changes are not shown in a view that
        // already exists.
        if (message != null) {
            ((TextView) view.findViewById(R.id.textview)).setText(message);
        }
        return view;
    }
}
