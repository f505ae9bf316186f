/*
 * Shows the client home screen as a grid of tiles picked from the MyClientEntitlement node, and
 * opens the screen behind a tapped tile. onResume() picks tile drawable ids from the entitlement
 * flags, fills the static tileTitles map from the parallel defaultTileIds and screenNames arrays,
 * sizes the tile container and puts a TileListFragment into it. The nested fragment and its
 * adapter get their data through static fields set just before that transaction. They turn each id
 * into an item holding the drawable and screen name, and register the outer fragment as each
 * tile's click listener. onClick() then reads the tapped tile's screen-name tag, attaches the
 * trading flags and dispatches, with check deposit gated on the onRDC flag.
 */
package app.myday;

import android.os.Bundle;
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
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.list.adapter.MapListAdapter;
import app.list.fragment.GridListFragment;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.util.BundleUtils;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyClientFragment extends ScreenFragment implements View.OnClickListener
{
    /**
     * Drawable ids of the tiles actually shown, in grid order; rebuilt by onResume() from the
     * entitlement flags and handed on through TileListFragment.tileIds.
     */
    public int[] tileIds;
    /**
     * MyClientEntitlement node from the controller's bundle; its attributes decide which tiles
     * appear and which trading flags onClick() passes on.
     */
    public Node entitlement;
    /**
     * Parallel to screenNames: onResume() pairs entry i here with entry i there. Both arrays must
     * keep the same length and order.
     */
    public int[] defaultTileIds =
    {
        R.drawable.tile_recents,
        R.drawable.tile_trade,
        R.drawable.tile_accounts,
        R.drawable.tile_checkdeposit,
        R.drawable.tile_households,
        R.drawable.tile_note,
        R.drawable.ip_tile_checkrequest,
        R.drawable.tile_ach
    };
    /**
     * Index 3 is swapped for "CheckDepositWebScreen" in onResume() when ENABLE_STREAMLINE_RCD is
     * "true".
     */
    public String[] screenNames =
    {
        "RecentlyViewedScreen",
        "TradeScreen",
        "AccountsScreen",
        "CheckDepositScreen",
        "HouseHoldScreen",
        "NotesScreen",
        "CheckRequestScreen",
        "ACHRequestScreen"
    };
    /**
     * Static, so shared by every instance. Maps a tile resource id (boxed Integer) to a screen
     * name, and each onResume() build overwrites entries.
     */
    public static Map tileTitles = new HashMap();
    /**
     * Guards onResume() so the grid and its fragment are inserted only once per onPause() reset.
     */
    public boolean built;

    // lets the tile grid be built again the next time onResume() runs
    @Override public void onPause()
    {
        super.onPause();

        built = false;
    }
    @Override public void onDestroy()
    {
        super.onDestroy();
        // Clears the static owner only while it still points here, so a newer instance that
        // already took over keeps its reference.
        if (TileListFragment.owner == this)
        {
            TileListFragment.owner = null;
        }
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates only the shell layout; the tile grid is added later by onResume(), which finds
        // the title and container views through the activity.
        return inflater.inflate(R.layout.my_client_view, container, false);
    }

    // handle touch device events
    @Override public void onClick(View view)
    {
        // The tag is the screen name that onBindViewHolder set from the item's title, for example
        // "TradeScreen".
        String screenName = String.valueOf(view.getTag());
        // entitlement is set in onResume(). When the node is absent, onResume() adds no tiles, so no
        // tile click can arrive before it is set.
        String equityTrading = this.entitlement.getAttribute("equityTrading");
        String mfBuyTrading = this.entitlement.getAttribute("mfBuyTrading");
        String mfRedeemTrading = this.entitlement.getAttribute("mfRedeemTrading");
        String mfExchangeTrading = this.entitlement.getAttribute("mfExchangeTrading");
        String onRDC = this.entitlement.getAttribute("onRDC");
        String rdcErrorMessage = this.entitlement.getAttribute("rdcErrorMessage");
        ErrorInfo currentPage = getCurrentPage();
        Mark listeners = getListeners();

        // The listeners object, cast to ScreenIntent, carries the four trading flags read above to
        // the next screen.
        Mark map = listeners;
        ((ScreenIntent)map).putExtra("equityTrading" , equityTrading);
        ((ScreenIntent)map).putExtra("mfBuyTrading" , mfBuyTrading);
        ((ScreenIntent)map).putExtra("mfRedeemTrading" , mfRedeemTrading);
        ((ScreenIntent)map).putExtra("mfExchangeTrading" , mfExchangeTrading);
        // Check deposit screens open only when onRDC equals "TRUE" in any case; otherwise nothing
        // is dispatched and rdcErrorMessage, if present, is logged.
        if(screenName.equalsIgnoreCase("CheckDepositScreen") || screenName.equalsIgnoreCase("CheckDepositWebScreen")) {
            if(onRDC != null && onRDC.equalsIgnoreCase("TRUE")) {
                // dispatch() gets null here instead of the object holding the trading flags.
                listeners = null;
                dispatch(screenName, listeners, currentPage);
            }else{
                if (rdcErrorMessage != null) {
                    this.logEvent(rdcErrorMessage);
                }
            }
        }else {
            this.dispatch(screenName, listeners, currentPage);
        }

        currentPage.isError();
    }

    @Override public boolean isVisible(String menu)
    {
        // Returns true only for the exact, case-sensitive name "NXLOGIN.PasswordView"; a null menu
        // throws NullPointerException.
        boolean visit = false;
        if (menu.equals("NXLOGIN.PasswordView"))
        {
            visit = true;
        }
        return visit;
    }

    /**
     * Reads owner and tileIds from static fields, which onResume() assigns before committing the
     * transaction that adds this fragment.
     */
    public static class TileListFragment extends GridListFragment
    {
        public static MyClientFragment owner;
        public static int[] tileIds;

        @Override public RecyclerView.LayoutManager createLayoutManager()
        {
            // The column count comes from an integer resource; the grid scrolls vertically and is
            // not reversed.
            int columns = this.getActivity().getResources().getInteger(IntegerIds.column_count_my_client_tiles);
            return new GridLayoutManager(this.getActivity(), columns, LinearLayoutManager.VERTICAL, false);
        }

        @Override public MapListAdapter createAdapter()
        {
            FragmentActivity activity = this.getActivity();
            MapListAdapter adapter = new TileAdapter();
            adapter.context = activity;
            return adapter;
        }

        @Override public LinkedList<HashMap<String, String>> createItems()
        {
            // Builds one item per id in tileIds, keeping their order. "value" holds the drawable
            // id as text and "title" holds the screen name found in tileTitles; for example,
            // tile_trade gives "TradeScreen". The int is boxed to Integer, matching the boxed keys
            // onResume() stored, and an unmapped id yields the text "null". Every item gets
            // viewType "1".
            LinkedList<HashMap<String, String>> items = new LinkedList<>();
            for (int i = 0; i < tileIds.length; i++)
            {
                HashMap<String, String> item = new HashMap<>();
                item.put("value", String.valueOf(tileIds[i]));
                item.put("title", String.valueOf(tileTitles.get(tileIds[i])));
                item.put("viewType", "1");
                items.add(item);
            }
            return items;
        }

        @Override public void onItemSelected2(HashMap clicked, int position)
        {
            // not used
        }
        /**
         * Static nested adapter; it reaches the click target through the static
         * TileListFragment.owner.
         */
        public static class TileAdapter extends MapListAdapter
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
                viewHolder.itemView.setOnClickListener(owner);
                // Items with viewType "0" are fillers and items whose "edit" is "yes" are blanks;
                // neither gets a tag or background. String.valueOf turns a missing "edit" into
                // "null", which is not "yes", and items from createItems() are never either kind.
                // An item with no "viewType" throws NullPointerException here.
                boolean filler = item.get("viewType").equalsIgnoreCase("0");
                boolean blank = String.valueOf(item.get("edit")).equalsIgnoreCase("yes");
                if (!filler && !blank)
                {
                    viewHolder.itemView.setTag(item.get("title"));
                    // The background is the drawable id parsed back from the item's "value" text.
                    viewHolder.itemView.setBackgroundResource(Integer.parseInt(item.get("value")));
                    viewHolder.itemView.setOnClickListener(owner);
                }
            }

            @Override public int getItemViewType(int position)
            {
                // Parses the item's "viewType" text; items built by createItems() always give 1.
                return Integer.parseInt(this.items.get(position).get("viewType"));
            }
        }
    }

    // builds the tile grid once, until onPause() allows it again
    @Override public void onResume()
    {
        super.onResume();
        if (!built)
        {
            homeScreen = "MyClientView";
            // title bar settings
            FragmentActivity activity = this.getActivity();
            TextView title = activity.findViewById(ViewIds.my_client_title);
            title.setText("My Clients");

            // The flag comes from the controller's shared bundle; with the literal on the left, a
            // missing value counts as false.
            String isUserStreamLineRCD = ((ScreenController)this.activity).getBundle().getString("ENABLE_STREAMLINE_RCD");
            if("true".equalsIgnoreCase(isUserStreamLineRCD)){
                screenNames = new String[]
                {
                    "RecentlyViewedScreen",
                    "TradeScreen",
                    "AccountsScreen",
                    "CheckDepositWebScreen",
                    "HouseHoldScreen",
                    "NotesScreen",
                    "CheckRequestScreen",
                    "ACHRequestScreen"
                };
            }
            // Pairs the two arrays by index. For i = 3, the tile_checkdeposit id maps to
            // "CheckDepositScreen", or to "CheckDepositWebScreen" when the flag swapped that
            // entry.
            for (int i = 0; i < defaultTileIds.length; i++)
            {
                tileTitles.put(defaultTileIds[i], screenNames[i]);
            }

            // Get entitlements from global bundle to add dynamic tiles
            this.entitlement = ((ScreenController) this.activity).getBundle().getNode("MyClientEntitlement");

            int[] dynamicTileIds;

            List<Integer> tiles = new ArrayList<>();
            // With no entitlement node the list stays empty, so the grid gets no tiles and the
            // container height is just the 75 px padding.
            if(this.entitlement != null)
            {
                String wirelessTrading = this.entitlement.getAttribute("wirelessTrading");
                String equityTradingAttribute = this.entitlement.getAttribute("equityTrading");
                String mfBuyTradingAttribute = this.entitlement.getAttribute("mfBuyTrading");
                String mfRedeemTradingAttribute = this.entitlement.getAttribute("mfRedeemTrading");
                String mfExchangeTradingAttribute = this.entitlement.getAttribute("mfExchangeTrading");
                String enablenRDC =this.entitlement.getAttribute("enablenRDC");
                String enablenRTD = this.entitlement.getAttribute("enablenNotes");
                String enablCheckRequest = this.entitlement.getAttribute("enableCheckRequest");
                String enableACHRequest = this.entitlement.getAttribute("enableAchRequest");

                // Mandatory Recent list
                tiles.add(R.drawable.tile_recents);
                // Trade appears only when wirelessTrading is "TRUE" and at least one of the
                // equity, fund buy, fund redeem or fund exchange flags is "TRUE", all compared
                // ignoring case.
                if(wirelessTrading != null && wirelessTrading.equalsIgnoreCase("TRUE")
                        && ((equityTradingAttribute != null && equityTradingAttribute.equalsIgnoreCase("TRUE"))
                        ||  (mfBuyTradingAttribute != null && mfBuyTradingAttribute.equalsIgnoreCase("TRUE"))
                        ||  (mfRedeemTradingAttribute != null && mfRedeemTradingAttribute.equalsIgnoreCase("TRUE"))
                        ||  (mfExchangeTradingAttribute != null && mfExchangeTradingAttribute.equalsIgnoreCase("TRUE"))))
                {
                    tiles.add(R.drawable.tile_trade);
                }
                // Accounts and households are added whenever the node exists, while the other
                // tiles depend on their own flags; the order of adding fixes the grid order.
                tiles.add(R.drawable.tile_accounts);


                if(enablenRDC != null && enablenRDC.equalsIgnoreCase("TRUE"))
                {
                    tiles.add(R.drawable.tile_checkdeposit);
                }

                tiles.add(R.drawable.tile_households);

                if(enablenRTD != null && enablenRTD.equalsIgnoreCase("TRUE"))
                {
                    tiles.add(R.drawable.tile_note);
                }
                if(enablCheckRequest != null && enablCheckRequest.equalsIgnoreCase("true")){
                    tiles.add(R.drawable.ip_tile_checkrequest);
                }
                if(enableACHRequest != null && enableACHRequest.equalsIgnoreCase("true")){
                    tiles.add(R.drawable.tile_ach);
                }
            }

            this.tileIds = new int[tiles.size()];
            dynamicTileIds = new int[tiles.size()];

            // Unboxes the list into the plain int array the nested fragment expects.
            Iterator integerIterator = (Iterator) tiles.iterator();
            int i = 0;
            while (integerIterator.hasNext()) {
                dynamicTileIds[i++] = (Integer) integerIterator.next();
            }
            this.tileIds = dynamicTileIds;
            // create and insert the tile list fragment
            GridListFragment grid = new TileListFragment();
            // gridArgs is a static field on GridListFragment and is replaced on each build.
            GridListFragment.gridArgs = new Bundle();
            GridListFragment.gridArgs.putBoolean("enablePullToRefresh", true);
            GridListFragment.gridArgs.putBoolean("enableLoadMore", false);
            grid.setArguments(GridListFragment.gridArgs);
            TileListFragment.owner = this;
            TileListFragment.tileIds = this.tileIds;
            // The height counts two tiles per row, rounding up, at the pixel size
            // BundleUtils.dpToPx gives for 108, plus 75 px. If that size is 324, then 5 tiles
            // become 6, 6/2*324 = 972, and adding 75 gives 1047 px.
            int dpRatio = 108;
            int paddingBottom = 75;
            int dimension = (int) BundleUtils.dpToPx(this.getActivity(), dpRatio);
            int length = this.tileIds.length;
            int rem = length % 2;
            if (rem != 0) length++;
            length = length/2*dimension;
            length += paddingBottom;
            FrameLayout myClientTiles = this.getActivity().findViewById(ViewIds.my_client_tiles);
            myClientTiles.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, length));
            FragmentManager fragments = this.getFragmentManager();
            FragmentTransaction transaction = fragments.beginTransaction();
            // replaces any fragment in the container with this one
            transaction.replace(ViewIds.my_client_tiles, grid, null);

            // commitAllowingStateLoss() does not throw when the activity state is already saved;
            // the change can then be lost when state is restored.
            transaction.commitAllowingStateLoss();
        }
        // Set even when the block was skipped, so repeat calls stay no-ops until onPause().
        built = true;
    }

}
