/*
 * Shows a household group's balance figures fetched from a remote service. showLoading reads the
 * group and creator ids from the hosting activity's bundle and, when the group id has changed,
 * calls loadGroupBalance to send the request. BalanceResponseHandler receives the reply, stores it
 * in response and tapReturnCode, and calls showBalances. showBalances either shows the message
 * panel or copies ten reply fields into the text views. The views must be bound by onCreateView
 * before a reply arrives.
 */
package app.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

import com.solteto.netx360.R;

public class GroupBalanceFragment extends ScreenFragment implements PageView {
   /**
    * Group id of the last request sent; showLoading compares against it so repeated calls for the
    * same group send nothing.
    */
   public String lastGroupId;
   public String groupId;
   public String creatorId;
   /**
    * Reply from the most recent balance request; showBalances reads its fields, so the handler
    * sets it before calling that method.
    */
   public SessionState response = null;
   public TextView netWorthView;
   public TextView longMarketView;
   public TextView shortMarketView;
   public TextView cashMgmtView;
   public TextView totalEquityView;
   public TextView cashAvailableView;
   public TextView acctValueView;
   public TextView annuityView;
   public TextView buyingPowerView;
   public TextView fundsDueView;
   public LinearLayout messageView;
   public LinearLayout balancesLayout;
   /**
    * TAP_RETURN_CODE from the latest reply; the value "1" switches the screen to the message panel
    * instead of the figures.
    */
   public String tapReturnCode;

   /**
    * Swaps between the two panels. In the message case no reply field is read, so this can also
    * run after a failed reply.
    */
   public void showBalances()
   {
      if ("1".equals(tapReturnCode))
      {
         messageView.setVisibility(View.VISIBLE);
         balancesLayout.setVisibility(View.GONE);
      }
      else
      {
         messageView.setVisibility(View.GONE);
         balancesLayout.setVisibility(View.VISIBLE);

         netWorthView.setText(response.getParam("NET_WORTH"));
         longMarketView.setText(response.getParam("LONG_MARKET_VALUE"));
         shortMarketView.setText(response.getParam("SHORT_MARKET_VALUE"));
         cashMgmtView.setText(response.getParam("MONEY_FUNDS_BALANCE"));
         totalEquityView.setText(response.getParam("TOTAL_EQUITY"));
         cashAvailableView.setText(response.getParam("CASH_AVAILABLE"));
         acctValueView.setText(response.getParam("ACCOUNT_VALUE"));
         annuityView.setText(response.getParam("ANNUITY_VALUE"));
         buyingPowerView.setText(response.getParam("BUYING_POWER"));
         fundsDueView.setText(response.getParam("FUNDS_DUE"));
      }
   }

   /**
    * finishPage runs before any check, so it happens for every reply, whether the reply succeeds,
    * fails or throws.
    */
   public class BalanceResponseHandler extends Handler {
      @Override
      public void handleMessage(Message msg) {
         try {
            finishPage();

            response = (SessionState) msg.obj;
            // When isReady is true, the reply carries its own error info, which is shown and
            // logged instead of the balances.
            if (response.isReady()) {
               ErrorInfo errorFocus = response.getListener();
               openPage("handleMessage()", errorFocus);
               logEvent(errorFocus.message);
               return;
            }
            String returnCode = response.getParam("RETURN_CODE");
            String message = response.getParam("MESSAGE");
            tapReturnCode = response.getParam("TAP_RETURN_CODE");

            response.getRoot().getAttributes();

            // A nonzero code is reported as a failure. With TAP_RETURN_CODE "1" the message panel
            // is also shown; otherwise only the server message is logged. For example, RETURN_CODE
            // "5" with TAP_RETURN_CODE "1" opens the error page and hides the balances.
            if (!returnCode.equals("0")) {
               ErrorInfo errorFocus = getCurrentPage();
               errorFocus.setFailure();
               errorFocus.message = "Received unsuccessful returnCode: "
                     + returnCode + " message:" + message;

               openPage("handleMessage()", errorFocus);
               if (tapReturnCode != null && tapReturnCode.equals("1"))
               {
                  showBalances();
               }
               else
               {
                  logEvent(message);
               }
               return;
            }

            // Reached only for code "0"; showBalances still picks the message panel if
            // TAP_RETURN_CODE is "1".
            showBalances();
         } catch (Exception ex) {
            // Any exception thrown while reading the reply or filling the views is passed to
            // reportError, not rethrown.
            reportError("handleMessage()", ex);
         }
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      View rootView = inflater
            .inflate(R.layout.daily_balance, container, false);
   
       // acctvalue and acctValue are distinct ids: net worth binds to the first and account value
       // to the second.
       netWorthView = (TextView) rootView.findViewById(ViewIds.acctvalue);
       longMarketView = (TextView) rootView.findViewById(ViewIds.longMarketvalue);
       shortMarketView = (TextView) rootView.findViewById(ViewIds.shortMarketvalue);
       cashMgmtView = (TextView) rootView.findViewById(ViewIds.cashmgmtbalance);
       totalEquityView = (TextView) rootView.findViewById(ViewIds.totalEquityValue);
       cashAvailableView = (TextView) rootView.findViewById(ViewIds.cashAvailable);
       acctValueView = (TextView) rootView.findViewById(ViewIds.acctValue);
       annuityView = (TextView) rootView.findViewById(ViewIds.anuityValue);
       buyingPowerView = (TextView) rootView.findViewById(ViewIds.buyingPower);
       fundsDueView = (TextView) rootView.findViewById(ViewIds.fundsDue);
       messageView = (LinearLayout) rootView.findViewById(ViewIds.household_balances_message_view);
       balancesLayout = (LinearLayout) rootView.findViewById(ViewIds.household_balances_layout);

      return rootView;
   }

   @Override
   public void showLoading() {
      // Ids are reread on every call. A blank group id sends no request. The trimmed comparison
      // means " G1" after "G1" does not trigger a reload.
      groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
      creatorId = ((ScreenController) activity).getBundle().getString("CREATOR_ID");
      if (groupId == null || groupId.trim().equals("")) {
      } else if (lastGroupId == null
            || !lastGroupId.trim().equals(groupId.trim())) {
         lastGroupId = groupId;

         loadGroupBalance();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   /**
    * Uses lastGroupId rather than groupId, so a reload targets the group last requested. If the
    * connector reports an error at creation, the error is shown and logged and nothing is sent.
    */
   public void loadGroupBalance() {
      ErrorInfo errorFocus = getCurrentPage();

      Connector page = createPage("GetGroupBalanceService", errorFocus);
      if (errorFocus.isError()) {
         openPage("onClick()", errorFocus);
         logEvent(errorFocus.message);
         return;
      }

      ParamMap request = page.getRequest();
      request.map.put("GROUP_ID", lastGroupId);
      request.map.put("CREATOR_ID", creatorId);
      request.map.put("GET_ACCT_LIST", "Y");
      showProgress("Verifying...", null);
      // The reply arrives later in BalanceResponseHandler; a new handler is created for each
      // request.
      page.disconnect(request, new BalanceResponseHandler());
   }

   @Override
   public void reloadPage() {
      appInstance.restart();
      loadGroupBalance();
   }
}
