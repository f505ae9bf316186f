/*
 * Shows each split as a row headed "Split n of total", with its amount, account number and reason
 * text, plus a chevron that can be turned on or off. Each call inflates a fresh row and ignores
 * convertView.
 */
package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.IdRes;
import com.solteto.netx360.R;

import java.util.List;

public class SplitCheckAdapter extends ArrayAdapter<AccountItem> {

	public final Context context;
	public final List<AccountItem> splits;
	/**
	 * Read on each getView call, so rows already built keep their old chevron state until they are
	 * redrawn.
	 */
	public boolean showChevron;

	public SplitCheckAdapter(Context context, List<AccountItem> splits) {
		super(context, R.layout.split_check_row_view, splits);

		this.context = context;
		this.splits = splits;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.split_check_row_view, parent,
				false);
		TextView splitCount = (TextView) rowView
				.findViewById(IdRes.split_count_text);
		TextView accNumberView = (TextView) rowView
				.findViewById(IdRes.account_details);
		TextView amount = (TextView) rowView.findViewById(IdRes.amount);
		TextView reasonText = (TextView) rowView.findViewById(IdRes.reason_text);

		// Guards the list lookup; for position 0 of 3 splits the header reads "Split 1 of 3".
		if (splits.size() > position) {
			splitCount.setText("Split " + (position + 1) + " of "
					+ splits.size());
			amount.setText(splits.get(position).amount);
			accNumberView.setText(splits.get(position).accountNumber);
			reasonText.setText(splits.get(position).reasonText);

		}
		LinearLayout chevronLayout = (LinearLayout) rowView
				.findViewById(IdRes.chevron_image_layout);
		// INVISIBLE rather than GONE keeps the chevron's space, so the row layout stays the same
		// either way.
		if (showChevron)
			chevronLayout.setVisibility(View.VISIBLE);
		else
			chevronLayout.setVisibility(View.INVISIBLE);

		return rowView;
	}
}
