/*
 * Shows an account's unrealized gain and loss as a paged list of positions, with short-term,
 * long-term and net totals. showLoading decides from the controller's account number whether to
 * reload, and reloadPage clears the paging state and calls requestSummary, which sends the account
 * id, page number and optional scroll key through a Connector. ResponseHandler receives the
 * SessionState and stores it in response. It then sets the disclaimer, paging state and totals and
 * calls displaySummary, which builds or refreshes a ConfigSectionFragment grid. That grid reads
 * its rows back through getLinkedRows and getListMaps, because rowConfig names this fragment as
 * its data source. onIndexChanged asks for the next page, and rows keeps growing across pages
 * until reloadPage sets it back to null.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util.BundleUtils;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as both the screen and the grid's data source, so the fields below are shared between the
 * request, the response handler and the row callbacks.
 */
public class UnrealizedGainFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {
   /**
    * Rows gathered over every page loaded so far; null after a reload until getLinkedRows creates
    * it.
    */
   public LinkedList<HashMap<String, String>> rows = null;
   public SessionState response;
   public String accountId = null;
   public String accountNumber = null;
   public ConfigSectionFragment grid = null;
   /**
    * Sent as PAGE_NUMBER; reset to "0" on reload and otherwise set to the server's page number
    * plus one.
    */
   public String pageNumber = "0";
   /**
    * Sent as SCROLL_KEY only when non-null; cleared on reload and taken from the latest response
    * that carries one.
    */
   public String scrollKey = null;
   /**
    * One config object reused by every grid this fragment builds, so the scroll position saved
    * here carries over when the grid is replaced.
    */
   public SectionConfig rowConfig = new SectionConfig();
   /**
    * Valuation disclaimer, possibly followed by the quote disclaimer; also returned as the page
    * title.
    */
   public String disclaimer = null;
   /**
    * Must be set before any tablet path runs, since those paths read host.holdingsView and call
    * host.setDisclaimerVisible without a null check.
    */
   public AccountHoldingsFragment host;
   public TextView shortTermView;
   public TextView longTermView;
   public TextView totalView;
   /**
    * Guards onIndexChanged so that only one next-page request is in flight; the handler sets it
    * from the paging fields of each response.
    */
   public boolean loadMoreEnabled = true;

   /**
    * Inflates the layout and always puts a new grid into the container, so a view rebuilt after
    * configuration changes gets a fresh grid bound to the same rowConfig.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.accountsugl_view, container, false);
      FragmentManager fragmentManager = this.getFragmentManager();
      if(fragmentManager == null) {
         // throw null raises a NullPointerException, so the view is never created without a
         // fragment manager.
         throw null;
      } else {
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         BaseSectionFragment current = this.grid;
         if(current != null) {
            // Saves where the old grid was scrolled before it is replaced, so the new one can open
            // at the same row.
            this.rowConfig.scrollPosition = current.firstVisibleItem;
         }

         Bundle arguments = BundleUtils.booleanBundle("enablePullToRefresh", true);
         this.rowConfig.rowLayout = R.layout.account_ugl_row_view;
         this.rowConfig.dataSource = this;
         ConfigSectionFragment fragment = new ConfigSectionFragment(this.rowConfig, arguments);
         this.grid = fragment;
         fragment.stickyEnabled = true;
         fragment.setArguments(fragment.arguments);
         transaction.replace(R.id.id_accountUglGridContainer, this.grid, null);
         transaction.commit();
         // On tablets the host's as-of date is hidden until displaySummary has a date to show.
         if(isTablet(this.getActivity())) {
            ((TextView)this.host.holdingsView.findViewById(R.id.asofdate)).setVisibility(View.INVISIBLE);
         }

         return view;
      }
   }

   /**
    * Reloads only when the account changed: a blank number shows a prompt, and the same number
    * only syncs the tablet disclaimer. A null accountId, as on the first call, always leads to a
    * reload.
    */
   @Override
   public void showLoading() {
      this.accountNumber = ((ScreenController)this.activity).getBundle().getString("accountNumber");
      if(this.accountNumber != null && !this.accountNumber.trim().equals("")) {
         String currentAccount = this.accountId;
         // The stored id is trimmed but the new number is not, so a stored "123 " matches "123",
         // but a stored "123" does not match a new " 123".
         if(currentAccount != null && currentAccount.trim().equals(this.accountNumber)) {
            if(isTablet(this.getActivity())) {
               this.disclaimer = this.disclaimer;
               Boolean visible = Boolean.FALSE;
               if(this.disclaimer != null) {
                  visible = Boolean.TRUE;
               }

               this.host.setDisclaimerVisible(visible);
               return;
            }
         } else {
            this.accountId = this.accountNumber;
            this.reloadPage();
            return;
         }
      } else {
         this.openAnonymousScreen("Please enter Account Number and Proceed", null, null);
      }
   }

