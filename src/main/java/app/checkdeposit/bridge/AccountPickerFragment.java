/*
 * Shows the user's accounts in a dialog and writes the chosen one back into the deposit screen
 * that opened it. onCreateView sends a GET request through a Connector, and AccountsHandler turns
 * the reply's ACCOUNTS_LIST nodes into AccountItem rows for the list. Tapping a row either warns
 * about a closed account or fills in the caller's account and reason fields. The caller is
 * checkFragment when that is set, otherwise splitFragment. The picker dismisses itself after every
 * row tap.
 */
package app.checkdeposit.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.model.AccountItem;
import app.model.AccountListAdapter;
import app.res.BoolRes;
import app.res.IdRes;
import com.solteto.netx360.R;
import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.SessionState;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccountPickerFragment extends ScreenFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	public LinearLayout footerLayout;

	public ImageView backImage;
	public ListView listView;
	/**
	 * Built by AccountsHandler from the reply; it stays null until a reply arrives whose
	 * ACCOUNTS_LIST group has at least one child.
	 */
	public List<AccountItem> accountItemList;
	/**
	 * onItemClick writes into checkFragment when it is non-null and otherwise into splitFragment,
	 * so one of them must be assigned before a row is tapped.
	 */
	public CheckDepositFragment checkFragment;
	public SessionState accountResponseState;
	public SplitCheckDepositFragment splitFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = android.app.DialogFragment.STYLE_NO_TITLE;
		int theme = 0;
		boolean isTablet = requireActivity().getResources().getBoolean(BoolRes.isTablet);
		// Phones get a frameless full-screen light theme; tablets keep the default theme with only
		// the title removed, and onResume then sizes their window.
		if(!isTablet) {
			style = android.app.DialogFragment.STYLE_NO_FRAME;
			theme = android.R.style.Theme_Holo_Light;
		}

		this.setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.check_deposit_accounts_view, container, false);
		this.backImage = (ImageView)rootView.findViewById(IdRes.navigateback);
		this.footerLayout = (LinearLayout)rootView.findViewById(IdRes.footerview);
		this.backImage.setOnClickListener(this);
		this.listView = (ListView)rootView.findViewById(IdRes.list_view);
		this.listView.setOnItemClickListener(this);
		final ErrorInfo errorInfo = this.getCurrentPage();
		AppContext application = (AppContext)this.activity.getApplication();
		final Connector connector = this.createPage("AccountService", errorInfo);
		// On a setup error no request is sent, so the list stays empty.
		if(errorInfo.isError()) {
			this.openPage("onClick()", errorInfo);
			this.logEvent(errorInfo.message);
		} else {
			ParamMap paramMap = connector.getRequest();
			// Math.random() times 10^13, cast to long, gives a value from 0 up to just under 10^13
			// (0.5 gives 5000000000000), so each request carries a different PREVENT_CACHE value.
			String newRandom = String.valueOf((long)(Math.random() * 1.0E7D * 1.0E6D));
			paramMap.map.put("PREVENT_CACHE", newRandom);
			paramMap.rootName = "GET";
			AccountsHandler listener = new AccountsHandler();
			connector.disconnect(paramMap, listener);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// On a 1200 by 1920 pixel tablet the dialog becomes 400 pixels wide and 1720 high, centred
		// horizontally; phones keep the full-screen theme's size.
		int wMargin = metrics.widthPixels / 3;
		boolean isTablet = requireActivity().getResources().getBoolean(BoolRes.isTablet);
		if(isTablet) {
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.width = wMargin;
			params.height = metrics.heightPixels - 200;
			this.getDialog().getWindow().setAttributes(params);
		}

		super.onResume();
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == IdRes.navigateback) {
			this.dismiss();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AccountItem selectedAccountItem = (AccountItem)parent.getItemAtPosition(position);
        // A null status counts as open, and the "CLOSED" match ignores case.
        if(selectedAccountItem.statusCode!=null && selectedAccountItem.statusCode.equalsIgnoreCase("CLOSED")) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.requireActivity());
            String message = "Account " + selectedAccountItem.accountNumber
                    + " is closed.Please contact your Customer Service Liaison or Account Manager for assistance.";
            dialogBuilder.setMessage(message).setTitle("NETXInvestor");
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                 	// Pressing OK clears the account on whichever caller screen is set, so a
                 	// closed account is not left selected.
                 	if(checkFragment != null) {
                        CheckDepositFragment fragment = checkFragment;
                        fragment.accountText.setText("");
                        fragment.accountName = "";
                        fragment.accountNumber = "";
                    }else if(splitFragment != null) {
                        SplitCheckDepositFragment fragment = splitFragment;
                        fragment.setAccount("","");
                    }

                }
        	};

			dialogBuilder.setPositiveButton("OK", okListener);
			AlertDialog dialog = dialogBuilder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
        }else {
			String displayAcctNum = selectedAccountItem.accountNumber;
			String displayText;
            if(selectedAccountItem.nickName == null) {
				displayText = displayAcctNum;
            }else {
				// The pattern is a character class holding only a period, so every period is
				// removed: a nickname of "J.R. Fund" shows as "JR Fund (number)".
				String nickName = selectedAccountItem.nickName.replaceAll("[...]","");
				displayText = nickName + " (" + selectedAccountItem.accountNumber + ")";
            }

			if(this.checkFragment != null) {
                this.checkFragment.setAccountInfo(displayText,displayAcctNum);
                // Only an exact "IRA" type unlocks the reason; every other or missing type locks
                // it to "Check Deposit" with code "CSR".
                if(selectedAccountItem.accountType!=null && selectedAccountItem.accountType.equals("IRA")) {
                    this.checkFragment.reasonLocked = false;
                }else {
                    this.checkFragment.reasonLocked = true;
                }

                if(this.checkFragment.reasonLocked) {
                    this.checkFragment.setReasonText("Check Deposit");
                    this.checkFragment.reasonCode = "CSR";
                }else {
                    this.checkFragment.setReasonText(null);
                }
            }else {
                boolean isCheckDeposit = true;
                this.splitFragment.setAccount(displayText, displayAcctNum);
                if(selectedAccountItem.accountType!=null && selectedAccountItem.accountType.equals("IRA")) {
                    isCheckDeposit = false;
                }

				// For the split screen, isCheckDeposit plays the part that reasonLocked plays for
				// the single-check screen.
				this.splitFragment.isCheckDeposit = isCheckDeposit;
                if(this.splitFragment.isCheckDeposit) {
                    this.splitFragment.setReason("Check Deposit");
                    this.splitFragment.checkType = "CSR";
                }else {
                    this.splitFragment.setReason(null);
                }
            }
        }

		// Runs in both branches; the closed-account alert is a separate dialog and stays on screen
		// after the picker closes.
		this.dismiss();
	}

 /**
  * Receives the account service reply as a SessionState in message.obj and fills the list view
  * from it.
  */
 public class AccountsHandler extends Handler
 {

  @Override
  public void handleMessage(final Message message)
  {
   // The cast of message.obj, a missing ACCOUNTS_LIST group and every attribute read all sit
   // inside this try.
   try {
    finishPage();
    accountResponseState = (SessionState)message.obj;
    // When isReady() is true, the state's ErrorInfo message is logged and no rows are built.
    if(accountResponseState.isReady()) {
      ErrorInfo errorInfo = accountResponseState.getListener();
      logEvent(errorInfo.message);
    } else {
      Collection<Node> nodeCollection = accountResponseState.getGroup("ACCOUNTS_LIST").getChildren();
      if(nodeCollection != null && nodeCollection.size() > 0) {
        accountItemList = new ArrayList<>();

        for(Node node : nodeCollection) {
          // Nodes are skipped when the account number is absent or is the literal text "null" or
          // "ALL".
          if(node != null && node.getAttribute("ACCOUNT_NUMBER") != null && !node.getAttribute("ACCOUNT_NUMBER").equals("null") && !node.getAttribute("ACCOUNT_NUMBER").equals("ALL")) {
            AccountItem accBean = new AccountItem();
            accBean.accountNumber = node.getAttribute("ACCOUNT_NUMBER");
            accBean.setShortName(node.getAttribute("ACCOUNT_SHORT_NAME"));
            accBean.setNickName(node.getAttribute("ACCOUNT_NICK_NAME"));
            accBean.accountType =node.getAttribute("ACCOUNT_TYPE");
            accBean.statusCode = node.getAttribute("ACCOUNT_STATUS_CODE");
            // "true" in any case marks the account "T"; an absent or other value gives "F".
            if(node.getAttribute("BANK_CUSTODIAN") != null && node.getAttribute("BANK_CUSTODIAN").equalsIgnoreCase("true")) {
              PrintStream out = System.out;
              node.getAttribute("BANK_CUSTODIAN");
              accBean.bankCustodian = "T";
              // One bank-custodian account is enough to show the footer; nothing
              // here hides it again.
              footerLayout.setVisibility(View.VISIBLE);
            } else {
              accBean.bankCustodian = "F";
            }
            accountItemList.add(accBean);
          }
        }
      }

      // When no node passes the filter, no adapter is set and the list keeps whatever it showed
      // before.
      if(accountItemList != null && accountItemList.size() > 0) {
        AccountListAdapter adapter = new AccountListAdapter(requireActivity(), accountItemList);
        listView.setAdapter(adapter);
      }
    }
   }catch(Exception e) {
    // failures while reading the response are logged
    logEvent(String.valueOf(e));
   }

  }

 }
}
