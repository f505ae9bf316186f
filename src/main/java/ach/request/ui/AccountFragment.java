/*
 * Shows a list of accounts in a child fragment, lets the user pick one and continue to an ACH
 * screen, and can verify an account number passed in by the activity. onCreateView adds an
 * AchRequestFragment to the container and wires the continue button, which turns the chosen row
 * into an AchFragment stacked over the list. showLoading reads "accountNumber" from the activity's
 * bundle and sends it through the list fragment's connector to "VerifyAccountService".
 * openAccountView forwards "AC" to the tablet or phone workbook depending on the device.
 */
package ach.request.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.resources.CompatIds;
import app.resources.ResourceIds;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;

import com.solteto.netx360.R;
import com.solteto.nxachrequest.views.ACHRequestWorkBookView;
import com.solteto.nxachrequest.views.Tab_ACHRequestWorkBookView;

import java.io.PrintStream;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AccountFragment extends ScreenFragment {
    /**
     * Created in onCreateView, so showLoading and the continue click only work after the view
     * exists.
     */
    public AchRequestFragment accountListFragment;

    public String accountNumber = null;
    public RelativeLayout bottomLayout;
    public String previousAccountNumber = null;
    public Tab_ACHRequestWorkBookView tabletWorkbook;
    public ACHRequestWorkBookView phoneWorkbook;
    /**
     * Replaced on each continue click by the chosen row, or by null when no row is selected.
     */
    public HashMap<String, String> selectedAccount = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_container, container,
                false);
        FragmentManager fragMgr = getChildFragmentManager();
        if (fragMgr == null) {
            throw null;
        }
        FragmentTransaction fragTrans = fragMgr.beginTransaction();
        // The list calls back into this fragment through searchListener and shares its homeScreen
        // value.
        accountListFragment = new AchRequestFragment();
        accountListFragment.searchListener = this;
        accountListFragment.homeScreen = homeScreen;
        fragTrans.add(ResourceIds.fragment, accountListFragment);
        // commitNow attaches the list synchronously, so it is already added when the view is
        // returned.
        fragTrans.commitNow();
        bottomLayout = (RelativeLayout) rootView.findViewById(ResourceIds.bottom_layout);
        Button continueButton = (Button) rootView.findViewById(ResourceIds.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // take the account picked in the list, if any
                HashMap<String, String> account;
                // The tag holds the row index as decimal text, e.g. "2" picks rows.get(2);
                // non-numeric text makes parseInt throw NumberFormatException.
                String selectedIndex = accountListFragment.selectedRowTag;
                if (selectedIndex != null) {
                    account = accountListFragment.rows.get(Integer.parseInt(selectedIndex));
                } else {
                    accountListFragment.logEvent("Please select an account");
                    account = null;
                }
                selectedAccount = account;
                // With no selection the block is skipped and the earlier selection has already
                // been cleared.
                if (selectedAccount != null) {
                    bottomLayout.setVisibility(View.GONE);
                    FragmentManager fragMgr = getChildFragmentManager();
                    if (fragMgr == null) {
                        throw null;
                    }
                    FragmentTransaction fragTrans = fragMgr.beginTransaction();
                    // The new screen gets a back reference and the selected row map, and is added
                    // over the list rather than replacing it.
                    AchFragment achFragment = new AchFragment();
                    achFragment.homeScreen = ("ACHRequestScreen");
                    achFragment.mainFragment = (AccountFragment.this);
                    achFragment.accountDetails = (selectedAccount);
                    fragTrans.add(ResourceIds.fragment, achFragment);
                    fragTrans.commit();
                }
            }
        });
        return rootView;
    }

    @Override
    public void showLoading() {
        // The activity must implement ScreenController or the cast fails; a null or blank number
        // skips verification entirely.
        accountNumber = (((ScreenController) activity).getBundle().getString("accountNumber"));
        if (accountNumber != null) {
            if (!accountNumber.trim().equals("")) {
                // verify the account through the list fragment's service
                ErrorInfo errorInfo = accountListFragment.getCurrentPage();
                Connector connector = accountListFragment.createPage("VerifyAccountService", errorInfo);
                if (errorInfo.isError()) {
                    accountListFragment.openPage("onClick()", errorInfo);
                    accountListFragment.logEvent(errorInfo.message);
                } else {
                    ParamMap params = connector.getRequest();
                    params.map.put("ACCOUNT_NUMBER", accountNumber);
                    accountListFragment.showProgress("Verifying...", null);
                    PrintStream out = System.out;
                    params.toString();
                    // The response is handled by the list fragment's AccountLookupHandler.
                    connector.disconnect(params, accountListFragment.new AccountLookupHandler());
                }
                // previousAccountNumber is updated only when its trimmed text differs, e.g. " 123"
                // stays as-is when "123" arrives.
                if (previousAccountNumber != null
                        && previousAccountNumber.trim().equals(accountNumber)) {

                } else {
                    previousAccountNumber = accountNumber;
                }
            }
        }
    }

    public void openAccountView() {
        // The isTablet resource picks the workbook; neither workbook field is assigned in this
        // class, so the matching one must be set beforehand.
        boolean is_Tablet = requireActivity().getResources()
                .getBoolean(CompatIds.isTablet);
        if (is_Tablet) {
            tabletWorkbook.onMissingAccount("AC");
        } else {
            phoneWorkbook.onMissingAccount("AC");
        }
    }
}
