/*
 * Builds one row per AccountItem, showing its account number and short name. Each call inflates a
 * fresh row and ignores convertView, so no state from another row carries over.
 */
package app.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.IdRes;
import com.solteto.netx360.R;

import java.util.List;

public class AccountListAdapter extends ArrayAdapter<AccountItem> {

	public final Context context;
	public final List<AccountItem> accounts;

	public AccountListAdapter(Context context, List<AccountItem> accounts) {

		super(context, R.layout.accounts_list_view, accounts);
		this.context = context;
		this.accounts = accounts;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		View rowView = inflater.inflate(R.layout.accounts_list_view, parent, false);
		
		TextView shortNameView = (TextView) rowView
				.findViewById(IdRes.acc_short_name);
		TextView accNumberView = (TextView) rowView
				.findViewById(IdRes.acc_num);
		

		ImageView infoIcon = (ImageView) rowView
				.findViewById(IdRes.infoicon);
		accNumberView.setText(accounts.get(position).accountNumber);		
		shortNameView.setText(accounts.get(position).shortName);
		
		// Only a restricted value of "T", in any case, shows the info icon, greys the number and
		// clears the row's click listener; a null value skips this.
		if((accounts.get(position).restricted) != null){
		if ((accounts.get(position).restricted).equalsIgnoreCase("T")) {
			infoIcon.setVisibility(View.VISIBLE);
			rowView.setOnClickListener(null);
			accNumberView.setTextColor(Color.parseColor("#999999"));
		} 
		}



		return rowView;
	}
}
