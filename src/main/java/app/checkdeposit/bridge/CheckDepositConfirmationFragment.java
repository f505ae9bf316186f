/*
 * Shows the outcome of a split check deposit in a full-screen dialog. It lists the transaction id,
 * total, the time the view was built, the account rows and optional check-number and received-date
 * rows. accounts, depositInfo, receivedDate and checkLayoutEnabled must be set before
 * onCreateView, which reads them directly. Clicks on the status label, "make another deposit" and
 * back each reset the shared CheckDepositWorkbookView. They also close the distribution and review
 * dialogs through dismissDialogs, and this fragment only closes when a SplitCheckFragment is
 * found. Every click first pings the workbook's keep-alive and restarts appInstance.
 */
package app.checkdeposit.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.AccountItem;
import app.model.CheckData;
import app.model.SplitCheckAdapter;
import app.res.IdRes;
import com.solteto.netx360.R;
import app.ui.contract.ScreenController;

import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;

import java.util.Date;
import java.util.List;

import app.util.BundleUtils;
public class CheckDepositConfirmationFragment extends AbsCheckDepositFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public TextView checkNumberText;
    public TextView totalAmountText;
    public CheckDepositWorkbookView workbookView3;
    public TextView dateTimeText;
    public TextView transactionIdText;
    public String selectedAccountId;
    public TextView statusLabel;
    public CheckData depositInfo;
    public AccountItem selectedAccount;
    public List<AccountItem> accounts;
    public TextView disclaimerText;
    public TextView regionLabel;
    public String region;
    public TextView dateReceivedText;
    public SharedPreferences prefs;
    public String receivedDate;
    public String checkLayoutEnabled;
    public ListView checkList;
    public View rootView;
    public ImageView backImage;
	public LinearLayout checkLayout;
	public TextView makeAnotherDepositButton;
	public LinearLayout checkReceivedLayout;


    public CheckDepositConfirmationFragment()
    {
        super();
        selectedAccountId = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onBackPressed does not call super, so the back key does not cancel this dialog; it
        // resets the workbook and closes the other two dialogs instead.
        return new Dialog(requireActivity(), getTheme()) {

         	@Override
			public void onBackPressed()
			{
				workbookView3.resetForm();
				dismissDialogs();
			}
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_split_check_confirmation, container, false);
		backImage = (ImageView)rootView.findViewById(IdRes.review_navigateback);
		backImage.setOnClickListener(this);
		// A missing Region1 leaves the label empty.
		prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");
		regionLabel = (TextView)rootView.findViewById(IdRes.RegionLabel);
		regionLabel.setText(region);
		statusLabel = (TextView)rootView.findViewById(IdRes.status_label);
		statusLabel.setOnClickListener(this);
		// The status label stays only for the user name compared here.
		if (!appInstance.getAppName().equals("NetX360")) {
			statusLabel.setVisibility(View.GONE);
		}

		// accounts must hold at least one item; the first item's number becomes the id the status
		// label verifies.
		selectedAccount = accounts.get(0);
		selectedAccountId = selectedAccount.accountNumber;
		makeAnotherDepositButton = (TextView)rootView.findViewById(IdRes.make_another_deposit);
		transactionIdText = (TextView)rootView.findViewById(IdRes.transaction_id_text);
		transactionIdText.setText(depositInfo.enterpriseId);
		totalAmountText = (TextView)rootView.findViewById(IdRes.total_amount_text);
		totalAmountText.setText(depositInfo.totalAmount);
		dateTimeText = (TextView)rootView.findViewById(IdRes.date_time);
		// depositInfo's date is overwritten with the current time, so the time shown is when this
		// view was built.
		Date depositDate = depositInfo.depositDate = new Date();
		dateTimeText.setText(depositInfo.dateFormat.format(depositDate));
		makeAnotherDepositButton.setOnClickListener(this);
		checkList = (ListView)rootView.findViewById(IdRes.list_view);
		checkList.setOnItemClickListener(this);
		checkList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the list, and the parent is allowed to
				// intercept it again.
				v.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		SplitCheckAdapter checkAdapter = new SplitCheckAdapter(requireActivity(), accounts);
		checkList.setAdapter(checkAdapter);

		// size the list to the total height of its rows
		ListView listView = checkList;
		SplitCheckAdapter listadapter = (SplitCheckAdapter)listView.getAdapter();
		if (listadapter != null) {
			int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
			int total = 0;
			View listItem = null;
			for (int count = 0; count < listadapter.getCount(); count++) {
				// The previous row view is passed back as the convert view, so one view is reused
				// to measure each row in turn.
				listItem = listadapter.getView(count, listItem, listView);
				if (count == 0) {
					listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
				total += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int h = listView.getDividerHeight();
			// Rows plus the dividers between them: three rows of 100 pixels with a 2 pixel divider
			// give 2 * 2 + 300 = 304.
			params.height = (listadapter.getCount() - 1) * h + total;
			listView.setLayoutParams(params);
		}

		disclaimerText = (TextView)rootView.findViewById(IdRes.deposit_disclaimer_text);
		BundleUtils.fillPlaceholder(disclaimerText, "@HOLDPERIOD", depositInfo.holdPeriod, "5", null);

		checkReceivedLayout = (LinearLayout)rootView.findViewById(IdRes.checkRcvdField);
		dateReceivedText = (TextView)rootView.findViewById(IdRes.dateReceived);
		String enableCheckReceivedDate = ((ScreenController)activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
		// The row needs both the bundle flag "true" (any case) and the NetX360 app name; a missing
		// flag hides it.
		if ("true".equalsIgnoreCase(enableCheckReceivedDate) && appInstance.getAppName().equals("NetX360")) {
			dateReceivedText.setText(receivedDate);
			checkReceivedLayout.setVisibility(View.VISIBLE);
		} else {
			checkReceivedLayout.setVisibility(View.GONE);
		}

		checkLayout = (LinearLayout)rootView.findViewById(IdRes.chklayout);
		checkNumberText = (TextView)rootView.findViewById(IdRes.chkNum);
		checkNumberText.setText(depositInfo.checkNumber);
		// A null or any non-"true" value hides the check-number row.
		if ("true".equalsIgnoreCase(checkLayoutEnabled)) {
			checkLayout.setVisibility(View.VISIBLE);
		} else {
			checkLayout.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onClick(View view) {
		CheckDepositWorkbookView workbookView = workbookView3;
		if (workbookView != null) {
			workbookView.pingKeepAlive();
		}

		// Runs for every click, before the id is checked.
		appInstance.restart();
		int id = view.getId();
		if (id == IdRes.status_label) {
			String accountId = selectedAccountId;
			// A display form such as "Savings (12345)" is cut to the text between the first "("
			// and the first ")", here "12345", before verifying.
			if (accountId != null && accountId.contains("(")) {
				String selectedAccountString = selectedAccountId;
				String newSelectedAccId = selectedAccountString.substring(selectedAccountString.indexOf("(") + 1, selectedAccountId.indexOf(")"));
				homeScreen = homeScreen;
				verifyAccount(newSelectedAccId == null ? "" : newSelectedAccId.trim());
				workbookView3.resetForm();
				dismissDialogs();
				if (workbookView3.findFragmentByName("SplitCheckFragment") != null) {
					dismiss();
				}
			} else {
				// An id without parentheses is only verified; nothing is reset or dismissed here.
				String newAccSelectedId = selectedAccountId;
				if (newAccSelectedId != null) {
					verifyAccount(newAccSelectedId.trim());
				}
			}
		}

		// Resets the split check screen and closes this fragment when that screen exists.
		if (id == IdRes.make_another_deposit) {
			CheckDepositWorkbookView depositWorkbookView = workbookView3;
			if (depositWorkbookView != null) {
				depositWorkbookView.resetForm();
			}

			dismissDialogs();
			Fragment splitCheckFragment = workbookView3.findFragmentByName("SplitCheckFragment");
			if (splitCheckFragment != null) {
				dismiss();
			}
		}

		if (id == IdRes.review_navigateback) {
			// Outside NetX360, back ends the whole activity; inside it, back only resets and
			// closes the deposit dialogs.
			if (!appInstance.getAppName().equals("NetX360")) {
				CheckDepositWorkbookView reviewWorkbookView = workbookView3;
				if (reviewWorkbookView != null) {
					reviewWorkbookView.resetForm();
				}
				requireActivity().finish();
			} else {
				CheckDepositWorkbookView reviewWorkbookView = workbookView3;
				if (reviewWorkbookView != null) {
					reviewWorkbookView.resetForm();
				}

				dismissDialogs();
				if (workbookView3.findFragmentByName("SplitCheckFragment") != null) {
					dismiss();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the picker, this dialog is full-screen on tablets too.
		this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	public int getRequestCode() {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void dismissDialogs() {
		// The dialogs are found by tag in the activity's support FragmentManager; a tag with no
		// fragment is skipped, and this fragment itself is not dismissed here.
		FragmentManager manager = requireActivity().getSupportFragmentManager();
		DialogFragment distributionDialog = (DialogFragment)manager.findFragmentByTag("distributionScreen");
		DialogFragment reviewDialog = (DialogFragment)manager.findFragmentByTag("splitCheckReview");
		if (distributionDialog != null) {
            distributionDialog.dismiss();
        }

		if (reviewDialog != null) {
            reviewDialog.dismiss();
        }

	}
}
