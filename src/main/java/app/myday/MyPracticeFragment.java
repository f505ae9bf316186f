/*
 * Screen fragment for the My Practice home view that, on each resume after a pause, rebuilds an
 * all-accounts tile and a grid of feature tiles chosen from the MyPracticeEntitlement node. It
 * then requests the account total for the stored IBD/OFC/IP selection. onCreateView supplies
 * tileContainer, which onResume fills two tiles per row, and a click on any tile dispatches to the
 * screen name stored in that view's tag. The search reply is read by SearchResponseHandler, which
 * writes the total into the bundle and totalAccountText and appends the return code to
 * searchRequestLog before logging it.
 */
package app.myday;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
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
import java.util.List;
import java.util.Map;

public class MyPracticeFragment extends ScreenFragment implements View.OnClickListener {
    public TextView totalAccountText, ibdOfcIpLabel;
    /**
     * Guards onResume's rebuild; it is cleared in onPause and set at the end of onResume, so every
     * resume after a pause rebuilds the screen.
     */
    public boolean dataLoaded;

    /**
     * Maps screen names to tile drawable ids stored as boxed Integers; they are read back with an
     * (int) cast when painting tile backgrounds.
     */
    public Map tileResourceMap;

    public String[] visibleScreens;

    public LinearLayout rowLayout, tileContainer, tile1Layout, tile2Layout;
    public String[] screenNames;
    /**
     * Last known account count; shown when the tile is rebuilt and replaced when a search reply
     * arrives.
     */
    public String totalAccount;
    public int[] tileIds;
    /**
     * Text of the outgoing search request, built before the request is handed off; the handler
     * appends the return code and logs the whole string.
     */
    public String searchRequestLog;

    public MyPracticeFragment() {
        tileResourceMap = new HashMap();
        searchRequestLog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces the next onResume to rebuild the tiles and re-run the search.
        dataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            homeScreen = "MyPracticeView";

            TextView title = getActivity().findViewById(ViewIds.my_practice_title);
            title.setText("My Practice");

            screenNames = new String[] { "FYIScreen", "OpportunitiesScreen", "MyRevenueScreen", "ProposalsScreen" };
            // tileIds[i] belongs to screenNames[i]; the loop below relies on both arrays having
            // the same length.
            tileIds = new int[] { R.drawable.tab_tile_fyi, R.drawable.tab_tile_opportunities, R.drawable.tab_tile_my_revenue, R.drawable.tab_tile_my_revenue };
            for (int i = 0; i < screenNames.length; i++) {
                tileResourceMap.put(screenNames[i], tileIds[i]);
            }

            String IBD = ((ScreenController)activity).getBundle().getString("IBD"),
                   OFC = ((ScreenController)activity).getBundle().getString("OFC"),
                   IP  = ((ScreenController)activity).getBundle().getString("IP");

            FrameLayout allAccountLayout = (FrameLayout)getActivity().findViewById(ViewIds.my_practice_allAccTile);
            View allAccountTileView = LayoutInflater.from(getActivity()).inflate(R.layout.all_account_tile_view, null, false);

            totalAccountText = (TextView)allAccountTileView.findViewById(ViewIds.totalAccount);
            // On the first load totalAccount has not been set yet; later resumes show the last
            // total until the new reply replaces it.
            totalAccountText.setText(totalAccount);

            ibdOfcIpLabel = (TextView)allAccountTileView.findViewById(ViewIds.ibd_ofc_ip_label);
            ibdOfcIpLabel.setText(IBD + "/" + OFC + "/" + IP);

            // Cleared first so repeated resumes replace the tile rather than stacking a second
            // one.
            allAccountLayout.removeAllViews();
            allAccountLayout.addView(allAccountTileView);
            // The tag is the screen name that onClick dispatches to.
            allAccountLayout.setTag("AllAccountsScreen");
            allAccountLayout.setOnClickListener(this);

            Node myPracticeEntitlement = ((ScreenController)activity).getBundle().getNode("MyPracticeEntitlement");

            // Built in display order: FYI only with ifaEntitlement TRUE, Opportunities always, My
            // Revenue with allAccountCommSummaryView TRUE, Proposals with enableProposals TRUE.
            // Without the entitlement node the list stays empty and no tile rows are made.
            List<String> tilesToShow = new ArrayList<>();
            if (myPracticeEntitlement != null) {
                String allAccountCommSummaryView = myPracticeEntitlement.getAttribute("allAccountCommSummaryView");
                String enableProposals = myPracticeEntitlement.getAttribute("enableProposals");

                if (myPracticeEntitlement.getAttribute("ifaEntitlement").equalsIgnoreCase("TRUE")) {
                    tilesToShow.add("FYIScreen");
                }

                tilesToShow.add("OpportunitiesScreen");

                if (allAccountCommSummaryView.equalsIgnoreCase("TRUE")) {
                    tilesToShow.add("MyRevenueScreen");
                }

                if (enableProposals.equalsIgnoreCase("TRUE")) {
                    tilesToShow.add("ProposalsScreen");
                }
            }

            visibleScreens = new String[tilesToShow.size()];
            visibleScreens = tilesToShow.toArray(visibleScreens);

            int visibleTiles = visibleScreens.length;
            int i = 0, j = 0;
            String[] tilesInRow = null;
            View myPracticeLayout = null;
            // Two tiles per row; the while loop consumes the visible list in pairs, with row i
            // starting at index i * 2.
            int maxRowIndex = 2;
            // 0 is the value of LinearLayout.HORIZONTAL.
            int orientationHorizontal = 0;

            // Emptied so each rebuild starts without the previous rows.
            tileContainer.removeAllViews();
            // Each pass makes one row: two tiles while at least two remain, otherwise one. E.g.
            // three visible screens give rows [0,1] and [2], with the second row's tile2 hidden.
            while (visibleTiles > 0) {
                int screenIndex = i * maxRowIndex;
                if (visibleTiles >= maxRowIndex) {
                    tilesInRow = new String[maxRowIndex];
                    myPracticeLayout = LayoutInflater.from(getActivity()).inflate(R.layout.home_my_practice, null, false);
                    visibleTiles -= 2; // 2 tiles as 2 tiles in one row as maxRowIndex defined for 2 tiles

                    tilesInRow[0] = visibleScreens[screenIndex];
                    tilesInRow[1] = visibleScreens[screenIndex + 1];
                    j = 2;
                } else if (visibleTiles == maxRowIndex - 1) {
                    myPracticeLayout = LayoutInflater.from(getActivity()).inflate(R.layout.home_my_practice, null, false);
                    // INVISIBLE, unlike GONE, keeps tile2's space in the layout, so the row keeps
                    // its two-slot shape.
                    myPracticeLayout.findViewById(ViewIds.tile2).setVisibility(View.INVISIBLE);
                    tilesInRow = new String[] { visibleScreens[screenIndex] };
                    visibleTiles -= 1;
                    j = 1;
                }

                rowLayout = new LinearLayout(getActivity());
                rowLayout.setOrientation(orientationHorizontal);
                LinearLayout.LayoutParams constraintWeightParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                constraintWeightParam.setMargins(0, 0, 0, 4);
                rowLayout.setLayoutParams(constraintWeightParam);
                // The tile row height is 158 dp, converted to pixels for the current screen
                // density.
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)BundleUtils.dpToPx(getActivity(), 158.0f));

