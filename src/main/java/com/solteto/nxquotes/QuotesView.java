/*
 * Quote detail screen for one symbol: the DATA node is read from the controller bundle when the
 * view is created, and on phones each onResume builds a fresh detail frame from its attributes and
 * swaps it into quotesDetailContainer. SYM_RET_CODE picks between a blanked error layout and a
 * filled layout, and SEC_TYPE picks between the mutual-fund and regular layouts and field sets.
 * onClick serves the back button, the disclaimer footer and its dialog, and the add and watch
 * buttons, which open a watch-list dialog for the symbol's ID. Incoming events are filtered by
 * acceptsEvent, and only SYSTEM_SCREEN_CHANGED leads to any work in bindNode.
 */
package com.solteto.nxquotes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;

import app.util.BundleUtils;
import app.quotes.ResourceIds;
import app.quotes.ViewIds;
import app.quotes.WatchListFragment;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ScreenFragment;

import com.solteto.netx360.R;

/**
 * Detail screen for one quoted symbol taken from the DATA bundle node. On tablets, the window
 * setup in onCreateView and onCreate and the whole body of onResume are skipped.
 */
public class QuotesView extends ScreenFragment implements PageView, View.OnClickListener,
		android.widget.AdapterView.OnItemSelectedListener {

    /**
     * Inflated once in onCreateView; onResume and the footer setup look up their views inside it.
     */
    private View rootView;
	/**
	 * Frame attached to quotesDetailContainer by the last onResume, kept so the next run can
	 * remove it before adding its own.
	 */
	private View quoteFrame;
	private Node quoteData;
	private Dialog disclaimerDialog;
	/**
	 * Package-private and not assigned anywhere in this class; the footer click shows the
	 * disclaimer only when it holds text.
	 */
	String disclaimerText;
	private TextView footerText;
	private TextView watchButton;

	private TextView valuationDisclaimerText;
	private ImageView backButton;
	private ImageView addButton;
	private ImageView disclaimerBackButton;
	/**
	 * Set to true in onResume only when the QDT bundle value is non-null and non-empty.
	 */
	private boolean hasQuoteDetails = false;
	/**
	 * lastPrice and bidPrice are parsed only on the normal path when SEC_TYPE is "4".
	 */
	private float lastPrice;
	private float bidPrice;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Settings is consumed without action; every other item returns false so other handlers
		// can take it.
		int id = item.getItemId();

		if (id == ViewIds.action_settings) {

			return true;
		}
		return false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 	{

		
        // quoteData is read before onResume runs. onResume and the add/watch click read its attributes without
        // a null check, so DATA must be present.
        quoteData=((ScreenController)activity).getBundle().getNode("DATA");
        // attachToRoot is false, so the returned view is attached by the fragment machinery rather
        // than added to container here.
        rootView=inflater.inflate(R.layout.quotedetails_service_view, container, false);
        backButton=(ImageView)rootView.findViewById(ViewIds.quote_back_button);
        backButton.setOnClickListener(this);
		// On phones the fragment runs as a dialog, and the title feature has to be requested on
		// its window before content is placed in it.
		if (!isTablet(getActivity()))
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// 2 = no-frame dialog style
		if (!isTablet(getActivity()))
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

       return rootView;
		
	
				}
	
	@Override
	public void onResume() {
		super.onResume();
			
		// Tablets skip everything below, so on a tablet no detail frame, footer or disclaimer
		// dialog is built.
		if (!isTablet(getActivity())) {


			Node data = this.quoteData;
			TextView titleView = (TextView)rootView.findViewById(ViewIds.id_sym);
			// hasQuoteDetails only records whether QDT is set; QDT="X" sets it, while null or ""
			// leave it false.
			String qdtCode = ((ScreenController) activity).getBundle().getString("QDT"); 
			if (qdtCode != null && qdtCode.length() > 0)
				hasQuoteDetails = true;
		
			
			titleView.setText(data.getAttribute("ID"));


			ViewGroup parentLayout = (ViewGroup) rootView.findViewById(ViewIds.quotesDetailContainer);
			LayoutInflater innerInflater = LayoutInflater.from(getActivity());

			// The regular layout is inflated first, and when SEC_TYPE is "4" the mutual-fund
			// layout replaces it. SEC_TYPE and SYM_RET_CODE must be present, since
			// equalsIgnoreCase is called on them directly.
			View frame1 = innerInflater.inflate(R.layout.quotes_view, null);
			if(data.getAttribute("SEC_TYPE").equalsIgnoreCase("4"))
			{
			   frame1 =innerInflater.inflate(R.layout.quotes_mf_view, null);
					}

			footerText=(TextView)rootView.findViewById(ViewIds.id_footer_text);
			footerText.setText("Legal Disclaimer");
			footerText.setOnClickListener(this);
			TextView tv = (TextView) rootView.findViewById(ViewIds.id_left_footer_text);
			// The "As of" label is written only when LAST_TRADE_TIME_STR is present; for example,
			// "10:30" becomes "As of 10:30". Otherwise the view keeps its layout text.
			if(data.getAttribute("LAST_TRADE_TIME_STR") != null){
				tv.setText(BundleUtils.newBuilder("As of ").append(data.getAttribute("LAST_TRADE_TIME_STR")).toString());
			}

			// The disclaimer dialog is rebuilt on each onResume run. It is shown only from the footer
			// click, and only when disclaimerText is non-null.
			disclaimerDialog = new Dialog(getActivity(),
					android.R.style.Theme_Translucent_NoTitleBar);
			disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			disclaimerDialog.setContentView(R.layout.quotes_disclaimer);
			valuationDisclaimerText = (TextView) disclaimerDialog
					.findViewById(ViewIds.id_valuation_disclaimer);
			disclaimerBackButton =(ImageView) disclaimerDialog.findViewById(ViewIds.navigate_back);
			disclaimerBackButton.setOnClickListener(this);
			
			
			
			// SYM_RET_CODE "1" selects the error path: ID and LAST are shown, and every view from
			// id_Qdesc through id_tradesizeval is blanked. The local variable names below do not
			// match the ids they look up, so go by the ids.
			if(data.getAttribute("SYM_RET_CODE").equalsIgnoreCase("1")) {
						
				TextView currentTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qtitle);
				currentTextView.setText(data.getAttribute("ID"));
				
				TextView qdescTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qdesc);
				qdescTextView.setText("");
				
				TextView qlastTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qlast);
				qlastTextView.setText(data.getAttribute("LAST"));
				
				TextView qchangeTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qclose);
				qchangeTextView.setText("");
					
				TextView qpctchgTextView = (TextView) frame1
						.findViewById(ViewIds.id_pctchange);
				qpctchgTextView.setText("");
					
				TextView closeTextView = (TextView) frame1
						.findViewById(ViewIds.id_openval);
				closeTextView.setText("");
				
				TextView tdyHLTextView = (TextView) frame1
						.findViewById(ViewIds.id_closeval);
				tdyHLTextView.setText("");
					
				TextView wkHLTextView = (TextView) frame1
						.findViewById(ViewIds.id_tdyval);
				wkHLTextView.setText("");
				
				TextView volTextView = (TextView) frame1
						.findViewById(ViewIds.id_wkval);
				volTextView.setText("");	
				
				TextView mTextView = (TextView) frame1
						.findViewById(ViewIds.id_volval);
				mTextView.setText("");
				
				TextView peTextView = (TextView) frame1
						.findViewById(ViewIds.id_mval);
				peTextView.setText("");
				
				TextView askTextView = (TextView) frame1
						.findViewById(ViewIds.id_peval);
				askTextView.setText("");
				
				TextView bidTextView = (TextView) frame1
						.findViewById(ViewIds.id_askval);
				bidTextView.setText("");	
					
				TextView asTextView = (TextView) frame1
						.findViewById(ViewIds.id_bidval);
				asTextView.setText("");
				
				TextView yieldTextView = (TextView) frame1
						.findViewById(ViewIds.id_bsizeval);
				yieldTextView.setText("");

				TextView dividentTextView = (TextView) frame1
						.findViewById(ViewIds.id_asval);
				dividentTextView.setText("");

				TextView bidexchTextView = (TextView) frame1
						.findViewById(ViewIds.id_yieldval);
				bidexchTextView.setText("");

				TextView askexchTextView = (TextView) frame1
						.findViewById(ViewIds.id_divdval);
				askexchTextView.setText("");

				TextView lastTextView = (TextView) frame1
						.findViewById(ViewIds.id_bidexchval);
				lastTextView.setText("");

				TextView lastsaleTextView = (TextView) frame1
						.findViewById(ViewIds.id_askexchval);
				lastsaleTextView.setText("");

				TextView tradesizeTextView = (TextView) frame1
						.findViewById(ViewIds.id_lastval);
				tradesizeTextView.setText("");

				TextView lastSaleExchValTextView = (TextView) frame1
						.findViewById(ViewIds.id_lastsaleexchval);
				lastSaleExchValTextView.setText("");

				TextView tradeSizeValTextView = (TextView) frame1
						.findViewById(ViewIds.id_tradesizeval);
				tradeSizeValTextView.setText("");
				
				// On this path addButton is the error_button, which gets no click listener here,
				// and watchButton is not touched.
				addButton=(ImageView)frame1.findViewById(ViewIds.error_button);
				addButton.setVisibility(View.VISIBLE);
				TextView errorDescription = (TextView) frame1
						.findViewById(ViewIds.id_error);
				errorDescription.setVisibility(View.VISIBLE);
					
				
			}else{
				// Normal path: the add button gets its listener and the header fields are filled
				// before the layout-specific fields.
				addButton=(ImageView)frame1.findViewById(ViewIds.quote_add_button);
			    addButton.setOnClickListener(this);
				addButton.setVisibility(View.VISIBLE);
				TextView currentTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qtitle);
				currentTextView.setText(data.getAttribute("ID")); 
				
				TextView qdescTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qdesc);
				qdescTextView.setText(data.getAttribute("DESCRIPTION"));
				
				TextView qlastTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qlast);
				qlastTextView.setText(data.getAttribute("LAST"));
				qlastTextView.setVisibility(View.VISIBLE);
				TextView qchangeTextView = (TextView) frame1
						.findViewById(ViewIds.id_Qclose);
				qchangeTextView.setVisibility(View.VISIBLE);
				String changeValue = data.getAttribute("CHANGE");
				// CHANGE color rule: any "-" gives red, exactly "0.00" after trimming gives black,
				// and anything else, including null, gives green. For example, "-1.25" is red,
				// "0.00" is black and "2.10" is green, and the text is wrapped as "(2.10)".
				if(changeValue != null && changeValue.trim().contains("-"))
					qchangeTextView.setTextColor(Color.parseColor("#C32013"));
				else if(changeValue!=null && changeValue.trim().equalsIgnoreCase("0.00") )
					qchangeTextView.setTextColor(Color.BLACK);
				else qchangeTextView.setTextColor(Color.parseColor("#539C1A"));
				qchangeTextView.setText("("+data.getAttribute("CHANGE")+")" );
					
				TextView qpctchgTextView = (TextView) frame1
						.findViewById(ViewIds.id_pctchange);
				qpctchgTextView.setVisibility(View.VISIBLE);
				String pctchgValue = data.getAttribute("PCT_CHANGE");
				// The black case is chosen when CHANGE is "0.00", not by the PCT_CHANGE value, and
				// only that case adds a percent sign: PCT_CHANGE "0.00" with CHANGE "0.00" shows
				// "(0.00%)", while "-0.50" shows "(-0.50)" in red.
				if(pctchgValue != null && pctchgValue.trim().contains("-")) {
					qpctchgTextView.setTextColor(Color.parseColor("#C32013"));
					qpctchgTextView.setText("("+data.getAttribute("PCT_CHANGE")+")" );
				}else if(pctchgValue != null && changeValue != null && changeValue.trim().equalsIgnoreCase("0.00") ) {
					qpctchgTextView.setTextColor(Color.BLACK);
					qpctchgTextView.setText("(" + data.getAttribute("PCT_CHANGE") + "%)");
				}else{
					qpctchgTextView.setTextColor(Color.parseColor("#539C1A"));
					qpctchgTextView.setText("("+data.getAttribute("PCT_CHANGE")+")" );}
				// Mutual-fund fields: LAST, BID and CHANGE must parse as floats, or the exception
				// leaves onResume before the frame is added. The previous close is LAST minus
				// CHANGE: LAST "10.50" and CHANGE "0.25" give 10.25, shown as "10.25".
				if(data.getAttribute("SEC_TYPE").equalsIgnoreCase("4")) {
					lastPrice=Float.valueOf(data.getAttribute("LAST"));
					bidPrice=Float.valueOf(data.getAttribute("BID"));
					float changeTemp=Float.valueOf(data.getAttribute("CHANGE"));
					float prevCloseVal=lastPrice-changeTemp;
					TextView navTextView = (TextView) frame1
							.findViewById(ViewIds.id_navval);
					navTextView.setText(String.valueOf(lastPrice));


					TextView popTextView = (TextView) frame1
							.findViewById(ViewIds.id_popval);
					popTextView.setText(String.valueOf(bidPrice));

					TextView annHighValTextView = (TextView) frame1
							.findViewById(ViewIds.id_annhighval);
					annHighValTextView.setText(data.getAttribute("YEAR_HIGH"));


					TextView annLowValTextView = (TextView) frame1
							.findViewById(ViewIds.id_annlowval);
					annLowValTextView.setText(data.getAttribute("YEAR_LOW"));

					TextView pctChgValTextView = (TextView) frame1
							.findViewById(ViewIds.id_pctchgval);
					pctChgValTextView.setText(data.getAttribute("PCT_CHANGE"));

					TextView prevCloseValTextView = (TextView) frame1
							.findViewById(ViewIds.id_prevcloseval);
					prevCloseValTextView.setText(String.valueOf(prevCloseVal));

				} else {
					// The regular field mapping does not follow field names one to one: id_tdyval
					// shows LAST, id_wkval shows YEAR_LOW and YEAR_HIGH joined by "-" (for example
					// "12.00-45.00"), and id_bsizeval and id_asval show BID_PRC and ASK_PRC.
					TextView openTextView = (TextView) frame1
							.findViewById(ViewIds.id_openval);
					openTextView.setText(data.getAttribute("OPEN"));

					TextView closeTextView = (TextView) frame1
							.findViewById(ViewIds.id_closeval);
					closeTextView.setText(data.getAttribute("CLOSE"));

					TextView tdyHLTextView = (TextView) frame1
							.findViewById(ViewIds.id_tdyval);
					tdyHLTextView.setText(data.getAttribute("LAST"));

					TextView wkHLTextView = (TextView) frame1
							.findViewById(ViewIds.id_wkval);
					wkHLTextView.setText(data.getAttribute("YEAR_LOW") + "-" + data.getAttribute("YEAR_HIGH"));

					TextView volTextView = (TextView) frame1
							.findViewById(ViewIds.id_volval);
					volTextView.setText(data.getAttribute("VOLUME"));

					TextView mTextView = (TextView) frame1
							.findViewById(ViewIds.id_mval);
					mTextView.setText(data.getAttribute("MARKET_CAP"));

					TextView peTextView = (TextView) frame1
							.findViewById(ViewIds.id_peval);
					peTextView.setText(data.getAttribute("PE_RATIO"));

					TextView askTextView = (TextView) frame1
							.findViewById(ViewIds.id_askval);
					askTextView.setText(data.getAttribute("ASK"));

					TextView bidTextView = (TextView) frame1
							.findViewById(ViewIds.id_bidval);
					bidTextView.setText(data.getAttribute("BID"));

					TextView asTextView = (TextView) frame1
							.findViewById(ViewIds.id_bsizeval);
					asTextView.setText(data.getAttribute("BID_PRC"));

					TextView yieldTextView = (TextView) frame1
							.findViewById(ViewIds.id_asval);
					yieldTextView.setText(data.getAttribute("ASK_PRC"));

					TextView dividentTextView = (TextView) frame1
							.findViewById(ViewIds.id_yieldval);
					dividentTextView.setText(data.getAttribute("YIELD"));

					TextView bidexchTextView = (TextView) frame1
							.findViewById(ViewIds.id_divdval);
					bidexchTextView.setText(data.getAttribute("DIVIDENT"));

					TextView askexchTextView = (TextView) frame1
							.findViewById(ViewIds.id_bidexchval);
					// The exchange and trade-size fields fall back to the empty string when their
					// attribute is missing; the other fields get whatever getAttribute returns.
					askexchTextView.setText(data.getAttribute("BID_EXCHANGE") != null ? data.getAttribute("BID_EXCHANGE") : "");

					TextView lastTextView = (TextView) frame1
							.findViewById(ViewIds.id_askexchval);
					lastTextView.setText(data.getAttribute("ASK_EXCHANGE") != null ? data.getAttribute("ASK_EXCHANGE") : "");

					TextView lastsaleTextView = (TextView) frame1
							.findViewById(ViewIds.id_lastval);
					lastsaleTextView.setText(data.getAttribute("LAST"));

					TextView tradesizeTextView = (TextView) frame1
							.findViewById(ViewIds.id_lastsaleexchval);
					tradesizeTextView.setText(data.getAttribute("TRADE_EXCHANGE") != null ? data.getAttribute("TRADE_EXCHANGE") : "");

					TextView lastTradeSizeTextView = (TextView) frame1
							.findViewById(ViewIds.id_tradesizeval);
					lastTradeSizeTextView.setText(data.getAttribute("TRADE_SIZE") != null ? data.getAttribute("TRADE_SIZE") : "");

				}
					
				// The watch button is wired only on the normal path, so on the error path
				// watchButton keeps whatever an earlier run left in it.
				watchButton = (TextView) frame1.findViewById(ViewIds.id_watch);
			    watchButton.setOnClickListener(this);
			    watchButton.setVisibility(View.VISIBLE);
			}
				 
			// Each onResume run replaces the frame added by the previous run.
			if (quoteFrame != null)
				parentLayout.removeView(quoteFrame);
			quoteFrame = frame1;
			parentLayout.addView(frame1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Reads a boolean resource, so the context must be non-null; calling this while getActivity()
	 * is null throws.
	 */
	public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(ResourceIds.isTablet);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same phone-only style call as in onCreateView.
		if (!QuotesView.isTablet(getActivity()))
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}
	
	/**
	 * Unlike acceptsEvent, this does not accept SYSTEM_SCREEN_CHANGED.
	 */
	@Override
	public boolean deliversOnUiThread(String sourceName, String eventName) {
		if (eventName.equals("SET_TITLE")) {
			return true;
		}else if (eventName.equals("ACCT_NUM_CHANGED")){
			return true;
		}
		return false;
	}

	/**
	 * Accepts SET_TITLE, SYSTEM_SCREEN_CHANGED and ACCT_NUM_CHANGED, and every other event name
	 * returns false.
	 */
	@Override
	public boolean acceptsEvent(String sourceName, String eventName) {
		if (eventName.equals("SET_TITLE")) {
			return true;
		}else if (eventName.equals("SYSTEM_SCREEN_CHANGED")){
			return true;
		}else if (eventName.equals("ACCT_NUM_CHANGED")){
			return true;
		}
		
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// appInstance.restart() runs for every click on any registered view, before any of the
		// branches below.
		appInstance.restart();
		// The back button is matched by reference, not by id, and it dismisses the whole quote
		// dialog.
		if (v.equals(backButton)) {
			dismiss();
		}
		
		// The footer listener and disclaimerDialog are both set in onResume, so this branch can
		// run only after a phone onResume. The dialog window is centered and its dimming is
		// cleared before it is shown.
		if (id == ViewIds.id_footer_text) {

			disclaimerDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams deslistLayoutParam = disclaimerDialog
					.getWindow().getAttributes();
			deslistLayoutParam.gravity = Gravity.CENTER;
			disclaimerDialog.getWindow().setAttributes(deslistLayoutParam);

			if (disclaimerText!=null) {
				valuationDisclaimerText.setText(disclaimerText);
					disclaimerDialog.show();
			}
		}
		// This branch adjusts the dialog window in the same way as the footer branch but never
		// shows the dialog.
		if (id == ViewIds.id_left_footer_text) {

			disclaimerDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams deslistLayoutParam = disclaimerDialog
					.getWindow().getAttributes();
			deslistLayoutParam.gravity = Gravity.CENTER;
			disclaimerDialog.getWindow().setAttributes(deslistLayoutParam);
		}
		// navigate_back is the back arrow inside the disclaimer dialog, so it closes that dialog
		// only.
		if (id == ViewIds.navigate_back){
			disclaimerDialog.dismiss();
		}

		   // addButton may be error_button or quote_add_button, depending on the path onResume took.
		   // watchButton is set only on the normal path.
		   if(v.equals(addButton) || v.equals(watchButton)){
			   // The watch-list dialog receives the symbol's ID from the DATA node read in
			   // onCreateView, not from the visible title text.
			   String String =  quoteData.getAttribute("ID");
			   WatchListFragment symbolSearchDialog = new WatchListFragment(String);
				symbolSearchDialog.show(getFragmentManager(),"addtowatchlist");
		   }

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		throw null;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	@Override
	public void bindNode(String sourceName, String eventName,
			Node eventNode) {
		// The SET_TITLE and ACCT_NUM_CHANGED branches return with no visible effect; only
		// SYSTEM_SCREEN_CHANGED does work, logging the new screen name as a warning. An exception
		// such as a null eventNode is logged and not rethrown.
		try {
			if (eventName.equals("SET_TITLE")) {
				String title = eventNode.getAttribute("TITLE");
				return;	
			}else if (eventName.equals("SYSTEM_SCREEN_CHANGED")){
					String screen = eventNode.getAttribute("SCREEN_NAME");
					logWarning("eventReceived","Screen changed to: " + screen );
			}else if(eventName.equals("ACCT_NUM_CHANGED")){
				return;
			}
					
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}

}
