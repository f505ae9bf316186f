/*
 * Dialog that lists rule violations, asks for comments and, on acknowledge, sends those comments
 * through the parent AchFragment's "ACHApproveService". onCreate takes the parameter map from the
 * ScreenIntent, onCreateView wires the views and the soft keyboard, and onResume sizes the window
 * and installs a ConfigSectionFragment that uses this fragment as its data source. That list pulls
 * rows through getLinkedRows, which numbers the raw violations, and getListMaps, which maps each
 * row to view ids. getListMaps reads rowList, which onResume sets to null and only getLinkedRows
 * rebuilds, so getLinkedRows has to run first.
 */
package ach.request.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import com.solteto.netx360.R;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.resources.CompatIds;
import app.resources.ResourceIds;
import app.ui.contract.Connector;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ViolationFragment extends ScreenFragment implements View.OnKeyListener {

    public ConfigSectionFragment violationListFragment;
    /**
     * Raw violation maps from the parameter map; rowList holds the numbered copies built from
     * them.
     */
    public LinkedList<HashMap<String, String>> violationList = null;
    public LinkedList<HashMap<String, String>> rowList = null;
    /**
     * Raw map from the ScreenIntent; it stays null when intentFactory is null, yet onResume reads
     * from it.
     */
    public HashMap data;
    public ImageView backButton;
    public SectionConfig listConfig = new SectionConfig();
    public LinearLayout initiateLayout;
    /**
     * When true the button reads "OK" and a click only dismisses, without sending anything.
     */
    public boolean acknowledged;
    public String violationMessage;
    public String region;
    public TextView violationTextView;
    public TextView descriptionView;
    public TextView regionLabel;
    public TextView commentsField;
    public FrameLayout violationsContainer;
    public Button ackButton;
    public SharedPreferences prefs;
    /**
     * Receives the comment text and runs the approve request; it must be set before the
     * acknowledge button is clicked.
     */
    public AchFragment parentScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only phones get the frameless Holo Light style; tablets keep the default dialog style.
        if (!ViolationFragment.isTablet(requireActivity())) {
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        if (intentFactory != null) {
            data = ((ScreenIntent) intentFactory).paramMap;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ach_request_violation, container,
                false);
        ackButton = (Button) rootView.findViewById(ResourceIds.ack_and_sub);
        // This fragment handles clicks for both buttons, and onClick branches on the view id.
        ackButton.setOnClickListener(this);

        commentsField = (TextView) rootView.findViewById(ResourceIds.voilation_comments);
        commentsField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentsField.requestLayout();
                // Adjust-resize keeps the comments field visible when the keyboard opens;
                // returning false lets normal touch handling continue.
                requireActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                return false;
            }
        });

        prefs = requireActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        // Region comes from the private "MyPrefs" store and is empty when the key is absent.
        region = prefs.getString("Region1", "");
        regionLabel = (TextView) rootView.findViewById(ResourceIds.RegionLabel);
        regionLabel.setText(region);

        commentsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and consumes the action; any other action falls through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        commentsField.setOnKeyListener(this);
        violationsContainer = (FrameLayout) rootView.findViewById(ResourceIds.violationsContainer);

        backButton = (ImageView) rootView.findViewById(ResourceIds.violation_back);
        backButton.setOnClickListener(this);
        violationTextView = (TextView) rootView.findViewById(ResourceIds.violationText);
        violationTextView.setText(violationMessage);
        descriptionView = (TextView) rootView.findViewById(ResourceIds.desc);
        initiateLayout = (LinearLayout) rootView.findViewById(ResourceIds.initiateViolation);
        if (acknowledged) {
            ackButton.setText("OK");
        }
        // getDialog requires the fragment to be shown as a dialog, and requestFeature must come
        // before content is added. The 400x300 top-aligned size here is overwritten in onResume.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.width = 400;
        params.height = 300;
        params.y = 0;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing both lists makes getLinkedRows rebuild rows from scratch on every resume
        // instead of appending to the old ones.
        violationList = null;
        rowList = null;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (ViolationFragment.isTablet(requireActivity())) {
            // A tablet gets a margin, e.g. a 1920x1200 display yields a 1620x1000 window; a phone
            // uses the full screen.
            params.width = metrics.widthPixels - 300;
            params.height = metrics.heightPixels - 200;
        } else {
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
        }
        getDialog().getWindow().setAttributes(params);
        if ("initial".equalsIgnoreCase(null)) {
            throw null;
        } else {
            initiateLayout.setVisibility(View.GONE);
            violationsContainer.setVisibility(View.VISIBLE);
            // Unchecked cast: data must hold a LinkedList of string maps under "violationList".
            violationList = (LinkedList<HashMap<String, String>>) data.get("violationList");
            FragmentManager fragMgr = getChildFragmentManager();
            if (fragMgr == null) {
                throw null;
            }
            FragmentTransaction fragTrans = fragMgr.beginTransaction();
            Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);
            listConfig.rowLayout = (R.layout.ach_request_violation_rowview);
            // The section fragment pulls its rows from this fragment through getLinkedRows and
            // getListMaps.
            listConfig.dataSource = (this);
            violationListFragment = new ConfigSectionFragment(listConfig, args);
            violationListFragment.stickyEnabled = (true);
            violationListFragment.orientation = 1;
            violationListFragment.setArguments(violationListFragment.arguments);
            // replace, not add, so each resume swaps in a fresh list instead of stacking another.
            fragTrans.replace(ResourceIds.violationsContainer, violationListFragment, null);
            fragTrans.commit();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ack_and_sub) {
            if (!acknowledged) {
                // Comments are required; blank input reports a message and leaves the dialog open.
                if (commentsField.getText() == null || commentsField.getText().toString().trim().equalsIgnoreCase("")) {
                    logEvent("Please enter comments");
                    return;
                }
                // The comment is stored on the parent's selectedDate field and then sent as
                // RULE_OVERIDE_TEXT.
                parentScreen.selectedDate = commentsField.getText().toString();
                // The dialog closes before the request goes out, so any later error is reported
                // through the parent screen.
                dismiss();
                // send the comments as the rule override text
                ErrorInfo errorInfo = parentScreen.getCurrentPage();
                Connector connector = parentScreen.createPage("ACHApproveService", errorInfo);
                if (errorInfo.isError()) {
                    parentScreen.openPage("onClick()", errorInfo);
                    parentScreen.logEvent(errorInfo.message);
                    return;
                }
                ParamMap params = connector.getRequest();
                params.map.put("RULE_OVERIDE_TEXT", parentScreen.selectedDate);
                parentScreen.showProgress("Verifying...", null);
                // The parent's AchResponseHandler, given the service name, handles the response.
                connector.disconnect(params, parentScreen.new AchResponseHandler("ACHApproveService"));
                return;
            }
            // An already acknowledged dialog, like the back button, simply closes.
            dismiss();
        } else if (id == ResourceIds.violation_back) {
            dismiss();
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to default handling.
        return false;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(CompatIds.isTablet);
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        List<HashMap<Integer, String>> compatListMap = new ArrayList<>();

        // Each value is trimmed, so a row missing "number", "code", "level" or "description"
        // throws NullPointerException. Phones get a heading such as "Violation #3"; tablets omit
        // it.
        for (HashMap<String, String> stringStringHashMap : rowList) {
            HashMap<Integer, String> listHashMap = new HashMap<>();
            if (!isTablet(requireActivity())) {
                listHashMap.put(ResourceIds.violation_heading, BundleUtils.newBuilder("Violation #").append(String.valueOf(stringStringHashMap.get("number").trim())).toString());
            }

            // Keys are view ids, so the section fragment can bind each value to the matching view
            // in the row layout.
            listHashMap.put(ResourceIds.codeTxt, String.valueOf(stringStringHashMap.get("code").trim()));
            listHashMap.put(ResourceIds.levelTxt, String.valueOf(stringStringHashMap.get("level").trim()));
            listHashMap.put(ResourceIds.descTxt, String.valueOf(stringStringHashMap.get("description").trim()));
            compatListMap.add(listHashMap);
        }

        return compatListMap;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (rowList == null) {
            rowList = new LinkedList<>();
        }

        // keys and values are parallel arrays, and row i gets number i+1, e.g. the first violation
        // is "1".
        String[] keys = new String[]{"level", "code", "description", "number"};
        if (violationList != null) {
            for (int i = 0; i < violationList.size(); i++) {
                HashMap<String, String> dataInfo = violationList.get(i);
                HashMap<String, String> row = new HashMap<>();
                // Missing level, code or description values are stored as null and later make
                // getListMaps throw.
                String[] values = new String[]{dataInfo.get("level"), dataInfo.get("code"), dataInfo.get("description"), String.valueOf(i + 1)};
                int j = 0;
                while (j < 4) {
                    row.put(keys[j], values[j]);
                    ++j;
                }
                rowList.add(row);
            }
        }
        return rowList;
    }
}
