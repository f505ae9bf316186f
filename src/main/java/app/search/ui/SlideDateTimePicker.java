/*
 * Configures and opens a DateTimePickerDialog under the tag "tagSlideDateTimeDialogFragment". The
 * constructor removes any fragment already held under that tag. Callers then set the public
 * fields, and show or showWithDate passes all of them to DateTimePickerDialog.newInstance. A
 * listener must be set before either show call, or it throws.
 */
package app.search.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Date;

public class SlideDateTimePicker {
    public FragmentManager fragmentManager;
    public DateTimeListener listener;

    public Date minDate;
    public Date maxDate;
    public Date initialDate;
    public Date selectedDate;

    public boolean isCancellable;
    public boolean is24HourView;
    public int themeResId;
    public int indicatorColor;

    /**
     * A null manager hits throw null, which raises a NullPointerException.
     */
    public SlideDateTimePicker(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            // Any fragment already held under the tag that show uses is removed before this picker
            // keeps the manager. The removal is committed only when such a fragment exists.
            FragmentTransaction remove = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("tagSlideDateTimeDialogFragment");
            if (prev != null) {
                remove.remove(prev);
                remove.commit();
            }
            this.fragmentManager = fragmentManager;
        } else {
            throw null;
        }
    }

    public void show()
    {
        if (null == listener) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        } else {
            // initialDate is filled with the current time only when it is unset, and it is stored
            // in the field, so later show calls reuse the time from the first call.
            if (null == initialDate) {
                initialDate = new Date();
            }
            DateTimePickerDialog alertDialog =
                    DateTimePickerDialog.newInstance(listener, initialDate,
                            minDate, maxDate, selectedDate, is24HourView, isCancellable, themeResId, indicatorColor);
            // This is the same tag the constructor searches for, so a later picker built on this
            // manager removes this dialog.
            alertDialog.show(fragmentManager, "tagSlideDateTimeDialogFragment");
        }
    }

    public void showWithDate(Date date) {
        if (null == listener) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        } else {
            if (null == initialDate) {
                initialDate = new Date();
            }
            // Unlike show, this overwrites the selectedDate field, so a later plain show passes
            // the same date again. Passing null clears it.
            selectedDate = date;
            DateTimePickerDialog alertDialog =
                    DateTimePickerDialog.newInstance(listener, initialDate,
                            minDate, maxDate, selectedDate, is24HourView, isCancellable, themeResId, indicatorColor);
            alertDialog.show(fragmentManager, "tagSlideDateTimeDialogFragment");
        }
    }
}
