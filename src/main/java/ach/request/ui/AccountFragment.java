package ach.request.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import b.l.a.a_2;
import b.l.a.j;
import b.l.a.s;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.resources.CompatIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;

import com.solteto.nxachrequest.views.ACHRequestWorkBookView;
import com.solteto.nxachrequest.views.Tab_ACHRequestWorkBookView;

import java.io.PrintStream;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AccountFragment extends ScreenFragment {
    public AchRequestFragment accountListFragment;

    public String accountNumber = null;
    public RelativeLayout bottomLayout;
    public String previousAccountNumber = null;
    public Tab_ACHRequestWorkBookView tabletWorkbook;
    public ACHRequestWorkBookView phoneWorkbook;
    public HashMap<String, String> selectedAccount = new HashMap<>();

    @Override
    public void I1(Bundle savedInstanceState) {
        super.I1(savedInstanceState);
        F2(2, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View M1(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_container, container,
                false);
        // A null fragment manager ends here with a NullPointerException.
        j fragMgr = (j) i1();
        if (fragMgr == null) {
            throw null;
        }
        s fragTrans = new a_2(fragMgr);
        accountListFragment = new AchRequestFragment();
        accountListFragment.searchListener = this;
        accountListFragment.homeScreen = homeScreen;
        fragTrans.b(ResourceIds.fragment, accountListFragment);
        fragTrans.d();
        bottomLayout = (RelativeLayout) rootView.findViewById(ResourceIds.bottom_layout);
        Button continueButton = (Button) rootView.findViewById(ResourceIds.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // take the account picked in the list, if any
                HashMap<String, String> account;
                // selectedIndex is a numeric string indexing accountList and must be in range, or
                // parseInt or get throws. With no selection, the user gets a prompt and the screen
                // stays as it is.
                String selectedIndex = accountListFragment.selectedIndex;
                if (selectedIndex != null) {
                    account = accountListFragment.accountList.get(Integer.parseInt(selectedIndex));
                } else {
                    accountListFragment.logEvent("Please select an account");
                    account = null;
                }
                selectedAccount = account;
                if (selectedAccount != null) {
                    // The bottom bar is hidden and AchFragment is added only when an account was
                    // picked. AchFragment receives this fragment and the picked account's map.
                    bottomLayout.setVisibility(View.GONE);
                    j fragMgr = (j) i1();
                    if (fragMgr == null) {
                        throw null;
                    }
                    s fragTrans = new a_2(fragMgr);
                    AchFragment achFragment = new AchFragment();
                    achFragment.homeScreen = ("ACHRequestScreen");
                    achFragment.mainFragment = (AccountFragment.this);
                    achFragment.accountDetails = (selectedAccount);
                    fragTrans.b(ResourceIds.fragment, achFragment);
                    fragTrans.d();
                }
            }
        });
        return rootView;
    }

    @Override
    public void showLoading() {
        // A null or blank bundle value skips verification entirely.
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
                    connector.disconnect(params, accountListFragment.new VerifyAccountCallback());
                }
                // Verification runs every time; previousAccountNumber changes only when its
                // trimmed value differs from the current number.
                if (previousAccountNumber != null
                        && previousAccountNumber.trim().equals(accountNumber)) {

                } else {
                    previousAccountNumber = accountNumber;
                }
            }
        }
    }

    /**
     * The matching workbook field must be set before this call, because only the view for the
     * current device type is used.
     */
    public void openAccountView() {
        boolean is_Tablet = f1().getResources()
                .getBoolean(CompatIds.isTablet);
        if (is_Tablet) {
            tabletWorkbook.q3("AC");
        } else {
            phoneWorkbook.r3("AC");
        }
    }
}
