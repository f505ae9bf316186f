/*
 * Runs a dialog that creates a watchlist: the user types a name, adds symbol rows, edits each
 * row's quantity, price and trade date, then saves. The shared state is symbolRows:
 * refreshSymbolList appends a row and rebuilds a ConfigSectionFragment list whose data source is
 * this fragment, and that list's focus listener writes edits back into the rows. Saving sends a
 * ManageWatchListService request. On return code "0", ServiceResponseHandler dismisses the dialog
 * and calls submitAddSymbols, which sends every row as JSON to the add-symbol service. When that
 * service also succeeds, workBookView.verifyWatchlists is called.
 */
package app.quote.popup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.search.ui.DateTimeListener;
import app.search.ui.DateTimePickerDialog;

import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import app.util.BundleUtils;

import com.solteto.nxwatchlist.WatchlistWorkBookView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewWatchlistFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {
	public View rootView;
	public EditText nameEdit;
	public ImageView addIcon, backIcon;
	public Button saveButton;
	public FragmentManager fragmentManager;
	/**
	 * One map per row, read through the keys "type", "symbol" and "description", with "quantity"
	 * and "price" added by the focus listener; getListMaps emits rows in this order, and that
	 * order is the index the row tags refer to.
	 */
	public LinkedList<HashMap<String, String>> symbolRows = new LinkedList<HashMap<String,String>>();
	public ConfigSectionFragment symbolListFragment = null;
	/**
	 * defaultRow comes from the opening intent's paramMap in onCreate; pendingRow is the row the
	 * next refreshSymbolList appends.
	 */
	public HashMap pendingRow,defaultRow;
	public SessionState watchlistService;
	/**
	 * dateEdit is the date field that last took focus; dateTimeListener writes picked dates into
	 * it, and submitAddSymbols uses its text as the trade date of every row, or today when no date
	 * field was focused.
	 */
	public int dateFieldId;
	public EditText dateEdit;
	public Node watchlistRecord;
	public WatchlistWorkBookView workBookView;
	/**
	 * "100" or "320" makes save send a create request with only the name; any other value also
	 * reads WATCHLIST_ID and PORT_TYPE from watchlistRecord.
	 */
	public String portType;
	/**
	 * A non-blank value adds enableLoadMore to the list arguments in refreshSymbolList.
	 */
	public String searchText = "";
	/**
	 * Replaced on every refresh; only scrollPosition carries over from one list to the next.
	 */
	public SectionConfig pickerConfig = new SectionConfig();
	/**
	 * Month, day and year with slashes; the same pattern formats picked dates and parses a field's
	 * existing text back into the picker's default date.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Set by delete so the following refreshSymbolList neither stores nor appends a new row; that
	 * refresh resets it.
	 */
	public boolean keepPendingRow = false;
	/**
	 * With no date field focused yet, the picked date is dropped.
	 */
	public DateTimeListener dateTimeListener= new DateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			String dateString=dateFormat.format(date);

			if (dateEdit != null) {
				dateEdit.setText(dateString);
			}

		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// phones show the dialog frameless in the light Holo theme
		if(!getActivity().getResources().getBoolean(BoolRes.isTablet))
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		// A non-null intentFactory must be a ScreenIntent, or the cast throws ClassCastException.
		Mark second = this.intentFactory;
		if (second != null) {
		defaultRow = ((ScreenIntent)second).paramMap;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, wires the save, add and back views to onClick, forces the soft
		// keyboard open for the name field, and centres an untitled dialog window.
		rootView = inflater.inflate(R.layout.new_watchlist, container, false);
		nameEdit = (EditText) rootView.findViewById(ViewIds.add_watchlist_name);
		((InputMethodManager) getActivity().getSystemService(
			    Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		saveButton = (Button) rootView.findViewById(ViewIds.id_save);
		saveButton.setOnClickListener(this);
		addIcon = (ImageView) rootView.findViewById(ViewIds.new_add_icon);
		addIcon.setOnClickListener(this);
		backIcon = (ImageView) rootView.findViewById(ViewIds.ic_action_back);
		backIcon.setOnClickListener(this);
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = window.getAttributes() ;
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		
		// refreshSymbolList places the symbol list through this child manager, so it has to run
		// after this view is created.
		fragmentManager = this.getChildFragmentManager();
		return rootView;
	}
	@Override
	public void onStart() {
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int screenHeight = displaymetrics.heightPixels;
		int screenWidth = displaymetrics.widthPixels;
		// Tablets get the screen less 300 px wide and 200 px high, so a 1600x2560 screen gives a
		// 1300x2360 dialog; phones fill the screen.
		if (getActivity().getResources().getBoolean(BoolRes.isTablet)) {
			params.width = screenWidth - 300;
			params.height = screenHeight - 200;
		} else {
			params.width = screenWidth;
			params.height = screenHeight;
		}
		// The size is set before super.onStart, which shows the dialog.
		getDialog().getWindow().setAttributes(params);
		super.onStart();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		appInstance.restart();

		if (id == ViewIds.id_save) {
			// the field still being edited stores its value before the rows are sent
			rootView.clearFocus();
			String validValue =String.valueOf(nameEdit.getText());
			// Only an empty name is rejected, and rejection only logs the message; a name of
			// spaces passes.
			if (validValue.equals("")) {
				String message = "Please enter a valid Name and proceed";
				logEvent(message);
			} else {
				ErrorInfo error = getCurrentPage();
				Connector connector = createPage("ManageWatchListService", error);
				if (error.isError()) {
					openPage("onClick()", error);
					showSnackbar(error.message,rootView,null);
					return;
				}

				ParamMap request = connector.getRequest();
				String watchListId = "";
				// Both branches send action code "C" and the typed name; other port types also
				// need watchlistRecord set, since its id and type are read here.
				if("100".equals(portType)||"320".equals(portType)) {
					request.map.put("ACTION_CODE", "C");
					String watchlistName = String.valueOf(nameEdit.getText());
					request.map.put("MODEL_PORT_NAME", watchlistName);

				}else {
					watchListId = watchlistRecord.getAttribute("WATCHLIST_ID");
					request.map.put("MODEL_PORT_ID", watchListId);
					String modelPortName = String.valueOf(nameEdit.getText());
					request.map.put("MODEL_PORT_NAME", modelPortName);
					String modelPortType = watchlistRecord.getAttribute("PORT_TYPE");
					request.map.put("MODEL_PORT_TYPE", modelPortType);
					request.map.put("ACTION_CODE", "C");
				}
				showProgress("Verifying...", null);
				ServiceResponseHandler responseHandler = new ServiceResponseHandler("ManageWatchListService");
				// The response reaches ServiceResponseHandler tagged "ManageWatchListService",
				// which goes on to submitAddSymbols.
				connector.disconnect(request, responseHandler);
			}
		}else if(id == ViewIds.new_add_icon){
			openAddSymbolView("AddSymbolView");
		}else if(id == ViewIds.edit_delete_icon){
			// the delete icon's tag holds the row index
			int index = Integer.parseInt((String) ((ImageView)v.findViewById(ViewIds.edit_delete_icon)).getTag());
			// the field being edited stores its value while its row index still holds
			rootView.clearFocus();
			// For rows [A, B, C] and tag "1", symbolRows becomes [A, C]; keepPendingRow makes the
			// refresh redraw those two rows without appending defaultRow.
			symbolRows.remove(index);
            keepPendingRow = true;
			refreshSymbolList(defaultRow);
		}else if (id == ViewIds.ic_action_back) {
			// Back only closes the dialog when it was shown under the tag "NewWatchlistView",
			// hiding the keyboard first.
			DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("NewWatchlistView");
			if (dialog != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			    dialog .dismiss();
			}
		}
	}
	/**
	 * Sends the rows to the add-symbol service for the watchlist whose WATCHLIST_ID the create
	 * response returned, with CORR_NUM taken from the activity's bundle, which requires the
	 * activity to be a ScreenController.
	 */
	public void submitAddSymbols(SessionState watchlistService) {
		ErrorInfo error = getCurrentPage();


		Connector connector = createPage("AddSymbolToWatchListService", error);

		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}

		ParamMap request = connector.getRequest();


		String corrNumber = ((ScreenController) activity).getBundle().getString("CORR_NUM");
		request.map.put("CORR_NUM", corrNumber);

		String watchListId = watchlistService.getParam("WATCHLIST_ID");
		request.map.put("MODEL_PORT_ID", watchListId);
		request.map.put("ACTION_CODE", "A");
		JSONObject jsonRoot = new JSONObject();

		try {
			int symbolItemIndex = 1;


			// loop to retrive the symbols added into the watchlist.
			for (HashMap<String, String> row : symbolRows) {

				JSONObject symbolItem = new JSONObject();

					symbolItem.put("securityType", String.valueOf(row.get("type")));
					// Every row gets the same trade date: the text of the last focused date field,
					// or today formatted with dateFormat.
					symbolItem.put("trdDt", String.valueOf(dateEdit!=null?dateEdit.getText():dateFormat.format(new Date())));
					// rows without quantity and price are sent with zero values
					if(row.size()==3){
					symbolItem.put("qty", "0.0");
					symbolItem.put("secPurchasePrc", "0.0");
					}else {
						symbolItem.put("qty", String.valueOf(row.get("quantity")));
						symbolItem.put("secPurchasePrc", String.valueOf(row.get("price")));

					}
					symbolItem.put("symId", String.valueOf(row.get("symbol")));
					// Keys count from 1 in row order, so two rows give {"Symbol1": {...},
					// "Symbol2": {...}}.
					jsonRoot.put("Symbol" +
							symbolItemIndex++, symbolItem);

			}


			String symbolListString = String.valueOf(jsonRoot);

			request.map.put("SYMBOL_LIST", symbolListString);
		} catch (JSONException e) {
			// the request is sent without a symbol list
		}
		showProgress("Verifying...", null);
		// This lowercase name is the one handleMessage compares to reach verifyWatchlists.
		ServiceResponseHandler responseHandler = new ServiceResponseHandler("addSymbolToWatchListService");
		connector.disconnect(request, responseHandler);
	}
	/**
	 * Shows AddSymbolFragment under the tag "AddSymbolView" on this dialog's own fragment manager,
	 * in "newWatchlist" mode and holding this fragment; getListeners must return a ScreenIntent,
	 * which gets msg as its TAG extra.
	 */
	public void openAddSymbolView(String msg) {
		AddSymbolFragment addSymbolFragment = new AddSymbolFragment();
		addSymbolFragment.homeScreen = this.homeScreen;
		Mark mark = getListeners();
		((ScreenIntent)mark).putExtra("TAG", msg);
		FragmentManager fm = getFragmentManager();
		addSymbolFragment.intentFactory = mark;
		addSymbolFragment.strMyWatchlistMode="newWatchlist";
		addSymbolFragment.myWatchListFragment=this;
		addSymbolFragment.show(fm, "AddSymbolView");

	}

	@Override
	public void reloadPage() {
	}
	/**
	 * Builds one map per row, keyed by view id: symbol and description are copied from the row,
	 * quantity and price cells get "edittext", the date cell gets today's date followed by
	 * "edittext", and the delete icon gets "image".
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> rowList = new ArrayList<HashMap<Integer, String>>();
		for (HashMap<String, String> row : symbolRows) {
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			BundleUtils.copyValue(row, "symbol", map, ViewIds.edit_symbol);
			map.put(ViewIds.edit_quantity,"edittext");
			BundleUtils.copyValue(row, "description", map, ViewIds.edit_symdesc);
			map.put(ViewIds.edit_price,"edittext");
			map.put(ViewIds.edit_date, dateFormat.format(new Date())+"edittext");
			// Nothing else adds to rowList, so this call is what fills the returned list.
			BundleUtils.putAndAdd(ViewIds.edit_delete_icon, map, "image", rowList, map);
		}
		return rowList;
	}
	/**
	 * Rebuilds the whole symbol list: it stores the new row, keeps the old scroll position, builds
	 * a fresh config with the row focus listener, appends the row, and swaps the list fragment in
	 * one transaction.
	 */
	public void refreshSymbolList(HashMap newRow) {
		if(!keepPendingRow){
			this.pendingRow = newRow;
		}
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		BaseSectionFragment fragment = symbolListFragment;
		if (fragment != null) {
			// If the old list showed row 7 first, the new config starts with scrollPosition 7, so
			// the rebuilt list keeps its place.
			int firstVisibleItem = fragment.firstVisibleItem;
			pickerConfig.scrollPosition = firstVisibleItem;
		}

		Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);
		String valueItem = this.searchText;
		if (valueItem == null || valueItem.trim().length() <= 0) {
		} else {
			args.putBoolean("enableLoadMore", true);
		}
		int savedScrollPosition = pickerConfig.scrollPosition;
		pickerConfig = new SectionConfig();
		pickerConfig.scrollPosition = savedScrollPosition;
		pickerConfig.rowLayout = R.layout.edit_watch_symbol;
		pickerConfig.dataSource = this;
		pickerConfig.focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				String value = null;
				// The listener runs on both gaining and losing focus; quantity and price write the
				// current text each time.
				int id = view.getId();
				// Quantity and price are written to the edited view's row; its tag holds the row
				// index, as the delete icon's does.
				if (id == ViewIds.edit_quantity) {
					value = String.valueOf(((EditText)view).getText());
					symbolRows.get(Integer.parseInt((String) view.getTag())).put("quantity", value);
				}else if (id == ViewIds.edit_price) {
					value = String.valueOf(((EditText)view).getText());
					symbolRows.get(Integer.parseInt((String) view.getTag())).put("price", value);
				}else if (id == ViewIds.edit_date) {
                   dateFieldId = view.getId();
           		   // findViewById matches the view itself first, so dateEdit is the focused date
           		   // field.
           		   dateEdit = (EditText)view.findViewById(dateFieldId);
					// The picker opens only when the field gains focus. Text that fails to parse
					// opens no picker, and an empty field opens one with no default date.
					if(hasFocus){
						String existingDate = dateEdit.getText().toString();
						if(existingDate!=null&&!existingDate.equalsIgnoreCase("")){
				         	try {
				         		Date defaultDate = dateFormat.parse(existingDate);
			           			FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
			           			DateTimeListener dateListener=dateTimeListener;
			           			// drop a picker that is still shown before opening a new one
			           			FragmentTransaction pickerTransaction = supportFragmentManager.beginTransaction();
			           			Fragment previousPicker = supportFragmentManager.findFragmentByTag("tagSlideDateTimeDialogFragment");
			           			if (previousPicker != null) {
			           				pickerTransaction.remove(previousPicker);
			           				pickerTransaction.commit();
			           			}
			           			if (dateListener == null) {
			           				throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
			           			}
			           			// The field's parsed text is passed as defaultDate; the dialog is
			           			// shown under the same tag that was just looked up.
			           			DateTimePickerDialog.newInstance(dateListener,new Date(),null,null,defaultDate,true,false,0,0).show(supportFragmentManager, "tagSlideDateTimeDialogFragment");
			           			
				         	} catch (ParseException e) {
							}	
						}else{
		           			FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
		           			DateTimeListener dateListener=dateTimeListener;
		           			// drop a picker that is still shown before opening a new one
		           			FragmentTransaction pickerTransaction = supportFragmentManager.beginTransaction();
		           			Fragment previousPicker = supportFragmentManager.findFragmentByTag("tagSlideDateTimeDialogFragment");
		           			if (previousPicker != null) {
		           				pickerTransaction.remove(previousPicker);
		           				pickerTransaction.commit();
		           			}
		           			if (dateListener == null) {
		           				throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
		           			}
		           			DateTimePickerDialog.newInstance(dateListener,new Date(),null,null,null,true,false,0,0).show(supportFragmentManager, "tagSlideDateTimeDialogFragment");
						}
					}
					}
			}
		};

		// Skipped after a delete, so a removal never adds a row.
		if (!keepPendingRow) {
			this.symbolRows.add(pendingRow);
		}
		// Reset here so the next refresh appends its row as usual.
		keepPendingRow=false;
		ConfigSectionFragment configSectionFragment = this.symbolListFragment;
		if (configSectionFragment != null) {
			// The old list is removed and the new one added in the same transaction, so the
			// container holds only one list.
			transaction.remove((BaseSectionFragment) configSectionFragment);
		}
		symbolListFragment = new app.ui.section.ConfigSectionFragment(pickerConfig, args);
		symbolListFragment.stickyEnabled = true;
		symbolListFragment.loadMoreEnabled = false;
		symbolListFragment.setArguments(symbolListFragment.arguments);
		transaction.add(ViewIds.newwatchlistcontainer, symbolListFragment);
		transaction.commit();
	}
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		if(symbolRows == null){
			symbolRows = new LinkedList<HashMap<String,String>>();
		}
		return symbolRows;
	}

	/**
	 * One handler per request; serviceName picks what follows a successful response.
	 */
	public class ServiceResponseHandler extends Handler {
		public String serviceName;

		public ServiceResponseHandler(String serviceName) {
			this.serviceName = serviceName;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();
				// msg.obj must be a SessionState; a wrong type, a missing RETURN_CODE or a null
				// root throws, and the catch passes it to reportError.
				watchlistService = (SessionState) msg.obj;
				// When isReady() returns true, the response's listener error is opened and logged
				// and nothing follows.
				if (watchlistService.isReady()) {
					ErrorInfo error = watchlistService.getListener();

					openPage("handleMessage()", error);

					logEvent(error.message);

					return;
				}

				String returnCode = watchlistService.getParam("RETURN_CODE");
				String message = watchlistService.getParam("MESSAGE");
				Node root = watchlistService.getRoot();

				// The root's attributes are read (and not used) before the return code is checked.
				root.getAttributes();

				// Any return code other than "0" turns the current page's error into a failure
				// carrying the code and message.
				if (!returnCode.equals("0")) {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
					openPage("handleMessage()", error);
					logEvent(message);
					return;
				}
				// A successful create closes this dialog before the add-symbol request is sent
				// with the create response.
				if("ManageWatchListService".equals(serviceName)){
					DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("NewWatchlistView");
					if (dialog != null) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
						dialog .dismiss();
					}
					submitAddSymbols(watchlistService);
				}
				else if("addSymbolToWatchListService".equals(serviceName)){
					// workBookView must be set by then, or the NullPointerException ends in
					// reportError.
					workBookView.verifyWatchlists();
				}

			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}

	}
	@Override
	public boolean isVisible(String path) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Reports the item as handled only for action_settings, and takes no action for it.
		return id == ViewIds.action_settings;
	}
	@Override
	public boolean acceptsEvent(String path, String type) {
		// Only SET_TITLE, SYSTEM_SCREEN_CHANGED and ACCT_NUM_CHANGED are accepted.
		if (type.equals("SET_TITLE")) {
			return true;
		}
		if (type.equals("SYSTEM_SCREEN_CHANGED")) {
			return true;
		}
		if (type.equals("ACCT_NUM_CHANGED")) {
			return true;
		}
		return false;
	}
	@Override
	public void bindNode(String path, String type, Node node) {

		try {
			if (type.equals("SET_TITLE")) {
				String title = node.getAttribute("TITLE");
				return;
			}
			// Only this event does anything visible: it logs the new screen name as a warning.
			if (type.equals("SYSTEM_SCREEN_CHANGED")) {
				logWarning("eventReceived", "Screen changed to: " + node.getAttribute("SCREEN_NAME"));
			}
			if (type.equals("ACCT_NUM_CHANGED")) {
				return;
			}

		}catch (Exception ex){
			Log.e("Exception","Exception caught",ex);
		}

	}
	@Override
	public boolean deliversOnUiThread(String path, String type) {
		// SYSTEM_SCREEN_CHANGED is accepted but not asked for on the UI thread.
		if (type.equals("SET_TITLE")) {
			return true;
		}
		if (type.equals("ACCT_NUM_CHANGED")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Row fields use the listener built in refreshSymbolList, so this fragment-level one does
	 * nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		throw new NullPointerException();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
