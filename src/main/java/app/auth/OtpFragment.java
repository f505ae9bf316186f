/*
 * Runs a one-time-passcode identity check as a frameless dialog fragment. It builds one tab and
 * one ContactListFragment page for each contact channel whose count in the activity bundle is
 * present and not "0". The chosen contact is sent with RequestOTPService, and the typed passcode
 * goes to ValidateSecAuthService when validateMode is true or to ForgotSecAuthService when it is
 * false. Replies arrive in the inner ServiceResponseHandler, which after a successful login reply
 * stores it in validationResponse and runs a version check whose AppVersionHandler either shows
 * update dialogs or finishes the login. Tablets enter the passcode inline, while phones open a
 * separate OtpVerifyFragment; countdownTimer ticks from view creation until one of the cancel
 * paths stops it.
 */
package app.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import app.util.BundleUtils;

import com.solteto.nxlibrary.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class OtpFragment extends ScreenFragment implements PageView, View.OnKeyListener, View.OnClickListener, ViewPager.OnPageChangeListener
{
    /**
     * Copied from the remember switch when continue is pressed in validate mode; isBusy returns
     * it, and the validation request turns it into "Yes" or "No".
     */
    public boolean rememberComputer;
    public EditText passcodeInput;
    public String pendingValue;
    public Button sendCodeButton;
    public LinearLayout resendLayout;
    public OtpPagerAdapter adapter;
    public int currentTabIndex;
    public ViewPager viewPager;
    public int tabCount;
    /**
     * Holds the text "false" or "true" rather than a boolean, because it is put straight into the
     * FORCE_OUT_SESSION request field after a return code of 10.
     */
    public String forceOutSession;
    public ArrayList<String> tabTitles;
    public String appUrl;
    public CheckBox checkBox;
    public SwitchCompat rememberSwitch;
    public Button continueButton;
    /**
     * The CONTACT_INDEX attribute chosen by selectContactIndex and sent by requestOtp; a resend
     * reuses the last value.
     */
    public String contactIndex;
    public boolean otpRequested;
    public ImageView closeImage;
    /**
     * Read case-insensitively in onResume as a one-shot flag; it is also handed to
     * OtpVerifyFragment as canCancel.
     */
    public String resumePending;
    /**
     * True selects the validation flow with the remember option; false selects the forgot-password
     * flow, which sends the raw passcode to a different service.
     */
    public boolean validateMode;
    public TextView cancelTab;

    public String userIdentifier;
    /**
     * The contact position used on phones, where there is no spinner to read.
     */
    public int defaultContactIndex;
    /**
     * Its length decides whether updateSendButtonState enables the send button.
     */
    public String contactValue;

    /**
     * Overwritten by each handler constructor, so it holds the listener of the most recently
     * created handler.
     */
    public PageView activeListener;
    /**
     * The visible label of the selected tab, matched literally by the switch in
     * selectContactIndex.
     */
    public String selectedTabName;
    /**
     * Kept in the same order as the tab labels, so page i always belongs to tab i.
     */
    public List<PageView> tabFragments;
    public View rootView;
    public ForgotPasswordFragment hostFragment;
    /**
     * Once true, the OK on a later RequestOTPService success only closes the alert and does not
     * open the passcode entry again.
     */
    public boolean resendRequested;
    public int retryCount;
    /**
     * The login reply kept across the version check, so AppVersionHandler can finish the login
     * with it afterwards.
     */
    public SessionState validationResponse;
    /**
     * A java.util.Timer cannot be rescheduled after cancel(), and this field is final, so once any
     * cancel path runs the ticks stop for the life of this fragment.
     */
    public final Timer countdownTimer;

    /**
     * Dismisses whatever is registered under "OTPValidationView" and stops the timer only when
     * that lookup finds something; the host form is reset either way if a host is set.
     */
    @Override
    public void closeAll() {

        DialogFragment validationView = (DialogFragment) this.getFragmentManager().findFragmentByTag("OTPValidationView");
        if (validationView != null) {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
                this.countdownTimer.purge();
            }
            validationView.dismiss();
        }
        if (this.hostFragment != null){
            hostFragment.resetForm();
        }

    }

    public OtpFragment() {
        this.rememberComputer = false;
        this.contactIndex = null;
        this.defaultContactIndex = 0;
        this.contactValue = null;
        this.checkBox = null;
        this.forceOutSession = "false";
        this.retryCount = 0;
        this.otpRequested = false;
        // Defaults to the validation flow; it must be set to false before onCreateView for the
        // forgot-password flow, because the remember switch is disabled there.
        this.validateMode = true;
        this.countdownTimer = new Timer();
    }

    @Override
    public boolean isBusy() {
        return this.rememberComputer;
    }

    /**
     * Builds the channel tabs and pages, wires the pager in both directions, sets up the
     * tablet-only passcode controls, starts the timer and makes the "What is this?" link
     * clickable.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.otp_verify_identity, viewGroup, false);

        this.setCancelable(false);

        (this.sendCodeButton = (Button)this.rootView.findViewById(R.id.otpSendCode)).setOnClickListener((View.OnClickListener)this);
        // The send button starts disabled and greyed out; only updateSendButtonState makes it
        // active, once contactValue is non-empty.
        this.sendCodeButton.setEnabled(false);

        this.sendCodeButton.setTextColor(Color.parseColor("#acacac"));
        this.tabFragments = new ArrayList<>();

        final MaterialTabHost tabHost = (MaterialTabHost)this.rootView.findViewById(android.R.id.tabhost);

        tabHost.setType(MaterialTabHost.TabType.FullScreenWidth);
        // A tab exists only when its count key is present and not "0". For example, VOICE_COUNT
        // "0", EMAIL_COUNT "2" and SMS_COUNT "1" give two tabs, EMAIL then SMS.
        if (((ScreenController)this.activity).getBundle().getString("VOICE_COUNT") != null && !((ScreenController)this.activity).getBundle().getString("VOICE_COUNT").equals("0")) {
            tabHost.addLabeledTab("VOICE CALL", -986896, -9079435);
        }
        if (((ScreenController)this.activity).getBundle().getString("EMAIL_COUNT") != null && !((ScreenController)this.activity).getBundle().getString("EMAIL_COUNT").equals("0")) {
            tabHost.addLabeledTab("EMAIL", -986896, -9079435);
        }
        if (((ScreenController)this.activity).getBundle().getString("SMS_COUNT") != null && !((ScreenController)this.activity).getBundle().getString("SMS_COUNT").equals("0")) {
            tabHost.addLabeledTab("SMS", -986896, -9079435);
        }
            // The first tab is highlighted and its label recorded up front, so a send before any
            // tab tap uses the first channel. With no tabs, getChildAt(0) returns null.
            final TextView textView = (TextView) tabHost.getTabWidget().getChildAt(0);
            textView.setTextColor(OtpFragment.this.getResources().getColorStateList(R.color.DeepSkyBlue));
            textView.setTextSize(12.0f);

            OtpFragment.this.selectedTabName = textView.getText().toString();
            this.viewPager = (ViewPager) this.rootView.findViewById(R.id.workbook_viewpager1);
            this.adapter = new OtpPagerAdapter(this.getChildFragmentManager());

            // These use the same conditions in the same VOICE, EMAIL, SMS order as the labels
            // above. In the earlier example, page 0 is the EMAIL list and page 1 the SMS list.
            if (((ScreenController) this.activity).getBundle().getString("VOICE_COUNT") != null && !((ScreenController) this.activity).getBundle().getString("VOICE_COUNT").equals("0")) {
                final ContactListFragment contactListFragment = new ContactListFragment("VOICE");
                contactListFragment.host = this;
                this.tabFragments.add(contactListFragment);
            }
            if (((ScreenController) this.activity).getBundle().getString("EMAIL_COUNT") != null && !((ScreenController) this.activity).getBundle().getString("EMAIL_COUNT").equals("0")) {
                final ContactListFragment emailContactList = new ContactListFragment("EMAIL");
                emailContactList.host = this;
                this.tabFragments.add(emailContactList);
            }
            if (((ScreenController) this.activity).getBundle().getString("SMS_COUNT") != null && !((ScreenController) this.activity).getBundle().getString("SMS_COUNT").equals("0")) {
                final ContactListFragment smsContactList = new ContactListFragment("SMS");
                smsContactList.host = this;
                this.tabFragments.add(smsContactList);
            }
            // This count drives the adapter's getCount and the pager's offscreen limit.
            this.tabCount = this.tabFragments.size();


        for (int i = 0; i < this.tabCount; ++i) {
            ((TextView)tabHost.getTabWidget().getChildAt(i)).setTextSize(12.0f);
            final PageView pageView = this.tabFragments.get(i);
            pageView.showError(this.homeScreen);
            // The adapter's list fills in the same order as tabFragments, so getItem(i) is the
            // page for tab i.
            this.adapter.fragments.add((Fragment)pageView);
        }
        this.viewPager.setAdapter(this.adapter);
        // A limit equal to the page count keeps every page attached when switching tabs, so the
        // current page's deviceSpinner can still be read in onClick.
        this.viewPager.setOffscreenPageLimit(this.tabCount);
        // Swipes update the tab host, and the listener below moves the pager on tab taps. The
        // fragment's own page-change methods are not registered here.
        this.viewPager.addOnPageChangeListener(tabHost);
        tabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {
            @Override
            public void onTabSelected(final int position) {
                OtpFragment.this.viewPager.setCurrentItem(position);

                // The index is read back from the tab host and used for coloring; the other tabs
                // are reset to the unselected color in the loop below.
                OtpFragment.this.currentTabIndex = tabHost.getCurrentTab();

                TextView textView = (TextView) tabHost.getTabWidget().getChildAt(OtpFragment.this.currentTabIndex);
                textView.setTextColor(OtpFragment.this.getResources().getColor(R.color.DeepSkyBlue));
                textView.setTextSize(12.0f);
                // The switch in selectContactIndex compares against this label text, so renaming a
                // tab label means changing those case strings too.
                OtpFragment.this.selectedTabName = textView.getText().toString();
                for (int i = 0; i < tabHost.getTabWidget().getTabCount(); ++i) {
                    if (i != OtpFragment.this.currentTabIndex) {
                        TextView unselectedTab = (TextView) tabHost.getTabWidget().getChildAt(i);
                        unselectedTab.setTextColor(OtpFragment.this.getResources().getColor(R.color.primary_dark_material_light));
                    }
                }
            }
        });

                this.cancelTab = (TextView)this.rootView.findViewById(R.id.cancel_verify_tab);

                cancelTab.setOnClickListener((View.OnClickListener) this); // Cancel


        // Passcode entry is wired up only on tablets. On phones, passcodeInput, continueButton,
        // rememberSwitch and resendLayout stay null, and entry happens in OtpVerifyFragment opened
        // by showRequestOtpView.
        if (isTablet(getContext())){
            final TextView codeButton = (TextView)this.rootView.findViewById(R.id.codebutton);
            codeButton.setOnClickListener((View.OnClickListener)this);

            this.resendLayout = (LinearLayout)this.rootView.findViewById(R.id.resendCode_enable);
            // Hidden until a RequestOTPService reply with code 0 is acknowledged.
            resendLayout.setVisibility(View.GONE);


            this.rememberSwitch = (SwitchCompat)this.rootView.findViewById(R.id.switchbutton);
            // Only the validation request sends REMEMBER_COMPUTER, so the switch is locked in the
            // forgot-password flow.
            if (!validateMode) {
                rememberSwitch.setEnabled(false);
            }
            this.passcodeInput = (EditText)this.rootView.findViewById(R.id.passcode);
            this.passcodeInput.setOnKeyListener((View.OnKeyListener)this);
            // Stays disabled until a code has been sent and acknowledged, or onResume finds
            // resumePending set.
            this.passcodeInput.setEnabled(false);

            this.passcodeInput.clearFocus();
            this.passcodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence sequence, final int start, final int before, final int count) {
                }

                @Override
                public void beforeTextChanged(final CharSequence sequence, final int start, final int count, final int after) {
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // For empty text both else branches run, so the field ends at
                    // CENTER_VERTICAL with zero letter spacing.
                    if (editable.toString().length() > 0) {
                        OtpFragment.this.passcodeInput.setGravity(Gravity.CENTER);
                        // Moving the cursor to the end keeps new digits appended after the gravity
                        // change; a letter spacing of 1.0 em spreads the digits apart.
                        OtpFragment.this.passcodeInput.setSelection(OtpFragment.this.passcodeInput.getText().length());
                        OtpFragment.this.passcodeInput.setLetterSpacing(1.0f);
                    } else {
                        OtpFragment.this.passcodeInput.setLetterSpacing(0.0f);
                        OtpFragment.this.passcodeInput.setGravity(Gravity.LEFT);
                    }
                    if (OtpFragment.this.passcodeInput.getText().toString().length() > 0) {
                        OtpFragment.this.continueButton.setBackground(OtpFragment.this.getResources().getDrawable(R.drawable.continueshape_enabled));
                        OtpFragment.this.continueButton.setEnabled(true);
                        OtpFragment.this.continueButton.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        OtpFragment.this.passcodeInput.setGravity(Gravity.CENTER_VERTICAL);
                        OtpFragment.this.continueButton.setBackground(OtpFragment.this.getResources().getDrawable(R.drawable.continueshape_disabled));
                        OtpFragment.this.continueButton.setEnabled(false);
                        OtpFragment.this.continueButton.setTextColor(Color.parseColor("#acacac"));
                    }
                }
            });
            // Hides the soft keyboard when the passcode field loses focus.
            this.passcodeInput.setOnFocusChangeListener(new PasscodeFocusListener());

            (this.continueButton = (Button)this.rootView.findViewById(R.id.otpContinueBTn)).setOnClickListener((View.OnClickListener)this);
            this.continueButton.setTextColor(Color.parseColor("#acacac"));
                }
        // The first tick runs at once and then every 1000 ms on the Timer's own background thread,
        // not the UI thread.
        this.countdownTimer.scheduleAtFixedRate(new SessionTimeoutTask(this), 0L, 1000L);

        final TextView fixedText = (TextView)this.rootView.findViewById(R.id.fixed_text);
        // The setSpan offsets below are hard-coded: "Passcode." ends at character 113 and the
        // whole text is 127 characters, so the span covers exactly the 14 characters of " What is
        // this?". Any change to this sentence needs new offsets.
        final SpannableString text = new SpannableString((CharSequence)Html.fromHtml("This is an unrecognized device. For your security, please verify your identity by filling in a One-Time Passcode. What is this?"));
        // makes the trailing " What is this?" clickable
        text.setSpan((Object)new ClickableSpan() {
            public void onClick(final View view) {
                Dialog dialog;
                // Tablets get a plain dialog, phones a full-screen one without a title bar.
                if (isTablet(getContext())){
                    dialog = new Dialog(getContext());
                }
                else{
                    dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                }
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.whats_this_otp);

                // This field is reassigned each time the link is tapped; the listener captures its
                // own dialog, so each close icon dismisses the dialog it belongs to.
                OtpFragment.this.closeImage = (ImageView)dialog.findViewById(R.id.close);
                dialog.show();
                final Dialog shownDialog = dialog;
                OtpFragment.this.closeImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        shownDialog.dismiss();
                    }
                });
            }

            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(Color.parseColor("#0091ea"));
            }
        }, 113, 127, 33);

        fixedText.setText((CharSequence)text);
        // Without LinkMovementMethod the ClickableSpan would receive no taps; highlight color 0 is
        // fully transparent, so no tap highlight shows.
        fixedText.setMovementMethod(LinkMovementMethod.getInstance());
        fixedText.setHighlightColor(0);
        return this.rootView;
    }

    /**
     * Reads a boolean resource, so the phone or tablet choice comes from the resource
     * configuration rather than screen measurement.
     */
    public static boolean isTablet(final Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Runs the pending step once: tablets unlock the passcode field and phones reopen the verify
     * view; resetting to "false" afterwards stops it repeating on later resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.resumePending != null && this.resumePending.equalsIgnoreCase("true")) {
            if (this.isTablet(this.getContext())) {
                this.passcodeInput.setEnabled(true);
                this.passcodeInput.requestFocus();
            } else {
                this.showRequestOtpView();
            }
            this.resumePending = "false";
        }
    }

    /**
     * setStyle has to run before the dialog is created, which is why it is called here rather than
     * in onCreateView.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    /**
     * Stops the timer so its task does not keep firing after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        this.countdownTimer.cancel();
        this.countdownTimer.purge();
        super.onDestroy();
    }

    /**
     * n is a position in the channel's contact list. For example, on the SMS tab n = 1 reads the
     * CONTACT_INDEX attribute of node "SMS_CONTACT1". contactIndex is cleared first, so an
     * unmatched label or a missing count key sends a null index.
     */
    public void selectContactIndex(final int n) {
        this.contactIndex = null;
        switch (this.selectedTabName) {
            case "VOICE CALL": {
                if (((ScreenController)this.activity).getBundle().getString("VOICE_COUNT") != null) {
                    this.contactIndex = this.findNode("VOICE_CONTACT" + n).getAttribute("CONTACT_INDEX");
                    break;
                }
                break;
            }
            case "EMAIL": {
                if (((ScreenController)this.activity).getBundle().getString("EMAIL_COUNT") != null) {
                    this.contactIndex = this.findNode("EMAIL_CONTACT" + n).getAttribute("CONTACT_INDEX");
                    break;
                }
                break;
            }
            case "SMS": {
                if (((ScreenController)this.activity).getBundle().getString("SMS_COUNT") != null) {
                    this.contactIndex = this.findNode("SMS_CONTACT" + n).getAttribute("CONTACT_INDEX");
                    break;
                }
                break;
            }
        }
        this.requestOtp();
    }

    /**
     * Sends a version check for the current app version and platform; if creating the page reports
     * an error, it is shown and logged and nothing is sent. The reply goes to AppVersionHandler,
     * which decides whether the login continues.
     */
    public void checkAppVersion() {
        final ErrorInfo currentPage = this.getCurrentPage();
        Connector connector = this.createPage("GetIbdAppVersionsService", currentPage);
        if (currentPage.isError()) {
            this.openPage("onClick()", currentPage);
            this.logEvent(currentPage.message);
            return;
        }
        ParamMap paramMap = connector.getRequest();
        String currentVersion = ((ScreenController) this.activity).getBundle().getString("CURRENT_APP_VERSION");
        // Reads IBD from the activity bundle; the validation handler puts CORR_NUM under the IBD
        // key through its listener just before calling this method.
        String ibd = ((ScreenController) this.activity).getBundle().getString("IBD");
        paramMap.map.put("IBD_ID", ibd);
        paramMap.map.put("APP_VERSION", currentVersion);
        paramMap.map.put("PLATFORM_CODE", "360AN");
        paramMap.map.put("APP_NAME", "Netx360AndroidUniversal");
        this.showProgress("Verifying...", null);
        connector.disconnect(paramMap, new AppVersionHandler(this, "IbdAppVersionService"));
    }

    /**
     * Unlike checkAppVersion, this does not check the ErrorInfo from createPage before sending.
     * The reply is handled by the inner ServiceResponseHandler, as the simple name resolves to the
     * member class.
     */
    public void requestOtp() {
        final ErrorInfo currentPage = this.getCurrentPage();
        Connector connector = this.createPage("RequestOTPService", currentPage);
        ParamMap paramMap = connector.getRequest();
        paramMap.map.put("CONTACT_INDEX", this.contactIndex);
        this.showProgress("Verifying...", null);
        connector.disconnect(paramMap, new ServiceResponseHandler(this, "RequestOTPService"));
    }

    /**
     * Left empty; tab and pager syncing goes through the tab host, which is the registered
     * page-change listener.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Routes the four clickable controls: cancel, resend, continue and send code.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cancel_verify_tab:
                // Clears the host's PIN so a half-typed value is not left behind after cancelling.
                if (hostFragment != null && hostFragment.pinField != null && !hostFragment.pinField.getText().toString().isEmpty()){
                    hostFragment.pinField.setText("");
                }
                dismissOtpView();
                // Only the forgot-password flow resets the host form on cancel; closeAll resets it
                // in both flows.
                if (!validateMode && hostFragment != null){
                    hostFragment.resetForm();
                }

                break;

            case R.id.codebutton:
                // Set before the request so the success dialog knows this is a resend; requestOtp
                // reuses the contactIndex chosen earlier.
                this.resendRequested = true;
                this.requestOtp();

                break;

            case R.id.otpContinueBTn:
                if (validateMode) {
                    // Removes every space: both "12  34" and "12 34" become "1234". The
                    // forgot-password branch below sends the raw text.
                    String passcode = this.passcodeInput.getText().toString().replace(" ", "");
                    // The remember choice is recorded before the blank check, so isBusy reflects
                    // the switch even when nothing is sent.
                    this.rememberComputer = this.rememberSwitch.isChecked();
                    // A blank passcode sends nothing and shows no message.
                    if (!BundleUtils.isBlank(passcode)) {
                        ErrorInfo errorInfo = this.getCurrentPage();
                        Connector connector = this.createPage("ValidateSecAuthService", errorInfo);
                        if (errorInfo.isError()) {
                            // Clears the typed code when the page cannot be created, so the user
                            // starts again.
                            this.passcodeInput.setText("");
                            this.openPage("onClick()", errorInfo);
                            this.logEvent(errorInfo.message);
                        } else {
                            String remember = (this.rememberComputer) ? "Yes" : "No";
                            ParamMap req = connector.getRequest();
                            req.map.put("PASSCODE", passcode);
                            req.map.put("REMEMBER_COMPUTER", remember);
                            this.showProgress("Verifying...", null);
                            connector.disconnect(req, new ServiceResponseHandler(this, "ValidateSecAuthService"));
                        }
                    }
                } else {
                    // This flow has no blank check; empty text is still sent as PASSCODE.
                    String passcode2 = this.passcodeInput.getText().toString();
                    ErrorInfo errorInfo2 = this.getCurrentPage();
                    Connector connector2 = this.createPage("ForgotSecAuthService", errorInfo2);
                    if (errorInfo2.isError()) {
                        this.openPage("onClick()", errorInfo2);
                        this.logEvent(errorInfo2.message);
                    } else {
                        ParamMap req2 = connector2.getRequest();
                        req2.map.put("PASSCODE", passcode2);
                        this.showProgress("Verifying...", null);
                        connector2.disconnect(req2, new ServiceResponseHandler(this, "ForgotSecAuthService"));
                    }
                }
                break;

            case R.id.otpSendCode:
                int currentItem;
                // On tablets the contact comes from the spinner on the visible page; any null
                // along the way ends the click without sending.
                if (isTablet(getContext())) {
                    if (tabFragments == null) {
                        return;
                    }
                    if (viewPager == null) {
                        return;
                    }
                    if (((ContactListFragment) tabFragments.get(viewPager.getCurrentItem())).deviceSpinner == null) {
                        return;
                    }

                    currentItem = ((ContactListFragment) tabFragments.get(viewPager.getCurrentItem())).deviceSpinner.getSelectedItemPosition();
                } else {
                    // Phones have no spinner here, so the stored default position is used instead.
                    currentItem = this.defaultContactIndex;
                }

                this.selectContactIndex(currentItem);
                break;
        }
    }

    @Override
    public void onPageSelected(final int currentTabIndex) {
    }

    /**
     * If nothing is registered under "OTPValidationView", the timer keeps running and nothing is
     * dismissed.
     */
    public void dismissOtpView() {
        final DialogFragment dialogFragment = (DialogFragment)this.getFragmentManager().findFragmentByTag("OTPValidationView");
        if (dialogFragment != null) {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
                this.countdownTimer.purge();
            }
            dialogFragment.dismiss();
        }
    }

    /**
     * resumePending is passed as canCancel at call time. From onResume it is still "true", because
     * it is reset only after this returns; from the success dialog it carries whatever value it
     * holds then, which is null if it was never set.
     */
    public void showRequestOtpView() {
        this.otpRequested = true;
        final OtpVerifyFragment otpVerifyFragment = new OtpVerifyFragment();
        otpVerifyFragment.homeScreen = this.homeScreen;
        otpVerifyFragment.fragment = this;
        otpVerifyFragment.secAuthValidate = this.validateMode;
        otpVerifyFragment.userId = this.userIdentifier;
        otpVerifyFragment.secAuthValidate = this.validateMode;
        otpVerifyFragment.canCancel = this.resumePending;
        otpVerifyFragment.show(this.getFragmentManager(), "RequestOTPView");
    }

    /**
     * Returns false for every key, so the passcode field still handles typing normally.
     */
    @Override
    public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        switch (view.getId()) {
            case R.id.passcode:
                break;

        }
        return false;
    }

    /**
     * The dialog for an optional update; it cannot be dismissed by touching outside or pressing
     * back, so one of its two buttons must be chosen.
     */
    @Override
    public void showScreenDialog(final String s, final ConfirmDialogConfig confirmDialogConfig, final String s2) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(s);
        alertDialog.setTitle("CONFIRMATION");
        alertDialog.setPositiveButton("Update", new UpdateAppListener(this));
        alertDialog.setNegativeButton("Not Now", new ValidateSecAuthConfirmListener(this));
        final AlertDialog create = alertDialog.create();
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(false);
        create.show();
    }

    /**
     * The dialog for a required update has only the UPDATE button and cannot be cancelled, so
     * there is no path back into the login from it.
     */
    public void showMessageDialog2(final String s) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(s);
        alertDialog.setTitle("MESSAGE");
        alertDialog.setPositiveButton("UPDATE", new UpdateAppDialogListener(this));
        final AlertDialog create = alertDialog.create();
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(false);
        create.show();
    }

    /**
     * Toggles the send button between its enabled and disabled looks based on whether contactValue
     * is empty.
     */
    public void updateSendButtonState() {

        if (this.contactValue.length() > 0) {
            this.sendCodeButton.setBackground(this.getResources().getDrawable(R.drawable.continueshape_enabled));
            this.sendCodeButton.setEnabled(true);
            this.sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            this.sendCodeButton.setBackground(this.getResources().getDrawable(R.drawable.continueshape_disabled));
            this.sendCodeButton.setEnabled(false);
            this.sendCodeButton.setTextColor(Color.parseColor("#acacac"));
        }

    }

    /**
     * Handles the version-check reply. States 1 and 2 show update dialogs, 3 to 5 only log a
     * message, and any other number finishes the login with the stored validationResponse.
     */
    public class AppVersionHandler extends Handler {

        public String serviceName;
        public PageView listener;


        @Override
        public void handleMessage(final Message message) {
            try {
                // finishPage runs before the reply is inspected, on every path, including the
                // early return.
                OtpFragment.this.finishPage();
                final SessionState sessionState = (SessionState)message.obj;
                // Even after the error is shown, the login is finished with the stored reply, so a
                // failed version check does not block sign-in.
                if (sessionState.isReady()) {
                    final ErrorInfo errorInfo = sessionState.getListener();
                   OtpFragment.this.openPage("handleMessage()", errorInfo);
                   // The fully qualified name selects the top-level
                   // app.auth.ServiceResponseHandler, not the inner class of the same simple name,
                   // which has no handleLoginResponse.
                   new app.auth.ServiceResponseHandler(this.listener, "ValidateSecAuthService").handleLoginResponse(OtpFragment.this.validationResponse);
                    return;
                }
                final String returnCode = sessionState.getParam("RETURN_CODE");
                final String returnMessage = sessionState.getParam("MESSAGE");

                if ("IbdAppVersionService".equals(this.serviceName)) {
                    // A missing or non-numeric APPLICATION_STATE makes parseInt throw; the catch
                    // reports it and the login is not finished.
                    final int applicationState = Integer.parseInt(sessionState.getParam("APPLICATION_STATE"));
                    // Stored on the fragment before either update dialog is shown.
                    OtpFragment.this.appUrl = sessionState.getParam("APP_URL");
                    switch (applicationState) {
                        case 1: {
                            OtpFragment.this.showScreenDialog("A new version of the application is available!", null, "OPTIONAL");
                            break;
                        }
                        case 2: {
                            OtpFragment.this.showMessageDialog2("A new version of the application is required! ");
                            break;
                        }
                        case 3: {
                            OtpFragment.this.logEvent("The application is temporarily unavailable. ");
                            break;
                        }
                        case 4: {
                            OtpFragment.this.logEvent("This is a Beta build to be used only for supporting the debugging of issues and is not intended for actual application usage.");
                            break;
                        }
                        case 5: {
                            OtpFragment.this.logEvent("This version of Beta is no longer valid. Please download the NetX360 Mobile application from the App Store. Thank you.");
                            break;
                        }
                        // For example, a state of "0" falls through to here and completes the
                        // login without any dialog.
                        default:{
                            new app.auth.ServiceResponseHandler(this.listener, "ValidateSecAuthService").handleLoginResponse(OtpFragment.this.validationResponse);
                            break;
                        }
                    }
                }
            }
            catch (Exception ex) {
                // Any exception, including a null reply, ends up here instead of crashing the
                // message loop.
                OtpFragment.this.reportError("handleMessage()", ex);
            }
        }

        /**
         * Also records the listener in activeListener on the fragment.
         */
        public AppVersionHandler(final
                                 PageView pageView, final String serviceName) {
            this.serviceName = serviceName;
            this.listener = pageView;
            OtpFragment.this.activeListener = pageView;
        }
    }

    public class PasscodeFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(final View view, final boolean b) {
            switch (view.getId()) {
                case R.id.passcode: {
                    // Only loss of focus on the passcode field hides the keyboard; gaining focus
                    // does nothing.
                    if (!b) {
                        ((InputMethodManager)OtpFragment.this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Serves the prebuilt pages in tab order. FragmentStatePagerAdapter may destroy pages beyond
     * the offscreen limit and save their state.
     */
    public class OtpPagerAdapter extends FragmentStatePagerAdapter
    {
        public List<Fragment> fragments;

        public OtpPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<Fragment>();
        }

        @Override
        public int getCount() {
            // Uses tabCount rather than fragments.size(); the two match because onCreateView adds
            // one fragment per counted page.
            return OtpFragment.this.tabCount;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return OtpFragment.this.tabTitles.get(position);
        }

        @Override
        public Fragment getItem(final int position) {
            return this.fragments.get(position);
        }
    }

    /**
     * Handles replies from the request, validate and forgot-password services. Return code 10 asks
     * before forcing out another session, 3 closes the view, 0 continues per service, and anything
     * else is shown as a failure.
     */
    public class ServiceResponseHandler extends Handler {
        public PageView listener;
        public String serviceName;


        @Override
        public void handleMessage(final Message message) {
            try {
                // Runs first on every path, before the reply is examined.
                OtpFragment.this.finishPage();
                final SessionState sessionState = (SessionState)message.obj;
                // In this handler a ready reply is treated as an error: it is shown and logged,
                // and nothing else happens.
                if (sessionState.isReady()) {
                    final ErrorInfo errorInfo = sessionState.getListener();
                    OtpFragment.this.openPage("handleMessage()", errorInfo);
                    OtpFragment.this.logEvent(errorInfo.message);
                    return;
                }
                final String returnCode = sessionState.getParam("RETURN_CODE");
                final String returnMessage = sessionState.getParam("MESSAGE");
                // A null RETURN_CODE throws here and is reported by the catch below.
                if (returnCode.equalsIgnoreCase("10")) {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(OtpFragment.this.getContext());
                    alertDialog.setTitle("NetX360");
                    alertDialog.setMessage(returnMessage);
                    alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            // Resends the validation with FORCE_OUT_SESSION "true"; the new inner
                            // handler sends a code 0 reply through the validation success path
                            // below.
                            OtpFragment.this.forceOutSession = "true";
                            Connector connector = OtpFragment.this.createPage("ValidateSecAuthService", OtpFragment.this.getCurrentPage());
                            ParamMap req = connector.getRequest();
                            req.map.put("FORCE_OUT_SESSION", OtpFragment.this.forceOutSession);
                            OtpFragment.this.showProgress("Verifying...", null);
                            connector.disconnect(req, OtpFragment.this.new ServiceResponseHandler(OtpFragment.this, "ValidateSecAuthService"));
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            dialogInterface.cancel();
                        }
                    });
                    alertDialog.show();
                    return;
                }
                // After code 3, OK closes everything and resets the host if there is one;
                // otherwise only the verify view is dismissed.
                if (returnCode.equals("3")) {
                    final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(OtpFragment.this.getContext());
                    alertDialog2.setTitle("NetX360");
                    alertDialog2.setMessage(returnMessage);
                    alertDialog2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            if (OtpFragment.this.hostFragment != null) {
                                OtpFragment.this.closeAll();
                            } else {
                                OtpFragment.this.dismissOtpView();
                            }
                        }
                    });
                    alertDialog2.show();
                    return;
                }
                // Code 0 means success; what follows depends on which service this handler was
                // built for.
                if (returnCode.equals("0")) {
                    if ("RequestOTPService".equalsIgnoreCase(this.serviceName)) {
                        final AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(OtpFragment.this.getContext());
                        alertDialog3.setTitle("NetX360");
                        final String responseString = sessionState.getParam("RESPONSE_STRING");
                        // A non-blank RESPONSE_STRING is preferred; when it is null or whitespace,
                        // MESSAGE is shown instead.
                        if (responseString != null && !responseString.trim().isEmpty()) {
                            alertDialog3.setMessage(responseString);
                        } else {
                            alertDialog3.setMessage(returnMessage);
                        }
                        alertDialog3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialogInterface, final int n) {
                                    // The first send on a phone opens the passcode view; on a
                                    // tablet it shows the resend row and unlocks the passcode
                                    // field. After a resend, OK only closes the alert.
                                    if (!OtpFragment.this.resendRequested && !isTablet(getContext())){
                                        OtpFragment.this.showRequestOtpView();
                                    }
                                    else if (!OtpFragment.this.resendRequested && isTablet(getContext())){
                                        // The next call, SHOW_FORCED with HIDE_IMPLICIT_ONLY,
                                        // opens the keyboard
                                        // for the passcode field enabled below.
                                        OtpFragment.this.resendLayout.setVisibility(View.VISIBLE);
                                        ((InputMethodManager)OtpFragment.this.getContext().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                        OtpFragment.this.passcodeInput.setEnabled(true);
                                        OtpFragment.this.passcodeInput.requestFocus();
                                    }

                            }
                        });
                        alertDialog3.show();
                    } else if ("ValidateSecAuthService".equals(this.serviceName)) {
                        // A successful validation stops the countdown; the timer cannot be
                        // restarted afterwards.
                        if (OtpFragment.this.countdownTimer != null) {
                            OtpFragment.this.countdownTimer.cancel();
                            OtpFragment.this.countdownTimer.purge();
                        }
                        // Only a reply of type "login" moves on to the version check; other types
                        // end here with nothing shown. A null type throws and is reported by the
                        // catch.
                        if (sessionState.getType().equalsIgnoreCase("login")) {
                            OtpFragment.this.validationResponse = sessionState;
                            final String corrNum = sessionState.getParam("CORR_NUM");
                            // Stores CORR_NUM under IBD and ELASTIC_SEARCH through the listener
                            // before checkAppVersion reads IBD.
                            this.listener.putValue("IBD", corrNum);
                            this.listener.putValue("ELASTIC_SEARCH", sessionState.getParam("ELASTIC_SEARCH"));
                            OtpFragment.this.checkAppVersion();
                        }
                    } else if ("ForgotSecAuthService".equals(this.serviceName)) {
                        final ErrorInfo currentPage = OtpFragment.this.getCurrentPage();
                        if (!returnCode.equals("0")) {
                            currentPage.setFailure();
                            currentPage.message = "Received returnCode:" + returnCode + " with message:" + returnMessage;
                            OtpFragment.this.openPage("handleMessage()", currentPage);
                            OtpFragment.this.logEvent(returnMessage);
                            return;
                        }
                        // A successful forgot-password reply opens the new-password dialog for the
                        // same user and passes this handler's listener as its controller.
                        final NewPasswordFragment newPasswordFragment = new NewPasswordFragment();
                        newPasswordFragment.userId = OtpFragment.this.userIdentifier;
                        newPasswordFragment.controller = this.listener;
                        newPasswordFragment.homeScreen = "UserIdNewScreen";
                        newPasswordFragment.show(OtpFragment.this.getFragmentManager(), "NewPasswordView");
                    }
                    return;
                }
                // Turns any other code into a failure message. For example, code "7" with message
                // "Bad code" becomes "Received returnCode:7 with message:Bad code".
                final ErrorInfo currentPage2 = OtpFragment.this.getCurrentPage();
                currentPage2.setFailure();
                currentPage2.message = "Received returnCode:" + returnCode + " with message:" + returnMessage;
                OtpFragment.this.openPage("handleMessage()", currentPage2);
                OtpFragment.this.logEvent(returnMessage);
            }
            catch (Exception ex) {
                OtpFragment.this.reportError("handleMessage()", ex);
            }
        }

        /**
         * Every call site in this file passes the fragment itself as pageView; the constructor
         * also overwrites activeListener.
         */
        public ServiceResponseHandler(final PageView pageView, final String serviceName) {
            this.serviceName = serviceName;
            this.listener = pageView;
            OtpFragment.this.activeListener = pageView;
        }
    }
}