   /**
    * May return null before the first response or when the response has no VALUATION_DISCLAIMER.
    */
   @Override
   public String getTitle() {
      return this.disclaimer;
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   /**
    * Puts the as-of date on the grid footer (phones) or on the host view (tablets). It creates the
    * grid on the first response after a reload and refreshes the existing grid on later pages.
    */
   public void displaySummary(SessionState result) {
      String asOfDate = result.getParam("FORMATTED_AS_OF_DATE");
      FragmentManager fragmentManager = this.getFragmentManager();
      if(fragmentManager == null) {
         throw null;
      }

      FragmentTransaction transaction = fragmentManager.beginTransaction();
      BaseSectionFragment current = this.grid;
      if(current != null) {
         this.rowConfig.scrollPosition = current.firstVisibleItem;
      }

      Bundle arguments = BundleUtils.booleanBundle("enablePullToRefresh", true);
      // Only the exact, case-sensitive "true" enables load-more in the grid arguments. These
      // arguments are used only when a new grid is created.
      if(result.getParam("MORE_AVAILABLE") != null && !result.getParam("MORE_AVAILABLE").trim().equals("")
            && result.getParam("MORE_AVAILABLE").equals("true")) {
         arguments.putBoolean("enableLoadMore", true);
      }

      this.rowConfig.rowLayout = R.layout.account_ugl_row_view;
      this.rowConfig.dataSource = this;
      BaseSectionFragment existing = this.grid;
      if(existing == null) {
         ConfigSectionFragment fragment = new ConfigSectionFragment(this.rowConfig, arguments);
         this.grid = fragment;
         fragment.stickyEnabled = true;
         fragment.footerEnabled = true;
         // On tablets the as-of date is shown by the host screen instead of the grid
         if(isTablet(this.getActivity())) {
            // Turns off the footer that was just enabled, so the date is not shown twice on
            // tablets.
            this.grid.footerEnabled = false;
            TextView dateView = (TextView)this.host.holdingsView.findViewById(R.id.asofdate);
            // A missing or empty date leaves the host's date view as it was, hidden or showing an
            // older date.
            if(asOfDate != null && !asOfDate.isEmpty()) {
               dateView.setText(asOfDate);
               dateView.setVisibility(View.VISIBLE);
            }
         } else if(asOfDate != null && !asOfDate.isEmpty()) {
            this.grid.footerText = asOfDate;
         }

         ConfigSectionFragment created = this.grid;
         created.setArguments(created.arguments);
         transaction.replace(R.id.id_accountUglGridContainer, this.grid, null);
         transaction.commit();
      } else {
         existing.footerEnabled = true;
         if(isTablet(this.getActivity())) {
            this.grid.footerEnabled = false;
            TextView dateView = (TextView)this.host.holdingsView.findViewById(R.id.asofdate);
            if(asOfDate != null && !asOfDate.isEmpty()) {
               dateView.setText(asOfDate);
               dateView.setVisibility(View.VISIBLE);
            }
         } else if(asOfDate != null && !asOfDate.isEmpty()) {
            this.grid.footerText = asOfDate;
         }

         ConfigSectionFragment updated = this.grid;
         // The assignment copies this fragment's loadMoreEnabled into the grid, and the branch
         // tests the copied value: true refreshes the grid, false reloads its sections.
         if(updated.loadMoreEnabled = this.loadMoreEnabled) {
            updated.refresh();
         } else {
            updated.reloadSections();
         }
      }
   }

   /**
    * Forgets all rows and paging so the next response starts a new list at page 0. Clearing grid
    * makes displaySummary build a new grid instead of refreshing the old one.
    */
   @Override
   public void reloadPage() {
      this.appInstance.restart();
      this.grid = null;
      this.pageNumber = "0";
      this.scrollKey = null;
      this.rows = null;
      this.requestSummary();
      SectionConfig config = this.rowConfig;
      // Scroll position goes back to the top, so the rebuilt grid does not restore the old
      // account's position.
      config.scrollPosition = 0;
   }

   /**
    * Builds a GetUglSummary request from the current paging state and hands it to the connector
    * together with a ResponseHandler. Any setup error is reported at once and nothing is sent.
    */
   public void requestSummary() {
      ErrorInfo error = this.getCurrentPage();
      Connector connector = this.createPage("GetUglSummary", error);
      if(error.isError()) {
         this.openPage("onClick()", error);
         this.showSnackbar(error.message, getView(), null);
      } else {
         ParamMap request = connector.getRequest();
         // A null accountId is put into the map as it is; showLoading sets it before any reload.
         request.map.put("ACCOUNT_ID", this.accountId);
         request.map.put("PAGE_NUMBER", this.pageNumber);
         if(this.scrollKey != null) {
            request.map.put("SCROLL_KEY", this.scrollKey);
         }

         this.showProgress("Verifying...", null);
         ResponseHandler handler = new ResponseHandler();
         connector.disconnect(request, handler);
      }
   }

   /**
    * Device class comes from a boolean resource, so layouts and this code choose the same form.
    */
   public static boolean isTablet(Context context) {
      return context.getResources().getBoolean(R.bool.isTablet);
   }

   /**
    * Turns each stored row into a map from view id to text. Phones merge unit cost into the symbol
    * and percent change into gain/loss; tablets give each its own column. rows must be non-null
    * here, or the loop throws.
    */
   @Override
   public List<HashMap<Integer, String>> getListMaps() {
      ArrayList<HashMap<Integer, String>> list = new ArrayList<>();

      for(HashMap<String, String> row : this.rows) {
         HashMap<Integer, String> values = new HashMap<>();
         if(isTablet(this.getActivity())) {
            BundleUtils.copyValue(row, "symbol", values, R.id.id_ugl_symbol);
         } else {
            // Phones show the unit cost next to the symbol
            String symbol = String.valueOf(row.get("symbol"));
            // For example symbol "ABC" and unitCost "12.50" give "ABC 12.50". String concatenation
            // shows a missing value as "null".
            String label = symbol + " " + row.get("unitCost");
            values.put(R.id.id_ugl_symbol, label);
         }

         BundleUtils.copyValue(row, "description", values, R.id.id_ugl_description);
         BundleUtils.copyValue(row, "quantity", values, R.id.id_ugl_quantity);
         // String.valueOf shows a missing total cost as the text "null" instead of skipping the
         // view.
         values.put(R.id.id_ugl_current_total_cost, String.valueOf(row.get("totalCost")));
         if(isTablet(this.getActivity())) {
            BundleUtils.copyValue(row, "gainLossAmount", values, R.id.id_ugl_gain_loss);
         } else {
            String gainLoss = String.valueOf(row.get("gainLossAmount"));
            String changePct = String.valueOf(row.get("changePct"));
            // For example gainLoss "150.00" with changePct "3.2" gives "150.00(3.2%)", while "N/A"
            // leaves "150.00". A missing changePct becomes "null" and is still appended.
            if(!changePct.equals("N/A")) {
               gainLoss = gainLoss + "(" + changePct + "%)";
            }

            values.put(R.id.id_ugl_gain_loss, gainLoss);
         }

         if(isTablet(this.getActivity())) {
            BundleUtils.copyValue(row, "changePct", values, R.id.id_ugl_pct_change);
            BundleUtils.copyValue(row, "unitCost", values, R.id.id_ugl_unit_cost);
         }

         list.add(values);
      }

      return list;
   }

   /**
    * Appends one map per child of the response's "UGL" group to rows and returns the whole list.
    * Rows from earlier pages stay in front, so the grid shows every page loaded since the last
    * reload.
    */
   @Override
   public LinkedList<HashMap<String, String>> getLinkedRows() {
      if(this.rows == null) {
         this.rows = new LinkedList<>();
      }

      // Each key's position must match the position of its attribute in fieldValues below, since
      // the two arrays are paired by index.
      String[] keys = {"symbol", "cusip", "description", "quantity", "accountNumber", "assetType", "gainLossAmount",
            "uglPct", "totalCost", "mktValue", "changePct", "annualIncome", "currYield", "unitCost", "price",
            "assetPct", "portfolioPct", "term", "dispMethod", "dispCoveredUncovered", "costFlag", "dispLotStatus",
            "side", "tradeDt", "isExpandable"};
      SessionState result = this.response;
      if(result != null) {
         NodeGroup group = result.getGroup("UGL");
         // With no "UGL" group the list is returned unchanged, so earlier pages stay visible.
         if(group == null) {
            return this.rows;
         }

         ArrayList<Node> children = (ArrayList)group.getChildren();

         for(int index = 0; index < children.size(); ++index) {
            Node node = children.get(index);
            HashMap<String, String> row = new HashMap<>();
            String[] fieldValues = {node.getAttribute("SYMBOL"), node.getAttribute("CUSIP"), node.getAttribute("DESCRIPTION"),
                  node.getAttribute("QUANTITY"), node.getAttribute("ACCOUNT_NUMBER"), node.getAttribute("ASSET_TYPE"),
                  node.getAttribute("GAIN_LOSS_AMOUNT"), node.getAttribute("UGL_PCT"), node.getAttribute("TOTAL_COST"),
                  node.getAttribute("MKT_VALUE"), node.getAttribute("CHANGE_PCT"), node.getAttribute("ANNUAL_INCOME"),
                  node.getAttribute("CURR_YIELD"), node.getAttribute("UNIT_COST"), node.getAttribute("PRICE"),
                  node.getAttribute("ASSET_PCT"), node.getAttribute("PORTFOLIO_PCT"), node.getAttribute("TERM"),
                  node.getAttribute("DISP_METHOD"), node.getAttribute("DISP_COVERED_UNCOVERED"),
                  node.getAttribute("COST_FLAG"), node.getAttribute("DISP_LOT_STATUS"), node.getAttribute("SIDE"),
                  node.getAttribute("TRADE_DT"), node.getAttribute("IS_EXPANDABLE")};

            // 25 is the length of both arrays; adding a field means growing both arrays and this
            // bound together.
            for(int field = 0; field < 25; ++field) {
               row.put(keys[field], fieldValues[field]);
            }

            this.rows.add(row);
         }
      }

      return this.rows;
   }

   @Override
   public void onClick(View view) {
      view.getId();
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

   /**
    * Each index change asks for the next page using the pageNumber and scrollKey stored by the
    * last response. The flag then stays off until the handler sees more pages.
    */
   @Override
   public void onIndexChanged(int index) {
      if(this.loadMoreEnabled) {
         this.requestSummary();
         // XOR with true negates the flag, and inside this branch the result is always false.
         boolean toggled = this.loadMoreEnabled ^ true;
         this.loadMoreEnabled = toggled;
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {}

   /**
    * Handles one summary response: it stores it, updates the disclaimer, paging and totals, and
    * shows rows or an error. Any exception thrown here is passed to reportError.
    */
   public class ResponseHandler extends Handler {
      @Override
      public void handleMessage(Message message) {
         try {
            finishPage();
            response = (SessionState)message.obj;
            // A true isReady() is handled as a failure: the error comes from getListener, and no
            // totals or rows are touched.
            if(response.isReady()) {
               ErrorInfo error = response.getListener();
               openPage("handleMessage()", error);
               showSnackbar(error.message, getView(), null);
               return;
            }

            String returnCode = response.getParam("RETURN_CODE");
            String returnMessage = response.getParam("MESSAGE");
            String tapReturnCode = response.getParam("TAP_RETURN_CODE");
            // The quote disclaimer is added, after a blank line, only when it is longer than two
            // characters once trimmed.
            if(response.getParam("VALUATION_DISCLAIMER") != null && response.getParam("QUOTE_DISCLAIMER") != null
                  && response.getParam("QUOTE_DISCLAIMER").trim().length() > 2) {
               disclaimer = response.getParam("VALUATION_DISCLAIMER") + "\r\n\r\n" + response.getParam("QUOTE_DISCLAIMER");
            } else {
               disclaimer = response.getParam("VALUATION_DISCLAIMER");
            }

            if(isTablet(getActivity())) {
               Boolean visible = disclaimer != null ? Boolean.TRUE : Boolean.FALSE;
               host.setDisclaimerVisible(visible);
            }

            // Paging state for the next request: either a page number or a scroll key
            String moreAvailable = response.getParam("MORE_AVAILABLE");
            // Any non-blank MORE_AVAILABLE other than "false" counts here; a blank, missing or
            // "false" value turns load-more off. PAGE_NUMBER and SCROLL_KEY may both be set.
            if(moreAvailable != null && !response.getParam("MORE_AVAILABLE").trim().equals("")
                  && !moreAvailable.trim().equalsIgnoreCase("false")) {
               // More is claimed but no way to fetch it is given, so load-more is turned off
               // unless one of the checks below sets it again.
               if(response.getParam("PAGE_NUMBER") == null && response.getParam("SCROLL_KEY") == null) {
                  loadMoreEnabled = false;
               }

               if(response.getParam("PAGE_NUMBER") != null) {
                  pageNumber = response.getParam("PAGE_NUMBER");
                  // For example PAGE_NUMBER "2" gives pageNumber "3". A value that is not a number
                  // throws NumberFormatException, which the catch below reports.
                  int page = Integer.parseInt(pageNumber);
                  pageNumber = String.valueOf(page + 1);
                  loadMoreEnabled = true;
               }

               if(response.getParam("SCROLL_KEY") != null) {
                  scrollKey = response.getParam("SCROLL_KEY");
                  loadMoreEnabled = true;
               }
            } else {
               loadMoreEnabled = false;
            }

            // Totals are read from this fragment's own view and prefixed with "$", so "1,234.56"
            // shows as "$1,234.56". Blank values keep the old text.
            shortTermView = (TextView)getView().findViewById(R.id.id_ugl_short_term_g_l);
            longTermView = (TextView)getView().findViewById(R.id.id_ugl_long_term_g_l);
            totalView = (TextView)getView().findViewById(R.id.id_ugl_total_g_l);
            if(response.getParam("SHORT_TERM_TOTAL") != null && !response.getParam("SHORT_TERM_TOTAL").trim().equals("")) {
               shortTermView.setText("$" + response.getParam("SHORT_TERM_TOTAL"));
            }

            if(response.getParam("LONG_TERM_TOTAL") != null && !response.getParam("LONG_TERM_TOTAL").trim().equals("")) {
               longTermView.setText("$" + response.getParam("LONG_TERM_TOTAL"));
            }

            if(response.getParam("NET_GL") != null && !response.getParam("NET_GL").trim().equals("")) {
               totalView.setText("$" + response.getParam("NET_GL"));
            }

            // A missing RETURN_CODE throws a NullPointerException here, which goes to reportError.
            if(!returnCode.equals("0")) {
               ErrorInfo error = getCurrentPage();
               error.setFailure();
               error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + returnMessage;
               openPage("handleMessage()", error);
               // Clears the totals that were just written, so a failed response shows no totals.
               shortTermView.setText("");
               longTermView.setText("");
               totalView.setText("");
               if(isTablet(getActivity())) {
                  ((TextView)host.holdingsView.findViewById(R.id.asofdate)).setVisibility(View.INVISIBLE);
               }

               // A TAP_RETURN_CODE of "1" still shows the rows after the error has been reported;
               // any other value shows a snackbar instead.
               if(tapReturnCode != null && tapReturnCode.equals("1")) {
                  displaySummary(response);
               } else {
                  showSnackbar(null, getView(), null);
               }
               return;
            }

            displaySummary(response);
         } catch (Exception e) {
            reportError("handleMessage()", e);
         }
      }
   }
}
