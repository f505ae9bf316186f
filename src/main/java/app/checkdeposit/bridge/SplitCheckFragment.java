/*
 * Collects the front and back photos of a check, a split count and, optionally, a received date,
 * then opens a dialog to distribute the check across entries. Tapping a thumbnail checks camera
 * permission and launches a camera activity with the side to capture. Tapping the count opens a
 * radio popup whose choice SplitCountChoiceListener writes back into splitCount and its label.
 * Continue requires both images in the CheckData holder, builds one blank AccountItem per split
 * and shows SplitCheckDepositFragment. Cancel either resets the form or finishes the activity, and
 * the date field opens a picker seeded from its current text.
 */
package app.checkdeposit.bridge;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solteto.netx360.R;
import app.model.AccountItem;
import app.model.CheckData;
import app.search.ui.DateTimeListener;
import app.search.ui.SlideDateTimePicker;
import app.ui.contract.ScreenController;

import com.solteto.nxcheckdeposit.views.SingleFragmentActivity;
import com.solteto.nxcheckdeposit.views.SingleFragmentActivityTablet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplitCheckFragment extends AbsCheckDepositFragment {
    public RadioGroup entryGroup;
    /**
     * Number of entries the check is split into; it starts at 2, is set from the chosen radio
     * label and sizes the entries list built on continue.
     */
    public int splitCount = 2;
    /**
     * Null until continue builds one blank AccountItem per split; resetSplitState sets it back to
     * null.
     */
    public List<AccountItem> entries = null;
    public FragmentManager fragmentManager;
    public LinearLayout checkReceivedLayout;
    public TextView splitCountView, dateReceivedView;
    public SplitCheckDepositFragment splitTask = null;
    public Button continueButton, cancelButton;
    /**
     * Receives image change notices through onImageChanged; while it is null those notices are
     * dropped.
     */
    public SplitCheckReviewFragment resultListener;

    /**
     * 1 for the front and 2 for the back; set on each thumbnail tap and sent to the camera screen
     * as EXTRA_CHECK_SIDE.
     */
    public int checkSide;

    /**
     * Month/day/year pattern used both to show the received date and to parse it back when opening
     * the picker.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    // Shows the picked date in the received date field
    public DateTimeListener dateCallback = new DateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The picked date replaces the field's text in dateFormat's form, so a later tap can
            // parse it again.
            String dateTime = dateFormat.format(date);
            dateReceivedView.setText(dateTime);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_split_check, container,
                false);

        // A fresh CheckData per created view; continue reads its front and back image references
        // and reset clears it.
        dataHolder = new CheckData();

        ImageView imageView = (ImageView) v
                .findViewById(R.id.choose_split_count_arrow);
        imageView.setOnClickListener(this);

        splitCountView = (TextView) v.findViewById(R.id.split_count);
        splitCountView.setText(String.valueOf(splitCount));
        splitCountView.setOnClickListener(this);

        continueButton = (Button) v.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(this);

        cancelButton = (Button) v.findViewById(R.id.split_cancel_button);
        cancelButton.setOnClickListener(this);

        // The cancel button is hidden only when the app name equals the literal compared here;
        // otherwise it stays available to reset the form or leave.
        if (appInstance.getAppName().equals("NetX360")) {
            cancelButton.setVisibility(View.INVISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        frontImage = (ImageView) v.findViewById(R.id.front_imageView);
        frontImage.setVisibility(View.VISIBLE);
        frontImage.setOnClickListener(this);

        backImage = (ImageView) v.findViewById(R.id.back_imageView);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);

        checkReceivedLayout = (LinearLayout) v.findViewById(R.id.checkRcvdField);
        dateReceivedView = (TextView) v.findViewById(R.id.dateReceived);

        String isCheckReceivedEnabled = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");

        // The received date row appears only when the screen bundle sets the flag to "true", in
        // any letter case, and the app name matches; it then opens prefilled with today.
        if ("true".equalsIgnoreCase(isCheckReceivedEnabled) && appInstance.getAppName().equals("NetX360")) {
            dateReceivedView.setOnClickListener(this);
            Date date = Calendar.getInstance().getTime();
            String dateTime = dateFormat.format(date);
            dateReceivedView.setText(dateTime);
            checkReceivedLayout.setVisibility(View.VISIBLE);
        } else {
            checkReceivedLayout.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Returns the form to its starting state: both thumbnails back to the camera icon, a count of
     * two, no entry list, today's received date and cleared check data.
     */
    public void resetSplitState() {
        Drawable frontImageDrawable = getResources().getDrawable(
                R.drawable.btn_camera);
        Drawable backImageDrawable = getResources().getDrawable(
                R.drawable.btn_camera);

        frontImage.setImageDrawable(frontImageDrawable);
        backImage.setImageDrawable(backImageDrawable);

        if (entryGroup != null) {
            // The popup's radio group exists only after the count dialog has been opened once,
            // hence the null check.
            entryGroup.check(R.id.rd_2);
        }

        splitCount = 2;

        entries = null;
        splitCountView.setText("2");

        Date date = Calendar.getInstance().getTime();
        String dateTime = dateFormat.format(date);
        dateReceivedView.setText(dateTime);

        if (dataHolder != null) {
            dataHolder.reset();
        }


    }


    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        // Called on every click, before the view id is examined.
        appInstance.restart();

        if (buttonId == R.id.choose_split_count_arrow
                || buttonId == R.id.split_count) {

            // Initialize a new layout inflater instance
            LayoutInflater inflater = requireActivity().getLayoutInflater();

            // Inflate a custom view using layout inflater
            View view_inflate = inflater.inflate(
                    R.layout.choose_split_count_popup, null);

            // Initialize a new instance of alert dialog builder object
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);

            // Set a title for alert dialog
            builder.setTitle("Number of Entries");

            // Set the inflated layout view object to the AlertDialog builder
            builder.setView(view_inflate);

            entryGroup = (RadioGroup) view_inflate.findViewById(R.id.entry_group);
            // Each opening preselects the rd_2 option, so the popup starts at that option whatever
            // was chosen before.
            entryGroup.check(R.id.rd_2);

            // Set a click listener for the alert dialog Choose button
            builder.setPositiveButton("Choose", new SplitCountChoiceListener(this));
            // Finally, make the alert dialog using builder
            AlertDialog alertDialog = builder.create();

            // Display the alert dialog on app interface
            alertDialog.show();
        } else if (buttonId == R.id.continue_button) {
            // Both sides must be captured before the split dialog opens; otherwise only a message
            // is shown.
            if (dataHolder.frontImageRef != null && dataHolder.backImageRef != null) {
                entries = new ArrayList<AccountItem>();

                for (int i = 0; i < splitCount; i++) {
                    entries.add(new AccountItem());
                }

                // The split dialog gets the count, the blank entries, this fragment and the check
                // data before it is shown; reason codes come from the workbook view, and reason
                // entry starts disabled.
                splitTask = new SplitCheckDepositFragment();
                splitTask.totalSplits = splitCount;
                splitTask.reasonCodes = workbookView.pendingItems;
                splitTask.defaultReasonCodes = workbookView.completedItems;
                splitTask.splitCheckFragment = this;
                splitTask.homeScreen = "CheckDepositScreen";
                splitTask.splits = entries;
                splitTask.depositData = dataHolder;

                fragmentManager = requireActivity().getSupportFragmentManager();

                splitTask.reasonEnabled = false;
                splitTask.show(fragmentManager, "distributionScreen");

            } else {
                showMessage("Please take photos of the front and back of the check before move on to the next.");
            }

        } else if (buttonId == R.id.split_cancel_button) {
            // The button's label picks the action: "RESET" clears the form, and any other label
            // closes the activity.
            if (cancelButton.getText().toString().equals("RESET")) {
                resetSplitState();
            } else {
                requireActivity().finish();
            }
        } else if (buttonId == R.id.front_imageView || buttonId == R.id.back_imageView) {
            // On an emulator, thumbnail taps do nothing.
            if (isEmulator()) {
                return;
            }

            String tag = view.getTag().toString();

            // A tag of "FRONT", in any letter case, selects side 1; every other tag selects side
            // 2.
            if (tag != null && tag.equalsIgnoreCase("FRONT")) {
                checkSide = 1;
            } else {
                checkSide = 2;
            }

            // When the system says a rationale is due, a "DENIED" marker is stored under the
            // camera permission key in the screen bundle before asking again. If no rationale is
            // due but that marker is present, only an alert is shown and no request is made.
            // Without the marker the permission is simply requested. Both requests use code 0,
            // which onRequestPermissionsResult handles.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                        Manifest.permission.CAMERA)) {
                    ((ScreenController) activity).getBundle().putString(Manifest.permission.CAMERA, "DENIED");

                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            0);
                } else {
                    String isDenied = ((ScreenController) activity).getBundle().getString(Manifest.permission.CAMERA);
                    if (!"DENIED".equalsIgnoreCase(isDenied)) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                0);
                    } else {
                        //If user clicked on always deny then show the message
                        showAlert(
                                "NetX360",
                                "In order to work properly, NetX360 needs permission to access your Camera.",
                                "OK");
                    }

                }
            } else {
                // Launching the camera activity
                FragmentActivity fragmentActivity = requireActivity();
                final Intent i;
                // When isDebug is false, the tablet camera activity is opened and the tablet extra
                // is true; otherwise the other activity is opened and the extra is false.
                if (!appInstance.isDebug()) {
                    i = new Intent(
                            fragmentActivity,
                            SingleFragmentActivityTablet.CheckDepositCameraActivity.class);
                } else {
                    i = new Intent(
                            fragmentActivity,
                            SingleFragmentActivity.CheckDepositCameraActivity.class);
                }

                // Sending which side we are currently in ?
                i.putExtra("EXTRA_CHECK_SIDE", checkSide);
                //Sending whether the device is a tablet
                i.putExtra("EXTRA_IS_TABLET", !appInstance.isDebug());

                // Uses the same request code 2 that getRequestCode returns.
                fragmentActivity.startActivityForResult(i, 2);
            }
        } else if (buttonId == R.id.dateReceived) {
            String currentDateValue = dateReceivedView.getText().toString();
            // An empty field opens the picker with no start date; otherwise the shown text is
            // parsed with dateFormat and the picker opens at that date.
            if (currentDateValue == null || currentDateValue.equalsIgnoreCase("")) {
                SlideDateTimePicker picker = new SlideDateTimePicker(requireActivity()
                        .getSupportFragmentManager());
                picker.listener = dateCallback;
                picker.initialDate = null;
                picker.minDate = null;
                picker.maxDate = null;
                picker.is24HourView = false;
                picker.is24HourView = true;
                picker.isCancellable = false;
                picker.themeResId = 0;
                picker.indicatorColor = 0;
                picker.show();
            } else {
                try {
                    Date date = dateFormat.parse(currentDateValue);
                    SlideDateTimePicker picker = new SlideDateTimePicker(requireActivity()
                            .getSupportFragmentManager());
                    picker.listener = dateCallback;
                    picker.initialDate = null;
                    picker.minDate = null;
                    picker.maxDate = null;
                    picker.is24HourView = false;
                    picker.is24HourView = true;
                    picker.isCancellable = false;
                    picker.themeResId = 0;
                    picker.indicatorColor = 0;
                    // Text that fails to parse reaches the empty catch below, so no picker opens.
                    picker.showWithDate(date);
                } catch (ParseException e) {
                    // Nothing to do.
                }
            }
        }
    }

    @Override
    public void onImageChanged(int side) {
        if (resultListener != null) {
            resultListener.loadCheckImage(side);
        }
    }

    @Override
    public int getRequestCode() {
        return 2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 0, the camera request, is handled: a grant repeats the camera launch done on a
        // thumbnail tap with the stored side, and an empty or denied result does nothing.
        switch (requestCode) {
            case 0: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    FragmentActivity fragmentActivity = requireActivity();

                    // Launching the camera activity
                    final Intent i = new Intent(fragmentActivity,
                            !appInstance.isDebug()
                                    ? SingleFragmentActivityTablet.CheckDepositCameraActivity.class
                                    : SingleFragmentActivity.CheckDepositCameraActivity.class);
                    // Sending which side we are currently in ?
                    i.putExtra("EXTRA_CHECK_SIDE", checkSide);
                    i.putExtra("EXTRA_IS_TABLET", !appInstance.isDebug());
                    fragmentActivity.startActivityForResult(i, 2);
                }
                return;
            }

        }
    }
}
