/*
 * Shows the practice home screen: a grid of tiles picked from the MyPracticeEntitlement node, with
 * the all-accounts tile showing the IBD/OFC/IP numbers and an account count. onResume() builds the
 * tile list, fills the static title map, sizes the container and inserts a
 * PracticeTileListFragment; its adapter gives each tile its list position as view id and records
 * that position by title. onResume() then checks the IBD, OFC and IP values from the controller's
 * bundle, builds a fielded query and sends an account search through one of two services.
 * SearchResponseHandler reads the total, stores it in a static field and the bundle, and
 * refreshTileLabel() redraws the header on the tile found by its recorded id.
 */
package app.myday;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.list.adapter.MapListAdapter;
import app.list.fragment.GridListFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PracticeFragment extends ScreenFragment implements View.OnClickListener
{

    /**
     * Drawable ids of the shown tiles in grid order, set in onResume() and passed on through
     * PracticeTileListFragment.tileIds.
     */
    public int[] tileIds;
    /**
     * Guards onResume() so the grid and the count request run once per onPause() reset.
     */
    public boolean built;
    /**
     * Text describing the search request, built in onResume(); the response handler appends the
     * return code and logs it under "PRACTICE_VW".
     */
    public String requestLog = null;
    /**
     * IBD/OFC/IP summary logged with the result under "IBDOFCIP_CUR".
     */
    public String responseSummary = null;

    /**
     * Static so the static showPracticeHeader() can read them; onCreateView() fills the three
     * numbers and the response handler sets totalAccounts.
     */
    public static String ibdNumber = null;
    public static String ofcNumber = null;
    public static String ipNumber = null;
    public static String totalAccounts = null;

    /**
     * Last accounts label shown by showPracticeHeader(); cleared in onDestroyView().
     */
    public static TextView accountsLabelView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.my_practice_view, container, false);

        // Copied into the statics for the tile header; onResume() reads the same keys again into
        // locals of the same names.
        ibdNumber = ((ScreenController)this.activity).getBundle().getString("IBD");
        ofcNumber = ((ScreenController)this.activity).getBundle().getString("OFC");
        ipNumber = ((ScreenController)this.activity).getBundle().getString("IP");

        return view;
    }

    // lets the tile grid be built again the next time onResume() runs
    @Override public void onPause()
    {
        super.onPause();

        built = false;
    }

    // releases the static references to this screen and its header label
    @Override public void onDestroyView()
    {
        super.onDestroyView();

        if (PracticeTileListFragment.owner == this)
        {
            PracticeTileListFragment.owner = null;
        }
        accountsLabelView = null;
    }

    /**
     * Takes its owner and tile ids from static fields, which onResume() sets just before the
     * fragment transaction.
     */
    public static class PracticeTileListFragment extends GridListFragment
    {
        public static PracticeFragment owner;
        public static int[] tileIds;

        @Override public RecyclerView.LayoutManager createLayoutManager()
        {
            // Uses the same integer resource as the client tiles for the column count; the grid
            // scrolls vertically.
            int columns = this.getActivity().getResources().getInteger(IntegerIds.column_count_my_client_tiles);
            return new GridLayoutManager(this.getActivity(), columns, LinearLayoutManager.VERTICAL, false);
        }

        @Override public MapListAdapter createAdapter()
        {
            FragmentActivity activity = this.getActivity();

            MapListAdapter adapter = new PracticeTileAdapter();
            adapter.context = activity;
            return adapter;
        }
        /**
         * Inner class of the list fragment; clicks still go to the static owner.
         */
        public class PracticeTileAdapter extends MapListAdapter
        {
            @Override public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile, parent, false);
                return new GridViewHolder(view, this);
            }

            @Override public void onBindViewHolder(MapViewHolder holder, int position)
            {
                MapViewHolder viewHolder = holder;
                HashMap<String, String> item = this.items.get(position);

                String tag = item.get("title");
                // The all-accounts tile shows the IBD/OFC/IP header and count instead of a
                // background image; every other tile uses the drawable id stored under "image".
                if(tag.equals("AllAccountsScreen"))
                {
                    PracticeFragment.showPracticeHeader(viewHolder.itemView);
                }
                else
                {
                    viewHolder.itemView.setBackgroundResource(Integer.parseInt(item.get("image")));
                }

                viewHolder.itemView.setTag(item.get("title"));

                // The view id becomes the adapter position, for example 0 for the all-accounts
                // tile, which is always first; refreshTileLabel() later finds the view with
                // findViewById(position).
                viewHolder.itemView.setId(position );
                viewHolder.itemView.setOnClickListener(owner);
                // Records the title-to-position pair as text at each bind, so the map follows the
                // latest binding.
                PracticeFragment.tileIdsByTitle.put(item.get("title"), String.valueOf(position));
            }
            @Override public int getItemViewType(int position)
            {
                return Integer.parseInt(this.items.get(position).get("viewType"));
            }
        }

        @Override public LinkedList<HashMap<String, String>> createItems()
        {
            // One item per id in tileIds, keeping their order. "title" is the screen name from
            // tileTitlesById, or the text "null" when the id is unmapped, so onBindViewHolder
            // never gets a null title.
            LinkedList<HashMap<String, String>> items = new LinkedList<>();
            for (int i = 0; i < tileIds.length; i++)
            {
                HashMap<String, String> item = new HashMap<>();
                item.put("image", String.valueOf(tileIds[i]));
                item.put("title", String.valueOf(PracticeFragment.tileTitlesById.get(tileIds[i])));
                item.put("viewType","1");
                items.add(item);
            }
            return items;
        }
        @Override public void onItemSelected2(HashMap item, int position)
        {
            // not used
        }
    }

    /**
     * Screen name to bound adapter position, stored as text; static, so shared by every instance.
     */
    public static Map<String, String> tileIdsByTitle = new HashMap<>();
    /**
     * Tile drawable id (boxed Integer) to screen name; static, filled in onResume().
     */
    public static Map tileTitlesById = new HashMap();
    public String[] screenNames;

    // builds the tile grid and requests the account count once, until onPause() allows it again
    @Override public void onResume()
    {
        super.onResume();
        if (!built)
        {
            homeScreen = "MyPracticeView";
            // title bar settings
            FragmentActivity activity = this.getActivity();
            TextView title = activity.findViewById(ViewIds.my_practice_title);
            title.setText("My Practice");

            // Get entitlements from global bundle
            Node entitlement = ((ScreenController) this.activity).getBundle().getNode("MyPracticeEntitlement");
            String allAccountCommSummaryViewEntitlement;
            String ifaEntitlement = null;

            // Add Accounts Tile
            List<Integer> tiles = new ArrayList<>();
            // The all-accounts tile is always first, even without an entitlement node.
            tiles.add(R.drawable.tile_all_accounts);

            // With a node the order is all accounts, then FYI if ifaEntitlement is "TRUE", then
            // opportunities always, then revenue if allAccountCommSummaryView is "TRUE", compared
            // ignoring case.
            if(entitlement != null)
            {
                //getting entitlement values
                allAccountCommSummaryViewEntitlement = entitlement.getAttribute("allAccountCommSummaryView");
                ifaEntitlement = entitlement.getAttribute("ifaEntitlement");
                if(ifaEntitlement.equalsIgnoreCase("TRUE"))
                {
                    tiles.add(R.drawable.tile_fyi);
                }
                tiles.add(R.drawable.tile_opportunities);
                if(allAccountCommSummaryViewEntitlement.equalsIgnoreCase("TRUE"))
                {
                    tiles.add(R.drawable.tile_my_revenue);
                }
            }

            this.tileIds = new int[tiles.size()];
            int[] tmileIds;
            tmileIds = new int[tiles.size()];
            int i = 0;
            // Unboxes the list into the int array the nested fragment expects.
            Iterator integerIterator = (Iterator) tiles.iterator();
            while (integerIterator.hasNext())
            {
                tmileIds[i++] = (Integer) integerIterator.next();
            }
            this.tileIds = tmileIds;

            // Parallel arrays: entry j of screenNames names the tile drawable at entry j of
            // tileIdsArr, so both must keep the same length and order.
            this.screenNames =
            new String[]{
                    "AllAccountsScreen",
                    "FYIScreen",
                    "OpportunitiesScreen",
                    "MyRevenueScreen"
            };

            int[] tileIdsArr =
            new int[]{
                    R.drawable.tile_all_accounts,
                    R.drawable.tile_fyi,
                    R.drawable.tile_opportunities,
                    R.drawable.tile_my_revenue
            };

            for (int j = 0; j < this.screenNames.length; j++)
            {
                tileTitlesById.put(tileIdsArr[j], this.screenNames[j]);
            }

            // create and insert the tile list fragment
            GridListFragment grid = new PracticeTileListFragment();
            GridListFragment.gridArgs = new Bundle();
            GridListFragment.gridArgs.putBoolean("enablePullToRefresh", true);
            GridListFragment.gridArgs.putBoolean("enableLoadMore", false);
            grid.setArguments(GridListFragment.gridArgs);
            PracticeTileListFragment.owner = this;
            PracticeTileListFragment.tileIds = this.tileIds;
            // The height counts two tiles per row, rounding up, at the pixel size dpToPx gives for
            // 108, plus 50 px. If that size is 324, then 3 tiles become 4, 4/2*324 = 648, and
            // adding 50 gives 698 px.
            int dpRatio = 108;
            int paddingBottom = 50;


            int dimension = (int) BundleUtils.dpToPx(this.getActivity(), dpRatio);
            int length = this.tileIds.length;

            int rem = length % 2;
            if (rem != 0) length++;
            length = length/2*dimension;

            length += paddingBottom;

            FrameLayout myPracticeTiles = this.getActivity().findViewById(ViewIds.my_practice_tiles);
            myPracticeTiles.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, length));

            FragmentManager fragments = this.getFragmentManager();
            FragmentTransaction transaction = fragments.beginTransaction();
            // replaces any fragment in the container
            transaction.replace(ViewIds.my_practice_tiles, grid, null);

            // No exception if the state was already saved, but the grid can then be missing after
            // a restore.
            transaction.commitAllowingStateLoss();

            //fetch count of all the accounts

            String ibdNumber = ((ScreenController) this.activity).getBundle().getString("IBD");
            String ofcNumber = ((ScreenController) this.activity).getBundle().getString("OFC");
            String ipNumber = ((ScreenController) this.activity).getBundle().getString("IP");
            // Default filter: status Open,Pending Closed and the IBD only.
            String allFieldedQueryString = "ACCOUNT{STATUS:Open,Pending Closed;IBD:"+ibdNumber+"}";
            // All three numbers must be present and at least 3 characters after trimming;
            // otherwise the message is logged and no search is sent.
            if(ibdNumber ==null || ibdNumber.trim().length() < 3|| ipNumber==null || ipNumber.trim().length() < 3|| ofcNumber == null|| ofcNumber.trim().length() < 3)
            {
                String errorText = "Please enter all fields to continue.All fields must have 3 chracters";
                this.logEvent(errorText);
            }
            else if(ibdNumber.trim().equalsIgnoreCase("ALL"))
            {
                String errorText = "You have requested to view data for All IBDs. The system cannot efficiently process your request.Please enter a single IBD number to narrow your search results and try again.";
                this.logEvent(errorText);
            }
            else
            {
                // The length checks below always pass here, since all three values already have at
                // least 3 characters. An OFC other than "ALL" adds OFFNUM, and the IP check runs
                // last, so whenever IP is not "ALL" the IBD-plus-RRNUM string is the one sent.
                // Example: IBD 123, OFC ALL, IP 456 gives ACCOUNT{STATUS:Open,Pending
                // Closed;IBD:123;RRNUM:456}.
                if(ofcNumber.trim().length() > 0 && !ofcNumber.equalsIgnoreCase("ALL"))
                {
                    allFieldedQueryString = "ACCOUNT{STATUS:Open,Pending Closed;IBD:"+ibdNumber+";OFFNUM:"+ofcNumber+"}";
                    if(ipNumber.trim().length() > 0 && !ipNumber.equalsIgnoreCase("ALL"))
                    {
                        allFieldedQueryString = "ACCOUNT{STATUS:Open,Pending Closed;IBD:"+ibdNumber+";OFFNUM:"+ofcNumber+";RRNUM:"+ipNumber+"}";
                    }
                }
                if(ipNumber.trim().length() > 0 && !ipNumber.equalsIgnoreCase("ALL"))
                {
                    allFieldedQueryString = "ACCOUNT{STATUS:Open,Pending Closed;IBD:"+ibdNumber+";RRNUM:"+ipNumber+"}";
                }
                ErrorInfo currentPage = getCurrentPage();
                // Only the exact upper-case "TRUE" picks the first service; any other value,
                // including null, uses SearchAccountsService.
                boolean isOn = "TRUE".equals(((ScreenController) this.activity).getBundle().getString("ELASTIC_SEARCH"));
                if(isOn) {
                    Connector connector = createPage("SearchAccountsService_BXP3", currentPage);
                    // If creating the connector flagged currentPage as an error, the error page is
                    // opened and no request goes out.
                    if (!currentPage.isError()) {
                        ParamMap request = connector.getRequest();
                        request.map.put("DOMAIN", "ACCOUNT");
                        request.map.put("FIELDED_QUERY_STRINGS", allFieldedQueryString);
                        request.map.put("QUERY_STRING", "status:Open OR (status:Pending AND status:Closed)");
                        request.map.put("CORR_NUM", ibdNumber);
                        request.map.put("OFF_NUM", ofcNumber);
                        request.map.put("RR_NUM", ipNumber);
                        // Log text only; of these values, just the query string, fielded query and
                        // domain are in the request map.
                        this.requestLog = "Request:" +
                                "type:TYPEAHEAD;" +
                                "maxResults:5;" +
                                "queryString:status:Open OR (status:Pending AND status:Closed);" +
                                "fieldedQueryStrings:" + allFieldedQueryString + ";" +
                                "domain:ACCOUNT;" +
                                "startIndex:1;";

                        this.responseSummary = "IBD:" + ibdNumber + ";OFC:" + ofcNumber + ";IP:" + ipNumber;
                        SearchResponseHandler handler = new SearchResponseHandler();
                        // The reply reaches the handler as a Message whose obj is a SessionState.
                        connector.disconnect(request, handler);
                    } else {
                        this.openPage("onClick()", currentPage);
                    }
                }else{
                    Connector searchService = this.createPage("SearchAccountsService", currentPage);
                    if (!currentPage.isError()) {
                        ParamMap request = searchService.getRequest();
                        // This path sends the user id and puts the query in POSITIVE_FILTER
                        // instead of the separate IBD, OFC and IP fields.
                        String userId = ((ScreenController) this.activity).getBundle().getString("USER_ID");
                        request.map.put("USER_ID", userId);
                        request.map.put("DOMAIN", "ACCOUNT");
                        request.map.put("POSITIVE_FILTER", allFieldedQueryString);

                        this.requestLog = "Request:" +
                                "searchTypes:TYPEAHEAD;" +
                                "outputFormat:JSON;" +
                                "productCode:NXP;" +
                                "siteId:02#NPBB;" +
                                "maxResult:5;" +
                                "queryString:status:Open OR (status:Pending AND status:Closed);" +
                                "positiveFilter:" + allFieldedQueryString + ";" +
                                "userId:" + ((ScreenController) this.activity).getBundle().getString("USER_ID") + ";" +
                                "domain:ACCOUNT;";

                        this.responseSummary = "IBD:" + ibdNumber + ";OFC:" + ofcNumber + ";IP:" + ipNumber;
                        SearchResponseHandler responseHandler = new SearchResponseHandler();
                        searchService.disconnect(request, responseHandler);
                    } else {
                        this.openPage("onClick()", currentPage);
                    }
                }
            }
        }
        // Set even when nothing was built, so later onResume() calls do nothing until onPause()
        // clears it.
        built = true;
    }
    /**
     * Inner Handler, so it updates this fragment's requestLog and the static count; built without
     * a Looper argument in onResume(), it handles messages on that thread's looper.
     */
    public class SearchResponseHandler extends Handler
    {
        @Override public void handleMessage(Message message)
        {
            try
            {
                SessionState state = (SessionState) message.obj;
                // When isReady() is true, the ErrorInfo from the state is opened as a page and no
                // count is read.
                if (state.isReady())
                {
                    ErrorInfo errorInfo = state.getListener();

                    openPage("handleMessage()", errorInfo);
                }
                else
                {
                    //fetch the counts of accounts here and store in variable.
                    String returnCode = state.getParam("OVERALL_RETURN_CODE");
                    String errorMessage = state.getParam("ERROR_MESSAGE");
                    requestLog = requestLog + "Response:" +
                            "returnCode:" + returnCode;
                    // Return codes "0" and "90" count as success and log "S"; any other code sets
                    // the count to "0" and logs "F". A missing code throws NullPointerException,
                    // which the catch below reports.
                    if (returnCode.equals("0") || returnCode.equals("90"))
                    {
                        logFeatureAction("PRACTICE_VW", requestLog, "S", errorMessage);
                        logFeatureAction("IBDOFCIP_CUR", responseSummary, "S", errorMessage);
                        NodeGroup result = state.getGroup("SEARCH_RESULTS");
                        if (result != null)
                        {
                            Collection<Node> children = result.getChildren();
                            if (children != null)
                            {
                                // Only the first child's TOTAL is used. An empty collection counts
                                // as "0".
                                final Node node = children.isEmpty() ? null : (Node) children.toArray()[0];
                                if (node != null || children.isEmpty())
                                {
                                    String searchCount = node == null ? "0" : node.getAttribute("TOTAL");
                                    totalAccounts = searchCount;
                                    ((ScreenController)activity).getBundle().putString("totalAcc",searchCount);
                                    // Redraws the all-accounts header if a view with its recorded
                                    // id is found.
                                    refreshTileLabel("AllAccountsScreen");
                                }
                            }
                        }
                    }
                    else
                    {
                        totalAccounts = "0";
                        ((ScreenController)activity).getBundle().putString("totalAcc","0");
                        refreshTileLabel("AllAccountsScreen");
                        logFeatureAction("PRACTICE_VW", requestLog, "F", errorMessage);
                        logFeatureAction("IBDOFCIP_CUR", responseSummary, "F", errorMessage);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, such as an obj of another type or a null return code, is passed
                // to reportError() instead of leaving the handler.
                reportError("handleMessage()", e);
            }
        }
    }
    /**
     * Static so the adapter can call it without an instance. It reads the static numbers and
     * count, so a header bound before the reply keeps the older count until refreshTileLabel()
     * draws it again.
     */
    public static void showPracticeHeader(View view)
    {
        TextView textView = (TextView)view.findViewById(ViewIds.ibd_ofc_ip_label);
        // Joins the three numbers with slashes, for example 123/456/789.
        textView.setText(ibdNumber+"/"+ofcNumber+"/"+ipNumber);
        textView.setVisibility(View.VISIBLE);

        TextView totalAccountView = (TextView)view.findViewById(ViewIds.total_account_text);
        totalAccountView.setText(totalAccounts);
        totalAccountView.setVisibility(View.VISIBLE);

        // Kept in a static field that onDestroyView() clears.
        accountsLabelView = (TextView)view.findViewById(ViewIds.accountsLabel);
        accountsLabelView.setVisibility(View.VISIBLE);
    }

    @Override public boolean isVisible(String menu)
    {
        // True only for the exact name "NXLOGIN.PasswordView"; a null menu throws
        // NullPointerException.
        boolean visit = false;
        if (menu.equals("NXLOGIN.PasswordView"))
        {
            visit = true;
        }
        return visit;
    }

    public void refreshTileLabel(String screenName)
    {
        // Uses the position recorded for the title as a view id. A title never bound makes
        // parseInt receive null and throw NumberFormatException, and a view that is not found
        // leaves the header unchanged.
        int position = Integer.parseInt(tileIdsByTitle.get(screenName));
        View view = getActivity().findViewById(position );
        if(null != view)
        {
            showPracticeHeader(view);
        }
    }

    // handle touch device events
    @Override public void onClick(View view)
    {
        String screenName = String.valueOf(view.getTag());

        ErrorInfo currentPage = getCurrentPage();

        // Dispatches the tile's screen name with no extras, then opens the error page if the
        // dispatch flagged one.
        this.dispatch(screenName, null, currentPage);
        if (currentPage.isError())
        {
            this.openPage("onClick()", currentPage);
        }
    }


}