                if (myPracticeLayout != null) {
                    myPracticeLayout.setLayoutParams(rowParam);
                }

                tile1Layout = (LinearLayout)myPracticeLayout.findViewById(ViewIds.tile1);
                if (j == 1) {
                    // A Proposals tile gets no drawable: it is painted green and given a 20 sp
                    // white "Proposals" label instead.
                    if (tilesInRow[0].equals("ProposalsScreen")) {
                        tile1Layout.setBackgroundColor(Color.parseColor("#FF5DA918"));

                        TextView proposals = new TextView(getActivity());
                        proposals.setLayoutParams(new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
                        proposals.setText("Proposals");
                        proposals.setPadding(33, 24, 0, 0);
                        proposals.setTextSize(20.0f);
                        proposals.setTypeface(Typeface.create("Roboto", Typeface.NORMAL));
                        proposals.setTextColor(Color.WHITE);

                        tile1Layout.setTag("ProposalsScreen");
                        tile1Layout.addView(proposals);
                    } else {
                        tile1Layout.setBackgroundResource((int)tileResourceMap.get(tilesInRow[0]));
                        tile1Layout.setTag(tilesInRow[0]);
                    }

                    tile1Layout.setOnClickListener(this);
                }

                if (j == 2) {
                    // Tile1 takes the Proposals styling when either screen in the pair is
                    // ProposalsScreen. With all four screens visible the second row is
                    // [MyRevenueScreen, ProposalsScreen]: tile1 becomes Proposals, and tile2 gets
                    // the drawable mapped for ProposalsScreen, which is the revenue one, plus the
                    // MyRevenueScreen tag below.
                    if (tilesInRow[0].equals("ProposalsScreen") || tilesInRow[1].equals("ProposalsScreen")) {
                        tile1Layout.setBackgroundColor(Color.parseColor("#FF5DA918"));

                        TextView proposals = new TextView(getActivity());
                        proposals.setLayoutParams(new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
                        proposals.setText("Proposals");
                        proposals.setPadding(33, 24, 0, 0);
                        proposals.setTextSize(20.0f);
                        proposals.setTypeface(Typeface.create("Roboto", Typeface.NORMAL));
                        proposals.setTextColor(Color.WHITE);

                        tile1Layout.setTag("ProposalsScreen");
                        tile1Layout.addView(proposals);
                    } else {
                        tile1Layout.setBackgroundResource((int)tileResourceMap.get(tilesInRow[0]));
                        tile1Layout.setTag(tilesInRow[0]);
                    }

                    tile1Layout.setOnClickListener(this);

                    tile2Layout = (LinearLayout)myPracticeLayout.findViewById(ViewIds.tile2);
                    tile2Layout.setBackgroundResource((int)tileResourceMap.get(tilesInRow[1]));

                    if (tilesInRow[0].equals("MyRevenueScreen") || tilesInRow[1].equals("MyRevenueScreen")) {
                        tile2Layout.setTag("MyRevenueScreen");
                    }  else {
                        tile2Layout.setTag(tilesInRow[1]);
                    }

                    tile2Layout.setOnClickListener(this);
                }

                rowLayout.addView(myPracticeLayout);
                tileContainer.addView(rowLayout);

                // The next row starts two entries further on in visibleScreens.
                i += 1;
            }

            IBD = ((ScreenController)activity).getBundle().getString("IBD");
            OFC = ((ScreenController)activity).getBundle().getString("OFC");
            IP = ((ScreenController)activity).getBundle().getString("IP");

            // The default filter narrows by IBD only; OFFNUM and RRNUM are added for OFC and IP
            // unless they are ALL. E.g. IBD AAA, OFC ALL, IP BBB gives ACCOUNT{STATUS:Open,Pending
            // Closed;IBD:AAA;RRNUM:BBB}.
            String positiveFilter = "ACCOUNT{" + "STATUS:Open,Pending Closed;" + "IBD:" + IBD + "}";
            // All three codes must be present with at least three characters after trimming;
            // otherwise no search is sent and a message is logged.
            if (IBD != null && IBD.trim().length() >= 3 && IP != null && IP.trim().length() >= 3 && OFC != null && OFC.trim().length() >= 3) {
                // An IBD of ALL, in any case, sends nothing and only logs a request to pick a
                // single IBD.
                if (!IBD.trim().equalsIgnoreCase("ALL")) {
                    if (OFC.trim().length() > 0 && !OFC.equalsIgnoreCase("ALL")) {
                        positiveFilter = "ACCOUNT{" + "STATUS:Open,Pending Closed;" + "IBD:" + IBD + ";" + "OFFNUM:" + OFC + "}";
                        if (IP.trim().length() > 0 && !IP.equalsIgnoreCase("ALL"))
                            positiveFilter = "ACCOUNT{" + "STATUS:Open,Pending Closed;" + "IBD:" + IBD + ";" + "OFFNUM:" + OFC + ";" + "RRNUM:" + IP + "}";
                    } else if (IP.trim().length() > 0 && !IP.equalsIgnoreCase("ALL")) {
                        positiveFilter = "ACCOUNT{" + "STATUS:Open,Pending Closed;" + "IBD:" + IBD + ";" + "RRNUM:" + IP + "}";
                    }

                    ErrorInfo err = getCurrentPage();
                    // ELASTIC_SEARCH TRUE selects SearchAccountsService_BXP3 with
                    // FIELDED_QUERY_STRINGS; any other value uses SearchAccountsService with
                    // USER_ID and POSITIVE_FILTER. Both carry the same filter string.
                    if ("TRUE".equals(((ScreenController)activity).getBundle().getString("ELASTIC_SEARCH"))) {
                        Connector c = createPage("SearchAccountsService_BXP3", err);
                        // createPage reports failure through err; on error, openPage receives err
                        // and no request goes out.
                        if (err.isError() == false) {
                            ParamMap req = c.getRequest();
                            req.map.put("DOMAIN", "ACCOUNT");
                            req.map.put("FIELDED_QUERY_STRINGS", positiveFilter);
                            req.map.put("QUERY_STRING", "status:Open OR (status:Pending AND status:Closed)");

                            // Recorded before the request is handed off so the handler can append
                            // the response code to it.
                            searchRequestLog = "Request:type:TYPEAHEAD;maxResults:25;queryString:status:Open OR (status:Pending AND status:Closed);fieldedQueryStrings:" +
                                    positiveFilter + ";domain:ACCOUNT;startIndex:1;";

                            SearchResponseHandler handler = new SearchResponseHandler();
                            // The handler passed here is what reads the SessionState reply in
                            // handleMessage.
                            c.disconnect(req, handler);
                        } else {
                            openPage("onClick()", err);
                        }
                    } else {
                        Connector c = createPage("SearchAccountsService", err);
                        if (err.isError() == false) {
                            ParamMap req = c.getRequest();
                            String userId = ((ScreenController)activity).getBundle().getString("USER_ID");
                            req.map.put("USER_ID", userId);
                            req.map.put("DOMAIN", "ACCOUNT");
                            req.map.put("POSITIVE_FILTER", positiveFilter);

                            searchRequestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;queryString:status:Open OR (status:Pending AND status:Closed);positiveFilter:" +
                                    positiveFilter + ";userId:" + ((ScreenController)activity).getBundle().getString("USER_ID") + ";domain:ACCOUNT;";

                            SearchResponseHandler handler = new SearchResponseHandler();
                            c.disconnect(req, handler);
                        } else {
                            openPage("onClick()", err);
                        }
                    }
                } else {
                    logEvent("You have requested to view data for All IBDs. " +
                            "The system cannot efficiently process your request." +
                            "Please enter a single IBD number to narrow your search results and try again.");
                }
            } else {
                logEvent("Please enter all fields to continue." +
                        "All fields must have 3 chracters");
            }
        }

