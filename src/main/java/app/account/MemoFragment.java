/*
 * Displays twelve memo quantities and amounts from the memoData map as a dialog. The map is stored
 * in the fragment arguments, so onCreate restores it when Android re-creates the fragment. On
 * phones the dialog is frameless and a back button dismisses it. On tablets the window sits to the
 * right with a 100-pixel offset and no dimming. The class also accepts three event ids, and
 * bindNode logs screen changes.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Node;

import java.util.HashMap;

public class MemoFragment extends ScreenFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Starts as an empty map, so an instance created without arguments shows "null" in every
     * field.
     */
    public HashMap<String, String> memoData = new HashMap<String, String>();
    public View view;
    public ImageView backButton;

    /**
     * Android re-creates fragments through this constructor; onCreate then takes memoData back
     * from the arguments.
     */
    public MemoFragment() {
    }

    /**
     * HashMap is Serializable, so putSerializable lets the map survive re-creation of the fragment
     * through the no-argument constructor.
     */
    public MemoFragment(HashMap<String, String> memoData) {
        this.memoData = memoData;
        Bundle arguments = new Bundle();
        arguments.putSerializable("memoData", memoData);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the field with the map from the arguments bundle; the cast is unchecked.
            memoData = (HashMap<String, String>) getArguments().getSerializable("memoData");
        }
        // The style is set in onCreate, before the dialog is built, so phones get a frameless
        // full-screen theme.
        if (!isTablet(getActivity())) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.memo_layout_row, container, false);
        if (!isTablet(getActivity())) {
            // The back button is wired only on phones; on tablets backButton stays null, so
            // onClick never matches it there.
            backButton = view.findViewById(ViewIds.memo_back_button);
            backButton.setOnClickListener(this);
        }
        if (isTablet(getActivity())) {
            // On tablets the window loses its title and dimming, sits on the right edge, and is
            // moved 100 pixels in x and y.
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.RIGHT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = 100;
            wlp.y = 100;
            getDialog().getWindow().setAttributes(wlp);
        }


        if (!isTablet(getActivity())) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }

        // String.valueOf shows the text "null" for any key missing from memoData.
        TextView value1 = view.findViewById(ViewIds.value1);
        value1.setText(String.valueOf(memoData.get("intlMemoReorgQty")));
        TextView value2 = view.findViewById(ViewIds.value2);
        value2.setText(String.valueOf(memoData.get("intlMemoPendPaperQty")));
        TextView value3 = view.findViewById(ViewIds.value3);
        value3.setText(String.valueOf(memoData.get("intlMemoPendSplitQty")));
        TextView value4 = view.findViewById(ViewIds.value4);
        value4.setText(String.valueOf(memoData.get("intlMemoSegQty")));
        TextView value5 = view.findViewById(ViewIds.value5);
        value5.setText(String.valueOf(memoData.get("intlMemoTransferQty")));
        TextView value6 = view.findViewById(ViewIds.value6);
        value6.setText(String.valueOf(memoData.get("penMktVal")));
        TextView value7 = view.findViewById(ViewIds.value7);
        value7.setText(String.valueOf(memoData.get("intlMemoLegalTrnsQty")));
        TextView value8 = view.findViewById(ViewIds.value8);
        value8.setText(String.valueOf(memoData.get("intlMemoSafekeepingQty")));
        TextView value9 = view.findViewById(ViewIds.value9);
        value9.setText(String.valueOf(memoData.get("unsettledTrdQty")));
        TextView value10 = view.findViewById(ViewIds.value10);
        value10.setText(String.valueOf(memoData.get("nonNegtransitqty")));
        TextView value11 = view.findViewById(ViewIds.value11);
        value11.setText(String.valueOf(memoData.get("memoloanqty")));

        TextView value12 = view.findViewById(ViewIds.value12);
        value12.setText(String.valueOf(memoData.get("intlmgnloanamt")));
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            dismiss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == ViewIds.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static boolean isTablet(Context context) {
        // You having xml entry like <bool name="isTablet">false</bool>
        return context.getResources().getBoolean(ResourceIds.isTablet);
    }

    /**
     * SYSTEM_SCREEN_CHANGED is matched here but returns false from deliversOnUiThread, unlike the other two
     * ids.
     */
    @Override
    public boolean acceptsEvent(String tag, String id) {
        // Only these three ids are accepted; tag is ignored and the match is exact and
        // case-sensitive.
        if (id.equals("SET_TITLE"))
            return true;
        if (id.equals("SYSTEM_SCREEN_CHANGED"))
            return true;
        if (id.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;
    }

    @Override
    public boolean deliversOnUiThread(String tag, String id) {
        // SET_TITLE and ACCT_NUM_CHANGED are delivered on the UI thread; every other id returns
        // false.
        if (id.equals("SET_TITLE"))
            return true;
        if (id.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void bindNode(String tag, String id, Node data) {
        try {
            if (id.equals("SET_TITLE")) {
                String title = data.getAttribute("TITLE");
                return;
            }

            // A screen change is logged at warning level with the new SCREEN_NAME.
            if (id.equals("SYSTEM_SCREEN_CHANGED")) {
                String screenName = data.getAttribute("SCREEN_NAME");
                logWarning("eventReceived", "Screen changed to: " + screenName);
            }

            if (id.equals("ACCT_NUM_CHANGED")) {

                return;
            }

        } catch (Exception ex) {
            // Exceptions are logged under the tag "Exception" and not rethrown.
            Log.e("Exception", "Exception caught", ex);
        }
    }
}
