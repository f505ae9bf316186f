/*
 * Shows one row per ReasonItem with only its label. getView inflates reason_cde_row itself on
 * every call and ignores convertView, so the layout passed to the superclass is not the one these
 * rows show.
 */
package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.res.IdRes;
import com.solteto.netx360.R;

import java.util.List;

public class ReasonListAdapter extends ArrayAdapter<ReasonItem> {
	public final Context context;
	public final List<ReasonItem> reasons;

	public ReasonListAdapter(Context context, List<ReasonItem> reasons) {
		super(context, R.layout.accounts_list_view, reasons);
		this.context = context;
		this.reasons = reasons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.reason_cde_row, parent, false);
		TextView reasonTextView = (TextView) rowView.findViewById(IdRes.reason_code);
		reasonTextView.setText(reasons.get(position).label);		
		return rowView;
	}
}