        // Set even when validation failed, so the search is not retried until the next pause and
        // resume.
        this.dataLoaded = true;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Every clickable view carries its target screen name as a String tag, so this one handler
        // serves all tiles.
        String viewTag = (String)v.getTag();
        ErrorInfo err = getCurrentPage();
        dispatch(viewTag, null, err);
        if (err.isError()) {
            logEvent("unable to navigate to " + viewTag + ", reason=" + err.message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myPracticeView = inflater.inflate(R.layout.my_practice_view, container, false);
        // tileContainer must be set here because onResume fills it with rows.
        tileContainer = myPracticeView.findViewById(ViewIds.my_practice_container);

        // The tiles panel is 360 dp wide and 504 dp tall; LayoutParams takes the width first.
        int minTilesWidthForMyPractice = (int)BundleUtils.dpToPx(getActivity(), 504.0f);
        int tilesContainerWidth = (int)BundleUtils.dpToPx(getActivity(), 360.0f);
        LinearLayout linearLayout = myPracticeView.findViewById(ViewIds.my_practice_tiles);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(tilesContainerWidth,  minTilesWidthForMyPractice));

        return myPracticeView;
    }

    /**
     * Receives the account search reply for the request sent from onResume.
     */
    public class SearchResponseHandler extends Handler {
        public SearchResponseHandler() { }

