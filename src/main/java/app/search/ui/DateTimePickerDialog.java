package app.search.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The date and time picker dialog that SlideDateTimePicker shows (after the SlideDateTimePicker
 * library's dialog, Apache-2.0): a DATE and a TIME page in a swipeable pager under sliding tabs
 * that show the chosen date and time, with OK (OkClickListener) and Cancel (CancelClickListener).
 */
public class DateTimePickerDialog extends DialogFragment {
    /** The receiver of the chosen moment; one dialog is shown at a time. */
    public static DateTimeListener listener;

    /** The moment being picked, changed by both pickers. */
    public Calendar calendar;
    public ViewPager viewPager;
    public SlidingTabLayout slidingTabLayout;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public boolean is24HourTime;

    /**
     * The dialog for one pick: it starts at selectedDate, or initialDate when that is null;
     * minDate and maxDate bound the date (either may be null). When isClientSpecified24HourTime
     * is false the device's 24-hour setting applies, otherwise is24HourTime. theme and
     * indicatorColor (0 = default) style the dialog and the tab indicator.
     */
    public static DateTimePickerDialog newInstance(DateTimeListener dateTimeListener, Date initialDate,
            Date minDate, Date maxDate, Date selectedDate, boolean isClientSpecified24HourTime,
            boolean is24HourTime, int theme, int indicatorColor) {
        listener = dateTimeListener;
        DateTimePickerDialog dialog = new DateTimePickerDialog();
        Bundle args = new Bundle();
        args.putSerializable("initialDate", selectedDate != null ? selectedDate : initialDate);
        args.putSerializable("minDate", minDate);
        args.putSerializable("maxDate", maxDate);
        args.putBoolean("isClientSpecified24HourTime", isClientSpecified24HourTime);
        args.putBoolean("is24HourTime", is24HourTime);
        args.putInt("theme", theme);
        args.putInt("indicatorColor", indicatorColor);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        calendar = Calendar.getInstance();
        Date initial = (Date) args.getSerializable("initialDate");
        calendar.setTime(initial != null ? initial : new Date());
        is24HourTime = args.getBoolean("isClientSpecified24HourTime")
                ? args.getBoolean("is24HourTime") : DateFormat.is24HourFormat(requireContext());
        if (args.getInt("theme") != 0) {
            setStyle(STYLE_NO_TITLE, args.getInt("theme"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_date_time_picker, container, false);
        Bundle args = requireArguments();

        datePicker = new DatePicker(requireContext());
        datePicker.setId(IdResources.datePicker);
        Date minDate = (Date) args.getSerializable("minDate");
        Date maxDate = (Date) args.getSerializable("maxDate");
        if (minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate.getTime());
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), (picker, year, month, day) -> {
                    calendar.set(year, month, day);
                    updateTabs();
                });

        timePicker = new TimePicker(requireContext());
        timePicker.setId(IdResources.timePicker);
        timePicker.setIs24HourView(is24HourTime);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener((picker, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            updateTabs();
        });

        viewPager = view.findViewById(IdResources.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                View page = position == 0 ? datePicker : timePicker;
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object page) {
                pager.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(@NonNull View page, @NonNull Object object) {
                return page == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? dateText() : timeText();
            }
        });

        slidingTabLayout = view.findViewById(IdResources.slidingTabLayout);
        slidingTabLayout.setDistributeEvenly(true);
        if (args.getInt("indicatorColor") != 0) {
            slidingTabLayout.setSelectedIndicatorColors(args.getInt("indicatorColor"));
        }
        slidingTabLayout.setViewPager(viewPager);

        Button okButton = view.findViewById(IdResources.okButton);
        okButton.setOnClickListener(new OkClickListener(this));
        Button cancelButton = view.findViewById(IdResources.cancelButton);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        return view;
    }

    /** The date tab's text, e.g. "Tue, Mar 05". */
    public String dateText() {
        return new SimpleDateFormat("EEE, MMM dd").format(calendar.getTime());
    }

    /** The time tab's text, e.g. "2:05 PM", or "14:05" on a 24-hour clock. */
    public String timeText() {
        return new SimpleDateFormat(is24HourTime ? "HH:mm" : "h:mm aa").format(calendar.getTime());
    }

    /** Shows the current date and time on the two tabs. */
    public void updateTabs() {
        if (slidingTabLayout.tabViews.get(0) != null) {
            slidingTabLayout.tabViews.get(0).setText(dateText());
            slidingTabLayout.tabViews.get(1).setText(timeText());
        }
    }
}
