/*
 * Builds the phone home screen of eight tiles: a message count taken from a message-center reply,
 * a weather tile fed by location tracking, and a market tile with a countdown. onResume sends the
 * request, sets the date header, sizes the tile frame and swaps in MyDayTilesFragment, which gets
 * its tile data through static fields. The tile adapter binds the message, weather and market
 * tiles and hands their views back to this fragment. Replies arrive on handlers:
 * ServiceResponseHandler sets the count and may show login messages, weatherHandler redraws the
 * weather tile, and marketHoursHandler caches the hours and restarts the countdown. The activity
 * bundle reached through ScreenController holds state shared between steps, such as Region,
 * marketopen and marketclose, ShowLoginMsg, the location-permission mark and update.
 */
package app.myday;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;

import app.list.adapter.MapListAdapter;
import app.list.fragment.GridListFragment;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import alerts.fyi.MarketClockFeed;
import alerts.fyi.MarketEntry;
import alerts.fyi.MarketHoursAdapter;

import com.solteto.netx360.R;
import com.solteto.nxdashboard.WeatherTileUpdate;
import com.solteto.nxquotes.QuickQuotesView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PhoneMyDayFragment extends ScreenFragment implements View.OnClickListener{

    /**
     * Assigned by MyDayTileAdapter when it binds the Communicationcenter tile, and written by
     * ServiceResponseHandler. It stays null until that tile is bound.
     */
    public TextView messageCountView;
    /**
     * True once onResume has built the grid and sent the message request. onPause resets it, so
     * every resume that follows a pause builds everything again.
     */
    public boolean tilesLoaded;
    /**
     * Number of items in the last message-center reply, summed over the MSG_ITEM, ANN_ITEM and
     * LOG_ITEM groups.
     */
    public int messageCount;
    public View rootView = null;
    /**
     * The bound weather tile, kept so that weatherHandler can redraw it when data arrives after
     * binding.
     */
    public View weatherTileView = null;

    public String[] tileTitles;

    /**
     * A one-element array. loadMarketHours replaces it on each call, and marketHoursHandler fills
     * element 0 in place.
     */
    public MarketEntry[] marketHours = null;
    /**
     * At most one countdown is kept: every start cancels the previous timer first, and onDestroy
     * cancels the last one.
     */
    private PhoneMarketCountdownTimer marketTimer = null;

    public Geocoder geocoder = null;
    public LocationManager locationManager = null;
    /**
     * Only the keys hightemp, cityname and image are read from it. weatherHandler replaces the
     * whole map with the one it receives.
     */
    public Map<String, String> weatherData = new HashMap<String, String>();
    public MarketClockFeed marketHoursFetcher = null;
    public TextView nyseLabel=null;
    public TextView marketStatusView=null;
    public TextView marketTimeView=null;
    public Context appContext = null;
    public String cachedText = null;
    public String region = null;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        rootView = inflater.inflate(R.layout.my_day_view, container, false);

        // locationManager and geocoder are built here and later passed to WeatherTileUpdate by
        // refreshWeather, which onResume calls after this method has run.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        geocoder=new Geocoder(getActivity().getBaseContext(), Locale.getDefault());

        // The region is kept for loadMarketHours. onResume reads its own copy when it runs.
        region=((ScreenController)activity).getBundle().getString("Region");

        // The application context, not the activity, is what WeatherTileUpdate receives in both
        // weather paths.
        appContext = getActivity().getApplicationContext();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        tilesLoaded = false;
    }

    @Override
    public void onDestroy() {
        // Cancels the last countdown started by loadMarketHours or marketHoursHandler. That timer
        // was given a reference to this fragment.
        if (marketTimer != null) marketTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Tiles are built once. onPause clears the flag, so a later onResume without onPause keeps
        // the existing tiles. The flag ends up true even when this block is skipped.
        if(!tilesLoaded) {
            homeScreen = "MyDayView";
            ServiceResponseHandler myHandler = new ServiceResponseHandler();
            // getCurrentPage supplies the ErrorInfo that createPage fills in. On an error the
            // request is not sent and openPage handles it instead. Otherwise the request goes out
            // together with myHandler, whose handleMessage reads the SessionState reply.
            ErrorInfo info = getCurrentPage();
            Connector ws = createPage("GetMessageCenter", info);
            if (info.isError()) {
                openPage("onClick()", info);
            } else {
                ws.disconnect(ws.getRequest(), myHandler);
            }

            // The header shows the full weekday name, the full month name and the day number in
            // the default locale.
            TextView textView = (TextView) getActivity().findViewById(ViewIds.my_day_title);
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("EEEE, MMMM d");
            textView.setText(df.format(cal.getTime()));

            int[] tileIds = {R.drawable.tile_comm_center, R.drawable.tile_quote, R.drawable.til_watchlists, R.drawable.tile_indices, R.drawable.tile_market, R.drawable.tile_contacs, R.drawable.ip_tile_weather, R.drawable.tile_alerts};
            this.tileTitles = new String[]{"Communicationcenter", "quotes", "watchlists", "Marketindices", "markettile",
                    "contacts", "weather", "alerts"};

            // The tile frame is four rows of 108 dp plus 75 more pixels. If dpToPx returns 216,
            // the height is 4 × 216 + 75 = 939 pixels.
            int fourTileHeight=(int)BundleUtils.dpToPx(getActivity(), 108.0F);
            FrameLayout homeTileLayout=(FrameLayout)getActivity().findViewById(ViewIds.my_day_tiles);
            LinearLayout.LayoutParams lp_tiles= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(fourTileHeight * 4)+75);
            homeTileLayout.setLayoutParams(lp_tiles);

            int homeTilesId = ViewIds.my_day_tiles;
            String[] titles = tileTitles;
            // commitAllowingStateLoss lets the swap happen even when onResume runs after the state
            // was saved, but the change isn't kept if that state is later restored.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            Fragment myDayTilesFragment = new MyDayTilesFragment();
            GridListFragment.gridArgs = new Bundle();
            GridListFragment.gridArgs.putBoolean("enablePullToRefresh", true);
            GridListFragment.gridArgs.putBoolean("enableLoadMore", false);
            // The tiles allow pull-to-refresh but not load-more. gridArgs is static and is
            // replaced on every build.
            myDayTilesFragment.setArguments(GridListFragment.gridArgs);
            // The child fragment reads these statics rather than its arguments, so they are set
            // before the commit. tileIds and tileLabels must line up index by index, and the tap
            // switch in onItemSelected2 relies on this same order.
            MyDayTilesFragment.tileIds = tileIds;
            MyDayTilesFragment.myDayFragment = this;
            MyDayTilesFragment.tileLabels = titles;
            transaction.replace(homeTilesId, myDayTilesFragment,null);
            transaction.commitAllowingStateLoss();
            // On builds whose fingerprint contains generic, weather comes from loadLocalWeather,
            // and only for Region DEMODATA. On other builds refreshWeather first checks the
            // location permission and the GPS state.
            String region=((ScreenController)activity).getBundle().getString("Region");
            if(Build.FINGERPRINT.contains("generic")) {
                if("DEMODATA".equalsIgnoreCase(region)) {
                    try {
                        WeatherTileUpdate weatherUpdate = new WeatherTileUpdate(appContext);
                        weatherUpdate.targetFragment=this;
                        weatherUpdate.loadLocalWeather();
                    }catch(Exception e) {
                        Log.e("Exception", "Exception caught", e);
                    }
                }

            }else{
                boolean isProviderEnabled = isGpsEnabled();

                refreshWeather(isProviderEnabled);
            }

        }
        tilesLoaded = true;
    }

    /**
     * Returns true only when the gps provider is enabled in the secure settings.
     */
    public final Boolean isGpsEnabled() {
        final String GPS = "gps";
        //check  gps enabled or disabled
        if(Settings.Secure.isLocationProviderEnabled(getActivity().getBaseContext().getContentResolver(), GPS))
        {
            return true;
        } else {
            if(((ScreenController)activity).getBundle().getString("update")!=null) {
                // the result of this check is not used
                ((ScreenController)activity).getBundle().getString("update").equalsIgnoreCase("true");
            }
            return false;
        }
    }

    /**
     * Handles the message-center reply. As an inner class it writes messageCount and
     * messageCountView and calls the fragment's page methods directly. Any exception ends in
     * reportError: a msg.obj that isn't a SessionState, a missing RETURN_CODE, or a
     * messageCountView that hasn't been bound yet.
     */
    public class ServiceResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                Node rootMap;
                Node root;
                String returnCode;
                String errorMessage;

                SessionState sessstate = (SessionState) msg.obj;
                // A ready session takes the error path. The listener's ErrorInfo goes to openPage,
                // its message is logged, and the count is left unchanged.
                if (sessstate.isReady()) {
                    ErrorInfo info = sessstate.getListener();
                    openPage("handleMessage()", info);
                    logEvent(info.message);
                    return;
                } else {
                    returnCode = sessstate.getParam("RETURN_CODE");
                    errorMessage = sessstate.getParam("MESSAGE");
                    rootMap = sessstate.getRoot();
                    rootMap.getAttributes();
                    // Only a RETURN_CODE of exactly "0" continues. Any other code marks the
                    // current page as failed, with the code and the MESSAGE text, and then shows a
                    // snackbar.
                    if (!returnCode.equals("0")) {
                        ErrorInfo info = getCurrentPage();
                        info.setFailure();
                        info.message = "Received unsuccessful returnCode: " + returnCode + " message:" + errorMessage;
                        openPage("handleMessage()", info);
                        showSnackbar(null, getView(), null);
                        return;
                    }
                }

                // Each child of the three groups adds one entry to dataList, so its size is the
                // message count. For example, 2 MSG_ITEM, 1 ANN_ITEM and 3 LOG_ITEM children give
                // 6. A missing or empty group adds nothing.
                List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
                root = sessstate.getRoot();
                NodeGroup msgGroup = root.getGroup("MSG_ITEM");
                if (msgGroup != null) {
                    List<Node> children;
                    children = (ArrayList<Node>) msgGroup.getChildren();
                    if (children != null && children.size() > 0) {
                        for (int i = 0; i < children.size(); ++i) {
                            HashMap<String, String> item = new HashMap<String, String>();


                            Map<String, String> map = new HashMap<String, String>();
                            Map<String, String> attr = new HashMap<String, String>();
                            Node node = children.get(i);

                            dataList.add(map);

                        }
                    }
                }
                NodeGroup annGroup = root.getGroup("ANN_ITEM");
                if (annGroup != null) {
                    List<Node> children;
                    children = (ArrayList<Node>) annGroup.getChildren();
                    if (children != null && children.size() > 0) {
                        for (int i = 0; i < children.size(); ++i) {
                            HashMap<String, String> item = new HashMap<String, String>();


                            Map<String, String> map = new HashMap<String, String>();
                            Map<String, String> attr = new HashMap<String, String>();
                            Node node = children.get(i);

                            dataList.add(map);

                        }
                    }
                }
                NodeGroup logGroup = root.getGroup("LOG_ITEM");
                if (logGroup != null) {
                    int count=0;
                    String str="";
                    List<Node> children;
                    children = (ArrayList<Node>) logGroup.getChildren();
                    if (children != null && children.size() > 0) {
                        for (int i = 0; i < children.size(); ++i) {
                            HashMap<String, String> item = new HashMap<String, String>();


                            Map<String, String> map = new HashMap<String, String>();
                            Map<String, String> attr = new HashMap<String, String>();
                            Node node = children.get(i);

                            // Each log entry becomes HTML: the headline, a break, the publish
                            // time, a blank line, the body, then trailing breaks. Entries are
                            // appended in child order to form the dialog body.
                            String entry="";
                            String subject = node.getAttribute("MESSAGE_BODY");
                            String sub = node.getAttribute("HEADLINE_TEXT");
                            String codeNote =  node.getAttribute("MSG_PUB_START_TIME");
                            count=children.size();
                            entry=sub+"<br>"+codeNote+"<br>"+"<br>"+subject+"<br>"+"<br>"+"<br>";
                            str=str+entry;

                            dataList.add(map);

                        }
                        // The login dialog shows when ShowLoginMsg is absent or exactly "True",
                        // compared case-sensitively. The key is then set to "false", so later
                        // replies don't show it again. None of this runs unless LOG_ITEM has at
                        // least one child.
                        if(((ScreenController)activity).getBundle().getString("ShowLoginMsg")==null || "True".equals(((ScreenController)activity).getBundle().getString("ShowLoginMsg")))
                            showLoginMessages(getActivity(), count, str);
                        ((ScreenController)activity).getBundle().putString("ShowLoginMsg", "false");
                    }
                }
                messageCount = dataList.size();
                // One item gives the singular text, more items give the plural with the number,
                // and zero gives the no-messages text.
                if (messageCount == 1) {
                    messageCountView.setText(messageCount + " New Message");
                } else if (messageCount > 0) {
                    messageCountView.setText(messageCount + " New Messages");
                } else {
                    messageCountView.setText("There are no new messages");
                }
            } //try
            catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }
    //ServiceResponseHandler


    public static class MyDayTilesFragment extends GridListFragment {

        /**
         * These fields are static, so every instance shares them. The PhoneMyDayFragment that
         * built the grid most recently is the one that bindings and taps reach.
         */
        public static int[] tileIds;
        public static PhoneMyDayFragment myDayFragment;
        public static String[] tileLabels;

        @Override
        public LinkedList<HashMap<String, String>> createItems() {
            // Builds one item per tile id, in array order: the drawable id as value, the label as
            // title, and viewType 1. tileLabels must be at least as long as tileIds, or the loop
            // throws.
            LinkedList<HashMap<String, String>> items = new LinkedList<HashMap<String, String>>();
            for (int i = 0; i < tileIds.length; i++) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("value", String.valueOf(tileIds[i]));
                item.put("title", tileLabels[i]);
                item.put("viewType","1");

                items.add(item);
            }
            return items;
        }

        @Override
        public MapListAdapter createAdapter() {
            // The adapter's context is the activity hosting this fragment at the moment the
            // adapter is created.
            FragmentActivity activity = getActivity();
            MapListAdapter adapter = new MyDayTileAdapter();
            adapter.context = activity;
            return adapter;
        }

        @Override
        public void onItemSelected2(HashMap item, int pos) {

            // pos is the tile's index in tileIds. Most cases post a SET_TITLE node for the feature
            // and then dispatch to a named screen with the current page's ErrorInfo. The quotes
            // tile instead opens QuickQuotesView as a dialog tagged phonequotes.
            myDayFragment.appInstance.restart();
            ErrorInfo info = null;
            switch (pos) {
                case 0:
                    ResultMap resultMap = new ResultMap();
                    resultMap.setAttribute("TITLE", "Accounts");
                    ((ScreenController) myDayFragment.activity).addNode(myDayFragment.featureName, "SET_TITLE", resultMap);

                    info = myDayFragment.getCurrentPage();
                    myDayFragment.dispatch("CommunicationCenterScreen", null, info);
                    if (info.isError()) {
                        myDayFragment.logEvent("unable to navigate to CommunicationCenterScreen, reason=" + info.message);
                    }
                    break;
                case 1:
                    resultMap = new ResultMap();
                    resultMap.setAttribute("TITLE", "Quotes");
                    ((ScreenController) myDayFragment.activity).addNode(myDayFragment.featureName, "SET_TITLE", resultMap);

                    info = myDayFragment.getCurrentPage();
                    FragmentManager fragment=myDayFragment.getFragmentManager();
                    QuickQuotesView fragobj=new QuickQuotesView();

                    fragobj.show(fragment, "phonequotes");
                    info.isError();
                    break;
                case 2:
                    resultMap = new ResultMap();
                    resultMap.setAttribute("TITLE", "WATCHLIST");
                    ((ScreenController) myDayFragment.activity).addNode(myDayFragment.featureName, "SET_TITLE", resultMap);

                    info = myDayFragment.getCurrentPage();
                    myDayFragment.dispatch("WatchListScreen", null, info);
                    if (info.isError()) {
                        myDayFragment.logEvent("Unable to navigate to WatchListScreen, reason=" + info.message);
                    }
                    break;

                case 3:
                    resultMap = new ResultMap();
                    resultMap.setAttribute("TITLE", "Market Indices");
                    ((ScreenController) myDayFragment.activity).addNode(myDayFragment.featureName, "SET_TITLE", resultMap);

                    info = myDayFragment.getCurrentPage();
                    myDayFragment.dispatch("MarketIndicesScreen", null, info);
                    info.isError();
                    break;

                case 4:
                    resultMap = new ResultMap();
                    resultMap.setAttribute("TITLE", "Quotes");
                    ((ScreenController) myDayFragment.activity).addNode(myDayFragment.featureName, "SET_TITLE", resultMap);

                    info = myDayFragment.getCurrentPage();
                    boolean isTablet = myDayFragment.getActivity().getResources().getBoolean(BooleanIds.isTablet);
                    info.isError();
                    break;

                case 5:
                    resultMap = new ResultMap();
                    resultMap.setAttribute("TITLE", "Contacts");
                    ((ScreenController) myDayFragment.activity).addNode(myDayFragment.featureName, "SET_TITLE", resultMap);

                    info = myDayFragment.getCurrentPage();
                    myDayFragment.dispatch("ContactsScreen", null, info);
                    info.isError();
                    break;

                case 6:
                    info = myDayFragment.getCurrentPage();
                    boolean isGenericDevice=Build.FINGERPRINT.contains("generic");
                    String region=((ScreenController)myDayFragment.activity).getBundle().getString("Region");
                    // This mirrors the rule in onResume: on a generic build the weather screen opens
                    // only for Region DEMODATA. On such a build a missing Region counts as not DEMODATA.
                    if(!isGenericDevice || "DEMODATA".equalsIgnoreCase(region)) myDayFragment.dispatch("WeatherScreen", null, info);
                    info.isError();
                    break;

                case 7:
                    resultMap = new ResultMap();
                    resultMap.setAttribute("TITLE", "Alerts");
                    ((ScreenController) myDayFragment.activity).addNode(myDayFragment.featureName, "SET_TITLE", resultMap);

                    info = myDayFragment.getCurrentPage();
                    myDayFragment.dispatch("AlertsScreen", null, info);
                    info.isError();
                    break;

                case 8:
                    info = myDayFragment.getCurrentPage();
                    info.isError();
                    break;

            }
        }

        /**
         * Inflates home_tile for every view type. The message, weather and market tiles are
         * decorated by title; every other tile only gets its drawable as background.
         */
        public static class MyDayTileAdapter extends MapListAdapter {
            @Override
            public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile, parent, false);
                return new GridViewHolder(view, this);
            }

            @Override
            public int getItemViewType(int i) {
                // viewType is stored as a string and parsed here. createItems always stores 1; a
                // missing value would throw.
                return Integer.parseInt(items.get(i).get("viewType"));
            }

            @Override
            public void onBindViewHolder(MapViewHolder holder, int position) {
                HashMap<String, String> item = items.get(position);
                MapViewHolder gridViewHolder = holder;
                // Items of view type 0, or marked edit=yes, are left as they were inflated.
                if (item.get("viewType").equalsIgnoreCase("0") || (item.get("edit")!=null && item.get("edit").equalsIgnoreCase("yes"))) {
                    return;
                }else {
                    // Titles are matched ignoring case, which is how the label weather from
                    // onResume matches Weather below.
                    if(item.get("title").equalsIgnoreCase("Communicationcenter")){
                        gridViewHolder.itemView.setPadding(0, 0, 0, 0);
                        View msgTile = gridViewHolder.itemView;
                        LinearLayout msgTileView=(LinearLayout)msgTile.findViewById(ViewIds.msg_center_layout);
                        msgTileView.setVisibility(View.VISIBLE);
                        // Binding this tile is what gives the fragment its messageCountView. A
                        // reply handled before this bind has no view to write the count into.
                        myDayFragment.messageCountView=(TextView)msgTile.findViewById(ViewIds.msg_status);
                    }else if(item.get("title").equalsIgnoreCase("Weather")){
                        if(isDaytime()) {
                            if(item.get("value")!=null) {
                                gridViewHolder.itemView.setBackgroundResource(Integer.parseInt(item.get("value")));
                                gridViewHolder.itemView.setBackgroundColor(Color.parseColor("#0091ea"));
                            }
                        }else{
                            if(item.get("value")!=null) {
                                gridViewHolder.itemView.setBackgroundResource(Integer.parseInt(item.get("value")));
                                gridViewHolder.itemView.setBackgroundColor(Color.parseColor("#1a237e"));
                            }
                        }
                        gridViewHolder.itemView.setPadding(0, 0, 0, 0);
                        // The tile is first drawn from any weather data already present. It is
                        // then stored so that weatherHandler can redraw it when new data arrives.
                        myDayFragment.showWeatherTile(gridViewHolder.itemView);
                        myDayFragment.weatherTileView = gridViewHolder.itemView;

                    }

                    else if(item.get("title").equalsIgnoreCase("markettile")){
                        // The background and a bottom padding of 5 are set before showMarketTile
                        // fills in the labels and starts loading the hours. A ParseException from
                        // that call is ignored.
                        if(isDaytime()){
                            gridViewHolder.itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        }else {
                            gridViewHolder.itemView.setBackgroundColor(Color.parseColor("#607d8b"));
                        }
                        gridViewHolder.itemView.setPadding(0,0, 0,5);
                        try {
                            myDayFragment.showMarketTile(gridViewHolder.itemView);
                        } catch (ParseException e) {

                        }
                    }else {
                        // Every other tile uses its drawable id, parsed from value, as its
                        // background.
                        gridViewHolder.itemView.setBackgroundResource(Integer.parseInt(item.get("value")));
                    }
                }
            }
        }
        //MyDayTileAdapter
    }
    //MyDayTilesFragment


    public void loadMarketHours() throws ParseException {
        // Always starts from a fresh single entry. With marketopen cached in the bundle, it parses
        // both times and starts the countdown at once. Otherwise it asks MarketClockFeed for the
        // region's hours, and marketHoursHandler finishes the work.
        marketHours=new MarketEntry[1];
        marketHours[0] = new MarketEntry();

        if(((ScreenController)activity).getBundle().getString("marketopen")!=null) {
            // This format reads the stored strings in New York time, as marketHoursHandler
            // parses them.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            // The pattern holds only a time of day, so the parsed Date falls on the epoch day:
            // "09:30:00" becomes 09:30 New York time on that day. marketclose is read without a
            // null check, so both keys need to be stored together, as marketHoursHandler does.
            marketHours[0].openTime = format.parse(((ScreenController)activity).getBundle().getString("marketopen"));
            marketHours[0].closeTime = format.parse(((ScreenController)activity).getBundle().getString("marketclose"));

            // updateEntries runs on the same array before the timer reads remainingMillis from
            // entry 0.
            MarketHoursAdapter adapter = new MarketHoursAdapter(getActivity().getBaseContext(), 1233434, marketHours);
            adapter.updateEntries(marketHours);
            // updated continuously at every second
            if (marketTimer != null) marketTimer.cancel();
            // The countdown starts from entry 0's remainingMillis and ticks every 1000 ms.
            marketTimer = new PhoneMarketCountdownTimer(this, marketHours[0].remainingMillis, 1000);
            marketTimer.start();
        }else {
            marketHoursFetcher = new MarketClockFeed(getActivity().getApplicationContext(), region);
            marketHoursFetcher.fetchMarketHours(marketHoursHandler);
        }
    }
    //marketHours


    public Handler weatherHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A null obj is ignored. If the tile isn't bound yet, weatherTileView is null and
            // showWeatherTile draws nothing, but the data stays in weatherData for the bind.
            if(msg.obj!=null){
                weatherData = (HashMap)msg.obj;
                if(weatherData!=null){
                    showWeatherTile(weatherTileView);
                }
            }
        }
    };

    /**
     * Used when the hours weren't cached. It stores the first row's marketopen and marketclose in
     * the bundle, so the next load takes the cached path. It then parses both in New York time
     * into entry 0 and restarts the countdown. An empty list still restarts the countdown with
     * entry 0 unchanged. An exception, such as a null time, is logged, and then no countdown is
     * started.
     */
    public Handler marketHoursHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj!=null){
                Object objData= msg.obj;
                List<HashMap<String, String>> dataList = new LinkedList<HashMap<String,String>>();
                dataList = (LinkedList<HashMap<String, String>>)objData;
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                TimeZone tz = TimeZone.getTimeZone("America/New_York");
                format.setTimeZone(tz);

                try{
                    if(dataList!=null && marketHours!=null){
                        if(dataList.size()>0){
                            Map<String, String> map = dataList.get(0);
                            ((ScreenController)activity).getBundle().putString("marketopen", map.get("marketopen"));
                            marketHours[0].openTime = format.parse(map.get("marketopen"));
                            ((ScreenController)activity).getBundle().putString("marketclose", map.get("marketclose"));
                            marketHours[0].closeTime = format.parse(map.get("marketclose"));
                        }
                    }

                    MarketHoursAdapter adapter = new MarketHoursAdapter(getActivity().getBaseContext(), 1233434, marketHours);
                    adapter.updateEntries(marketHours);
                    // updated continuously at every second
                    if (marketTimer != null) marketTimer.cancel();
                    marketTimer = new PhoneMarketCountdownTimer(PhoneMyDayFragment.this, marketHours[0].remainingMillis, 1000);
                    marketTimer.start();
                }catch(Exception e){
                    Log.e("Exception", "Exception caught", e);
                }
            }
        }
    };

    /**
     * Without fine location permission, it asks for it with code 0, unless the bundle already
     * holds DENIED and no rationale is due. With the permission, it starts location tracking when
     * GPS is on, and otherwise shows the GPS dialog unless update is true.
     */
    public void refreshWeather(boolean isProviderEnabled) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // A rationale is due once the user has refused before. The DENIED mark stored in this
            // branch stops later calls from asking again once Android no longer reports a
            // rationale as due.
            if(ActivityCompat
                    .shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)){
                ((ScreenController)activity).getBundle().putString(Manifest.permission.ACCESS_FINE_LOCATION, "DENIED");

                // Request code 0 is the one onRequestPermissionsResult handles; change both
                // together.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        0);
            } else if(!"DENIED".equalsIgnoreCase(((ScreenController)activity).getBundle().getString(Manifest.permission.ACCESS_FINE_LOCATION))){
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        0);
            }
        } else {
            if(isProviderEnabled) {
                try{
                    // WeatherTileUpdate gets the manager and geocoder from onCreateView and
                    // reports to weatherHandler. Failures while building or starting it are only
                    // logged.
                    WeatherTileUpdate weatherUpdate = new WeatherTileUpdate(locationManager, isProviderEnabled, geocoder, appContext);
                    weatherUpdate.targetFragment=this;
                    weatherUpdate.startLocationTracking(weatherHandler);
                }catch(Exception e) {
                    Log.e("Exception", "Exception caught", e);
                }
            }
            else{
                // The dialog is skipped only when update equals true, ignoring case. When it is
                // absent or holds any other value, the dialog shows.
                if(((ScreenController)activity).getBundle().getString("update")==null || !((ScreenController)activity).getBundle().getString("update").equalsIgnoreCase("true")) {
                    showGpsDisabledDialog();
                }
            }
        }
    }

    /**
     * The dialog can't be cancelled, so the user must choose Gps On or Cancel.
     * LocationSettingsListener and UpdateDialogListener handle those choices.
     */
    public void showGpsDisabledDialog() {
        String okButton = "Gps On";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your Device's GPS is Disabled,Enable it to retrieve Weather information")
                .setCancelable(false)
                .setTitle("Gps Status")
                .setPositiveButton(okButton, new LocationSettingsListener(this))
                .setNegativeButton("Cancel", new UpdateDialogListener(this));
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults) {
        // Only request code 0 from refreshWeather is handled. On a grant it checks GPS again and
        // retries refreshWeather. A denial, or a cancelled request with empty arrays, leaves the
        // tile without weather.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean isProviderEnabled = isGpsEnabled();
                    refreshWeather(isProviderEnabled);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    public static boolean isDaytime(){
        Calendar now = Calendar.getInstance();
        int hr=now.get(Calendar.HOUR_OF_DAY);
        // Daytime is 06:00 to 17:59 in the device zone. At 18:00 the night
        // colors apply.
        if(hr>=6 && hr<18){
            return true;
        }
        return false;
    }
    @Override
    public boolean isVisible(String what) {
        // An exact, case-sensitive match. Every other name gives false.
        if (what.equals("NXLOGIN.PasswordView")) return true;
        return false;
    }
    /**
     * Draws the weather tile from weatherData. The temperature with a degree sign, the city name,
     * and the icon with its header are each shown only when their key is present. Nothing happens
     * when the map is null or empty or the view is null. image must hold a numeric drawable id, or
     * parseInt throws.
     */
    public void showWeatherTile(View weatherTileView){

        if( weatherData!=null && weatherData.size()>0){
            if(weatherTileView!=null){
                if(weatherData.get("hightemp")!=null){
                    TextView tempTxtView = (TextView)weatherTileView.findViewById(ViewIds.degree);
                    if(isDaytime()) {
                        tempTxtView.setTextColor(Color.WHITE);
                    }else{
                        tempTxtView.setTextColor(Color.parseColor("#9fa8da"));
                    }
                    tempTxtView.setText(weatherData.get("hightemp")+ "\u00b0");
                    tempTxtView.setVisibility(View.VISIBLE);
                }
                TextView title = (TextView) weatherTileView.findViewById(ViewIds.text1);
                if(weatherData.get("cityname") !=null) {
                    title.setVisibility(View.VISIBLE);

                    if(isDaytime()) {
                        title.setTextColor(Color.WHITE);
                    }else{
                        title.setTextColor(Color.parseColor("#9fa8da"));
                    }
                    title.setText(weatherData.get("cityname"));
                }
                if(weatherData.get("image") !=null) {
                    ImageView image1 = (ImageView) weatherTileView.findViewById(ViewIds.image1);
                    image1.setImageResource(Integer.parseInt(weatherData.get("image")));
                    image1.setVisibility(View.VISIBLE);
                    RelativeLayout header1 = (RelativeLayout) weatherTileView.findViewById(ViewIds.header1);
                    if(isDaytime()) {
                        header1.setBackgroundColor(Color.WHITE);
                    }else{
                        header1.setBackgroundColor(Color.parseColor("#3949ab"));
                    }
                    header1.setVisibility(View.VISIBLE);
                    TextView header = (TextView) weatherTileView.findViewById(ViewIds.header);
                    if(isDaytime()) {
                        header.setTextColor(Color.parseColor("#424242"));
                    }else{
                        header.setTextColor(Color.parseColor("#c5cae9"));
                    }
                    header.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Shows the HTML built by ServiceResponseHandler in a WebView inside a dialog whose title
     * carries the count, e.g. Login Messages(3) for three log items.
     */
    public static void showLoginMessages(Context activity ,int count,String str) {


        WebView webView = new WebView(activity);

        // The content is loaded as UTF-8 HTML with an empty base URL, so the br tags in each entry
        // become line breaks.
        webView.loadDataWithBaseURL("", str, "text/html", "utf-8", null);
        AlertDialog.Builder alert=new AlertDialog.Builder(activity);

        TextView title = new TextView(activity);
// You Can Customise your Title here
        title.setText("Login Messages("+count+")");
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(24);
        title.setPadding(0,20,0,30);
        title.setTextColor(Color.BLACK);
        title.setBackgroundColor(Color.LTGRAY);
        alert.setCustomTitle(title);
        alert.setView(webView);

        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /**
     * Keeps the NYSE, status and time labels in fields and applies day or night colors. It then
     * calls loadMarketHours, and any exception from that call, such as a bad cached time, is
     * logged rather than thrown.
     */
    public void showMarketTile(View marketTileView) throws ParseException {
        nyseLabel=(TextView)marketTileView.findViewById(ViewIds.nyse);
        nyseLabel.setVisibility(View.VISIBLE);
        marketStatusView=(TextView)marketTileView.findViewById(ViewIds.status);
        marketStatusView.setVisibility(View.VISIBLE);
        marketTimeView=(TextView)marketTileView.findViewById(ViewIds.markettime);
        marketTimeView.setVisibility(View.VISIBLE);
        if(!isDaytime()){
            marketTimeView.setTextColor(Color.parseColor("#81d4fa"));
        }else {
            marketTimeView.setTextColor(Color.parseColor("#009688"));
        }
        RelativeLayout marketTileHeader=(RelativeLayout)marketTileView.findViewById(ViewIds.marketheader);
        if(!isDaytime()){
            marketTileHeader.setBackgroundColor(Color.parseColor("#37474f"));
        }else {
            marketTileHeader.setBackgroundColor(Color.WHITE);
        }
        TextView clockLabel = (TextView) marketTileView.findViewById(ViewIds.clock);
        if(!isDaytime()){
            clockLabel.setTextColor(Color.parseColor("#81d4fa"));
        }else {
            clockLabel.setTextColor(Color.BLACK);
        }
        // updated continuously at every second
        clockLabel.setVisibility(View.VISIBLE);
        try {
            loadMarketHours();
        }catch(Exception e) {
            Log.e("Exception", "Exception caught", e);
        }
    }

}
