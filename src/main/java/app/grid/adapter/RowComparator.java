/*
 * Orders row maps by the value under key, with sortType choosing newest-first dates, ascending or
 * descending numbers, or plain string order. Numeric modes strip thousands commas before parsing
 * as Float, e.g. "1,250.5" compares as 1250.5. The instance keeps scratch values in fields, so one
 * comparator should serve one sort at a time.
 */
package app.grid.adapter;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class RowComparator<T> implements Comparator<T> {
    public String key;
    public String sortType;
    public String dateFormat;
    public String numericA;
    public String numericB;

    public RowComparator(String key, String sortType) {
        this.key = key;
        this.sortType = sortType;
    }

    public RowComparator(String key, String sortType, String dateFormat) {
        this.key = key;
        this.sortType = sortType;
        this.dateFormat = dateFormat;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // A null row compares as equal to anything.
        if (obj1 == null || obj2 == null)
            return 0;
        HashMap<String, String> row1 = (HashMap<String, String>) obj1;
        HashMap<String, String> row2 = (HashMap<String, String>) obj2;
        if ("date".equalsIgnoreCase(sortType)) {

            // The default is written back to the field, so it stays for later calls.
            dateFormat = (dateFormat == null) ? "MM/dd/yyyy" : dateFormat;
            try {

                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                Date date1 = sdf.parse(row1.get(key));
                Date date2 = sdf.parse(row2.get(key));

                // The reversed comparison puts the latest date first.
                return date2.compareTo(date1);

            } catch (Exception e) {
                Log.e("Exception", "Exception caught", e);
                // If either value fails to parse, the pair falls back to case-sensitive string
                // order.
                return row1.get(key).compareTo(row2.get(key));
            }
        } else if ("ascending".equalsIgnoreCase(sortType)) {
            try {
                numericA = row1.get(key);
                numericA = numericA.replaceAll(",", "");
                numericB = row2.get(key);
                numericB = numericB.replaceAll(",", "");
                // Non-numeric values drop to case-sensitive string order below, so they sort by
                // text among the numbers.
                return Float.valueOf(numericA.toString()).compareTo(Float.valueOf(numericB.toString()));
            } catch (Exception e) {
                Log.e("Exception", "Exception caught", e);
                return row1.get(key).compareTo(row2.get(key));
            }

        } else if ("descending".equalsIgnoreCase(sortType)) {

            // Unlike ascending, there is no fallback here: a missing or non-numeric value throws
            // out of compare.
            numericA = row1.get(key);
            numericA = numericA.replaceAll(",", "");
            numericB = row2.get(key);
            numericB = numericB.replaceAll(",", "");
            return Float.valueOf(numericB.toString()).compareTo(Float.valueOf(numericA.toString()));

        } else
            return row1.get(key).compareTo(row2.get(key));
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
