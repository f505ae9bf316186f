/*
 * A dialog fragment that requests a quote for one symbol and shows it as a two-column grid of
 * label and value rows. onCreate takes the argument map from the launching intent or from saved
 * state, and onStart sizes the dialog, builds a "QuoteService" request carrying SYMBOL_ID and
 * sends it with a ResponseHandler. The handler either routes an error to openPage or fills the
 * header views and calls showQuotePopup, which places a ConfigSectionFragment with this popup as
 * its data source. getLinkedRows and getListMaps turn the stored response into rows, so they
 * depend on a successful response having been stored first.
 */
package app.quote.popup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QuotePopup extends ScreenFragment  implements View.OnClickListener, PageView {

    /**
     * Parameter map the popup was opened with; onStart reads SYMBOL_ID from it, and it is written
     * to the saved state so a recreated popup gets it back.
     */
    public HashMap args;
    /**
     * Latest reply from the quote service, set by ResponseHandler and showQuotePopup and read by
     * getLinkedRows to build the rows.
     */
    public SessionState response;
    /**
     * A single config reused by every showQuotePopup call, which resets its row layout and data
     * source each time.
     */
    public SectionConfig fragmentConfig = new SectionConfig();
    /**
     * Stays null until the first successful reply reaches showQuotePopup.
     */
    public ConfigSectionFragment contentFragment = null;
    /**
     * One single-entry map per label in display order, rebuilt in place by getLinkedRows and then
     * read by getListMaps.
     */
    public LinkedList<HashMap<String, String>> quoteRows = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's parameter map takes precedence; the saved bundle is only consulted when no
        // intentFactory is present.
        if(intentFactory != null) {
            this.args = ((ScreenIntent) intentFactory).paramMap;
        } else if(savedInstanceState != null) {
            // recreated by the system (rotation, process restore): the row it was shown for
            this.args = (HashMap) savedInstanceState.getSerializable("args");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Feeds the savedInstanceState branch of onCreate; the HashMap is stored as a Serializable
        // under the same "args" key.
        outState.putSerializable("args", args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_container, container, false);
        Window window = getDialog().getWindow();
        // Android accepts requestFeature only before the window's content is set, and throws if it
        // comes later, so this must stay ahead of anything that adds content to the dialog
        // window.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Zero offsets with CENTER gravity keep the dialog centred on screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return view;
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Tablets get fixed dimension sizes, while other devices take the full display width and
        // height in pixels.
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.heatmap_popup_width);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.heatmap_popup_height);
        } else {
            layoutParams.width = displaymetrics.widthPixels;
            layoutParams.height = displaymetrics.heightPixels;
        }
        getDialog().getWindow().setAttributes(layoutParams);
        super.onStart();
        // When the current page is in an error state, no request is sent: the ErrorInfo goes to
        // openPage and its message to the log.
        ErrorInfo params = getCurrentPage();
        Connector connector = createPage("QuoteService", params);
        if(params.isError()) {
            openPage("onClick()", params);
            logEvent(params.message);
        } else {
            ParamMap paramMap = connector.getRequest();
            // This relies on args having been set in onCreate, from intentFactory or, when the
            // popup is recreated, from its saved state.
            String symbolId = (String) args.get("SYMBOL_ID");
            paramMap.map.put("SYMBOL", symbolId);
            // Progress is shown before sending, and ResponseHandler calls finishPage first on
            // every reply it handles.
            showProgress("Verifying...", null);
            connector.disconnect(paramMap, new ResponseHandler());
        }
    }

    /**
     * Each call builds a fresh ConfigSectionFragment and replaces whatever sits in
     * popup_container; an existing one is told to reloadSections before being replaced. The grid
     * is a two-span vertical staggered layout with sticky headers and pull-to-refresh enabled
     * through the bundle.
     */
    public void showQuotePopup(SessionState response) {
        this.response = response;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(contentFragment != null) {
            contentFragment.reloadSections();
        }
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putBoolean("enablePullToRefresh", true);
        fragmentConfig.rowLayout = R.layout.heatmap_popup;
        fragmentConfig.dataSource = this;
        contentFragment = new ConfigSectionFragment(fragmentConfig, fragmentBundle);
        contentFragment.useGrid = true;
        contentFragment.spanCount = 2;
        contentFragment.orientation = StaggeredGridLayoutManager.VERTICAL;
        contentFragment.stickyEnabled = true;
        contentFragment.setArguments(fragmentBundle);
        fragmentTransaction.replace(R.id.popup_container, contentFragment, null);
        fragmentTransaction.commit();
    }

    /**
     * An inner, non-static handler, so it reads and writes the popup's fields directly. A reply
     * has three outcomes: isReady true sends the listener's ErrorInfo to openPage, a RETURN_CODE
     * other than "0" builds a failure message, and "0" fills the header and shows the grid. Any
     * exception along the way is passed to reportError instead of propagating.
     */
    public class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                response = (SessionState)msg.obj;
                if(response.isReady()) {
                    ErrorInfo params = response.getListener();
                    openPage("handleMessage()", params);
                    logEvent(params.message);
                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String message = response.getParam("MESSAGE");
                    Map data = response.getRoot().getAttributes();
                    // A null RETURN_CODE throws here and ends in reportError. For a code of "5"
                    // with message "timeout", the text becomes "Received unsuccessful returnCode:
                    // 5 message:timeout".
                    if (!returnCode.equals("0")) {
                        ErrorInfo params = getCurrentPage();
                        params.setFailure();
                        params.message = "Received unsuccessful returnCode: "+returnCode+" message:"+message;
                        openPage("handleMessage()", params);
                        logEvent(message);
                    } else {
                        // The header lookups need the popup's view to exist; the symbol shown is
                        // the first child of SYMBOL_LIST, and an empty list throws into the catch
                        // below.
                        TextView asOfDate =(TextView) QuotePopup.this.getView().findViewById(R.id.popup_asofdate);
                        asOfDate.setText("As of "+((String) data.get("QUOTE_DATE_TIMESTR")));
                        Node symbol = ((ArrayList<Node>) response.getGroup("SYMBOL_LIST").getChildren()).get(0);
                        TextView symbolView = (TextView) QuotePopup.this.getView().findViewById(R.id.popup_symbol);
                        symbolView.setText(symbol.getAttribute("ID"));
                        TextView desc = (TextView) QuotePopup.this.getView().findViewById(R.id.popup_desc);
                        desc.setText(symbol.getAttribute("DESCRIPTION"));
                        showQuotePopup(response);
                    }
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Flattens quoteRows into maps keyed by the popup_key and popup_value view ids of the row
     * layout. Because each quoteRows entry holds one label, the output has one map per label in
     * the same order; for example {"Bid:"="12.5"} becomes {popup_key="Bid:", popup_value="12.5"}.
     * quoteRows must already have been filled by getLinkedRows, otherwise the loop has a null list
     * to iterate.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        List<HashMap<Integer, String>> values = new ArrayList<>();
        LinkedList<HashMap<String, String>> keyList = quoteRows;
        for(HashMap<String, String> map : keyList) {
            for (String key : map.keySet()) {
                HashMap<Integer, String> subMap = new HashMap<>();
                subMap.put(R.id.popup_key, String.valueOf(key));
                subMap.put(R.id.popup_value, map.get(key));
                values.add(subMap);
            }
        }
        return values;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // The list is created once and cleared on every call, so repeated calls return the same
        // object without duplicating rows.
        if(quoteRows == null) {
            quoteRows = new LinkedList();
        }
        quoteRows.clear();
        // Only the first symbol in SYMBOL_LIST is used for the rows.
        ArrayList<Node> nodes = (ArrayList<Node>) response.getGroup("SYMBOL_LIST").getChildren();
        Node symbol = nodes.get(0);
        String[] formattedValues = {};
        HashMap<String,String> map = new HashMap<String, String>();
        String sec_type = symbol.getAttribute("SEC_TYPE");
        // Security type "1" shows the extended set of quote fields
        if(sec_type == null || sec_type.isEmpty() || !sec_type.trim().equals("1")) {
            // The array fixes both the labels and their display order; the map is only a
            // label-to-value lookup, so its own iteration order never matters. A SEC_TYPE of " 1 "
            // trims to "1" and takes the extended branch, while null, empty or any other value
            // takes this 16-label branch.
            formattedValues = new String[]{
                    "Last:","Market:", "Bid:", "Ask:",
                    "Open:", "Change:","Close:", "Vol:", "High:", "Year High:", "Low:", "Year Low:", "PE:", "Dividend:", "EPS:", "Yield:"
            };
            map.put(formattedValues[0], symbol.getAttribute("LAST"));
            map.put(formattedValues[1], symbol.getAttribute("MARKET_CAP"));
            map.put(formattedValues[2], symbol.getAttribute("BID"));
            map.put(formattedValues[3], symbol.getAttribute("ASK"));
            map.put(formattedValues[4], symbol.getAttribute("OPEN"));
            map.put(formattedValues[5], symbol.getAttribute("CHANGE"));
            map.put(formattedValues[6], symbol.getAttribute("CLOSE"));
            map.put(formattedValues[7], symbol.getAttribute("VOLUME"));
            map.put(formattedValues[8], symbol.getAttribute("HIGH"));
            map.put(formattedValues[9], symbol.getAttribute("YEAR_HIGH"));
            map.put(formattedValues[10], symbol.getAttribute("LOW"));
            map.put(formattedValues[11], symbol.getAttribute("YEAR_LOW"));
            map.put(formattedValues[12], symbol.getAttribute("PE_RATIO"));
            map.put(formattedValues[13], symbol.getAttribute("DIVIDENT"));
            map.put(formattedValues[14], symbol.getAttribute("EPS"));
            map.put(formattedValues[15], symbol.getAttribute("YIELD"));
        } else {
            formattedValues = new String[]{
                    "Last:","Last Exch:", "Trade Size:", "Market:",
                    "Bid:", "Ask:","Bid Size:", "Ask Size:",
                    "Bid Exch:", "Ask Exch:","Open:", "Change:",
                    "Close:", "Vol:", "High:", "Year High:",
                    "Low:", "Year Low:", "PE:", "Dividend:",
                    "EPS:", "Yield:"
            };
            map.put(formattedValues[0], symbol.getAttribute("LAST"));
            map.put(formattedValues[1], symbol.getAttribute("TRADE_EXCHANGE"));
            map.put(formattedValues[2], symbol.getAttribute("TRADE_SIZE"));
            map.put(formattedValues[3], symbol.getAttribute("MARKET_CAP"));
            map.put(formattedValues[4], symbol.getAttribute("BID"));
            map.put(formattedValues[5], symbol.getAttribute("ASK"));
            map.put(formattedValues[6], symbol.getAttribute("BID_PRC"));
            map.put(formattedValues[7], symbol.getAttribute("ASK_PRC"));
            map.put(formattedValues[8], symbol.getAttribute("BID_EXCHANGE"));
            map.put(formattedValues[9], symbol.getAttribute("ASK_EXCHANGE"));
            map.put(formattedValues[10], symbol.getAttribute("OPEN"));
            map.put(formattedValues[11], symbol.getAttribute("CHANGE"));
            map.put(formattedValues[12], symbol.getAttribute("CLOSE"));
            map.put(formattedValues[13], symbol.getAttribute("VOLUME"));
            map.put(formattedValues[14], symbol.getAttribute("HIGH"));
            map.put(formattedValues[15], symbol.getAttribute("YEAR_HIGH"));
            map.put(formattedValues[16], symbol.getAttribute("LOW"));
            map.put(formattedValues[17], symbol.getAttribute("YEAR_LOW"));
            map.put(formattedValues[18], symbol.getAttribute("PE_RATIO"));
            map.put(formattedValues[19], symbol.getAttribute("DIVIDENT"));
            map.put(formattedValues[20], symbol.getAttribute("EPS"));
            map.put(formattedValues[21], symbol.getAttribute("YIELD"));
        }
        // Each label becomes its own single-entry map in array order, giving 16 or 22 rows. A
        // missing or empty attribute is shown as a single space; for example, with no EPS
        // attribute the row is {"EPS:"=" "}.
        for(int i=0;i< formattedValues.length;i++) {
            HashMap<String,String> keys = new HashMap<>();
            String value = formattedValues[i];
            String propValue = map.get(value);
            propValue = (propValue == null || propValue.isEmpty()) ? " " : propValue;
            keys.put(value, propValue);
            quoteRows.add(keys);
        }
        return quoteRows;
    }
}
