/*
 * Shows a group's monthly net balance as a list. showLoading reads GROUP_ID from the controller's
 * bundle and, when it differs from the last id requested, requestSummary sends a
 * GetGroupSummaryService request filtered to netBalance with a SummaryHandler. The handler shows
 * and logs failures and, on return code "0", calls showBalanceGrid. That method stores the
 * response in LinearListFragment's static sharedState and swaps in a BalanceGridFragment. The grid
 * turns each NET_BALANCE_ITEM child into a two-column row, which BalanceRowAdapter binds with
 * alternating backgrounds.
 */
package app.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.list.adapter.MapListAdapter;
import app.list.fragment.GridListFragment;
import app.list.fragment.LinearListFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import com.solteto.netx360.R;

public class MonthlyBalanceFragment extends ScreenFragment implements PageView {

    /**
     * groupId holds the id last read from the bundle. lastGroupId holds the id last requested;
     * requestSummary sends it as GROUP_ID, and showLoading compares against it to skip repeat
     * requests.
     */
    public String groupId = null;
    public String lastGroupId = null;

    /**
     * Called from SummaryHandler after a successful response. The static fields are set before the
     * commit because the grid fragment builds its rows from sharedState, not from this screen.
     */
    public static void showBalanceGrid(MonthlyBalanceFragment screen,SessionState appState){
       FragmentManager fManager = screen.getFragmentManager();
       FragmentTransaction transaction = fManager.beginTransaction();
       Fragment fragment = new BalanceGridFragment();
       // the grid fragment reads its arguments and data from shared static state
       LinearListFragment.savedArgs = new Bundle();
       LinearListFragment.savedArgs.putBoolean("enablePullToRefresh", true);
       LinearListFragment.savedArgs.putBoolean("enableLoadMore", false);
       fragment.setArguments(LinearListFragment.savedArgs);
       LinearListFragment.sharedState = appState;
       // replace removes any grid already in the container, so each successful response leaves one
       // fresh grid rather than a stack of them.
       transaction.replace(ViewIds.monthlyBalanceGridContainer,fragment,null);
       transaction.commit();
   }//end: showBalanceGrid

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,Bundle savedState) {
		return layoutInflater.inflate(R.layout.monthly_balance,
					viewGroup,false);
	}//end:oncreateView

	@Override
	public void reloadPage() {
		appInstance.restart();
		requestSummary();
	}//end: reloadPage

	@Override
	public void showLoading() {
        groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
        ((ScreenController) activity).getBundle().getString("CREATOR_ID");

        // Null or blank ids do nothing. Ids are compared trimmed, so a bundle value " 42 " after a
        // request for "42" sends nothing, while "43" triggers requestSummary.
        if(groupId != null && !groupId.trim().equals("")) {
            if(lastGroupId == null||!lastGroupId.trim().equals(groupId.trim())) {
                lastGroupId = groupId;
                requestSummary();
            }
        }
	}//end: showLoading

	public void requestSummary(){

       ErrorInfo info = getCurrentPage();
       ParamMap request;

       // createPage reports problems through info. On error the page is opened with info and the
       // message is logged, and no request is sent.
       Connector connector = createPage("GetGroupSummaryService",info);

       if(info.isError()) {
          openPage("onClick()",info);
          logEvent(info.message);
          return;
       }

       request = connector.getRequest();
       request.map.put("GROUP_ID",lastGroupId);
       request.map.put("FILTER_CODE","netBalance");

       showProgress("Verifying...",null);

       connector.disconnect(request,new SummaryHandler());
    }//end: requestSummary()

    /**
     *
     *
     * SummaryHandler
     *
     *    -this[[SummaryHandler]] class
     * object responds to problems and possibilities
     * that come with the request connection
     *
     */
    public class SummaryHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
               finishPage();
               SessionState appState = (SessionState) message.obj;
               // When isReady returns true, the ErrorInfo from getListener is shown and logged,
               // and the return code is never checked.
               if(appState.isReady() == true){
                  ErrorInfo info = appState.getListener();
                  openPage("handleMessage()",info);
                  logEvent(info.message);
                  return;
               }

               String returnCode = appState.getParam("RETURN_CODE");
               String returnMessage = appState.getParam("MESSAGE");
               appState.getRoot().getAttributes();
               appState.getParam("NET_WORTH");

              //test whether we receive a succussful returnCode
               if (!returnCode.equals("0")) {
                  ErrorInfo info = getCurrentPage();
                  info.setFailure();
                  // Example: returnCode "12" with MESSAGE "Bad group" gives "Received unsuccessful
                  // returnCode: 12 message:Bad group". Only the raw MESSAGE is logged.
                  info.message =
                     "Received unsuccessful " +
                     "returnCode: " + returnCode +
                     " message:" + returnMessage;
                  openPage("handleMessage()",info);
                  logEvent(returnMessage);
                  return;
               }//end:if

               // MonthlyBalanceFragment.this passes the outer screen, whose fragment manager the
               // static method uses.
               showBalanceGrid(MonthlyBalanceFragment.this,appState);
          }catch(Exception e){
             reportError("handleMessage()",e);
          }
       }//end: handleMessage
    }//end: SummaryHandler()

    @Override
	public void onPause(){
		super.onPause();
	}

    /**
     * Being static, it has no link to the screen. Its rows come only from the inherited static
     * sharedState that showBalanceGrid sets.
     */
    public static class BalanceGridFragment
        extends LinearListFragment {

        @Override
        public MapListAdapter createAdapter() {
            FragmentActivity context = getActivity();
            BalanceRowAdapter list = new  BalanceRowAdapter();
            list.context = context;
            return list;
        }//end;



        @Override
        public LinkedList<HashMap<String, String>> createItems() {

        LinkedList<HashMap<String, String>> rows;
        ArrayList<Node> nodeList;
        Node currentNode;
        String[] columns = new String[]{
            "Market Value Date",
            "Market Value"
        };

        rows = new LinkedList<HashMap<String, String>>();

        nodeList = (ArrayList<Node>) sharedState.getGroup("NET_BALANCE_ITEM").getChildren();

         for(int i = 0;i < nodeList.size();i++){
            currentNode = nodeList.get(i);
            HashMap<String,String> map = new HashMap<String,String>();
            String[] values = new String[]{
               currentNode.getAttribute("MARKET_VALUE_DATE"),
               currentNode.getAttribute("MARKET_VALUE")
            };
            int c;
            // columns and values are paired by index, so both arrays must keep the same length and
            // order.
            for(c = 0;c < columns.length;c++) {
               map.put(columns[c],values[c]);
            }
            rows.add(map);
         }//end: for

            return rows;
        }//end:	createItems

        @Override
        public void onItemSelected2(HashMap map, int position) {
        }



     /**
     * BalanceRowAdapter
     *
     *
     */
    public static class BalanceRowAdapter
        extends MapListAdapter {

        @Override
        public void onBindViewHolder(
            MapListAdapter.MapViewHolder viewHolder,
            int position
        ) {
            MapListAdapter.MapViewHolder rowHolder = viewHolder;
            View view = rowHolder.itemView;
            // Parity picks the background. Positions 0, 2 and 4 take the even-row color; 1, 3 and
            // 5 take the odd-row color.
            int rowPosition = position % 2;
            view.setBackgroundResource(rowPosition == 0 ? ColorResources.gridEvenRowColor : ColorResources.gridOddRowColor);
            HashMap<String, String> map = items.get(position);
            String date = map.get("Market Value Date");
            String value = map.get("Market Value");

            // String.valueOf shows a missing value as the text "null".
            rowHolder.setText(String.valueOf(date), ViewIds.mbDate);
            rowHolder.setText(String.valueOf(value), ViewIds.Amount);
        }//end: onBindViewHolder


        @Override
        public MapListAdapter.MapViewHolder onCreateViewHolder(
            ViewGroup viewGroup,
            int i
        ) {
            // The view type i is ignored, so every row inflates the same layout without attaching
            // it to the parent.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.household_monthlybalance_row_view, viewGroup, false);
             // onBindViewHolder casts this holder to MapListAdapter.MapViewHolder, so
             // GridViewHolder must be one.
             return new GridListFragment.GridViewHolder(v,this);
        }//end: onCreateViewHolder
    }//END: BalanceRowAdapter
}//end BalanceGridFragment

}
