/*
 * Lets the user turn an incoming-cash alert on or off and set its threshold as an amount or a
 * percentage, then passes the result to the NotificationsFragment held in settings. onCreateView
 * builds the view from initialChecked, initialMode and originalAmount. The switch, tab and text
 * listeners then keep switchState, selectionMode and changed current. The save button and the back
 * button's confirmation both copy the text and switch state into settings, pick the measure from
 * the current tab, and call sendAlertSubscription with S or U. onCreate and onSaveInstanceState
 * carry the three initial values across re-creation.
 */
package app.cashbalance.ui;

import com.solteto.netx360.R;
import app.myday.ViewIds;

import androidx.fragment.app.DialogFragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.ui.contract.ScreenController;
import app.fieldmap.impl.ScreenFragment;

/**
 * Receives clicks on its back button, save button and switch through onClick, and switch state
 * changes through onCheckedChanged.
 */
public class CashBalanceFragment extends ScreenFragment implements
        CompoundButton.OnCheckedChangeListener{
    public TextView alertsMessage;
    public LinearLayout amountLayout;
    public SwitchCompat enableSwitch;
    public EditText amountInput;
    public Button saveButton;
    /**
     * Receives the entered values and sends the subscription; after re-creation, onCreate takes it
     * from the parent fragment.
     */
    public NotificationsFragment settings;
    public TabHost tabHost;
    public ImageView backButton;
    /**
     * String form of the switch, "true" or "false", set in onCreateView and onCheckedChanged and
     * read when saving to choose S or U.
     */
    public String switchState = "false";

    /**
     * Set to BY_AMT or BY_PCT by the tab-change listener.
     */
    public String selectionMode;
    /**
     * originalAmount, initialMode and initialChecked describe the opening state: onCreateView
     * builds the view from them, and the text watcher and onCheckedChanged compare against them.
     */
    public String originalAmount;
    public String initialMode;
    public Boolean initialChecked;
    /**
     * True once the text, switch or tab differs from the opening state; the back button asks to
     * save only then.
     */
    public Boolean changed = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Example: with "25" typed, enteredAmt is 25.0, so the value goes into the activity
        // bundle, the measure follows the tab, the dialog closes and the subscription is sent.
        // With "0", or text that doesn't parse, enteredAmt stays 0.0, so nothing is stored in the
        // bundle, no subscription is sent and the field is cleared.
        if (id == ViewIds.cashBalanceSave) {
            Double enteredAmt = 0.0;
            if (amountInput != null && amountInput.length() > 0) {
                try {
                    enteredAmt = Double.parseDouble(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    // Text that is not a number keeps 0.0.
                }
            }
            // cashValue takes the raw text whatever the parse gave, so "0" or unparsable text
            // still lands in settings.
            if (amountInput != null && amountInput.length() > 0)
                settings.cashValue = amountInput.getText().toString();
            else
                settings.cashValue = "";
            settings.cashFlag = switchState;
            settings.alertCode = "incomingCash";
            if (amountInput != null && !amountInput.getText().toString().equalsIgnoreCase("") && enteredAmt != 0.0) {
                String custSubscMeetsOrExceedsValue = amountInput.getText().toString();
                ((ScreenController) activity).getBundle().putString("custSubscMeetsOrExceedsValue", custSubscMeetsOrExceedsValue);

                // Tab 0 is the AMOUNT tab and tab 1 the PERCENTAGE tab, in the order onCreateView
                // added them.
                if (tabHost.getCurrentTab() == 0)
                    settings.cashMeasure = "BY_AMT";
                else
                    settings.cashMeasure = "BY_PCT";

                settings.updateCashBalanceText();
                // The dialog is found by its "CashBalance" tag; if no fragment carries that tag,
                // nothing is dismissed.
                DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("CashBalance");

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            // The subscription is sent unless a zero amount was typed in
            if (enteredAmt != 0.0 || amountInput == null || amountInput.getText().toString().equalsIgnoreCase("")) {
                // Any switchState but "true", including null, unsubscribes.
                if (switchState != null && switchState.equalsIgnoreCase("true")) {
                    settings.sendAlertSubscription("S");
                } else {
                    settings.sendAlertSubscription("U");
                }
            }

            // Clearing a rejected value fires the text watcher, which makes save clickable and
            // sets changed unless originalAmount is empty.
            if (enteredAmt == 0.0) {
                if (amountInput != null)
                    amountInput.setText("");
            }
        }

        if (id == ViewIds.back_button) {
            // Only when something moved away from the opening values is the user asked whether to
            // save; otherwise the dialog just closes.
            if (changed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Notification");
                builder.setMessage("Do you Wish to Save the details?");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Repeats the save steps of the save button; only the condition for
                        // sending the subscription differs.
                        Double enteredAmt = 0.0;
                        if (amountInput != null && amountInput.length() > 0) {
                            try {
                                enteredAmt = Double.parseDouble(amountInput.getText().toString());
                            } catch (NumberFormatException e) {
                                // Text that is not a number keeps 0.0.
                            }
                        }

                        if (amountInput != null && amountInput.length() > 0)
                            settings.cashValue = amountInput.getText().toString();
                        else
                            settings.cashValue = "";

                        settings.cashFlag = switchState;
                        settings.alertCode = "incomingCash";

                        if (amountInput != null && !amountInput.getText().toString().equalsIgnoreCase("") && enteredAmt != 0.0) {
                            String custSubscMeetsOrExceedsValue = amountInput.getText().toString();
                            ((ScreenController) activity).getBundle().putString("custSubscMeetsOrExceedsValue", custSubscMeetsOrExceedsValue);

                            if (tabHost.getCurrentTab() == 0)
                                settings.cashMeasure = "BY_AMT";
                            else
                                settings.cashMeasure = "BY_PCT";

                            settings.updateCashBalanceText();
                            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("CashBalance");

                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }
                        }

                        // The subscription is sent for a non-zero amount or an empty input
                        if (enteredAmt != 0.0 || (amountInput != null && amountInput.getText().toString().equalsIgnoreCase(""))) {
                            // Unlike the save branch, a null amountInput sends nothing here, since
                            // the empty-text test requires a non-null input.
                            if (switchState != null && switchState.equalsIgnoreCase("true")) {
                                settings.sendAlertSubscription("S");
                            } else {
                                settings.sendAlertSubscription("U");
                            }
                        }

                        if (enteredAmt == 0.0) {
                            if (amountInput != null)
                                amountInput.setText("");
                        }
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the alert and then the CashBalance dialog; settings was
                        // not touched on this path, so the edits are dropped.
                        dialog.cancel();

                        DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("CashBalance");
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    }
                });
                builder.create().show();
            } else {
                // Nothing changed, so the dialog closes without asking.
                DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("CashBalance");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int dialogCashBalanceLayout = R.layout.cash_balance_view;

        View rootView = inflater.inflate(dialogCashBalanceLayout, container, false);
        alertsMessage = (TextView)rootView.findViewById(ViewIds.cash_balance_alerts);

        backButton = (ImageView)rootView.findViewById(ViewIds.back_button);
        backButton.setOnClickListener(this);

        amountLayout = (LinearLayout)rootView.findViewById(ViewIds.alertsAmountLayout);
        saveButton = (Button)rootView.findViewById(ViewIds.cashBalanceSave);
        saveButton.setOnClickListener(this);
        // Save stays inert until the text watcher or onCheckedChanged makes it clickable.
        saveButton.setClickable(false);
        amountInput = (EditText)rootView.findViewById(ViewIds.cash_balance_amount);
        amountInput.setEnabled(false);
        // This text is set before the watcher is added, so it neither marks the dialog changed nor
        // makes save clickable.
        amountInput.setText(originalAmount);
        amountInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountInput.setAlpha(1.0f);
                saveButton.setAlpha(1.0f);
                saveButton.setClickable(true);

                // Typing back the original text, ignoring case, resets changed; with a null
                // originalAmount any text leaves changed true.
                if (s != null && originalAmount != null && s.toString().equalsIgnoreCase(originalAmount))
                    changed = false;
                else
                    changed = true;
            }
        });

        enableSwitch = (SwitchCompat) rootView.findViewById(ViewIds.cash_balance_switch);
        enableSwitch.setOnClickListener(this);
        // The checked-change listener is attached before setChecked, so if setChecked changes the
        // state, onCheckedChanged runs now. changed then stays false, since isChecked equals
        // initialChecked, but save becomes clickable.
        enableSwitch.setOnCheckedChangeListener(this);
        // initialChecked must be non-null here, since unboxing a null Boolean throws; onCreate
        // restores it when Android re-creates the dialog.
        enableSwitch.setChecked(initialChecked);

        // Covers a switch that is checked without setChecked having changed its state, where
        // onCheckedChanged would not have run.
        if (enableSwitch.isChecked()) {
            amountLayout.setAlpha(1.0f);
            amountInput.setEnabled(true);
            amountInput.setAlpha(1.0f);
            switchState = "true";
        }

        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        tabHost.setup();

        TabHost.TabSpec spec1 = tabHost.newTabSpec("AMOUNT");
        TabHost.TabSpec spec2 = tabHost.newTabSpec("PERCENTAGE");

        spec1.setIndicator("AMOUNT");
        spec1.setContent(ViewIds.id_moneyflow_grid);

        spec2.setIndicator("PERCENTAGE");
        spec2.setContent(ViewIds.id_moneyflow_grid1);

        tabHost.addTab(spec1);
        tabHost.addTab(spec2);

        // Tab 1's title takes the unselected colour and tab 0's the selected colour, and the
        // current tab's background is tinted; child 1 of each tab indicator is taken as its title
        // TextView.
        for (int k = 0; k < tabHost.getTabWidget().getTabCount(); k++) {

            TextView tv = (TextView) ((ViewGroup) tabHost.getTabWidget().getChildAt(k)).getChildAt(1);
            tv.setTypeface(Typeface.SANS_SERIF);

            Resources resources = getResources();
            if (k == 1) {
                tv.setTextColor(resources.getColorStateList(ColorResources.iphone_ugl_rgl));
            }else {
                tv.setTextColor(resources.getColorStateList(ColorResources.DeepSkyBlue));
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(ColorResources.DeepSkyBlue), PorterDuff.Mode.SRC_IN);
            }

            // On tablets, per the isTablet boolean resource, titles use 14sp.
            if(getActivity().getResources().getBoolean(ResourceIds.isTablet)) {
                tv.setTextSize(14);
            }
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {

                // Switching tab changes what the number means, so the text is cleared and changed
                // is set, even if the user switches back.
                int mTOPChild = tabHost.getCurrentTab();

                if (mTOPChild == 0) {
                    selectionMode = "BY_AMT";
                    alertsMessage.setText("SEND ALERTS IF INCOMING CASH EXCEEDS $_________");
                    amountInput.setText("");
                    amountInput.setHint("Enter Amount");
                } else if (mTOPChild == 1) {
                    selectionMode = "BY_PCT";
                    alertsMessage.setText("SEND ALERTS IF INCOMING CASH EXCEEDS %_________ OF THE NET WORTH OF THE ACCOUNT");
                    amountInput.setText("");
                    amountInput.setHint("Enter Percentage");
                }

                TextView selectedTitle =(TextView)((ViewGroup)tabHost.getTabWidget().getChildAt(mTOPChild)).getChildAt(1);

                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
                        .getBackground().setColorFilter(getResources().getColor(ColorResources.DeepSkyBlue),
                        PorterDuff.Mode.SRC_IN);

                selectedTitle.setTextColor(getResources().getColorStateList(ColorResources.DeepSkyBlue));

                // The other tab: 0 when tab 1 is current, 1 when tab 0 is current.
                int mTOPSelectedChild = 0;
                if (mTOPChild != 1) {
                    mTOPSelectedChild = 1;
                }

                TextView unSelectedTitle=(TextView)((ViewGroup)tabHost.getTabWidget().getChildAt(mTOPSelectedChild)).getChildAt(1);
                unSelectedTitle.setTextColor(getResources().getColorStateList(ColorResources.iphone_ugl_rgl));

                changed = true;
            }
        });

        // Only BY_AMT and BY_PCT restore a tab and the original text. Any other mode, or null,
        // returns early with tab 0 current and alertsMessage and the hint as the layout left them.
        if (initialMode != null && initialMode.equalsIgnoreCase("BY_AMT")) {
            // Tab 0 is already current after the tabs were added, so this fires no tab-change
            // listener.
            tabHost.setCurrentTab(0);

            ViewGroup tabTitleLayout = (ViewGroup)tabHost.getTabWidget().getChildAt(0);
            tabTitleLayout.setSelected(true);

            TextView title =(TextView)tabTitleLayout.getChildAt(1);
            title.setTextColor(getResources().getColorStateList(ColorResources.DeepSkyBlue));



            ViewGroup tabTitleLayout1 = (ViewGroup)tabHost.getTabWidget().getChildAt(1);
            tabTitleLayout1.setSelected(false);

            TextView title1 =(TextView)tabTitleLayout1.getChildAt(1);
            title1.setTextColor(getResources().getColorStateList(ColorResources.iphone_ugl_rgl));

            alertsMessage.setText("SEND ALERTS IF INCOMING CASH EXCEEDS $_________");
            amountInput.setHint("Enter Amount");

        } else if (initialMode != null && initialMode.equalsIgnoreCase("BY_PCT")) {
            // Moving to tab 1 runs the tab-change listener, which clears the text and sets
            // changed; the setText after this branch restores originalAmount.
            tabHost.setCurrentTab(1);

            ViewGroup tabTitleLayout = (ViewGroup)tabHost.getTabWidget().getChildAt(1);
            tabTitleLayout.setSelected(true);

            TextView title =(TextView)tabTitleLayout.getChildAt(1);
            title.setTextColor(getResources().getColorStateList(ColorResources.DeepSkyBlue));

            ViewGroup tabTitleLayout1 = (ViewGroup)tabHost.getTabWidget().getChildAt(0);
            tabTitleLayout1.setSelected(false);
            TextView title1 =(TextView)tabTitleLayout1.getChildAt(1);
            title1.setTextColor(getResources().getColorStateList(ColorResources.iphone_ugl_rgl));


            alertsMessage.setText("SEND ALERTS IF INCOMING CASH EXCEEDS %_________ OF THE NET WORTH OF THE ACCOUNT");
            amountInput.setHint("Enter Percentage");
        } else {
            return rootView;
        }
        // With the watcher now attached, this makes save clickable and, when originalAmount is
        // non-null, resets changed to false, undoing the tab listener's flag.
        amountInput.setText(originalAmount);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog without a frame in the Holo light theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Re-created by Android, the dialog has none of the fields its caller set: settings is the
        // screen that shows it, and the initial values come back from the saved state.
        if (savedInstanceState != null) {
            settings = (NotificationsFragment) getParentFragment();
            initialChecked = savedInstanceState.getBoolean("initialChecked");
            initialMode = savedInstanceState.getString("initialMode");
            originalAmount = savedInstanceState.getString("originalAmount");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys onCreate reads back.
        outState.putBoolean("initialChecked", initialChecked);
        outState.putString("initialMode", initialMode);
        outState.putString("originalAmount", originalAmount);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // Any toggle makes save usable, even one back to the starting state.
        saveButton.setAlpha(1.0f);
        saveButton.setClickable(true);

        // This combines with the earlier value, so toggling back to the initial state keeps
        // changed set after the amount was edited.
        changed = changed || initialChecked == null || initialChecked != isChecked;

        // An unchecked switch dims the amount area to half alpha and blocks input; switchState
        // carries the choice to the save code as "true" or "false".
        if (enableSwitch.isChecked()) {
            amountLayout.setAlpha(1f);
            amountInput.setEnabled(true);
            amountInput.setAlpha(1f);
            switchState = "true";
        } else {
            amountLayout.setAlpha(0.5f);
            amountInput.setEnabled(false);
            amountInput.setAlpha(0.5f);
            switchState = "false";
        }
    }
}
