/*
 * Shows one watchlist as two stacked lists, a row grid and a tile heat map, and keeps both in step
 * with server replies. onCreateView builds both ConfigSectionFragment children,
 * requestWatchListDetails sends the watchlist ids, and ResponseHandler.handleMessage parses the
 * reply into response and passes it to applySymbolsResponse and applyHeatMapResponse, which create
 * or refresh the children. getLinkedRowsFor and getListMapsFor, the data-source overrides keyed by
 * section name, turn SYMBOL nodes into string rows and then into rows keyed by view id. A
 * non-blank SCROLL_KEY sets scrollPending, and onStatusUpdate then fetches the next page with that
 * key. On tablets a disclaimer dialog and a heat-map quote popup are added.
 */
package app.quote.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.SessionState;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import com.solteto.nxwatchlist.WatchlistWorkBookView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WatchlistFragment extends ScreenFragment
{
	public WatchlistFragment() {}
	
	/**
	 * Source of WATCHLIST_ID, PORT_TYPE, MODEL_PORT_SUB_TYPE and NAME for every request, so it
	 * must be assigned before requestWatchListDetails or manageWatchList runs.
	 */
	public Node watchlistConfig;
	/**
	 * Success is "0" or "90". When both this and tapReturnCode are "1", the reply's MESSAGE is
	 * shown inside the child lists instead of in a snackbar.
	 */
	public String returnCode;
	public String tapReturnCode;
	/**
	 * Last reply. It is read by getLinkedRowsFor, the apply methods and setCurrentView, and stays
	 * null until the first reply or apply call.
	 */
	public SessionState response;
	/**
	 * Must be set before onCreateView on a tablet, because its rootView supplies the date and
	 * disclaimer text views.
	 */
	public WatchlistWorkBookView workBookView;
	public View rootView;
	
	/**
	 * Set true once a details reply has been applied, whether it succeeded or failed.
	 */
	public boolean detailsLoaded;
	/**
	 * True while the last details reply carried a non-blank SCROLL_KEY. onStatusUpdate clears it
	 * before asking for the next page, so the request is sent once.
	 */
	public boolean scrollPending;
	/**
	 * Paging cursor echoed back as SCROLL_KEY. Blank or null means there is no further page, and
	 * reloadPage resets it to "".
	 */
	public String scrollKey = null;
	/**
	 * Prefix for the fragment tag used when each child is placed in its frame.
	 */
	public int instanceId;
	
	//Clicked row
	public HashMap heatMapRow;
	
	/**
	 * Rows for each section, built by getLinkedRowsFor and read by getListMapsFor. Setting them to
	 * null makes the next getLinkedRowsFor start a new list.
	 */
	public LinkedList<HashMap<String, String>> heatMapRows = null;
	public LinkedList<HashMap<String, String>> gridRows = null;
	
	public QuotePopup popupFragment = null;
	
	/**
	 * The two Layout fields are the containers whose visibility follows currentView. The Frame
	 * fields are runtime-created children placed in them. The Host fields hold the same
	 * containers, looked up again when a fragment is attached.
	 */
	public FrameLayout gridLayout,heatMapLayout,symbolsFrame, heatMapFrame,symbolsHost,heatMapHost;
	/**
	 * Either "grid" or "heatMap". Any other value leaves both containers' visibility unchanged.
	 */
	public String currentView = "grid";
    /**
     * Section keys. getListMapsFor and getLinkedRowsFor compare against heatMapViewName, and every
     * other name falls through to the grid branch.
     */
    public String gridViewName = "gridView";
    public String heatMapViewName = "heatMapView";
	public ConfigSectionFragment symbolsFragment = null;
	public ConfigSectionFragment heatMapFragment = null;
    /**
     * One instance is reused for both children: its rowLayout, sectionKey and scrollPosition are
     * overwritten before each ConfigSectionFragment is built.
     */
    public SectionConfig fragmentConfig = new SectionConfig();

	public Dialog disclaimerDialog;
	public TextView valuationText;
	/**
	 * Built as VALUATION_DISCLAIMER, a blank line, then QUOTE_MESSAGE. String concatenation turns
	 * a missing part into the text "null", so this is non-null after any parsed reply.
	 */
	public String disclaimerText = null;
	public String valuationDisclaimer = null;
	public String quoteMessage = null;
	
	@Override
	public void reloadPage()
	{
		// Drops both child fragments and row caches so the next apply calls build new children.
		// The scroll key is emptied so the request asks for the first page.
		appInstance.restart();
		
		this.symbolsFragment=null;
		this.heatMapFragment=null;
		this.heatMapRows=null;
		this.gridRows=null;
		this.fragmentConfig.scrollPosition=0;
		this.scrollKey="";
		
		requestWatchListDetails();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Both children are created here and committed in one transaction. Each is placed in a
		// FrameLayout whose id comes from View.generateViewId, and that frame is added to the
		// matching container from the layout.
		rootView = inflater.inflate(R.layout.watchlist_view, container, false);

		gridLayout = (FrameLayout)rootView.findViewById(ViewIds.id_watchlistContainer);
		heatMapLayout = (FrameLayout)rootView.findViewById(ViewIds.id_watchlistContainer1);
    	
		symbolsFrame = new FrameLayout(getActivity());
		symbolsFrame.setId(View.generateViewId());
	
		heatMapFrame = new FrameLayout(getActivity());
		heatMapFrame.setId(View.generateViewId());
		
		// Tablet only: the disclaimer label in workBookView's layout opens a dialog whose text
		// view later receives disclaimerText in onClick.
		if (isTablet(getActivity()))
		{
			TextView disclaimerText = (TextView) workBookView.rootView.findViewById(ViewIds.watchlist_disclaimer);
			
			disclaimerDialog = new Dialog(getActivity());
	        disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			disclaimerDialog.setContentView(R.layout.watchlist_legal_disclaimer);
			
			valuationText = (TextView) disclaimerDialog.findViewById(ViewIds.watchlist_valuation_disclaimer);
			
			disclaimerText.setOnClickListener(this);
		}
		
		FragmentManager fntManager = this.getChildFragmentManager();
		FragmentTransaction fntTransaction = fntManager.beginTransaction();
		
         // Keeps the old list's first visible row in the shared config so a rebuilt list can start
         // at the same place.
         if (this.symbolsFragment != null)
         {
        	 int firstVisibleItem = this.symbolsFragment.firstVisibleItem;
        	 fragmentConfig.scrollPosition = firstVisibleItem;
         }
         
         // The grid list allows both pull-to-refresh and load-more. The heat map below turns
         // pull-to-refresh off.
         Bundle ftargs = new Bundle();
         ftargs.putBoolean("enablePullToRefresh",true);
         ftargs.putBoolean("enableLoadMore",true);

         fragmentConfig.rowLayout = R.layout.watchlist_symbols_view;
         fragmentConfig.sectionKey = this.gridViewName;
         fragmentConfig.dataSource = this;
         
         symbolsFragment = new ConfigSectionFragment(fragmentConfig,ftargs);
         symbolsFragment.stickyEnabled=true;
         symbolsFragment.setArguments(symbolsFragment.arguments);
         symbolsFragment.setArguments(ftargs);
         
         symbolsHost = (FrameLayout)rootView.findViewById(ViewIds.id_watchlistContainer);
         fntTransaction.replace(symbolsFrame.getId(),symbolsFragment,instanceId + "tag");
		 symbolsHost.addView(symbolsFrame);
		 
		 // The scroll position saved here overwrites the grid's value in the shared config,
		 // because both children read fragmentConfig.
		 if (this.heatMapFragment != null)
         {
        	 int firstVisibleItem = this.heatMapFragment.firstVisibleItem;
        	 fragmentConfig.scrollPosition = firstVisibleItem;
         }
         
		 ftargs = new Bundle();
		 ftargs.putBoolean("enablePullToRefresh",false);
		 ftargs.putBoolean("enableLoadMore",true);

         fragmentConfig.rowLayout = R.layout.heat_map_view;
         fragmentConfig.sectionKey = this.heatMapViewName;
         fragmentConfig.dataSource = this;
         
         heatMapFragment = new ConfigSectionFragment(fragmentConfig,ftargs);
         heatMapFragment.useGrid=true;
         // Tile columns: 4 on tablets, 2 on phones.
         if(isTablet(getActivity()))
         {
        	 heatMapFragment.spanCount=4;
         }
         else
         {
        	 heatMapFragment.spanCount=2;
         }
         heatMapFragment.sectionFilter = this.heatMapViewName;
         heatMapFragment.orientation = 1;
         heatMapFragment.stickyEnabled = true;
         heatMapFragment.stickyEnabled = true;
         heatMapFragment.setArguments(heatMapFragment.arguments);
         heatMapFragment.setArguments(ftargs);
         
         // Clears any frame left from an earlier view before heatMapFrame is added again.
         if(this.heatMapHost != null)
         {
        	 this.heatMapHost.removeAllViewsInLayout();
         }
         
         heatMapHost = (FrameLayout)rootView.findViewById(ViewIds.id_watchlistContainer1);
         fntTransaction.replace(heatMapFrame.getId(),heatMapFragment,instanceId + "tag");
  		 heatMapHost.addView(heatMapFrame);
  		 fntTransaction.commit();

		return rootView;
	}
	
	/**
	 * Only a tablet showing the heat map reacts to a tapped item. The row is stored as the
	 * listener's paramMap and in heatMapRow, then the quote popup opens.
	 */
	@Override
	public void onItemResult(HashMap item, int totalItems, String requestId)
	{
		if(isTablet(getActivity()) && "heatMap".equals(this.currentView))
		{
			getCurrentPage();
			((ScreenIntent)this.getListeners()).paramMap = item;
			this.heatMapRow = item;
			this.showHeatMapPopup();
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	/**
	 * Receives the SessionState posted by the connector. requestName picks which reply branch
	 * runs. Handler's no-argument constructor binds to the calling thread's Looper, so replies are
	 * handled on the thread that sent the request.
	 */
	public class ResponseHandler extends Handler
	{
		public String requestName;
		public ResponseHandler(String requestName) 
		{
			this.requestName = requestName;
		}

		@Override
		public void handleMessage(Message msg) 
		{
			try
			{
				// Runs first for every reply, before any result is checked.
				finishPage();
				
				response = (SessionState) msg.obj;
				
				// A true isReady() is handled as a failure: the ErrorInfo from getListener() is
				// opened and shown, and nothing else is parsed.
				if(response.isReady())
				{
					ErrorInfo error = response.getListener();
					openPage("handleMessage()",error);
					showSnackbar(error.message,rootView, null);	
					return;
				}
				
				returnCode = response.getParam("RETURN_CODE");
				tapReturnCode = response.getParam("TAP_RETURN_CODE");
				String message = response.getParam("MESSAGE");
				response.getGroup("SYMBOL");
				
				valuationDisclaimer = response.getParam("VALUATION_DISCLAIMER");
				quoteMessage = response.getParam("QUOTE_MESSAGE");
				disclaimerText = valuationDisclaimer + "\r\n\r\n" + quoteMessage;
				
				response.getRoot().getAttributes();
										
				// "0" and "90" both count as success. Any other code, including null-safe checks
				// that are absent here, goes to the error branch below.
				if(returnCode.equals("0") || returnCode.equals("90"))
				{
					//watchListDetailsService request
					if("watchListDetailsService".equals(requestName))
					{
						// Same visibility switch as setCurrentView, applied once the data arrives.
						if("grid".equals(currentView))
						{
							gridLayout.setVisibility(View.VISIBLE);
							heatMapLayout.setVisibility(View.INVISIBLE);
						}
						if("heatMap".equals(currentView))
						{
							gridLayout.setVisibility(View.INVISIBLE);
							heatMapLayout.setVisibility(View.VISIBLE);
						}
						
						if(isTablet(getActivity()))
						{
							TextView dateText = (TextView)workBookView.rootView.findViewById(ViewIds.watchlist_as_of_date);
							dateText.setText(response.getParam("QUOTE_DATE_TIME_STR_FORMATTED"));
							
							TextView disclaimerText = (TextView)workBookView.rootView.findViewById(ViewIds.watchlist_disclaimer);
							disclaimerText.setText("Legal Disclaimer");
							
							WatchlistFragment.this.disclaimerText = response.getParam("VALUATION_DISCLAIMER") + "\r\n\r\n" + response.getParam("QUOTE_MESSAGE");
						}
						
						// A non-blank key marks that more rows exist. For example, "ABC123" sets
						// scrollPending, while "  " or null stores "" and clears it.
						scrollKey = response.getParam("SCROLL_KEY");
						if(scrollKey != null && !scrollKey.trim().isEmpty())
						{
							scrollPending = true;
						}
						else
						{
							scrollKey = "";
							scrollPending = false;
						}

						// Both lists are refreshed from the same reply, and each apply call also
						// stores the reply in response.
						applySymbolsResponse(response);
						applyHeatMapResponse(WatchlistFragment.this, response);
						
						detailsLoaded = true;
					}									
					
					//manageWatchListService request
					else if("manageWatchListService".equals(requestName))
					{
						// After a manage action the workbook re-checks its watchlists.
						workBookView.verifyWatchlists();
						PrintStream out = System.out;
						watchlistConfig.getAttribute("NAME");
					}
					else if("editWatchListService".equals(requestName))
					{
						PrintStream out = System.out;
					}
				}
				else
				{
					// Failure path: the current ErrorInfo is reset and filled with the code and
					// message before openPage receives it.
					ErrorInfo error = getCurrentPage();
					error.reset();
					error.message = "Received unsuccessful returnCode: "+returnCode+" message:"+message;
					
					openPage("handleMessage()",error);
					
					if(isTablet(getActivity()))
					{
						TextView dateText = (TextView)workBookView.rootView.findViewById(ViewIds.watchlist_as_of_date);
						dateText.setText("");
						
						TextView disclaimerText = (TextView)workBookView.rootView.findViewById(ViewIds.watchlist_disclaimer);
						disclaimerText.setText("");
					}
				    
					
				    //watchListDetailsService request
					if("watchListDetailsService".equals(requestName))
					{
						// A failed details reply is still applied, so the lists can show the
						// reply's MESSAGE when both codes are "1".
						detailsLoaded = true;
						applySymbolsResponse(response);
						applyHeatMapResponse(WatchlistFragment.this, response);
					}									
					
					// The snackbar is skipped only when returnCode and tapReturnCode are both "1".
					// That case is shown through messageText in the child lists.
					if(!returnCode.equals("1") || !tapReturnCode.equals("1"))
					{
						showSnackbar(message,rootView,null);
					}
				}
			}
			catch(Exception ex)
			{
				// Any exception while parsing, including a null returnCode from equals, is
				// reported here instead of propagating.
				reportError("handleMessage()",ex);
			}
		}		
	}
	
	/**
	 * The first call builds and attaches the grid child. Later calls update its load-more flag,
	 * message and footer, then either refresh it for the next page or reload its sections.
	 */
	public void applySymbolsResponse(SessionState sessionState)
	{
		this.response = sessionState;
		FragmentManager fntManager = this.getChildFragmentManager();
		FragmentTransaction fntTransaction = fntManager.beginTransaction();
		
         if (this.symbolsFragment != null)
         {
        	 int firstVisibleItem = this.symbolsFragment.firstVisibleItem;
        	 fragmentConfig.scrollPosition = firstVisibleItem;
         }
         
         Bundle ftargs = new Bundle();
         ftargs.putBoolean("enablePullToRefresh",true);

         // enableLoadMore is only put when a scroll key exists, so the grid's arguments here lack
         // it on the last page.
         if(this.scrollKey != null && !this.scrollKey.trim().isEmpty()&&this.scrollKey.trim().length()>0 )
    		 ftargs.putBoolean("enableLoadMore",true);
         
         fragmentConfig.rowLayout = R.layout.watchlist_symbols_view;
         fragmentConfig.sectionKey = this.gridViewName;
         fragmentConfig.dataSource = this;
         
         if(symbolsFragment == null)
         {
        	 symbolsFragment = new ConfigSectionFragment(fragmentConfig,ftargs);
        	 symbolsFragment.stickyEnabled=true;
        	 // With both codes "1", the reply's MESSAGE becomes the list's message text.
        	 if(returnCode.equals("1") && tapReturnCode.equals("1"))
        	 {
        		symbolsFragment.messageText=this.response.getParam("MESSAGE");
        	 }
        	 if(this.symbolsHost != null)
             {
            	 this.symbolsHost.removeAllViewsInLayout();
             }
        	 // Phones show the quote time in the list footer, while tablets show it in
        	 // workBookView's date label.
        	 if(!isTablet(getActivity()))
        	 {
        		symbolsFragment.footerText=this.response.getParam("QUOTE_DATE_TIME_STR_FORMATTED");
        	 }
        	 symbolsFragment.setArguments(symbolsFragment.arguments);
        	 symbolsFragment.setArguments(ftargs);
        	 symbolsHost = (FrameLayout)rootView.findViewById(ViewIds.id_watchlistContainer);
        	 fntTransaction.replace(symbolsFrame.getId(),symbolsFragment,instanceId + "tag");
             symbolsHost.addView(symbolsFrame);
             fntTransaction.commit();
         }
         else
         {
        	 symbolsFragment.loadMoreEnabled = scrollPending;
        	 if(returnCode.equals("1") && tapReturnCode.equals("1"))
        	 {
        		symbolsFragment.messageText=this.response.getParam("MESSAGE");
        	 }
        	 if(!isTablet(getActivity()))
        	 {
        		symbolsFragment.footerText=this.response.getParam("QUOTE_DATE_TIME_STR_FORMATTED");
        	 }
        	 
        	 //Request new data and refresh list
  			 if(scrollPending)
  			 {
  				 int selectedPosition = fragmentConfig.scrollPosition;
  				 symbolsFragment.refresh();
  			 }
  			 else
  				symbolsFragment.reloadSections();
         }
	}
	
	/**
	 * Static counterpart of applySymbolsResponse for the heat map: the first parameter is the
	 * fragment and the second is the reply. Unlike the grid, a new heat-map child gets its footer
	 * only on phones inside the else branch, and its new arguments are not set from ftargs.
	 */
	public static void applyHeatMapResponse(WatchlistFragment sessionState,SessionState sessionState2)
	{
		sessionState.response = sessionState2;
		FragmentManager fntManager = sessionState.getChildFragmentManager();
		FragmentTransaction fntTransaction = fntManager.beginTransaction();
		
         if (sessionState.heatMapFragment != null)
         {
        	 int firstVisibleItem = sessionState.heatMapFragment.firstVisibleItem;
        	 sessionState.fragmentConfig.scrollPosition = firstVisibleItem;
         }
         
         Bundle ftargs = new Bundle();
         ftargs.putBoolean("enablePullToRefresh",false);

         // enableLoadMore is added only when a scroll key is present.
         if(sessionState.scrollKey != null && !sessionState.scrollKey.trim().isEmpty()&&sessionState.scrollKey.trim().length()>0 )
    		 ftargs.putBoolean("enableLoadMore",true);
         
         sessionState.fragmentConfig.rowLayout = R.layout.heat_map_view;
         sessionState.fragmentConfig.sectionKey = sessionState.heatMapViewName;
         sessionState.fragmentConfig.dataSource = sessionState;
         
         if(sessionState.heatMapFragment == null)
         {
        	 if(sessionState.heatMapHost != null)
             {
            	 sessionState.heatMapHost.removeAllViewsInLayout();
             }
        	 sessionState.heatMapFragment = new ConfigSectionFragment(sessionState.fragmentConfig,ftargs);
        	 sessionState.heatMapFragment.useGrid=true;
        	 if(sessionState.returnCode.equals("1") && sessionState.tapReturnCode.equals("1"))
         	 {
				 sessionState.heatMapFragment.messageText=sessionState.response.getParam("MESSAGE");
         	 }
        	 if(isTablet(sessionState.getActivity()))
        	 {
        		 sessionState.heatMapFragment.spanCount=4;
        	 }
        	 else
        	 {
        		 sessionState.heatMapFragment.spanCount=2;
        		 sessionState.heatMapFragment.footerText=sessionState.response.getParam("QUOTE_DATE_TIME_STR_FORMATTED");
        	 }
        	 
        	 sessionState.heatMapFragment.sectionFilter = sessionState.heatMapViewName;
        	 sessionState.heatMapFragment.orientation = 1;
        	 sessionState.heatMapFragment.stickyEnabled = true;
        	 sessionState.heatMapFragment.stickyEnabled = true;
        	 sessionState.heatMapFragment.setArguments(sessionState.heatMapFragment.arguments);
        	 sessionState.heatMapHost = (FrameLayout)sessionState.rootView.findViewById(ViewIds.id_watchlistContainer1);
        	 fntTransaction.replace(sessionState.heatMapFrame.getId(),sessionState.heatMapFragment,sessionState.instanceId + "tag");
             sessionState.heatMapHost.addView(sessionState.heatMapFrame);
             fntTransaction.commit();
         }
         else
         {
        	 sessionState.heatMapFragment.loadMoreEnabled = sessionState.scrollPending;
        	 if(sessionState.returnCode.equals("1") && sessionState.tapReturnCode.equals("1"))
         	 {
				 sessionState.heatMapFragment.messageText=sessionState.response.getParam("MESSAGE");
         	 }
        	 if(!isTablet(sessionState.getActivity()))
        	 {
        		 sessionState.heatMapFragment.footerText=sessionState.response.getParam("QUOTE_DATE_TIME_STR_FORMATTED");
        	 }
        	 
        	 
        	 //Request new data and refresh list
  			 if(sessionState.scrollPending)
  			 {
  				 int selectedPosition = sessionState.fragmentConfig.scrollPosition;
  				sessionState.heatMapFragment.refresh();
  			 }
  			 else
  				sessionState.heatMapFragment.reloadSections();
         }
	}
	
	/**
	 * Reads a boolean resource, so the answer follows the device's resource qualifiers.
	 */
	public static boolean isTablet(Context context) 
	{
	    return context.getResources().getBoolean(BoolRes.isTablet);
	}
	
	/**
	 * Converts cached string rows into maps keyed by view id. heatMapRows or gridRows must already
	 * be filled by getLinkedRowsFor; a null list throws in the loop.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String viewName)
	{
		if(this.heatMapViewName.equals(viewName))
		{
			ArrayList<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();
		
			for (HashMap<String, String> map : this.heatMapRows) 
			{
				HashMap<Integer, String> row = new HashMap<Integer, String>();

				// Tile text and background colours
				row.put(Integer.parseInt("999999999"), map.get("999999999"));
				row.put(Integer.parseInt("888888888"), map.get("888888888"));
				row.put(ViewIds.heatMap_symbol, map.get("SYMBOL_ID"));
				row.put(ViewIds.heatMap_last, String.valueOf(map.get("LAST")));
				
				String lastSize = String.valueOf(map.get("TRADE_SIZE")); 
				String askSize = String.valueOf(map.get("ASK_SIZE"));
				String askPrice = String.valueOf(map.get("ASK_PRC")); 
				String bidSize = String.valueOf(map.get("BID_SIZE")); 
				String bidPrice = String.valueOf(map.get("BID_PRC")); 
				String secType = String.valueOf(map.get("SEC_TYPE")); 

				// Only Equity rows get sizes and exchanges. Other types show bare ask and bid
				// prices and no lastexch entry.
				if(secType.trim().equalsIgnoreCase("Equity"))
				{
					// TRADE_SIZE is " " when missing, so it trims to empty. For example, size
					// "100" with exchange "X" gives " x100 X", while a missing size gives "" plus
					// a space plus the exchange.
					if(!lastSize.trim().equals("")) 
					{ 
						lastSize = " x"+lastSize; 
					} 
					else
					{
						lastSize = "";
					}
					row.put(ViewIds.heatMap_lastexch,lastSize + " " + String.valueOf(map.get("TRADE_EXCHANGE"))); 
					// Ask example: price "10.5", size "200", exchange "X" gives "10.5 x200 X".
					// Without a size it gives "10.5 X".
					if(!askSize.trim().equals("")) 
					{
						askPrice = askPrice + " x" + askSize; 
					} 
					askPrice = askPrice + " " + String.valueOf(map.get("ASK_EXCHANGE")); 

					if(!bidSize.trim().equals("")) 
					{ 
						bidPrice = bidPrice + " x" + bidSize + " " + String.valueOf(map.get("BID_EXCHANGE")); 
					} 
					else
					{ 
						bidPrice = bidPrice + " " + String.valueOf(map.get("BID_EXCHANGE")); 
					} 
				}
				
				row.put(ViewIds.heatMap_description, map.get("DESCRIPTION"));
				row.put(ViewIds.heatMap_ask, askPrice);
				row.put(ViewIds.heatMap_bid, bidPrice);
				row.put(ViewIds.heatMap_dollar_gain, map.get("DOLLAR_GAIN"));
				row.put(ViewIds.heatMap_tdy_gain, map.get("TODAY_DOLLAR_GAIN"));
				row.put(ViewIds.heatMap_chg_prc, map.get("CHANGE"));
				// PCTCHANGE already carries its parentheses, for example "(1.25%)". A leading
				// space is added for the tile.
				row.put(ViewIds.heatMap_per_chg, " " + map.get("PCTCHANGE"));			
				row.put(ViewIds.id_ask, "Ask :");
				row.put(ViewIds.id_bid, "Bid :");
				row.put(ViewIds.id_dol, "Dollar Gain :" );
				row.put(ViewIds.id_tdy,"Today's Gain :");
				listMaps.add(row);
			}
			
			return listMaps;
		}
		else
		{
			ArrayList<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();
		
			for (HashMap<String, String> map : this.gridRows) 
			{
				HashMap<Integer, String> row = new HashMap<Integer, String>();

				row.put(ViewIds.id_watchlist_symbol, map.get("SYMBOL_ID"));
				row.put(ViewIds.id_watchlist_description, map.get("DESCRIPTION"));
				// Grid example: LAST "12.3" shows "$12.3". The change cell joins CHANGE and
				// PCTCHANGE, for example "0.5 (1.25%)".
				row.put(ViewIds.id_watchlist_last_price, "$"+map.get("LAST"));
				row.put(ViewIds.id_watchlist_volume, map.get("VOLUME"));
				row.put(ViewIds.id_watchlist_market_cap, map.get("MARKETCAP"));
				row.put(ViewIds.id_watchlist_dollar_gain, map.get("DOLLAR_GAIN"));
				row.put(ViewIds.id_watchlist_today_gain, String.valueOf(map.get("TODAY_DOLLAR_GAIN")));
				row.put(ViewIds.id_watchlist_chg_price, map.get("CHANGE") + " " + map.get("PCTCHANGE"));		
			
				listMaps.add(row);
			}
			
			return listMaps;
		}
	}
	
	/**
	 * Builds string rows from every SYMBOL child of the current reply and appends them to the
	 * cached list, so the list grows with each call until reloadPage sets it to null. With no
	 * reply yet, it returns the existing or new empty list.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String viewName)
	{
		if(this.heatMapViewName.equals(viewName))
		{
			if(heatMapRows==null){
				heatMapRows = new LinkedList<HashMap<String,String>>();
			}
			
			if(this.response!=null)
			{
				final ArrayList<Node> nodes = (ArrayList) this.response.getRoot().getGroup("SYMBOL").getChildren();
			
				for(int i = 0; i < nodes.size(); i++) 
				{
					final Node node = nodes.get(i);
	
					// Each record is filled in an instance initializer of an anonymous HashMap
					// subclass, reading attributes from the captured final node.
					HashMap<String,String> record =	new HashMap<String,String>()
					{
						{
							put("ID",node.getAttribute("ID"));
							put("SYMBOL_ID",node.getAttribute("SYMBOL_ID"));
							
							final String description = node.getAttribute("DESCRIPTION");
							
							// Blank optional fields are stored as a single space rather than null
							// or "", which keeps the trim checks in getListMapsFor working.
							if(description == null || description.isEmpty())
								put("DESCRIPTION"," ");
							else
								put("DESCRIPTION",description);
							
							put("LAST",node.getAttribute("LAST"));
							put("CHANGE",node.getAttribute("CHANGE"));
								
							final String pctChange = node.getAttribute("PCTCHANGE");
							// Wraps the percent change in brackets. Null, empty or "0" become
							// "(0.00%)", and "1.25" becomes "(1.25%)".
							put("PCTCHANGE","("+((pctChange != null && !"0".equals(pctChange))&&!pctChange.isEmpty() ? pctChange : "0.00")+"%)");
							
							put("VOLUME",node.getAttribute("VOLUME"));
							put("MARKETCAP",node.getAttribute("MARKETCAP"));
							put("PER_GAIN",node.getAttribute("PER_GAIN"));
							put("TODAY_PER_GAIN",node.getAttribute("TODAY_PER_GAIN"));
							
							final String dollarGain = node.getAttribute("DOLLAR_GAIN");
							if(dollarGain == null || dollarGain.isEmpty())
								put("DOLLAR_GAIN"," ");
							else
								put("DOLLAR_GAIN",dollarGain);
							
							final String todayDollarGain = node.getAttribute("TODAY_DOLLAR_GAIN");
							if(todayDollarGain == null || todayDollarGain.isEmpty())
								put("TODAY_DOLLAR_GAIN"," ");
							else
								put("TODAY_DOLLAR_GAIN",todayDollarGain);
							
							put("SEC_TYPE",node.getAttribute("SEC_TYPE"));
							put("EX_CODE",node.getAttribute("EX_CODE"));
							put("BLK_DELAYED_QUOTE_IND",node.getAttribute("BLK_DELAYED_QUOTE_IND"));
							put("LAST_TRADE_TIME",node.getAttribute("LAST_TRADE_TIME"));
							put("LAST_TRADE_TIME_STR",node.getAttribute("LAST_TRADE_TIME_STR"));
							put("WATCHLIST_DETAIL_ID",node.getAttribute("WATCHLIST_DETAIL_ID"));
							put("QTY",node.getAttribute("QTY"));
							put("PURCHASE_PRC",node.getAttribute("PURCHASE_PRC"));
							put("TRADE_DT",node.getAttribute("TRADE_DT"));
							put("ASK_PRC",node.getAttribute("ASK_PRC"));
							put("BID_PRC",node.getAttribute("BID_PRC"));
							
							String askSize = node.getAttribute("ASK_SIZE");
							if(askSize == null || askSize.isEmpty())
								put("ASK_SIZE"," ");
							else
								put("ASK_SIZE",askSize);
							
							final String askExchange = node.getAttribute("ASK_EXCHANGE");
							if(askExchange == null || askExchange.isEmpty())
								put("ASK_EXCHANGE"," ");
							else
								put("ASK_EXCHANGE",askExchange);
							
							final String bidSize = node.getAttribute("BID_SIZE");
							if(bidSize == null || bidSize.isEmpty())
								put("BID_SIZE"," ");
							else
								put("BID_SIZE",bidSize);
							
							final String bidExchange = node.getAttribute("BID_EXCHANGE");
							if(bidExchange == null || bidExchange.isEmpty())
								put("BID_EXCHANGE"," ");
							else
								put("BID_EXCHANGE",bidExchange);
							
							final String tradeSize = node.getAttribute("TRADE_SIZE");
							if(tradeSize == null || tradeSize.isEmpty())
								put("TRADE_SIZE"," ");
							else
								put("TRADE_SIZE",tradeSize);
							
							final String tradeExchange = node.getAttribute("TRADE_EXCHANGE");
							if(tradeExchange == null || tradeExchange.isEmpty())
								put("TRADE_EXCHANGE"," ");
							else
								put("TRADE_EXCHANGE",tradeExchange);
							
							
							// Tile text colour: one value for a missing or zero change, one for a
							// change containing a minus sign, another for any other change. A
							// non-numeric PCTCHANGE makes Float.parseFloat throw.
							String colorDecision = null;
							
							if (pctChange == null || "".equals(pctChange.trim()) || (Float.compare(Float.parseFloat(pctChange.trim()), 0.00f) == 0)) {
								colorDecision = "#757575";
							} else {
								if(pctChange.contains("-"))
								{
									colorDecision = "#c62828";
								}
								else
								{
									colorDecision = "#43a047";
								}
							}
							
							String color = String.valueOf(Color.parseColor(colorDecision));
							
							put("999999999",color);
							
							// Same three-way test again, this time choosing the tile background
							// colour.
							if (pctChange == null || "".equals(pctChange.trim()) || (Float.compare(Float.parseFloat(pctChange.trim()), 0.00f) == 0)) {
								colorDecision = "#c8c8c8";
							} else {
								if(pctChange.contains("-"))
								{
									colorDecision = "#ffcdd2";
								}
								else
								{
									colorDecision = "#b2e5b4";
								}
							}
							
							color = String.valueOf(Color.parseColor(colorDecision));
							
							put("888888888",color);
						}
					};
					
					this.heatMapRows.add(record);
				}
			}
			
			return this.heatMapRows;
		}
		else
		{
			// Grid rows use the same fields as heat-map rows without the colour entries. VOLUME
			// and MARKETCAP also get the single-space default here.
			if(gridRows==null){
				gridRows = new LinkedList<HashMap<String,String>>();
			}
			
			if(this.response!=null){
				final ArrayList<Node> nodes = (ArrayList) this.response.getRoot().getGroup("SYMBOL").getChildren();
			
				for(int i = 0; i < nodes.size(); i++) 
				{
					final Node node = nodes.get(i);
	
					HashMap<String,String> record =	new HashMap<String,String>()
					{
						{
							put("ID",node.getAttribute("ID"));
							put("SYMBOL_ID",node.getAttribute("SYMBOL_ID"));
							
							final String description = node.getAttribute("DESCRIPTION");
							
							
							if(description == null || description.isEmpty())
								put("DESCRIPTION"," ");
							else
								put("DESCRIPTION",description);
							
							put("LAST",node.getAttribute("LAST"));
							put("CHANGE",node.getAttribute("CHANGE"));
								
							final String pctChange = node.getAttribute("PCTCHANGE");
							put("PCTCHANGE","("+((pctChange != null && !"0".equals(pctChange))&&!pctChange.isEmpty() ? pctChange : "0.00")+"%)");
							
							String volume = node.getAttribute("VOLUME");
							if(volume == null || volume.isEmpty())
								put("VOLUME"," ");
							else
								put("VOLUME",volume);
							
		
							String marketCap = node.getAttribute("MARKETCAP");
						    if(marketCap == null || marketCap.isEmpty())
						    	put("MARKETCAP"," ");
						    else
						    	put("MARKETCAP",marketCap);
							
							put("PER_GAIN",node.getAttribute("PER_GAIN"));
							put("TODAY_PER_GAIN",node.getAttribute("TODAY_PER_GAIN"));
							
							final String dollarGain = node.getAttribute("DOLLAR_GAIN");
							
							if(dollarGain == null || dollarGain.isEmpty())
								put("DOLLAR_GAIN"," ");
							else
								put("DOLLAR_GAIN",dollarGain);
							
							final String todayDollarGain = node.getAttribute("TODAY_DOLLAR_GAIN");
							
							if(todayDollarGain == null || todayDollarGain.isEmpty())
								put("TODAY_DOLLAR_GAIN"," ");
							else
								put("TODAY_DOLLAR_GAIN",todayDollarGain);
							
							put("SEC_TYPE",node.getAttribute("SEC_TYPE"));
							put("EX_CODE",node.getAttribute("EX_CODE"));
							put("BLK_DELAYED_QUOTE_IND",node.getAttribute("BLK_DELAYED_QUOTE_IND"));
							put("LAST_TRADE_TIME",node.getAttribute("LAST_TRADE_TIME"));
							put("LAST_TRADE_TIME_STR",node.getAttribute("LAST_TRADE_TIME_STR"));
							put("WATCHLIST_DETAIL_ID",node.getAttribute("WATCHLIST_DETAIL_ID"));
							put("QTY",node.getAttribute("QTY"));
							put("PURCHASE_PRC",node.getAttribute("PURCHASE_PRC"));
							put("TRADE_DT",node.getAttribute("TRADE_DT"));
							put("ASK_PRC",node.getAttribute("ASK_PRC"));
							put("BID_PRC",node.getAttribute("BID_PRC"));
							
							final String askSize = node.getAttribute("ASK_SIZE");
							
							if(askSize == null || askSize.isEmpty())
								put("ASK_SIZE"," ");
							else
								put("ASK_SIZE",askSize);
							
							final String askExchange = node.getAttribute("ASK_EXCHANGE");
							
							if(askExchange == null || askExchange.isEmpty())
								put("ASK_EXCHANGE"," ");
							else
								put("ASK_EXCHANGE",askExchange);
							
							final String bidSize = node.getAttribute("BID_SIZE");
							
							if(bidSize == null || bidSize.isEmpty())
								put("BID_SIZE"," ");
							else
								put("BID_SIZE",bidSize);
							
							final String bidExchange = node.getAttribute("BID_EXCHANGE");
							
							if(bidExchange == null || bidExchange.isEmpty())
								put("BID_EXCHANGE"," ");
							else
								put("BID_EXCHANGE",bidExchange);
							
							final String tradeSize = node.getAttribute("TRADE_SIZE");
							
							if(tradeSize == null || tradeSize.isEmpty())
								put("TRADE_SIZE"," ");
							else
								put("TRADE_SIZE",tradeSize);
							
							final String tradeExchange = node.getAttribute("TRADE_EXCHANGE");
							
							if(tradeExchange == null || tradeExchange.isEmpty())
								put("TRADE_EXCHANGE"," ");
							else
								put("TRADE_EXCHANGE",tradeExchange);
						}
					};
					
					this.gridRows.add(record);
				}
			}
			
			return this.gridRows;
		}
	}
	
	/**
	 * Only acts while a further page is pending. Clearing scrollPending first prevents repeated
	 * status updates from sending the same page request twice.
	 */
	@Override
	public void onStatusUpdate(int totalItems, String requestId) 
	{
		if(!this.scrollPending)
			return;
		if(this.scrollKey != null && !this.scrollKey.trim().isEmpty())
		{
			scrollPending = false;
			requestWatchListDetails();
		}
	}
	
	/**
	 * createPage fills error. On failure it is opened and shown, and no request is sent. Otherwise
	 * the watchlist ids, plus SCROLL_KEY when non-blank, go out with a handler tagged
	 * "watchListDetailsService".
	 */
	public void requestWatchListDetails()
	{
		ErrorInfo error = this.getCurrentPage();
		Connector connector = createPage("WatchListDetailsService", error);
		
		if(error.isError())
		{
			openPage("onClick()",error);
			showSnackbar(error.message,rootView, null);	
			return;
		}
		
		ParamMap paramMap = connector.getRequest();
		String WL_ID = this.watchlistConfig.getAttribute("WATCHLIST_ID");
		paramMap.map.put("WATCHLIST_ID", WL_ID);
		String PORT_TYPE = this.watchlistConfig.getAttribute("PORT_TYPE");
		paramMap.map.put("PORT_TYPE", PORT_TYPE);
		String MODEL_PORT_SUB_TYPE = this.watchlistConfig.getAttribute("MODEL_PORT_SUB_TYPE");
		paramMap.map.put("MODEL_PORT_SUB_TYPE", MODEL_PORT_SUB_TYPE);
		
		if(scrollKey != null && !scrollKey.trim().isEmpty()){
			paramMap.map.put("SCROLL_KEY",this.scrollKey);
		}
		
		showProgress("Verifying...",null);
		connector.disconnect(paramMap,new ResponseHandler("watchListDetailsService"));
	}
	
	/**
	 * Sends a watchlist action. The name is buttonName when given, otherwise the config's NAME.
	 * The reply is routed to the "manageWatchListService" branch.
	 */
	public void manageWatchList(String action, String buttonName)
	{
		ErrorInfo error = this.getCurrentPage();
		Connector connector = createPage("ManageWatchListService", error);
		
		if(error.isError())
		{
			openPage("onClick()",error);
			showSnackbar(error.message,rootView, null);	
			return;
		}
		
		ParamMap paramMap = connector.getRequest();
	
		String WL_ID = this.watchlistConfig.getAttribute("WATCHLIST_ID");
		paramMap.map.put("MODEL_PORT_ID", WL_ID);
		
		String WL_Name;
		if(buttonName == null){
			WL_Name = this.watchlistConfig.getAttribute("NAME");
		}else{
			WL_Name = buttonName;
		}
		
		paramMap.map.put("MODEL_PORT_NAME", WL_Name);
		
		String WL_TYPE = this.watchlistConfig.getAttribute("PORT_TYPE");
		paramMap.map.put("MODEL_PORT_TYPE", WL_TYPE);
		
		paramMap.map.put("ACTION_CODE", action);
	
		showProgress("Verifying...",null);
		connector.disconnect(paramMap,new ResponseHandler("manageWatchListService"));
	}
	
	/**
	 * Opens a new QuotePopup through the parent's fragment manager. The tapped row reaches it as
	 * the listener's paramMap.
	 */
	public void showHeatMapPopup() 
	{
		popupFragment = new QuotePopup();
		popupFragment.homeScreen = this.homeScreen;

		Mark listener = this.getListeners();
		((ScreenIntent)listener).paramMap = this.heatMapRow;
		FragmentManager fragmentManager = getFragmentManager();
		
		popupFragment.intentFactory = listener;

		popupFragment.show(fragmentManager,"WatchlistPopUpView");
	}

	/**
	 * Returns the disclaimer only when both of its parts were read from a reply. Checking
	 * disclaimerText alone would not do, since concatenation makes it non-null even when a part is
	 * missing.
	 */
	@Override
	public String getTitle()
	{
		if(this.disclaimerText != null && this.valuationDisclaimer != null && this.quoteMessage != null)
		{
			return this.disclaimerText;
		}
		return null;
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		
		// Tablet only: shows the disclaimer dialog anchored to the top-right corner, offset 200
		// pixels down, without dimming the screen behind it. The dialog is not shown until
		// disclaimerText has been set.
		if(isTablet(getActivity()))
		{
			if(id == ViewIds.watchlist_disclaimer)
			{
				disclaimerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		        WindowManager.LayoutParams wmlp = disclaimerDialog.getWindow().getAttributes();

		        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
		        wmlp.y = 200;   //y position
		        
		        disclaimerDialog.getWindow().setAttributes(wmlp);
		
		        if(disclaimerText != null)
		        {
		        	valuationText.setText(disclaimerText);
					disclaimerDialog.show();
		        }
			}
		}
	}
	
	/**
	 * Switches which container is visible. On a tablet with a loaded reply, it also refreshes the
	 * date label and disclaimer text from that reply.
	 */
	public void setCurrentView(String view)
	{
		this.currentView = view;
		
		if("grid".equals(currentView))
		{
			gridLayout.setVisibility(View.VISIBLE);
			heatMapLayout.setVisibility(View.INVISIBLE);
		}
		if("heatMap".equals(currentView))
		{
			gridLayout.setVisibility(View.INVISIBLE);
			heatMapLayout.setVisibility(View.VISIBLE);
		}
		
		// Runs on a tablet only once a response is set and returnCode is anything but "1". A null
		// returnCode passes the "1" test.
		if(isTablet(getActivity()) && response != null && !"1".equals(returnCode))
		{
			TextView dateText = (TextView)workBookView.rootView.findViewById(ViewIds.watchlist_as_of_date);
			dateText.setText(response.getParam("QUOTE_DATE_TIME_STR_FORMATTED"));
			
			TextView disclaimerText = (TextView)workBookView.rootView.findViewById(ViewIds.watchlist_disclaimer);
			disclaimerText.setText("Legal Disclaimer");
			
			valuationDisclaimer = response.getParam("VALUATION_DISCLAIMER");
			quoteMessage = response.getParam("QUOTE_MESSAGE");
			
			this.disclaimerText = response.getParam("VALUATION_DISCLAIMER") + "\r\n\r\n" + response.getParam("QUOTE_MESSAGE");
		}
	}
}
