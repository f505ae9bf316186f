/*
 * Shows a two-button confirmation dialog and reports the choice to an attached page. Callers
 * attach a PageView and may set a title, a message and a ConfirmDialogConfig before the view is
 * created. The title is kept as a request tag. onCreateView fills the layout from these values.
 * onClick passes true or false, plus the tag, back through the listener, which must also implement
 * StatusListener.
 */
package app.fieldmap.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solteto.nxtoolkits.R;

import app.ui.contract.PageView;
import app.ui.contract.Popup;
import app.ui.contract.StatusListener;

public class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment
        implements Popup, View.OnClickListener {
    public String message = null;
    public PageView listener = null;
    public ConfirmDialogConfig config = null;
    public String requestTag = null;
    public StatusListener confirmHandler;

    @Override
    public void attach(PageView listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(String title) {
        // The argument is not displayed; it is kept only to be echoed back with the click result
        // so the listener can tell which request answered.
        this.requestTag = title;
    }

    @Override
    public void showHint(String hint) {
        this.message = hint;
    }

    @Override
    public void bind(ConfirmDialogConfig config) {
        this.config = config;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_dialog, container, false);
        // Without a bound config the defaults apply, so the title and buttons read CONFIRMATION,
        // YES and NO.
        if (config == null) {
            config = new ConfirmDialogConfig();
        }
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(config.title);
        // With no message set, the message view keeps the text it has in the layout.
        if (message != null) {
            textView = (TextView) view.findViewById(R.id.message);
            textView.setText(message);
        }
        Button button = (Button) view.findViewById(R.id.positiveButton);
        button.setOnClickListener(this);
        button.setText(config.positiveLabel);
        button = (Button) view.findViewById(R.id.negativeButton);
        button.setOnClickListener(this);
        button.setText(config.negativeLabel);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicks before attach do nothing; otherwise the listener is cast to StatusListener, which
        // throws ClassCastException if it does not implement it.
        if(listener == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.positiveButton) {
            this.dismiss();
            this.confirmHandler = (StatusListener) this.listener;
            this.confirmHandler.notifyStatus(true, this.requestTag);
        } else if (viewId == R.id.negativeButton) {
            this.dismiss();
            this.confirmHandler = (StatusListener) this.listener;
            this.confirmHandler.notifyStatus(false, this.requestTag);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }
}
