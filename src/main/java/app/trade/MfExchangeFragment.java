/*
 * Runs a dialog screen for exchanging one mutual fund holding for another within one account. On
 * resume it reads the account from the host activity's bundle and, if the account changed,
 * requests the redeemable holdings; that reply fills the upper grid, which calls back into
 * getLinkedRowsFor and getListMapsFor because this class is its data source. Choosing a from
 * holding requests the funds it can be exchanged into for the lower grid and enables the search
 * field. Continue, or a successful symbol search, sends two symbol detail requests. One
 * ResponseHandler class handles every reply, and once both detail replies arrive they are handed
 * to quoteFragment.
 */
package app.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MfExchangeFragment extends ScreenFragment implements View.OnClickListener,PageView,AdapterView.OnItemSelectedListener,View.OnKeyListener{

	public Button continueButton;
	/**
	 * Rows built from the HOLDING nodes, keyed by the names in holdTabKeys; null makes
	 * getLinkedRowsFor start a new list.
	 */
	public LinkedList<HashMap<String,String>> fromRows = null;
	public LinkedList<HashMap<String,String>> toRows = null;
	public RadioButton fromRadioButton;
	public RadioButton toRadioButton;
	/**
	 * Account the current lists were loaded for; showLoading reloads only when the bundle's
	 * account differs from it.
	 */
	public String lastAccountNumber = null;
	public String accountNumber = null;
	/**
	 * Paging key sent with each redeem list request and replaced by every MfRedeemList reply; when
	 * it is non-blank, the from grid gets load-more.
	 */
	public String toScrollKey = "";
	public String symbolListGridName = "symbolListGrid";
	public String redeemListGridName = "redeemListGrid";
	public String displayName = null;
	public String accountShortName = null;
	public ConfigSectionFragment fromGridConfig = null;
	public ConfigSectionFragment toGridConfig = null;
	/**
	 * Shared by both grids: showFromGrid and showToGrid each overwrite its layout, key and scroll
	 * position before wrapping it in a new section fragment.
	 */
	public SectionConfig gridConfig = new SectionConfig();
	public String selectedFromCusipId;
	public String selectedToCusipId;
	public String previousFromCusipId;
	/**
	 * Holds the latest reply from any service, and getLinkedRowsFor reads it, so grid rows always
	 * come from the reply that arrived most recently.
	 */
	public SessionState holdingsResponse;
	public SessionState fromQuoteResponse;
	public SessionState toQuoteResponse;
	public SessionState redeemResponse;
	/**
	 * Set from the MF_NAME of the second-to-last symbol node on a code 90 reply and sent back as
	 * SECURITY_NAME; a non-blank value enables load-more on the to grid.
	 */
	public String securityName = "";
	/**
	 * Counts symbol detail replies whose CUSIP matches the from or to selection; the pair is
	 * evaluated when it reaches 2.
	 */
	public int responseCount=0;
	/**
	 * HOLDING nodes in the same order as fromRows, so one radio button position indexes both.
	 */
	public ArrayList<Node> fromHoldings = new ArrayList<Node>();
	public Node selectedFromHolding;
	public TextView searchTextView;
	/**
	 * Not assigned in this class; showQuotes dereferences it, so it has to be set before both
	 * detail replies arrive.
	 */
	public MutualFundTradeFragment quoteFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The search field stays disabled until a symbol list loads successfully. The no-title
		// feature is requested before the dialog's content is set, because Window.requestFeature
		// fails after that.
		View view = inflater.inflate(R.layout.mf_exchange_view, container, false);
		continueButton = (Button) view.findViewById(ResourceIds.id_continue_button);
		continueButton.setOnClickListener(this);
		searchTextView = (TextView) view.findViewById(ResourceIds.ExchTosearch);
		searchTextView.setOnKeyListener(this);
		searchTextView.setEnabled(false);
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wmlp = window.getAttributes();
		wmlp.x = 0;
		wmlp.y = 0;
		wmlp.gravity = Gravity.CENTER;
		window.setAttributes(wmlp);
		return view;
	}
	@Override
	public void onResume(){
		// Tablets get a window 300 px narrower and 100 px shorter than the display, for example
		// 1920x1200 becomes 1620x1100; phones fill the display. Loading starts after the size is
		// applied.
		WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if(getContext().getResources().getBoolean(ConfigIds.isTablet)){
			wmlp.width = metrics.widthPixels-300;
			wmlp.height = metrics.heightPixels-100;
		}else{
			wmlp.width = metrics.widthPixels;
			wmlp.height = metrics.heightPixels;
		}
		getDialog().getWindow().setAttributes(wmlp);
		super.onResume();
		showLoading();
		
	}
	@Override
	public void showLoading() {
		// The short name replaces displayName only when it is non-blank, so a blank one keeps the
		// earlier header name.
		accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
		accountShortName = ((ScreenController) activity).getBundle().getString("ShortName");
		if(accountShortName != null && !accountShortName.trim().equals("")){
			displayName = accountShortName;
		}
		if(accountNumber != null && !accountNumber.trim().equals("")){
			// Reloads only for a new account. Clearing the scroll key, rows and holdings first
			// makes the request ask for the first page and the grid rebuild from that reply alone.
			if(lastAccountNumber == null ||  !lastAccountNumber.trim().equals(accountNumber)){
				lastAccountNumber = accountNumber;
				toScrollKey = "";
				fromRows = null;
				fromHoldings = new ArrayList<Node>();
				fetchRedeemList();
			}	
		}
	}
	public void showFromGrid(){
				// Replaces whatever sits in the upper container with a new section fragment,
				// keeping the scroll position of the one it replaces.
				FragmentManager fragMan = getChildFragmentManager();
				FragmentTransaction fragTransaction = fragMan.beginTransaction();
				// With no earlier from grid, scrollPosition keeps whatever gridConfig last held;
				// showToGrid resets it to 0 instead.
				if(fromGridConfig != null){
					gridConfig.scrollPosition = fromGridConfig.firstVisibleItem;
				}
				
				Bundle arguments = new Bundle();
				arguments.putBoolean("enablePullToRefresh", true);
				// Load-more is offered only while the server has returned a paging key.
				if(toScrollKey != null && toScrollKey.trim().length()>0){
					arguments.putBoolean("enableLoadMore", true);
				}
				gridConfig.rowLayout = R.layout.mf_exchange_from_row_view;
				gridConfig.sectionKey = redeemListGridName;
				gridConfig.dataSource = this;
				fromGridConfig= new ConfigSectionFragment(gridConfig, arguments);
				fromGridConfig.stickyEnabled = true;
				fromGridConfig.spanCount = 1;
				fromGridConfig.spanCount = 1;
				fromGridConfig.setArguments(fromGridConfig.arguments);
				fragTransaction.replace(ResourceIds.mfExchangeGridContainer, fromGridConfig,null);
				fragTransaction.commit();
	}
	public void showToGrid(){
				// Same as showFromGrid for the lower container. toGridConfig is nulled when a
				// different from fund is chosen, so the list then starts at the top.
				FragmentManager fragMan = getChildFragmentManager();
				FragmentTransaction fragTransaction = fragMan.beginTransaction();
				if(toGridConfig != null){
					gridConfig.scrollPosition = toGridConfig.firstVisibleItem;
				}else{
					gridConfig.scrollPosition = 0;
				}
				
				Bundle arguments = new Bundle();
				arguments.putBoolean("enablePullToRefresh", true);
				// Load-more here depends on securityName, which a code 90 symbol list reply sets.
				if(securityName != null && securityName.trim().length()>0){
					arguments.putBoolean("enableLoadMore", true);
				}
				gridConfig.rowLayout = R.layout.mf_exchange_to_row_view;
				gridConfig.sectionKey = symbolListGridName;
				gridConfig.dataSource = this;
				toGridConfig= new ConfigSectionFragment(gridConfig, arguments);
				toGridConfig.stickyEnabled = true;
				toGridConfig.spanCount = 1;
				toGridConfig.spanCount = 1;
				toGridConfig.setArguments(toGridConfig.arguments);
				fragTransaction.replace(ResourceIds.mfExchangeGridContainer1, toGridConfig,null);
				fragTransaction.commit();
	}
	public void fetchRedeemList() {
		// If the page cannot be created, the error page is opened and logged, and no request goes
		// out.
		ErrorInfo pageError = getCurrentPage();
				Connector pageSession = createPage("GetMfRedeemList", pageError);
		if (pageError.isError()) {
			openPage("onClick()", pageError);
			logEvent(pageError.message);
			return;
		}
		ParamMap requestParams = pageSession.getRequest();
		requestParams.map.put("ACCOUNT_NUMBER", lastAccountNumber);
		requestParams.map.put("TRANS_TYPE", "Exchange");
		requestParams.map.put("SCROLL_KEY",toScrollKey);
		showProgress("Verifying...", null);
		// The reply comes back through a ResponseHandler tagged MfRedeemList, which picks the
		// branch in handleMessage.
		pageSession.disconnect(requestParams, new ResponseHandler("MfRedeemList"));
		
	}
	/**
	 * Sends one detail request per CUSIP; the handler tells the from and to replies apart by the
	 * CUSIP_ID echoed in each reply.
	 */
	public void fetchSymbolDetail(String cusipId) {
		ErrorInfo pageError = getCurrentPage();
				Connector pageSession = createPage("GetMfSymbolDetail", pageError);
		if (pageError.isError()) {
			openPage("onClick()", pageError);
			logEvent(pageError.message);
			return;
		}
		ParamMap requestParams = pageSession.getRequest();
		requestParams.map.put("ACCOUNT_NUMBER", lastAccountNumber);
		requestParams.map.put("TRADE_TYPE", "Exchange");
		requestParams.map.put("CUSIP_ID",cusipId);
		showProgress("Verifying...", null);
		pageSession.disconnect(requestParams, new ResponseHandler("MfSymbolDetail"));
	}
	/**
	 * One instance is made per request; serviceName selects the branch in the shared
	 * handleMessage.
	 */
	public class ResponseHandler extends Handler
	{
		public String serviceName;
		
		public ResponseHandler(String serviceName)
		{
			this.serviceName = serviceName;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Runs before any branch, so it also runs on the early returns below.
				finishPage();
				holdingsResponse = (SessionState)msg.obj;
				// A reply for which isReady() is true takes the failure path: its listener error
				// is opened and logged, and nothing else runs.
				if (holdingsResponse.isReady()) {
					ErrorInfo pageError = holdingsResponse.getListener();
					openPage("handleMessage()", pageError);
					logEvent(pageError.message);
					return;
				}
				String returnCode = holdingsResponse.getParam("RETURN_CODE");
				String message = holdingsResponse.getParam("MESSAGE");
				if ("MfRedeemList".equals(serviceName)) {
					// The paging key is updated before the return code is checked, so failed
					// replies replace it too.
					toScrollKey = holdingsResponse.getParam("SCROLL_KEY");
				}
				NodeGroup mfSymList = holdingsResponse.getGroup("MF_SYMBOL_LIST");
				// Code 90 with at least two symbol nodes takes the name from the second-to-last
				// one; with 5 nodes that is index 3. With a single node securityName is left
				// unchanged.
				if(returnCode.equals("90") && mfSymList !=null && mfSymList.getChildren().size()>0){
					ArrayList<Node> symList = (ArrayList<Node>) mfSymList.getChildren();
					if(symList.size()>1){
						Node mfNode = symList.get(symList.size()-2);
						securityName = mfNode.getAttribute("MF_NAME");
					}
				}
				((TextView)getView().findViewById(ResourceIds.id_exchange_header_label1)).setText(""+displayName+"("+lastAccountNumber+")");
				if ("MfSymbolDetail".equals(serviceName))
				{
					// The from CUSIP is checked first. A reply matching neither selection is not
					// counted and leaves the stored responses unchanged.
					if(holdingsResponse.getParam("CUSIP_ID").equals(selectedFromCusipId)){
						fromQuoteResponse = holdingsResponse;
						responseCount++;
					}else if(holdingsResponse.getParam("CUSIP_ID").equals(selectedToCusipId)){
						toQuoteResponse = holdingsResponse;
						responseCount++;
					}
					// Proceed once the details of both the from and the to fund have arrived
					if (responseCount == 2) {
						responseCount = 0;
						// Any pairing of codes 0 and 50 shows the quotes, and a 50 also logs the
						// message. Every other pairing, including any 59, only logs. The message
						// is the MESSAGE of the reply that completed the pair.
						if (fromQuoteResponse.getParam("RETURN_CODE").equals("0")&& toQuoteResponse.getParam("RETURN_CODE").equals("0")) {
							showQuotes(fromQuoteResponse, toQuoteResponse);
						} else if(fromQuoteResponse.getParam("RETURN_CODE").equals("50")&& toQuoteResponse.getParam("RETURN_CODE").equals("0")){
							logEvent(message);
							showQuotes(fromQuoteResponse, toQuoteResponse);
							
						} else if(fromQuoteResponse.getParam("RETURN_CODE").equals("50")&& toQuoteResponse.getParam("RETURN_CODE").equals("50")){
							logEvent(message);
							showQuotes(fromQuoteResponse, toQuoteResponse);
						} else if(fromQuoteResponse.getParam("RETURN_CODE").equals("0")&& toQuoteResponse.getParam("RETURN_CODE").equals("50")){
							logEvent(message);
							showQuotes(fromQuoteResponse, toQuoteResponse);
						} else if(fromQuoteResponse.getParam("RETURN_CODE").equals("59")){
							logEvent(message);
						} else if(toQuoteResponse.getParam("RETURN_CODE").equals("59")){
							logEvent(message);
						} else if(!fromQuoteResponse.getParam("RETURN_CODE").equals("0") && !fromQuoteResponse.getParam("RETURN_CODE").equals("50") && !fromQuoteResponse.getParam("RETURN_CODE").equals("59")){
							logEvent(message);
						} else if(!toQuoteResponse.getParam("RETURN_CODE").equals("0") && !toQuoteResponse.getParam("RETURN_CODE").equals("50") && !toQuoteResponse.getParam("RETURN_CODE").equals("59")){
							logEvent(message);
						} else {
							logEvent(message);
						}
					}
				}
				else if (!returnCode.equals("0") && !returnCode.equals("90"))
				{
					// Reached by list and search services with a code other than 0 or 90; detail
					// replies never get here because their branch comes first.
					ErrorInfo pageError = getCurrentPage();
					pageError.setFailure();
					pageError.message = "Received unsuccessful returnCode: "+returnCode+" message:"+message;
					openPage("handleMessage()", pageError);
					// The list grids are rebuilt even after a failure so the container still shows
					// a grid; a failed search only logs a prompt.
					if ("MfRedeemList".equals(serviceName))
					{	
						showFromGrid();
					}
					else if ("MfSymbolList".equals(serviceName))
					{
						searchTextView.setEnabled(false);
						showToGrid();
					}else if ("MFExchangeSearchService".equalsIgnoreCase(serviceName)) {
						logEvent("Enter valid symbol");
					}
					return;
				}

				else if ("TradeBasCheck".equals(serviceName))
				{
					
				}
				else if ("MfRedeemList".equals(serviceName))
				{	
					// The grid is built first and pulls its rows from holdingsResponse, which is
					// the same reply stored next.
					showFromGrid();
					redeemResponse=holdingsResponse;
					NodeGroup group = redeemResponse.getGroup("HOLDING");
					// Later pages are appended to the holdings; the first page replaces them with
					// the reply's own child list.
					if(fromHoldings.size()>0){
						fromHoldings.addAll(group.getChildren());
					}else {
						fromHoldings = (ArrayList<Node>) group.getChildren();
					}
				}
				else if ("MfSymbolList".equals(serviceName))
				{
					// The search field becomes usable only once a symbol list has loaded.
					searchTextView.setEnabled(true);
					showToGrid();
				}else if ("MFExchangeSearchService".equalsIgnoreCase(serviceName)) {
					// The searched fund becomes the to fund, and the same pair of detail requests
					// as Continue is sent.
					String cusipId = holdingsResponse.getParam("CUSIP_ID");
					selectedToCusipId=cusipId;
					responseCount = 0;
					fetchSymbolDetail(selectedFromCusipId);
					fetchSymbolDetail(selectedToCusipId);
				}
				
			}
			catch (Exception e)
			{
				// Any exception thrown while handling, such as a missing parameter, is passed to
				// reportError instead of reaching the Handler.
				reportError("handleMessage()", e);
			}			
		}
	}
	/**
	 * Passes the chosen holding and both detail replies to quoteFragment. A quote is fetched only
	 * for a reply with a non-blank SYMBOL_ID, and quoteService is set just before each fetch, so
	 * the to fetch leaves it at exchangeToQuote. Then quoteFragment.exchangeView is dismissed.
	 */
	public void showQuotes(SessionState fromQuoteResponse,SessionState toQuoteResponse) {
		quoteFragment.positionInfo= selectedFromHolding;
		quoteFragment.exchangeFromInfo=fromQuoteResponse;
		if(quoteFragment.exchangeFromInfo.getParam("SYMBOL_ID")!=null && quoteFragment.exchangeFromInfo.getParam("SYMBOL_ID").trim().length() > 0){
			String symbol = quoteFragment.exchangeFromInfo.getParam("SYMBOL_ID");
			quoteFragment.quoteService = "exchangeFromQuote";
			quoteFragment.fetchQuote(symbol);
		}
		quoteFragment.exchangeToInfo=toQuoteResponse;
		if(quoteFragment.exchangeToInfo.getParam("SYMBOL_ID")!=null && quoteFragment.exchangeToInfo.getParam("SYMBOL_ID").trim().length() > 0){
			String symbol = quoteFragment.exchangeToInfo.getParam("SYMBOL_ID");
			quoteFragment.quoteService = "exchangeToQuote";
			quoteFragment.fetchQuote(symbol);
		}
		quoteFragment.exchangeView.dismiss();
		
	}
	
	/**
	 * Selection callbacks required by the listener interface; no action.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String listName) {
				if (listName.equals(redeemListGridName))
				{
					ArrayList<HashMap<Integer, String>> listItems2 = new ArrayList<HashMap<Integer, String>>();
					for (HashMap<String, String> item : fromRows)
					{
						HashMap<Integer, String> map = new HashMap<Integer, String>();
						// String.valueOf turns a missing value into the text "null", which is why
						// that text is rejected. The symbol is shown when present, otherwise the
						// CUSIP, otherwise no id.
						String symbol = String.valueOf(item.get("symbol"));
						String cusipId = String.valueOf(item.get("cusipId"));
						if (symbol != null && !symbol.equalsIgnoreCase("null") && !symbol.trim().equals("") && symbol.trim().length() > 0){
							map.put(ResourceIds.id_exchange_from_sec_id, symbol);
						} else if (cusipId != null && !cusipId.equalsIgnoreCase("null") && !cusipId.trim().equals("") && cusipId.trim().length() > 0){
							map.put(ResourceIds.id_exchange_from_sec_id, cusipId);
						}
						map.put(ResourceIds.id_exchange_from_description, item.get("description"));
						map.put(ResourceIds.id_exchange_from_quantity, item.get("quantity"));
						// The radio button cell receives placeholder text only.
						map.put(ResourceIds.mf_exchange_from_radio_button, "radiobutton");
						listItems2.add(map);
					}
					return listItems2;
				}
				else
				{
					ArrayList<HashMap<Integer, String>> listItems2 = new ArrayList<HashMap<Integer, String>>();
					for (HashMap<String, String> item : toRows)
					{
						HashMap<Integer, String> map = new HashMap<Integer, String>();
						String symbolId = String.valueOf(item.get("symbolId"));
						if (symbolId != null && !symbolId.equalsIgnoreCase("null") && !symbolId.trim().equals("") && symbolId.trim().length() > 0){
							map.put(ResourceIds.id_exchange_to_sec_id, symbolId);
						}
						map.put(ResourceIds.id_exchange_to_description, item.get("mfName"));
						map.put(ResourceIds.mf_exchange_to_radio_button, "radiobutton");
						listItems2.add(map);
					}
					return listItems2;
				}
	}
	/**
	 * Needed because the to rows are built with anonymous HashMap subclasses.
	 */
	@SuppressWarnings("serial")
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String listName) {
				if (listName.equals(redeemListGridName))
				{
					if (fromRows == null)
					{
						fromRows = new LinkedList<HashMap<String, String>>();
					}
					// Parallel to holdTabRows: key k names attribute k. Both hold 40 entries,
					// matching the loop bound, so a new field must be added to both arrays at the
					// same position and the bound raised.
					String [] holdTabKeys = {"symbol","description","postnQty","positionValue","quantity","changePrice","pctChange",
							"lastPrice","cusipId","acctTypTxt","actyDt","secProdTxt","settledQty","strSpRating"
							,"exchCde","strPoolFctrAmt","formattedEvePhone","denomCurr","strMsRating","secrCat","divident",
							"shortTermCapGain","longTermCapGain","intlSecCurValue","penMktVal","intlSecCurValueBase",
							"intlMemoSttlLiqVal","intlFedTCallAmt","intlHouseCallAmt","intlMemoSegQty","intlMemoReorgQty",
							"intlMemoPendPaperQty","intlMemoPendTrnsQty","intlMemoLegalTrnsQty","intlMemoSafekeepingQty","intlMemoPendSplitQty"
							,"mfCatgCd","fundInformation","glossParCode","secTypeProdCd"};
					// A missing HOLDING group leaves the existing rows untouched.
					NodeGroup holdingGroup = holdingsResponse.getGroup("HOLDING");
					if(holdingGroup != null)
					{
						ArrayList<Node> holdingList = (ArrayList<Node>) holdingGroup.getChildren();
						for(int i = 0; i < holdingList.size(); i++)
						{
							Node holdingNode = holdingList.get(i);
							
							String [] holdTabRows= {
									holdingNode.getAttribute("SYMBOL"),holdingNode.getAttribute("DESCRIPTION"),
									holdingNode.getAttribute("POSTN_QTY"),holdingNode.getAttribute("POSITION_VALUE"),
									holdingNode.getAttribute("QUANTITY"),holdingNode.getAttribute("CHANGE_PRICE"),
									holdingNode.getAttribute("PCT_CHANGE"),holdingNode.getAttribute("LAST_PRICE"),
									holdingNode.getAttribute("CUSIP_ID"),holdingNode.getAttribute("ACCT_TYPE_TXT"),
									holdingNode.getAttribute("ACTY_DATE"),holdingNode.getAttribute("SEC_PRD_TXT"),
									holdingNode.getAttribute("SETTLED_QTY"),holdingNode.getAttribute("STR_SP_RATING"),
									holdingNode.getAttribute("EXCH_CDE"),holdingNode.getAttribute("STR_POOL_FCTR_AMT"),
									holdingNode.getAttribute("FMTD_EVE_PHONE"),holdingNode.getAttribute("DENOM_CURR"),
									holdingNode.getAttribute("STR_MS_RATING"),holdingNode.getAttribute("SECR_CAT"),
									holdingNode.getAttribute("DIVIDENT"),holdingNode.getAttribute("SHRT_TERM_CAP_GAIN"),
									holdingNode.getAttribute("LONG_TERM_CAP_GAIN"),holdingNode.getAttribute("INTL_SEC_CUR_VALUE"),
									holdingNode.getAttribute("PEN_MKT_VALUE"),holdingNode.getAttribute("INTL_SEC_CUR_VALUE_BASE"),
									holdingNode.getAttribute("INTL_MEMO_STTL_LIQ_VAL"),
									holdingNode.getAttribute("INTL_FED_CALL_AMT"),holdingNode.getAttribute("INTL_HOUSE_CALL_AMT"),
									holdingNode.getAttribute("INTL_MEMO_SEG_QTY"),holdingNode.getAttribute("INTL_MEMO_REORG_QTY"),
									holdingNode.getAttribute("INTL_MEMO_PEND_PAPER_QTY"),holdingNode.getAttribute("INTL_MEMO_PEND_TRANS_QTY"),
									holdingNode.getAttribute("INTL_MEMO_LEGAL_TRANS_QTY"),holdingNode.getAttribute("INTL_MEMO_SAFE_KEEPING_QTY"),
									holdingNode.getAttribute("INTL_MEMO_PEND_SPLIT_QTY"),holdingNode.getAttribute("MF_CATG_CD"),
									holdingNode.getAttribute("FUND_INFO"),holdingNode.getAttribute("GLOSS_PAR_CODE"),
									holdingNode.getAttribute("SEC_TYPE_PRD_CD")
							
							};
							HashMap<String,String> map = new HashMap<String,String>();
							for (int k = 0; k <40 ; k++) {
								map.put(holdTabKeys[k], holdTabRows[k]);
							}
							fromRows.add(map);
						}
					}
					return fromRows;
				}
				else
				{
					if (toRows== null)
					{
						toRows = new LinkedList<HashMap<String, String>>();
					}
					// Each symbol node yields a row holding its symbol, fund name and CUSIP;
					// onClick reads the CUSIP to set the to fund.
					NodeGroup symbolListGroup = holdingsResponse.getGroup("MF_SYMBOL_LIST");
					if(symbolListGroup != null)
					{
						ArrayList<Node> symbolList = (ArrayList<Node>) symbolListGroup.getChildren();
						for(int i = 0; i < symbolList.size(); i++)
						{
							final Node holdingNode = symbolList.get(i);
							HashMap<String,String> map = new HashMap<String,String>(){{
								put("symbolId", holdingNode.getAttribute("SYMBOL_ID"));
								put("mfName", holdingNode.getAttribute("MF_NAME"));
								put("cusipId", holdingNode.getAttribute("CUSIP_ID"));
							}};
							toRows.add(map);
						}
					}
					return toRows;
				}
	}
	@Override
	public void onStatusUpdate(int status, String listName) {
		if(listName.equals(redeemListGridName)){
			fetchRedeemList();
		}else{
			fetchSymbolList();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == ResourceIds.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.mf_exchange_from_radio_button ) {
			RadioButton radioButton = (RadioButton) v.findViewById(ResourceIds.mf_exchange_from_radio_button);
			// The button's tag holds its row position as a string and indexes fromHoldings and
			// fromRows in parallel, so both lists have to stay in the same order.
			int selectedPosition = Integer.parseInt((String) radioButton.getTag());
			selectedFromHolding = fromHoldings.get(selectedPosition);
			HashMap<String, String> selectedItem = fromRows.get(selectedPosition);
			selectedFromCusipId = selectedItem.get("cusipId");
			// Choosing a different fund clears the to list, its grid and the paging name, so the
			// next symbol list starts fresh; the previous button is unchecked.
			if(previousFromCusipId != null && selectedFromCusipId != null && !previousFromCusipId.equals(selectedFromCusipId)){
				toRows=null;
				toGridConfig = null;
				securityName = "";
				if(fromRadioButton != null){
					fromRadioButton.setChecked(false);
				}
			}
			// A symbol list is requested unless the same button view was tapped again.
			if (fromRadioButton == null || fromRadioButton != radioButton) {
				fetchSymbolList();
		    }
			fromRadioButton = radioButton;
			previousFromCusipId = selectedFromCusipId;
		}else if (v.getId() == ResourceIds.mf_exchange_to_radio_button) {
			// A to pick counts only after a from pick. The Continue button is restyled white on
			// blue, and the previous to button is unchecked.
			if (fromRadioButton != null) {
				continueButton.setTextColor(getResources().getColor(ColorResources.whiteColor));
				continueButton.setBackgroundColor(getResources().getColor(ColorResources.blue));
				RadioButton radioButton = (RadioButton) v.findViewById(ResourceIds.mf_exchange_to_radio_button);
				int selectedPosition = Integer.parseInt((String) radioButton.getTag());
				HashMap<String, String> selectedItem = toRows.get(selectedPosition);
				selectedToCusipId = selectedItem.get("cusipId");
				if (toRadioButton != null && toRadioButton != radioButton) {
					toRadioButton.setChecked(false);
					}
				toRadioButton = radioButton;
			}
		}else if (v.getId() == ResourceIds.id_continue_button) {
			// Resets the counter and sends both detail requests; their replies can arrive in
			// either order.
			responseCount = 0;
			fetchSymbolDetail(selectedFromCusipId);
			fetchSymbolDetail(selectedToCusipId);
		}
	}
	/**
	 * Sends the account, the paging name and the chosen from CUSIP; the reply rebuilds the lower
	 * grid.
	 */
	public void fetchSymbolList() {
		ErrorInfo pageError = getCurrentPage();
				Connector pageSession = createPage("GetMfSymbolList", pageError);
		if (pageError.isError()) {
			openPage("onClick()", pageError);
			logEvent(pageError.message);
			return;
		}
		ParamMap requestParams = pageSession.getRequest();
		requestParams.map.put("ACCOUNT_NUMBER", lastAccountNumber);
		requestParams.map.put("SECURITY_NAME", securityName);
		requestParams.map.put("CUSIP_ID", selectedFromCusipId);
		showProgress("Verifying...", null);
		pageSession.disconnect(requestParams, new ResponseHandler("MfSymbolList"));
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter and KEYCODE_SEARCH both count only on ACTION_DOWN.
		if(v.getId() == ResourceIds.ExchTosearch && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)){
			// The typed text is sent as SYMBOL_ID, with the from fund's CUSIP as XF_CUSIP_ID.
			String symbolIdText = ((TextView)v.findViewById(ResourceIds.ExchTosearch)).getText().toString();
			ErrorInfo pageError = getCurrentPage();
					Connector pageSession = createPage("MFExchangeSearchService", pageError);
			if (pageError.isError()) {
				openPage("onClick()", pageError);
				logEvent(pageError.message);
			}else{
				ParamMap requestParams = pageSession.getRequest();
				requestParams.map.put("ACCOUNT_NUMBER", lastAccountNumber);
				requestParams.map.put("SYMBOL_ID", symbolIdText);
				requestParams.map.put("XF_CUSIP_ID", selectedFromCusipId);
				showProgress("Verifying...", null);
				pageSession.disconnect(requestParams, new ResponseHandler("MFExchangeSearchService"));
			}
		}
		// Always returns false, so the key event also reaches the field's default handling.
		return false;
	}

}
