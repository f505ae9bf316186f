/*
 * Shows the details of one trade, held as a string map, inside a dialog. The map comes in through
 * the constructor, which also puts it in the arguments. onCreateView reads the map back from the
 * arguments, fills the text fields, and hides the trade-confirm and commission rows when their
 * labels are missing. The window depends on isTablet: tablets get a right-aligned dialog without
 * dimming, while phones get a frameless light theme and a back button that dismisses. It also
 * declares which event scopes it accepts and handles them in bindNode.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Node;

import java.util.HashMap;

public class TradeDetailFragment extends ScreenFragment implements  AdapterView.OnItemSelectedListener,View.OnClickListener {

	public View rootView;
	public ImageView backButton;
	/**
	 * Starts empty and is replaced by the arguments map in onCreateView whenever arguments exist.
	 */
	public HashMap<String,String> details = new HashMap<>();
	
	
	
	/**
	 * Used when Android re-creates the fragment. details is then refilled from the saved arguments
	 * in onCreateView.
	 */
	public TradeDetailFragment() {
		super();
	}


	/**
	 * Keeps the given map itself, not a copy, and puts it in the arguments, from which a fragment
	 * that Android re-creates through the empty constructor takes it back.
	 */
	public TradeDetailFragment(HashMap<String,String> data) {
		super();
		this.details = data;
		Bundle arguments = new Bundle();
		arguments.putSerializable("details", data);
		setArguments(arguments);

	}





	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Arguments win over the constructor's map. For a newly built fragment, both refer to the
		// same map.
		if (getArguments() != null) {
			details = (HashMap<String,String>) getArguments().getSerializable("details");
		}
		rootView = inflater.inflate(R.layout.activity_detail_layout_row, container, false);
		// Only phones look up the back button and route it to onClick; on tablets backButton stays
		// null.
		if (!isTablet(getContext())) {
			backButton = (ImageView) rootView.findViewById(ViewIds.detail_back_button);
			backButton.setOnClickListener(this);
		}

		if (isTablet(getContext())) {
			// The window comes from getDialog(), so this code expects the fragment to be shown as
			// a dialog. requestFeature has to run before the window content is added.
			Window window = getDialog().getWindow();
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setGravity(Gravity.RIGHT);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams wlp = window.getAttributes();

			// With RIGHT gravity these are pixel offsets measured in from the right edge and from
			// the vertical center.
			wlp.x = 100;
			wlp.y = 100;
			getDialog().getWindow().setAttributes(wlp);

		}
		if (!isTablet(getContext())) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// setStyle runs again for phones in onActivityCreated.
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}
		TextView textView = (TextView) rootView.findViewById(ViewIds.settlementDt);
		// String.valueOf turns a missing key into the text "null". That is why the checks below
		// compare against "null" as well as the empty string.
		String settlementDate = String.valueOf(details.get("Settlement Date"));
		String settlementDate2 = String.valueOf(details.get("Settlement Date"));

		// Example: with no "Settlement Date" key the value is "null", so the field shows N/A; a
		// value of "2" is shown as is.
		if (!settlementDate2.equalsIgnoreCase("") && !settlementDate2.equalsIgnoreCase("null")) {
			textView.setText(String.valueOf(details.get("Settlement Date")));
		} else {
			textView.setText("N/A");
		}

		TextView cusipView = (TextView) rootView.findViewById(ViewIds.cusip);
		String cusipDt = String.valueOf(details.get("Cusip"));
		String cusipDt2 = String.valueOf(details.get("Cusip"));


		if (!cusipDt2.equalsIgnoreCase("") && !cusipDt2.equalsIgnoreCase("null")) {
			cusipView.setText(String.valueOf(details.get("Cusip")));
		} else {
			cusipView.setText("N/A");
		}

		TextView executingIpView = (TextView) rootView.findViewById(ViewIds.executingIp);
		String executingIpDt = String.valueOf(details.get("executing IP"));
		String executingIpDt2 = String.valueOf(details.get("executing IP"));

		if (!executingIpDt2.equalsIgnoreCase("") && !executingIpDt2.equalsIgnoreCase("null")) {
			executingIpView.setText(String.valueOf(details.get("executing IP")));
		} else {
			executingIpView.setText("N/A");
		}
		TextView quantityView = (TextView) rootView.findViewById(ViewIds.quantity);
		// Quantity, price and net amount have no N/A fallback, so a missing key is displayed as
		// the text "null".
		quantityView.setText(String.valueOf(details.get("Quantity")));


		TextView priceView = (TextView) rootView.findViewById(ViewIds.price);
		priceView.setText(String.valueOf(details.get("Price")));

		TextView netAmtView = (TextView) rootView.findViewById(ViewIds.netAmt);
		netAmtView.setText(String.valueOf(details.get("Net Amount")));

		TextView triadConfirmLabelView = (TextView) rootView.findViewById(ViewIds.trade_confirm_label);
		TextView triadConfirmValView = (TextView) rootView.findViewById(ViewIds.trade_confirm_value);
		LinearLayout triadConfirmView = (LinearLayout) rootView.findViewById(ViewIds.trade_confirm);
		String triadConfirmVal = String.valueOf(details.get("Trade Confirm Value"));
		String triadConfirmLabel = String.valueOf(details.get("Trade Confirm Label"));
		String triadConfirmButton = String.valueOf(details.get("Trade Confirm Button"));

		LinearLayout commission_on_tradesView = (LinearLayout) rootView.findViewById(ViewIds.commission_on_trades);
		View comm_amt_lineView = rootView.findViewById(ViewIds.comm_amt_line);

		TextView commission_on_trades_lbl      = (TextView) rootView.findViewById(ViewIds.commission_on_trades_lbl);
		TextView commission_on_trades_val      = (TextView) rootView.findViewById(ViewIds.commission_on_trades_val);
		String comm_on_trades_label            = String.valueOf(details.get("commissionOnTradesLabel"));
		String comm_on_trades_value            = String.valueOf(details.get("commissionOnTrades"));


			// A blank or missing label hides the whole trade-confirm row and the comm_amt_line
			// view. That line is also hidden below when the commission label is missing.
			if (triadConfirmLabel.trim().equalsIgnoreCase("") || triadConfirmLabel.trim().equalsIgnoreCase("null")) {
				triadConfirmView.setVisibility(LinearLayout.GONE);
				comm_amt_lineView.setVisibility(View.GONE);
			} else {
				triadConfirmLabelView.setText(triadConfirmLabel);
				// The value falls back to N/A only when the label is present; otherwise the row is
				// already hidden.
				if (!triadConfirmVal.trim().equalsIgnoreCase("") && !triadConfirmVal.equalsIgnoreCase("null")) {
					triadConfirmValView.setText(triadConfirmVal);
				} else {
					triadConfirmValView.setText("N/A");
				}
			}


            // If the commission label is present but the value is blank, the value view keeps
            // whatever text the layout gave it.
            if (comm_on_trades_label.trim().equalsIgnoreCase("") || comm_on_trades_label.trim().equalsIgnoreCase("null")) {
                commission_on_tradesView.setVisibility(LinearLayout.GONE);
                comm_amt_lineView.setVisibility(View.GONE);
            } else {
                commission_on_trades_lbl.setText(comm_on_trades_label);
                if (!comm_on_trades_value.trim().equalsIgnoreCase("") && !comm_on_trades_value.equalsIgnoreCase("null")) {
                    commission_on_trades_val.setText(comm_on_trades_value);
                }
            }

		return rootView;

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Only the back button dismisses; any other clicked view is ignored.
		if (v.equals(backButton)) {
			this.dismiss();
		}
	}

	/**
	 * Reads the isTablet boolean resource, so the result follows the resource qualifiers of the
	 * current configuration.
	 */
	public static boolean isTablet(Context c) {
		return (c.getResources().getBoolean(ResourceIds.isTablet));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Phones get the frameless light theme again at this point in the lifecycle.
		if (!isTablet(getContext())) {
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// Consumes the settings item without acting on it. Any other item returns false so that
		// other handlers can take it.
		if (id == ViewIds.action_settings) {
			return true;
		}
		return false;

	}
	/**
	 * Accepts SET_TITLE and ACCT_NUM_CHANGED. acceptsEvent also accepts SYSTEM_SCREEN_CHANGED.
	 */
	@Override
	public boolean deliversOnUiThread(String source, String scope) {
		if (scope.equals("SET_TITLE")) {
			return true;
		} else if (scope.equals("ACCT_NUM_CHANGED")) {
			return true;
		}
		return false;
	}
	@Override
	public boolean acceptsEvent(String source, String scope) {
		if (scope.equals("SET_TITLE")) {
			return true;
		} else if (scope.equals("SYSTEM_SCREEN_CHANGED")) {
			return true;
		} else if (scope.equals("ACCT_NUM_CHANGED")) {
			return true;
		}
		return false;
	}
	@Override
	public void bindNode(String source, String scope, Node node) {
		// Only SYSTEM_SCREEN_CHANGED has a visible effect: a warning log with the SCREEN_NAME
		// attribute. Any exception raised while reading the node is logged under the tag
		// "Exception" and not rethrown.
		try {
			if (scope.equals("SET_TITLE")) {
				String title = node.getAttribute("TITLE");
			} else if (scope.equals("SYSTEM_SCREEN_CHANGED")) {
				logWarning("eventReceived", "Screen changed to: " + node.getAttribute("SCREEN_NAME"));
			} else if (scope.equals("ACCT_NUM_CHANGED")) {

			}
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}


	/**
	 * The selection callbacks required by OnItemSelectedListener do nothing.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	
}//class end
