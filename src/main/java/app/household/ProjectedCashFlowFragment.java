/*
 * Shows a group's projected annual cash flow in a section list. onCreateView places an empty
 * ConfigSectionFragment that uses this screen as its data source. For a new GROUP_ID, showLoading
 * calls requestCashFlow, and ProjectedCashFlowHandler checks the response before calling
 * showProjectedGrid. showProjectedGrid stores the response in lastResponse and creates or
 * refreshes the section fragment with an "As of" footer. The section fragment then pulls data
 * through getLinkedRows and getListMaps. getLinkedRows builds at most one row and stores it in
 * rows; getListMaps iterates rows, so getLinkedRows must run first.
 */
package app.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;

public class ProjectedCashFlowFragment
            extends ScreenFragment
        implements
           View.OnClickListener,
           android.widget.AdapterView.OnItemSelectedListener{

    /**
     * Stays null until getLinkedRows runs; each call to getLinkedRows replaces it. getListMaps
     * iterates it.
     */
    public LinkedList<HashMap<String,String>>rows = null;
    public String groupId = null;
    public String lastGroupId = null;

    /**
     * Holds the latest response that passed the checks in ProjectedCashFlowHandler. getLinkedRows
     * reads it and yields no rows while it is null.
     */
    public SessionState lastResponse;
    /**
     * Set in onCreateView, so the first response after the view is created refreshes this fragment
     * instead of creating one. reloadPage clears it so the next response builds a new one.
     */
    public ConfigSectionFragment projectedFragment = null;


      @Override
	public View onCreateView(LayoutInflater layoutInflater,ViewGroup viewGroup,Bundle savedState) {
          View view = layoutInflater.inflate(R.layout.projected_view,viewGroup, false);
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTran = fragMan.beginTransaction();
        Bundle bundle = new Bundle();
        SectionConfig sectionConfig = new SectionConfig();
        sectionConfig.rowLayout = R.layout.household_projected;
        sectionConfig.dataSource = this;
        projectedFragment = new ConfigSectionFragment(sectionConfig, bundle);
        projectedFragment.stickyEnabled = true;
        projectedFragment.setArguments(projectedFragment.arguments);
        fragTran.replace(ViewIds.accountProjectedGridContainer1,projectedFragment, null);
        fragTran.commit();
        return view;
	}

    /**
     * Errors from createPage are shown and logged and stop the request. Otherwise lastGroupId is
     * sent as GROUP_ID with no filter code, and the response goes to ProjectedCashFlowHandler.
     */
    public void requestCashFlow(){

        ParamMap request;
        Connector connector;
        ErrorInfo info = getCurrentPage();

        connector = createPage("GetPrjCashFlowService",info);

        if(info.isError()) {
           openPage("onClick()",info);
           logEvent(info.message);
           return;
        }

        request = connector.getRequest();
        request.map.put("GROUP_ID",lastGroupId);
        showProgress("Verifying...",null);
        connector.disconnect(request,new ProjectedCashFlowHandler());
    }//end: requestCashFlow

        public class ProjectedCashFlowHandler extends Handler {
                @Override
                public void handleMessage(Message message) {
                    try {
                        finishPage();
                        SessionState appState = (SessionState) message.obj;

                        if(appState.isReady() == true){
                           ErrorInfo info = appState.getListener();
                           openPage("handleMessage()",info);
                           logEvent(info.message);
                           return;
                        }
                        String returnCode = appState.getParam("RETURN_CODE");
                        String returnMessage = appState.getParam("MESSAGE");

                        //test whether we receive a succussful returnCode
                       if (!returnCode.equals("0")) {
                          ErrorInfo info = getCurrentPage();
                          info.setFailure();
                          info.message =
                             "Received unsuccessful " +
                             "returnCode: " + returnCode +
                             " message:" + returnMessage;
                          openPage("handleMessage()",info);
                          logEvent(returnMessage);
                          return;
                       }//end:if

                        showProjectedGrid(ProjectedCashFlowFragment.this,appState);


                  }catch(Exception e){
                         reportError("handleMessage()",e);
                  }
               }//end: handleMessage
            }//end: ProjectedCashFlowHandler

        /**
         * Called only after a successful response. Example: an AS_OF_DATE of X gives the footer
         * "As of X".
         */
        public static void showProjectedGrid(
            ProjectedCashFlowFragment screen,
            SessionState appState){
            FragmentManager manager;
            FragmentTransaction transaction;
            Bundle projectedBundle;
            SectionConfig projectedConfig;
            String projected = "";
            // Stored before the section fragment is created or reloaded, so getLinkedRows sees
            // this response when the section asks for data.
            screen.lastResponse = appState;
             projected = "As of " +
                screen.lastResponse.getParam("AS_OF_DATE");
            manager = screen.getFragmentManager();
            transaction = manager.beginTransaction();
            projectedBundle = new Bundle();
            projectedConfig = new SectionConfig();
            projectedConfig.rowLayout = R.layout.household_projected;
            projectedConfig.dataSource = screen; // this fragment will serve the data
            // The footer text is set when a new section fragment is created. An existing one gets
            // the footer text and reloads its sections.
            if(screen.projectedFragment == null) {
            screen.projectedFragment = new ConfigSectionFragment(
                projectedConfig,projectedBundle);
            if(projected != null && !projected.isEmpty())
              screen.projectedFragment.footerText = projected;
            screen.projectedFragment.stickyEnabled = true;
            screen.projectedFragment.dividerEnabled = true;
            // Passes the fragment's own arguments field, as onCreateView does. A fragment built
            // here gets both sticky headers and dividers.
            screen.projectedFragment.setArguments(screen.projectedFragment.arguments);
            transaction.replace(ViewIds.accountProjectedGridContainer1,screen.projectedFragment,null);
             transaction.commit();
            }else{
            screen.projectedFragment.dividerEnabled = true;
            if(projected != null && !projected.isEmpty())
              screen.projectedFragment.footerText = projected;
            screen.projectedFragment.reloadSections();
            }

      }//end: showProjectedGrid

      @Override
      public void reloadPage() {
            projectedFragment = null;
            requestCashFlow();
      }//end: reloadPage


	@Override
	public void showLoading() {

        groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");

        // A null or blank GROUP_ID opens a prompt instead of sending a request. Otherwise ids are
        // compared trimmed: " 42 " after a request for "42" sends nothing, while "43" calls
        // requestCashFlow.
        if(groupId == null || groupId.trim().equals("")) {
            openAnonymousScreen("Please enter Account Number and Proceed", null,null);
        }
        else if(lastGroupId == null|| !lastGroupId.trim().equals(groupId.trim())) {
            lastGroupId = groupId;
            requestCashFlow();
        }

	}
        @Override
        public List<HashMap<Integer, String>> getListMaps() {
            ArrayList<HashMap<Integer, String>> listMap = new ArrayList<>();
            HashMap<Integer, String> map;
            String updatedValue;
            String value;
            for (HashMap<String, String> row:rows) {
                map = new HashMap<>();
                value = row.get("annPrincipal");
                updatedValue = "$" + value;
                map.put(ViewIds.id_value1, updatedValue);

                value = row.get("annIncome");
                updatedValue = "$" + value;
                map.put(ViewIds.id_value_inc1, updatedValue);


                value = row.get("prjIncome");
                updatedValue = "$" + value;
                map.put(ViewIds.id_value_prjcash1, updatedValue);

                value = row.get("totalPrjCash");
                updatedValue = "$" + value;
                map.put(ViewIds.id_value_princ1, updatedValue);

                value = row.get("currMoneyFund");
                updatedValue = "$" + value;
                map.put(ViewIds.id_value_cash1, updatedValue);

                value = row.get("total");
                updatedValue = "$" + value;
                map.put(ViewIds.id_tot1, updatedValue);

                listMap.add(map);
            }
            return listMap;
        }

        @Override
        public void onPause() {
            super.onPause();
        }



        @Override
        public boolean deliversOnUiThread(String screenName, String eventName) {
            if (eventName.equals("SET_TITLE"))
                return true;

            if (eventName.equals("ACCT_NUM_CHANGED"))
                return true;

            return false;
        }//end: deliversOnUiThread()

        @Override
        public boolean acceptsEvent(String screenName, String eventName) {
            // Accepts the same events as deliversOnUiThread plus SYSTEM_SCREEN_CHANGED, which bindNode
            // logs.
            if (eventName.equals("SET_TITLE"))
                return true;

            if (eventName.equals("SYSTEM_SCREEN_CHANGED"))
                return true;

            if (eventName.equals("ACCT_NUM_CHANGED"))
                return true;

            return false;
        }//end: acceptsEvent()

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            return id == ViewIds.action_settings;
        }

        @Override
        public void bindNode(
            String screenName,
            String eventName,
            Node eventNode
        ) {
            try {
               if (eventName.equals("SET_TITLE")) {
                   eventNode.getAttribute("TITLE");
                   return;
               }//end: setTitle

               if (eventName.equals("SYSTEM_SCREEN_CHANGED")) {
                   String screen = eventNode.getAttribute("SCREEN_NAME");
                   logWarning("eventReceived", "Screen changed to: " + screen);
               }

               if (eventName.equals("ACCT_NUM_CHANGED")) {
                   return;
               }
            }catch(Exception e){
                Log.e("Exception", "Exception caught", e);
            }//end: try/catch
        }//end: bindNode

        @Override
        public void onClick(View view) {
		switch(view.getId()){

		case 0:
                break;
         default:
        }//end: switch
       }//end: onClick

         @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
	}

    @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            throw new NullPointerException();
	}

 @Override
 public LinkedList<HashMap<String,String>>getLinkedRows(){
            LinkedList<HashMap<String, String>> list = new LinkedList<HashMap<String, String>>();
            rows = list;

            if (this.lastResponse != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                String[] columns = new String[]{

                    "accountNumber",
                    "shortName",
                    "annPrincipal",
                    "annIncome",
                    "prjIncome",
                    "totalPrjCash",
                    "currMoneyFund",
                    "total"
                };
                // Only the first ANN_PRJ_CF_ITEM is used, giving at most one row. An empty group
                // gives no rows.
                ArrayList items = (ArrayList) this.lastResponse.getGroup("ANN_PRJ_CF_ITEM").getChildren();
                if (items.isEmpty()) {
                    return list;
                }
                Node currentNode = (Node) items.get(0);
                currentNode.getAttribute("ACCOUNT_NUMBER");
                currentNode.getAttribute("ANN_PRINCIPAL");
                String[] values = new String[]{
                    currentNode.getAttribute("ACCOUNT_NUMBER"),
                    currentNode.getAttribute("SHORT_NAME"),
                    currentNode.getAttribute("ANN_PRINCIPAL"),
                    currentNode.getAttribute("ANN_INCOME"),

                    currentNode.getAttribute("PRJ_INCOME"),
                    currentNode.getAttribute("TOTAL_PRJ_CASH"),
                    currentNode.getAttribute("CURR_MONEY_FUND"),
                    currentNode.getAttribute("TOTAL")
                };

                // columns and values are paired by index, so both must keep the same length and
                // order. The column names are the keys getListMaps reads.
                for (int c = 0; c < columns.length; c++) {
                    map.put(columns[c], values[c]);
                }
                rows.add(map);
                list = rows;
            }
            return list;
    }//end: getLinkedRows()

}//end: ProjectedCashFlowFragment;