        @Override
        public void handleMessage(Message msg) {
            try {
                SessionState sess = (SessionState)msg.obj;
                // A ready session goes to openPage with the session's listener error; only a
                // non-ready session is read as a search result.
                if (sess.isReady()) {
                    ErrorInfo err = sess.getListener();
                    openPage("handleMessage()", err);
                } else {
                    String returnCode = sess.getParam("OVERALL_RETURN_CODE");
                    String errMsg = sess.getParam("ERROR_MESSAGE");

                    searchRequestLog += "Response:returnCode:" + returnCode;

                    // Return codes 0 and 90 count as success ("S" in the feature log); anything
                    // else logs "F" and shows a total of 0.
                    if (returnCode.equals("0") || returnCode.equals("90")) {
                        logFeatureAction("PRACTICE_VW", searchRequestLog, "S", errMsg);
                        NodeGroup results = sess.getGroup("SEARCH_RESULTS");
                        if (results == null) return;

                        Collection accounts = results.getChildren();
                        if (accounts == null) return;

                        // The total comes from the TOTAL attribute of the first result child; no
                        // children means a total of 0.
                        Node node = accounts.isEmpty() ? null : (Node)accounts.toArray()[0];
                        if (node == null && !accounts.isEmpty()) return;

                        // The field and the bundle entry totalAcc are written before the view is
                        // touched, so the value is kept even when the view does not exist yet.
                        totalAccount = node == null ? "0" : node.getAttribute("TOTAL");
                        ((ScreenController)activity).getBundle().putString("totalAcc", totalAccount);

                        // totalAccountText is null until onResume has built the all-accounts tile.
                        if (totalAccountText == null) return;

                        totalAccountText.setText(totalAccount);
                    } else {
                        logFeatureAction("PRACTICE_VW", searchRequestLog, "F", errMsg);
                        totalAccount = "0";
                        ((ScreenController)activity).getBundle().putString("totalAcc", totalAccount);

                        if (totalAccountText == null) return;

                        totalAccountText.setText(totalAccount);
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the reply, including a missing return code, goes to
                // reportError instead of escaping the handler.
                reportError("handleMessage()", e);
            }
        }
    }
}
