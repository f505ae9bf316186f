package app.trade;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;

import app.ui.contract.SessionState;
import app.fieldmap.impl.ScreenFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog screen for one fund. The header text comes from quoteData, and the five detail rows come
 * from getLinkedRows for the section grid.
 */
public class FundDetailFragment extends ScreenFragment implements
		 View.OnClickListener, AdapterView.OnItemSelectedListener{

	public ImageView backButton;
	/**
	 * Each map holds one label/value pair and stands for one grid row. getListMaps turns each pair
	 * into R.id.field and R.id.value entries.
	 */
	public LinkedList<HashMap<String, String>> rows = new LinkedList<HashMap<String,String>>();
	public SectionConfig rowConfig = new SectionConfig();
	public ConfigSectionFragment gridAdapter = null;
	

	 public SessionState quoteData;


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		//inflate the view
		View root = inflater.inflate(R.layout.tab_mf_fund_detail_view, container, false);
		//Initialize the view elements.
		backButton = (ImageView) root.findViewById(R.id.symbol_quote_back);
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
		//Set the Dialogfragment positions
		Window mWindow = getDialog().getWindow();
		// need to remove the default title of dailog
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		// Zero x and y offsets with RIGHT gravity pin the dialog to the right edge of the screen.
		WindowManager.LayoutParams params = mWindow.getAttributes();
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.RIGHT;
		mWindow.setAttributes(params);
		return root;
	}
	
	/**
	 * Set the dialog size on the window and fill the fund details
	 */
	@Override
	public void onResume() {
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();

		//Set the view dimension for tablet and phone differently, as dialogs capture the whole screen of the phone.
		boolean isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
		// Tablets get a fixed dialog size. Phones fill the whole display. For example, at a density
		// of 2, dpToPx(500) gives 1000 px.
		if (isTablet) {
			params.width = dpToPx(500);
			params.height = dpToPx(420);

		} else {
			params.width = dm.widthPixels;
			params.height = dm.heightPixels;
		}

		getDialog().getWindow().setAttributes(params);
		super.onResume();
		// With no quoteData the window is still sized, but no header text or grid is added.
		if (null != quoteData) {
		((TextView) getView().findViewById(R.id.id_symbol))
		.setText(quoteData.getParam("SYMBOL_ID"));
		((TextView) getView().findViewById(R.id.id_symbol_desc))
				.setText(quoteData.getParam("MF_NAME"));
				
		((TextView) getView().findViewById(R.id.id_mf_code_desc))
				.setText(quoteData.getParam("MF_CD_DESC"));
				
		((TextView) getView().findViewById(R.id.id_invesment_policy))
				.setText(quoteData.getParam("INVESTMENT_POLICY"));
				
			quoteData = quoteData;
			// begin a transaction on the fragment manager
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();

				Bundle dataSourceKey = new Bundle();
				dataSourceKey.putBoolean("enablePullToRefresh", false);
			
			rowConfig.rowLayout = R.layout.tab_symbol_row;
			rowConfig.dataSource = this;
			gridAdapter = new ConfigSectionFragment(rowConfig,dataSourceKey);
			gridAdapter.setArguments(gridAdapter.arguments);

			// configure the adapter
			gridAdapter.stickyEnabled = true;

			gridAdapter.orientation = OrientationHelper.VERTICAL;
			ft.replace(R.id.id_fundDetailGridContainer,
					gridAdapter, null);
			ft.commit();
       }
	
	}
	
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		
		ArrayList<HashMap<Integer, String>> tempRows = new ArrayList<HashMap<Integer, String>>();
		
		// Each row from getLinkedRows has one key. Because every pair is written to the same two
		// ids, a row with several keys would keep only its last pair.
		for(HashMap<String, String> row : rows){
			HashMap<Integer, String> tempMap = new HashMap<Integer, String>();
			
			for(String key: row.keySet()){
				tempMap.put(R.id.field, String.valueOf(key));
				tempMap.put(R.id.value, row.get(key));
			}
			tempRows.add(tempMap);
		}
		
		return tempRows;
	}
	
	
	/**
	 * 
	 * @return LinkedList<HashMap<String, String>>
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {

		// Rows are replaced on each call, so the list always holds the five current entries.
		if (rows == null)
			rows = new LinkedList<HashMap<String, String>>();
		rows.clear();
				
			String[] mutualFundLabels = {"Fund Family", "Fund Agreement Regd", "Fund Cut Off", "Short Settle Eligible",
					"FundVest Eligible"};

			// quoteData must be set before this runs, because it is read without a null check.
			String[] mutualFundQuoteValues = new String[] { quoteData
					.getParam("MF_FAMILY_NAME"),
					quoteData.getParam("AGREEMENT_IND"),
					quoteData.getParam("PURCHASE_CUT_OFF_TIME"),
					quoteData.getParam("SHORT_SETTLE_VALUE"),
					quoteData.getParam("FUND_VEST_ELIGIBLE") };

			// Labels and values are paired by index, so both arrays must keep the same length and
			// order.
			for (int i = 0; i < mutualFundLabels.length; i++) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put(mutualFundLabels[i], mutualFundQuoteValues[i]);
				rows.add(row);
			}

		
		return rows;

	}
	
	/** Dismisses the dialog when the back button is clicked **/
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.symbol_quote_back){
			DialogFragment f = (DialogFragment) getParentFragmentManager().findFragmentByTag("MfDetailView");
			// When the lookup returns null, the click does nothing.
			if (f != null) {
				f.dismiss();
			}
		}
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true only for the settings item and leaves every other item unhandled.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return false;
	}
	
	/** Given dp value, convert to Pixel to the round nearest integer **/

	public int dpToPx(int dp) {

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by the display density. For example, a density of 1.5 turns 420 dp
		// into 630 px.
		int px = Math
				.round(dp * displayMetrics.density);

		return px;
	}
	@Override
	public void onIndexChanged(int index) {
		
		
	}



	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}



	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
