package app.trade;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import java.util.HashMap;
import java.util.Map;

public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	public TextView messageLabel;
	public boolean buyToCoverPending;
	public Button actionButton;
	public String disclosureAccepted;
	public boolean editMode;
	public ImageView helpIcon;

	public String accountNumber = null;
	public String orderNumber = null;
	public String fundsDetail = null;
	public String commissionFlag = "NO";

	public Map<String, String> cellValues = new HashMap<String, String>();
	public Map<String, Integer> cellIds = new HashMap<String, Integer>();
	public Map<String, String> orderFields = new HashMap<String, String>();

	public HashMap<String, String> fieldHistory = new HashMap<String, String>();
	public String orderSide = "BUY";
	public String orderAction="BUY";
	public String lastResult = null;
	public boolean readOnly = false;
	public HashMap buyToCoverMap = null;

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int selectedItemPosition, long id) {


		// The spinner's tag names the order field, and its displayed text is mapped through
		// cellValues. A label with no entry stores null for that field.
		String orderFieldName = String.valueOf(spinner.getTag());
		String spinnerSelected = String.valueOf(spinner.getSelectedItem());
		String spinnerSelectedTrans= cellValues.get(spinnerSelected);
		orderFields.put(orderFieldName, spinnerSelectedTrans);

		// The time-zone spinner sits inside the "IBD Order Receipt" cell, so the layout is found
		// under that name. Every other tag must have its own entry in cellIds, or unboxing the
		// missing id throws.
		if(orderFieldName.equals("IBD_TIME_ZONE")) {
			orderFieldName = "IBD Order Receipt";
		}
		View orderLayout = getContentView().findViewById(cellIds.get(orderFieldName));

		// Each order type shows only the price cells it uses. Hidden prices are blanked and
		// removed from orderFields so a stale value is not sent.
		if(spinnerSelected.equalsIgnoreCase("Market")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ViewIds.tradeCellLeftTextField);
			limitText .setText("");
			View stopCell = orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ViewIds.tradeCellLeftTextField);
			stopText .setText("");

			orderType.setVisibility(View.VISIBLE);
			limitCell.setVisibility(View.GONE);
			stopCell.setVisibility(View.GONE);

			orderFields.remove("Limit Price");
			orderFields.remove("Stop Price");

			setColumnWeights(orderType, 0.5f, 2.5f);

		}else if(spinnerSelected.equalsIgnoreCase("Limit")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ViewIds.tradeCellLeftTextField);
			// A read-only ticket keeps its prefilled limit price. An editable one starts blank.
			if(!readOnly){
				limitText .setText("");
			}
			View stopCell = orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ViewIds.tradeCellLeftTextField);
			stopText .setText("");

			limitCell.setVisibility(View.VISIBLE);
			stopCell.setVisibility(View.GONE);

			orderFields.remove("Market");
			orderFields.remove("Stop Price");

			setColumnWeights(orderType, 1f, 2f);
			setColumnWeights(limitCell, 1f, 2f);

		}else if(spinnerSelected.equalsIgnoreCase("Stop")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ViewIds.tradeCellLeftTextField);
			limitText .setText("");
			View stopCell = orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ViewIds.tradeCellLeftTextField);
			if(!readOnly){
				stopText .setText("");
			}
			limitCell.setVisibility(View.GONE);
			stopCell.setVisibility(View.VISIBLE);

			orderFields.remove("Market");
			orderFields.remove("Limit Price");

			setColumnWeights(orderType, 1f, 2f);
			setColumnWeights(stopCell, 1f, 2f);
			// The disclosure text is requested only when disclosureAccepted is "false" and the
			// bundle does not already carry "true". A null disclosureAccepted skips the request.
			String disclocheckval=((ScreenController)activity).getBundle().getString("Disclosure");
			if("false".equalsIgnoreCase(disclosureAccepted)&&!"true".equalsIgnoreCase(disclocheckval)){
				ErrorInfo error = getCurrentPage();
				Connector connector =createPage("GetDisclosureTxtService",error);
				if(error.isError()) {
					openPage("onClick()", error);
					logEvent(error.message);
				}else{
					ParamMap request= connector.getRequest();
					showProgress("Verifying...",null);
					connector.disconnect(request,new ResponseHandler("GetDisclosureTextService"));
				}
			}

		}else if(spinnerSelected.equalsIgnoreCase("Stop-Limit")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ViewIds.tradeCellLeftTextField);
			View stopCell =  orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ViewIds.tradeCellLeftTextField);

			stopCell.setVisibility(View.VISIBLE);
			limitCell.setVisibility(View.VISIBLE);

			if(!readOnly){
				limitText .setText("");
				stopText .setText("");
			}

			setColumnWeights(orderType, 1.5f, 1.5f);
			setColumnWeights(limitCell, 1f, 2f);
			setColumnWeights(stopCell, 1f, 2f);
		}


		// This chain runs separately from the order-type chain above, so one selection can match a
		// branch in each. MLT and PFM show the commission cell titled "%", and RTE and COM title
		// it "$". The cell tag stays "$" in every case.
		if(spinnerSelected.equalsIgnoreCase("MLT")||spinnerSelected.equalsIgnoreCase("PFM")){

			View commission= orderLayout.findViewWithTag("$");
			commission.setVisibility(View.VISIBLE);
			setColumnWeights(commission, 1f, 2f);

			LinearLayout parent = (LinearLayout) orderLayout;
			// The row's first child is reweighted to the same 1:2 split as the commission cell, so
			// the two line up.
			View vi = parent.getChildAt(0);
			setColumnWeights(vi, 1f, 2f);

			TextView leftTitle= (TextView) commission.findViewById(ViewIds.tradeCellLeftTitle);
			leftTitle .setText("%");

			EditText textEditField =(EditText)commission.findViewById(ViewIds.tradeCellLeftTextField);
			if(!readOnly){
				textEditField .setText("");
			}
		}else if(spinnerSelected.equalsIgnoreCase("RTE")||spinnerSelected.equalsIgnoreCase("COM")){

			View commission= orderLayout.findViewWithTag("$");
			commission.setVisibility(View.VISIBLE);
			setColumnWeights(commission, 1f, 2f);

			LinearLayout parent = (LinearLayout) orderLayout;
			View vi = parent.getChildAt(0);
			setColumnWeights(vi, 1f, 2f);

			TextView leftTitle= (TextView) commission.findViewById(ViewIds.tradeCellLeftTitle);
			leftTitle .setText("$");

			EditText textEditField =(EditText)commission.findViewById(ViewIds.tradeCellLeftTextField);
			if(!readOnly){
				textEditField .setText("");
			}
		}
		else if(orderLayout.findViewWithTag("Duration") != null&&spinnerSelected.equalsIgnoreCase("GTD")){
			commissionFlag = "YES";

			ErrorInfo error = getCurrentPage();
			Connector connector =createPage("GetServerDateTime",error);
			if(error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
				return;
			}

			ParamMap request= connector.getRequest();
			showProgress("Verifying...",null);
			connector.disconnect(request,new ResponseHandler("getServerDate"));
		}else if(orderLayout.findViewWithTag("Duration") != null){

			TextView generateTime = (TextView) orderLayout.findViewById(ViewIds.generateTimeStampLabel);
			generateTime.setVisibility(View.GONE);
			orderFields.remove("DURATION_DATE");

		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if(v.getId() == ViewIds.editSymbol){

			// Because && binds before ||, ENTER fires only on ACTION_DOWN, while SEARCH fires on
			// both key down and key up.
			if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH){
				TextView symbolText= (TextView) rootView.findViewById(ViewIds.editSymbol);
				String symbolValue = symbolText.getText().toString();
				// The symbol is recorded even when empty. The quote is requested only for a
				// non-empty value.
				fieldHistory.put("symbol",symbolValue);
				if(symbolValue != null && !symbolValue.equalsIgnoreCase("")){ //check condition and query the quote if needed
					applyQuoteDetails(fieldHistory, symbolValue);

				}
				// Returning false lets the key event continue to the default handling.
				return false;
			}
		}
		return false;
	}
	public void requestFundsToTrade(){
		ErrorInfo error = getCurrentPage();
		Connector com = createPage("GetFundsToTrade",error);
		if(error.isError()){
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}

		ParamMap req = com.getRequest();
		String accountNo = accountNumber;
		req.map.put("ACCOUNT_NUMBER", (String)accountNo);

		showProgress("Verifying...",null);
		com.disconnect(req,new ResponseHandler("getFundsToTrade"));
	}
	public void  applyQuoteDetails(HashMap fieldHistory, String transaction){
		// A buy-to-cover session takes precedence over typed input. Either way, a blank symbol
		// falls back to the cusip.
		if(buyToCoverMap!=null){
			SessionState buyToCoverSession=(SessionState)buyToCoverMap.get("OrderDetail");
			fundsDetail = buyToCoverSession.getParam("SYMBOL_ID");
			if(fundsDetail==null || fundsDetail.trim().isEmpty()){
				fundsDetail = buyToCoverSession.getParam("cusip");
			}
		}
		else
		{
			fundsDetail = (String)fieldHistory.get("symbol");
			if(fundsDetail == null || fundsDetail.trim().isEmpty()){
				fundsDetail = (String)fieldHistory.get("cusip");
			}
		}

		orderFields.put("Fund Detail", fundsDetail);
		if(orderAction.equalsIgnoreCase("SELL SHORT")){
			new SellShortCheckTask().execute();
		}
		if((String)fieldHistory.get("postnQty")!= null){
			lastResult = (String)fieldHistory.get("postnQty");

			LinearLayout parent = getCellLayout("Available Quantity");
			View vi = parent.getChildAt(1);
			TextView quantityLabel = (TextView) vi.findViewById(ViewIds.availableQuantityLabel);
			quantityLabel.setText(lastResult);
			quantityLabel.setVisibility(View.VISIBLE);

			orderFields.put("Available Quantity", lastResult);

		// The quantity is prefilled only once, because buyToCoverPending is cleared before the
		// quote request below.
		if(orderAction.equalsIgnoreCase("SELL FROM POSITION") && buyToCoverPending){

			  vi = parent.getChildAt(0);
			 // The text before the decimal point is kept and commas are removed, so "1,250.00"
			 // becomes "1250". lastResult must contain a '.', or substring throws.
			 String qty = lastResult.substring(0,lastResult.indexOf("."));
			 if(qty.contains(",")){
				 qty =qty.replace(",", "");
				}

			 TextView text = (TextView) vi.findViewById(ViewIds.tradeCellLeftTextField);

				text.setText(qty);
				text.setVisibility(View.VISIBLE);
				orderFields.put("Quantity", qty);
			}

		}
		// A read-only sell-from-position ticket hides the available-quantity value.
		if(readOnly && orderSide.equalsIgnoreCase("SELL FROM POSITION")){
			View vi = getCellLayout("Available Quantity").getChildAt(1);
			vi.setVisibility(View.GONE);
		}

		// With a buy-to-cover session, its TRANSACTION replaces the caller's value.
		if(buyToCoverMap!=null){
			SessionState buyToCoverSession=(SessionState)buyToCoverMap.get("OrderDetail");
			transaction = buyToCoverSession.getParam("TRANSACTION");
		}
		if("SellFromPositionView".equals(transaction)||"BuyToCoverView".equals(transaction)||"Sell".equalsIgnoreCase(transaction)|| "Buy To Cover".equalsIgnoreCase(transaction)){
			String acctTypeTxt;
			if(readOnly){
				if(buyToCoverMap!=null){
				SessionState buyToCoverSession=(SessionState)buyToCoverMap.get("OrderDetail");
				acctTypeTxt= buyToCoverSession.getParam("ACCT_TYP_TXT");
			  }else{
				acctTypeTxt = null;
			  }
		    }else{
			acctTypeTxt = (String)fieldHistory.get("acctTypeTxt");
		   }

			LinearLayout parent = getCellLayout("Account Type");
			View vi = parent.getChildAt(1);
			TextView tickerText= (TextView) vi.findViewById(ViewIds.calculateCommissionLabel);

			RelativeLayout.LayoutParams parms =new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tickerText.setLayoutParams(parms);
			tickerText.setVisibility(View.VISIBLE);
			tickerText.setTextColor(Color.BLACK);
			tickerText.setPadding(10, 0, 0, 0);
			// The label shows the raw text. Only the stored value is trimmed and normalised below.
			tickerText.setText(acctTypeTxt);
			if(acctTypeTxt != null){
				acctTypeTxt=acctTypeTxt.trim();
			}

			// Known account types are stored in title case. Any other value is stored trimmed but
			// otherwise unchanged.
			if("MARGIN".equalsIgnoreCase(acctTypeTxt)){
				acctTypeTxt= "Margin";
			}else if("CASH".equalsIgnoreCase(acctTypeTxt)){
				acctTypeTxt="Cash";
			}else if("SHORT".equalsIgnoreCase(acctTypeTxt)){
				acctTypeTxt="Short";
			}

			orderFields.put("Account Type", acctTypeTxt);
		}

		buyToCoverPending=false;

		ErrorInfo error = getCurrentPage();
		Connector com = createPage("GetQuoteForStockTrade",error);
		if(error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}

		ParamMap req = com.getRequest();

		String accountNo = accountNumber;

		req.map.put("ACCOUNT_NUMBER", (String)accountNo);
		// The symbol sent may be a cusip, depending on the fallback above.
		String symbol = fundsDetail;
		req.map.put("SYMBOL", (String)symbol);
		showProgress("Verifying...",null);
		com.disconnect(req,new ResponseHandler("GetQuoteForStockTrade"));
	}

}
