/*
 * Pins down BundleUtils' helpers by example values: blank checks, amount cleaning, rounding and
 * formatting, an amount field formatted in place, placeholder filling, and grid row maps keyed by
 * view id. Robolectric is there so that EditText and TextView can be built from the application
 * context.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The helper rules the jobs rest on: blank checks, amounts, placeholders, grid row maps. */
@RunWith(RobolectricTestRunner.class)
public class BundleUtilsTest {

    @Test
    public void blankMeansNullEmptyOrOnlySpaces() {
        assertTrue(BundleUtils.isBlank(null));
        assertTrue(BundleUtils.isBlank(""));
        assertTrue(BundleUtils.isBlank(" \t"));
        assertFalse(BundleUtils.isBlank(" a "));
    }

    @Test
    public void cleanAmountDropsDollarSignsSeparatorsAndSpaces() {
        // Spaces, the dollar sign and the thousands comma go, while the point and both decimals
        // stay; null passes through as null.
        assertEquals("1250.50", BundleUtils.cleanAmount(" $1,250.50 "));
        assertNull(BundleUtils.cleanAmount(null));
    }

    @Test
    public void formatAmountRoundsHalfUpToCentsWithSeparators() {
        assertEquals("1,234.57", BundleUtils.formatAmount(1234.565));
        assertEquals("0.50", BundleUtils.formatAmount(0.5));
        assertEquals("-1,000,000.00", BundleUtils.formatAmount(-1000000));
        // 2.005 has no exact binary form, so this pins half-up rounding on such a value; the zero
        // delta demands exactly 2.01.
        assertEquals(2.01, BundleUtils.roundAmount(2.005), 0);
        assertEquals("1250.50", BundleUtils.amountToString(1250.5));
    }

    @Test
    public void anAmountFieldIsFormattedOnLeavingAndPlainWhileEdited() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("1250.5");
        assertEquals("1,250.50", BundleUtils.applyAmountFormat(field));
        assertEquals("1,250.50", field.getText().toString());
        BundleUtils.removeAmountFormat(field);
        // Removing the format drops only the separators, so the field keeps the two decimals that
        // formatting added.
        assertEquals("1250.50", field.getText().toString());
        field.setText("abc");
        assertEquals("abc", BundleUtils.applyAmountFormat(field));
    }

    @Test
    public void aPlaceholderTakesTheValueOrElseTheDefault() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("Funds are held @HOLDPERIOD days.");
        BundleUtils.fillPlaceholder(view, "@HOLDPERIOD", "3", "5", null);
        assertEquals("Funds are held 3 days.", view.getText().toString());
        // A value of one space is blank, so the default is used; with a template given, the
        // template is filled and shown in place of the view's current text.
        BundleUtils.fillPlaceholder(view, "@CUTOFFTIME", " ", "3 PM EST", "Deposits after @CUTOFFTIME count tomorrow.");
        assertEquals("Deposits after 3 PM EST count tomorrow.", view.getText().toString());
    }

    @Test
    public void gridRowMapsCopyRowValuesUnderViewIds() {
        HashMap<String, String> row = new HashMap<>();
        row.put("amount", "12.00");
        HashMap<Integer, String> cells = new HashMap<>();
        BundleUtils.copyValue(row, "amount", BundleUtils.newBuilder("$"), cells, 7);
        List<HashMap<Integer, String>> rows = new ArrayList<>();
        // The value goes under key 8 of the cell map, which is then appended to rows.
        BundleUtils.putAndAdd(8, cells, "image", rows, cells);
        assertEquals("$12.00", cells.get(7));
        assertEquals("image", rows.get(0).get(8));
        // A key absent from the row compares equal to the text "null".
        assertTrue(BundleUtils.valueEquals(row, "missing", "null"));
    }
}
