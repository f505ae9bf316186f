/*
 * Callback contract: subclasses receive the picked Date through onDateTimeSet.
 */
package app.search.ui;

import java.util.Date;

public abstract class DateTimeListener {
    abstract public void onDateTimeSet(Date dateTime);

    public DateTimeListener() {
    }
}
