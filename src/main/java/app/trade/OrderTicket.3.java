package app.trade;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.search.ui.DateTimeListener;
import app.search.ui.SlideDateTimePicker;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

import com.solteto.nxtrade.Tab_Trade_WorkBookView;
import com.solteto.nxtrade.Trade_WorkBookView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Order ticket screen. One handler dispatches every tap by view id, and order input is kept as
 * strings in orderFields, keyed by field label.
 */
public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	
	public Trade_WorkBookView workBookView;
	public Tab_Trade_WorkBookView tabWorkBookView;
	
	public ImageView logoImage;
	public Button submitButton;
	
	/**
	 * Keys are field labels such as "Quantity" or "Order Type". Switch cells store "true" or
	 * "false" under their view tag.
	 */
	public Map<String,String> orderFields = new HashMap<>();
	public HashMap<String,String> fieldHistory = new HashMap<>();
	
	public String confirmText;
	
	public Dialog confirmDialog;
	
	public TextView buyTab;
    public TextView buyToCoverTab;
    public TextView accountLabel;
    public TextView priceLabel;
    public TextView quantityLabel;
	
    public TextView cancelButton2;
    public ImageView helpIcon;
    public boolean modifyCompleted;

    public SessionState quoteResponse;
    public TextView editSymbolText;
    public TextView summaryText;
    public TextView messageText;
    public TextView titleText;
    public boolean buyToCoverPending;
    public boolean ignoreClick;
    public boolean hasPendingChanges;
    public boolean clearRequested;
    public String accountNumber = null;
    public String accountTitle = null;
    public String selectedSymbol = null;
    public String orderReference = null;
    public String confirmationFlag = "NO";
    /**
     * Maps a field label to the view id of its cell. The commission step uses it to find the "$"
     * text field.
     */
    public Map<String, Integer> cellIds = new HashMap<>();
    public Map<String, String> accountInfo = null;
    public String orderSide = "BUY";
    public String orderAction = "BUY";
    public String tradeType = "Buy";
    public EquityQuoteFragment quoteFragment = new EquityQuoteFragment();
    public DeskRouteFragment defaultValuesParser = new DeskRouteFragment();
    public String securityType = "equity";
    /**
     * The same pattern both parses the time stamp label and formats the picker result, so a stored
     * value can be read back: two-digit month first, 24-hour clock, seconds included.
     */
    public SimpleDateFormat timeStampFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    public boolean readOnly = false;
    public HashMap resultMap = null;
    public boolean defaultsLoaded2 = false;
	
	/**
	 * Every tap clears the cache first. Side tabs do nothing until defaultsLoaded2 is set, and
	 * nothing in read-only mode. A pending ignoreClick swallows exactly one side-tab tap and then
	 * resets.
	 */
	public void handleAction(int id, String actionCommand, View view) {
		ClearCache.clearCache();

    	if (id == R.id.eqtBuy) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    	    	
    		// tradeType is the value later sent as TRADE_TYPE in the commission request, so it
    		// must stay in step with the chosen side.
    		orderAction = actionCommand;
    		tradeType = "Buy";
			// A fresh DeskRouteFragment drops desk route choices made under the previous side.
			defaultValuesParser = new DeskRouteFragment();
    		buyToCoverPending = false;
    		// The side template is loaded before hasPendingChanges is set.
    		parseJsonSections(loadSideTemplate(orderAction));
    		hasPendingChanges = true;
    	} else if(id == R.id.eqtBuyToCover) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Buy To Cover";
    		defaultValuesParser = new DeskRouteFragment();
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
   		 	hasPendingChanges = true;
   		 	// Buy To Cover and Sell From Position also open their dialog right after the template
   		 	// loads; the other sides do not.
   		 	showConfirmDialog("BuyToCoverView");
    	} else if (id == R.id.eqtSellFromPosition) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Sell";
			defaultValuesParser = new DeskRouteFragment();
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
   		 	hasPendingChanges = true;
   		 	showConfirmDialog("SellFromPositionView");
    	} else if (id == R.id.eqtSellNotInAccount) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Sell Not in Account";
    		defaultValuesParser = new DeskRouteFragment();
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
   		 	hasPendingChanges = true;
    	} else if (id == R.id.eqtSellShort) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Sell Short";
    		defaultValuesParser = new DeskRouteFragment();
   		 	hasPendingChanges = true;
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
    	} else if (id == R.id.eqtClear) {	 
    		if (!defaultsLoaded2) return;
    		clearRequested = true;
	   		 buyToCoverPending = false;
			 ignoreClick = false;
			 readOnly = false;
			 parseJsonSections(loadSideTemplate(orderSide));

			 defaultValuesParser = new DeskRouteFragment();
    	} else if (id == R.id.eqtCancel) {
    		super.handleBackPress();
			defaultValuesParser = new DeskRouteFragment();
    	} else if (id == R.id.eqtReviewBtn) {
    		submitEquityOrder();
    	} else if (id == R.id.tradeCellLeftSwitch) {
    		boolean isChecked = ((SwitchCompat) view).isChecked();
    		String cellTag = String.valueOf(view.getTag());
    		this.orderFields.put(cellTag, isChecked ? "true" : "false");
    	} else if (id == R.id.symbolSearchBtn) {
    		// For Sell From Position and Buy To Cover, the symbol button reopens that side's
    		// dialog instead of the free symbol search. Matching ignores case.
    		if (orderAction.equalsIgnoreCase("SELL FROM POSITION")) {
    			showConfirmDialog("SellFromPositionView");
    		} else if (orderAction.equalsIgnoreCase("BUY TO COVER")){
    			showConfirmDialog("BuyToCoverView");
    		} else {
    			showSymbolSearch(this.orderFields.get("Fund Detail"));
    		}
    	} else if (id == R.id.getQuoteIcon) {
    		// A quote opens only when Fund Detail is non-blank and the last quote reply has
    		// RETURN_CODE "0". In every other case the tap does nothing.
    		editSymbolText.clearFocus();
    			String fundDetail = orderFields.get("Fund Detail");
    			if(fundDetail != null && !fundDetail.trim().equals("")) {
    				quoteFragment.homeScreen = this.homeScreen;
    				quoteFragment.assetType = this.securityType;
    				b.l.a.i fm = i1();
    				if(!isTablet(f1())) {
    					// dialog style 2 with the light Holo theme on phones
    					quoteFragment.F2(2, android.R.style.Theme_Holo_Light);
    				}
    				if(quoteResponse != null && quoteResponse.getParam("RETURN_CODE").equals("0")) {
    					quoteFragment.quoteData = quoteResponse;
    					quoteFragment.G2(fm, "EquitySymbolQuoteView");
    				}
    			}
    	} else if (id == R.id.timeStampLabel){
    		// An empty label opens the picker at its default. Otherwise the label is parsed with
    		// timeStampFormat, so the picker starts on the shown value.
    		String stampDate = ((TextView) getCellLayout("IBD Order Receipt").findViewById(R.id.timeStampLabel)).getText().toString();
    		if(stampDate == null || stampDate.equalsIgnoreCase("")){
    			SlideDateTimePicker dialog = new SlideDateTimePicker(f1().P());
        		dialog.listener = dateListener;
        		dialog.initialDate = null;
        		dialog.minDate = null;
        		dialog.maxDate = null;
        		dialog.is24HourView = false;
        		dialog.is24HourView = true;
        		dialog.isCancellable = false;
        		dialog.themeResId = 0;
        		dialog.indicatorColor = 0;
        		dialog.show();	
    		} else {
    			try {
		    		Date date = timeStampFormat.parse(stampDate);
					SlideDateTimePicker dialog = new SlideDateTimePicker(f1().P());
		    		dialog.listener = dateListener;
		    		dialog.initialDate = null;
		    		dialog.minDate = null;
		    		dialog.maxDate = null;
		    		dialog.is24HourView = false;
		    		dialog.is24HourView = true;
		    		dialog.isCancellable = false;
		    		dialog.themeResId = 0;
		    		dialog.indicatorColor = 0;
		    		dialog.showWithDate(date);
				} catch (ParseException e) {
					// an unreadable time stamp opens no picker
				}
    		}
    	} else if (id == R.id.calculateCommissionLabel) {
    		// Checks run in a fixed order: CORR_NUM, commission, commission type, order type,
    		// prices, account type, quantity, symbol. The first missing value logs its message and
    		// returns, so no request is sent.
    		ErrorInfo errInfo = this.getCurrentPage();
    		Connector myConn = createPage("GetStockOrderComm", errInfo);
    		  String msg = null;
    			if (errInfo.isError()) {
    				openPage("onClick()", errInfo);
    				msg = errInfo.message;
    				logEvent(msg);
    			} else {
    				ParamMap paramInfo = myConn.getRequest();
    				
    				paramInfo.map.put("ACCOUNT_NUMBER", this.accountNumber);
    				paramInfo.map.put("SOURCE_OVERRIDE", "3");
    				paramInfo.map.put("TRADE_TYPE", tradeType);
    				
    				
    				// Every other check is nested under a non-blank CORR_NUM. Without one, the
    				// result is only "Not entitled to Trade".
    				if (accountInfo.get("CORR_NUM") != null && !accountInfo.get("CORR_NUM").equalsIgnoreCase("")) {
    					
    					paramInfo.map.put("CORR_NUM", accountInfo.get("CORR_NUM"));
						
						if(this.orderFields.get("$") != null && !this.orderFields.get("$").equalsIgnoreCase("")) {
							// The amount comes from the EditText in the "$" cell; orderFields only
							// decides whether that branch runs. If the text field is empty,
							// COMMISSION is left out but the request still goes ahead.
							EditText commission = ((EditText) f1().findViewById(cellIds.get("$")).findViewWithTag("$").findViewById(R.id.tradeCellLeftTextField));
	    					commission.setPadding(0, 10, 0, 0);
	    					commission.getText();
	    					if(commission.getText().length() > 0) {
	    						paramInfo.map.put("COMMISSION", String.valueOf(commission.getText()));
	    						String.valueOf(commission.getText());
	    					}
							
							if (this.orderFields.get("Commission") != null && !this.orderFields.get("Commission").equals("")) {
								paramInfo.map.put("COMMISSION_TYPE", this.orderFields.get("Commission"));
							}else {
								msg = "Enter commission type";
								logEvent(msg);
								return;
							}
							
							if (this.orderFields.get("Order Type") != null && !this.orderFields.get("Order Type").equalsIgnoreCase("")) {
								paramInfo.map.put("ORDER_TYPE", this.orderFields.get("Order Type"));
							}else {
								msg = "Enter order type";
								logEvent(msg);
								return;
							}
							
							// Order type names must match exactly. Market needs no price.
							// Stop-Limit needs a limit price, then a stop price. Stop needs a stop
							// price and Limit a limit price. Any other type passes with no price.
							if(!this.orderFields.get("Order Type").equals("Market")) {
								if(this.orderFields.get("Order Type").equals("Stop-Limit")) {
									if (this.orderFields.get("Limit Price") == null || this.orderFields.get("Limit Price").equalsIgnoreCase("")) {
										msg = "Enter Limit Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("LIMIT_PRICE", this.orderFields.get("Limit Price"));
									}
									if (this.orderFields.get("Stop Price") == null || this.orderFields.get("Stop Price").equalsIgnoreCase("")) {
										msg = "Enter Stop Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("STOP_PRICE", this.orderFields.get("Stop Price"));
									}
								} else if(this.orderFields.get("Order Type").equals("Stop")) {
									if (this.orderFields.get("Stop Price") == null || this.orderFields.get("Stop Price").equalsIgnoreCase("")) {
										msg = "Enter Stop Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("STOP_PRICE", this.orderFields.get("Stop Price"));
									}
								} else if(this.orderFields.get("Order Type").equals("Limit")) {
									if (this.orderFields.get("Limit Price") == null || this.orderFields.get("Limit Price").equalsIgnoreCase("")) {
										msg = "Enter Limit Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("LIMIT_PRICE", this.orderFields.get("Limit Price"));
									}
								}
							}
							
							if (this.orderFields.get("Account Type") != null && !this.orderFields.get("Account Type").equalsIgnoreCase("")) {
								paramInfo.map.put("ACCOUNT_TYPE", this.orderFields.get("Account Type"));
							}else {
								msg = "Select Account Type";
								logEvent(msg);
								return;
							}
							
							if (this.orderFields.get("Quantity") != null && !this.orderFields.get("Quantity").equalsIgnoreCase("")) {
								paramInfo.map.put("QUANTITY", this.orderFields.get("Quantity"));
							} else {
								msg = "Enter Quantity";
								logEvent(msg);
								return;
							}
							
							// The symbol is read from editSymbolText, not from orderFields.
							if (Integer.valueOf(editSymbolText.getText().length()) > 0) {
								paramInfo.map.put("SYMBOL", String.valueOf(editSymbolText.getText()));
							} else {
								msg = "Enter Symbol";
			    				logEvent(msg);
			    				return;
							}
							showProgress("Verifying...", null);
	    					// The reply is routed by the handler tag "getStockOrderComm".
	    					myConn.disconnect(paramInfo, new ResponseHandler("getStockOrderComm"));
						} else {
		    				msg = "Enter commission";
		    				logEvent(msg);
		    				return;
		    			}
    				} else {
						msg = "Not entitled to Trade"; 
					  logEvent(msg);
						return;
					}
    			}
    	} else if(id == R.id.generateTimeStampLabel) {
    		// This label is shared. Tagged "Duration", it opens a date-only picker using the
    		// MM/dd/yyyy pattern. With any other tag, it asks the service for a generated time.
    		if (view.getTag() != null && view.getTag().equals("Duration")) {
    			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
    			String getDate = ((TextView) getCellLayout("Duration").findViewById(R.id.generateTimeStampLabel)).getText().toString();
    			
    			if(getDate == null || getDate.equalsIgnoreCase("")) {
    				SlideDateTimePicker durDialog = new SlideDateTimePicker(f1().P());
    				durDialog.listener = durationDateCallback;
    				durDialog.initialDate = null;
    				durDialog.minDate = null;
    				durDialog.maxDate = null;
    				durDialog.is24HourView = false;
    				durDialog.is24HourView = true;
    				durDialog.isCancellable = false;
    				durDialog.themeResId = 0;
    				durDialog.indicatorColor = 0;
    				durDialog.show();
    			} else {
    				try {
    					Date date = df.parse(getDate);
    					SlideDateTimePicker durDialog = new SlideDateTimePicker(f1().P());
    					durDialog.listener = durationDateCallback;
    					durDialog.initialDate = null;
    					durDialog.minDate = null;
    					durDialog.maxDate = null;
    					durDialog.is24HourView = false;
    					durDialog.is24HourView = true;
    					durDialog.isCancellable = false;
    					durDialog.themeResId = 0;
    					durDialog.indicatorColor = 0;
    					durDialog.showWithDate(date);
    				} catch(ParseException pe) {
    					// an unreadable duration date opens no picker
    				}
    			}
    		} else {
	    		ErrorInfo errInfo = this.getCurrentPage();
	    		Connector myConn = openFeature("GenerateDateTime", errInfo);
	    		 
	    		if (errInfo.isError()) 
	    		{
	    			openPage("onClick()", errInfo);
	    			String msg = errInfo.message;
	    			logEvent(msg);
	    		} 
	    		else {
	    			ParamMap paramInfo = myConn.getRequest();
	    			paramInfo.map.put("ACCTNUM", this.accountNumber);
	    			// The transaction code is TF in read-only mode and TE otherwise.
	    			if(readOnly)
	    				paramInfo.map.put("TRANCODE", "TF");
	    			else 
	    				paramInfo.map.put("TRANCODE", "TE");
	    			showProgress("Verifying...", null);
					myConn.disconnect(paramInfo, new ResponseHandler("GenerateDateTime"));
	    		}
    		}
    	} else if (id == R.id.id_refresh_fund ) {
        	requestFundsToTrade();    		
    	} else if(id == R.id.availableQuantityLabel) {
    		defaultValuesParser.homeScreen = this.homeScreen;
    		b.l.a.i fm = i1();
    		defaultValuesParser.parentLayout = this;
    		if(!isTablet(f1())) {
    			// dialog style 2 with the light Holo theme on phones
    			defaultValuesParser.F2(2, android.R.style.Theme_Holo_Light);
    		}
    		defaultValuesParser.G2(fm, "AdditionalDeskRoutesView");
    	} else if (id == R.id.disclaimer) {
    		// The first tap sets the bundle flag to "true" before the request is made, whatever
    		// the request's outcome. Later taps show confirmText without a request.
    		String loopVar = ((ScreenController) activity).getBundle().getString("DisclaimerText");
			if (!"true".equalsIgnoreCase(loopVar)) {
				((ScreenController) activity).getBundle().putString("DisclaimerText", "true");
				ErrorInfo msgInfo = getCurrentPage();
				Connector connector = createPage("GetDisclosureTxtService",
						msgInfo);
				if (msgInfo.isError()) {
					openPage("onClick()", msgInfo);
					String message = msgInfo.message;
					logEvent(message);
				} else {
					ParamMap reqData = connector.getRequest();
					showProgress("Verifying...", null);
					connector.disconnect(reqData,
							new ResponseHandler("GetLegalDisclaimer"));
				}
			} else if ("true".equalsIgnoreCase(loopVar)) {
				showDisclosure(confirmText);
			}
    	}
		
    	// This is checked apart from the chain above, so it runs no matter which branch handled
    	// the id.
    	if (id == R.id.navigateback) {
    		confirmDialog.dismiss();
    	}
    		
	}
	
	// Highlights the tab of the chosen trade side
	public void highlightTradeTab(String index) {
		
		// All five labels are reset to black at 0.6 alpha. Only the chosen one then changes
		// colour, and its alpha stays at 0.6. An unmatched index leaves every tab dimmed.
		buyTab.setTextColor(Color.BLACK);
        buyTab.setAlpha((float) 0.6);
    	
        buyToCoverTab.setTextColor(Color.BLACK);
        buyToCoverTab.setAlpha((float) 0.6);
    	
        accountLabel.setTextColor(Color.BLACK);
        accountLabel.setAlpha((float) 0.6);
    	
        priceLabel.setTextColor(Color.BLACK);
        priceLabel.setAlpha((float) 0.6);
    	
        quantityLabel.setTextColor(Color.BLACK);
        quantityLabel.setAlpha((float) 0.6);
    	
		// accountLabel, priceLabel and quantityLabel act as the tabs for Sell From Position, Sell
		// Not In Account and Sell Short.
		if (index.equalsIgnoreCase("Buy")) {
			buyTab.setTextColor(s1().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Buy To Cover")) {
			buyToCoverTab.setTextColor(s1().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Sell From Position")) {
			accountLabel.setTextColor(s1().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Sell Not In Account")) {
			priceLabel.setTextColor(s1().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Sell Short")) {
			quantityLabel.setTextColor(s1().getColor(R.color.DeepSkyBlue));
		}
		
		// Read-only mode removes the tab listeners, so sides cannot be switched. Otherwise the
		// listeners are put back and the workbook is unlocked.
		if(readOnly) {
			buyTab.setOnClickListener(null);
			buyToCoverTab.setOnClickListener(null);
			accountLabel.setOnClickListener(null);
			priceLabel.setOnClickListener(null);
			quantityLabel.setOnClickListener(null);
		} else {
			buyTab.setOnClickListener(this);
			buyToCoverTab.setOnClickListener(this);
			accountLabel.setOnClickListener(this);
			priceLabel.setOnClickListener(this);
			quantityLabel.setOnClickListener(this);
			
		    // On tablets, the second tab of the tab host is re-enabled. On phones, the tab layout
		    // lock is released and fromView is cleared.
		    if(isTablet(f1())) {
		  	 if(tabWorkBookView != null) {
		  		 tabWorkBookView.tabHost.getTabWidget().getChildAt(1).setEnabled(true);
		  	 }
		    } else if(!isTablet(f1())) {
		    if(workBookView != null) {
		      workBookView.tabLayout.locked = false;
		      workBookView.fromView = null;
		    }
		    }
		}
	}
	
	// Date and time callbacks

	// Callback for the time stamp label
	public DateTimeListener dateListener = new DateTimeListener() {
	 	@Override
		 public void onDateTimeSet(Date date)
		 {
			 // The label and orderFields get the same formatted string, which the time stamp
			 // branch can parse back when the picker is reopened.
			 String formatedDate = timeStampFormat.format(date);
			 ((TextView) getCellLayout("IBD Order Receipt").findViewById(R.id.timeStampLabel)).setText(formatedDate);
			 orderFields.put("IBD Order Receipt", formatedDate);
		 }

	};

}
