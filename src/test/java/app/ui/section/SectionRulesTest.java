/*
 * Checks how ConfigSectionFragment orders, groups and dispatches rows, using a recording
 * ScreenFragment as its data source. Each test builds a Source whose rows hold one key, shows it
 * through a SectionConfig in a real FragmentActivity, then reads the adapter's display rows or
 * taps laid-out view holders. Source turns each callback into a string in calls, so the tests
 * compare the whole sequence of taps and page requests. Lists are laid out explicitly because a
 * RecyclerView has no view holders until it is measured and laid out.
 */
package app.ui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ScreenFragment;
import app.util.BundleUtils;

import com.solteto.netx360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/** The section list's rules: sorting into sections, row taps, the next-page request, the footer. */
@RunWith(RobolectricTestRunner.class)
public class SectionRulesTest {

    /** Hands out rows keyed "name"/"date" and records the taps and page requests it gets. */
    public static class Source extends ScreenFragment {
        /**
         * Both row getters return this same list, so default and named grids see identical data.
         */
        public final LinkedList<HashMap<String, String>> rows = new LinkedList<>();
        /**
         * Taps are recorded as "tap value index", named-grid taps as "grid value index", and page
         * requests as "more last".
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * The row key that both the cell map and the recorded call strings read.
         */
        public String key = "name";

        @Override
        public LinkedList<HashMap<String, String>> getLinkedRows() {
            return rows;
        }

        @Override
        public LinkedList<HashMap<String, String>> getLinkedRowsFor(String grid) {
            return rows;
        }

        /** One map of view id to row key, which the grouped mode applies to every row. */
        @Override
        public List<HashMap<Integer, String>> getListMaps() {
            // The section label view is bound to the value under key.
            HashMap<Integer, String> cells = new HashMap<>();
            cells.put(R.id.section_label, key);
            return new ArrayList<>(Arrays.asList(cells));
        }

        @Override
        public List<HashMap<Integer, String>> getListMapsFor(String grid) {
            return getListMaps();
        }

        @Override
        public void onOptionSelected(HashMap row, int index) {
            calls.add("tap " + row.get(key) + " " + index);
        }

        @Override
        public void onItemResult(HashMap row, int index, String grid) {
            calls.add(grid + " " + row.get(key) + " " + index);
        }

        @Override
        public void onIndexChanged(int last) {
            calls.add("more " + last);
        }
    }

    /**
     * Each value becomes a row with just the one key, in the given order, which the fragment then
     * sorts.
     */
    private static Source source(String key, String... values) {
        Source source = new Source();
        source.key = key;
        for (String value : values) {
            HashMap<String, String> row = new HashMap<>();
            row.put(key, value);
            source.rows.add(row);
        }
        return source;
    }

    /** A sectioned list (sorted by the source's key with indexMode) shown in an activity. */
    private static ConfigSectionFragment show(Source source, String indexMode, String grid, Bundle args) {
        SectionConfig config = new SectionConfig();
        config.rowLayout = R.layout.section_layout;
        config.dataSource = source;
        // A null grid leaves the default grid, whose taps go to onOptionSelected; a name routes
        // them to onItemResult.
        config.sectionKey = grid;
        ConfigSectionFragment fragment = new ConfigSectionFragment(config, args);
        fragment.alphabetEnabled = true;
        fragment.sectionTitle = source.key;
        fragment.indexMode = indexMode;
        // The args bundle given to the constructor is read back from fragment.arguments and set as
        // the fragment's arguments before it is attached.
        fragment.setArguments(fragment.arguments);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and the idle runs whatever it posts to the main
        // looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** What the list shows, top to bottom, with section headers as "[label]". */
    private static List<String> shown(ConfigSectionFragment fragment, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.displayRows.size(); i++) {
            // Header rows are also maps, holding their label under the same key.
            String value = fragment.adapter.displayRows.get(i).get(key);
            out.add(fragment.isHeader(i) ? "[" + value + "]" : value);
        }
        return out;
    }

    /** Lays the list out tall enough for every row to be on screen. */
    private static void layOut(ConfigSectionFragment fragment) {
        // The 2000 px height leaves room for every row in these small lists. Without the layout
        // pass, findViewHolderForAdapterPosition finds nothing.
        fragment.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fragment.listView.layout(0, 0, 480, 2000);
    }

    private static void tap(ConfigSectionFragment fragment, int position) {
        layOut(fragment);
        RecyclerView.ViewHolder holder = fragment.listView.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
    }

    @Test
    public void alphabetModeSortsRowsAndOpensEachLetterWithAHeader() {
        // The sort is by character code: '9' (57) comes before 'A' (65) and 'C' (67), and both
        // come before 'b' (98). A leading digit therefore goes under [#] at the top, and lowercase
        // b lands after C.
        ConfigSectionFragment fragment = show(source("name", "Carl", "Ann", "bob", "Abe", "9 Lives"), "alphabet", null,
                new Bundle());
        assertEquals(Arrays.asList("[#]", "9 Lives", "[A]", "Abe", "Ann", "[C]", "Carl", "[b]", "bob"),
                shown(fragment, "name"));
    }

    @Test
    public void dateModePutsTheNewestFirstAndOneSectionPerMonth() {
        // The dates are compared as dates, newest first. Rows from the same month share one header
        // named by month and year.
        ConfigSectionFragment fragment = show(source("date", "01/15/2024", "03/02/2024", "03/20/2024"), "date", null,
                new Bundle());
        assertEquals(Arrays.asList("[March 2024]", "03/20/2024", "03/02/2024", "[January 2024]", "01/15/2024"),
                shown(fragment, "date"));
    }

    @Test
    public void aRowTapGivesTheRowAndItsIndexAmongRowsAndHeaderTapsAreIgnored() {
        Source source = source("name", "Bea", "Al", "Amy");
        ConfigSectionFragment fragment = show(source, "alphabet", null, new Bundle());
        // The positions are [A]=0, Al=1, Amy=2, [B]=3, Bea=4. The index passed on counts rows
        // only, so Amy at position 2 is 1 and Bea at position 4 is 2.
        tap(fragment, 0); // the "A" header
        tap(fragment, 2); // Amy, the second row
        tap(fragment, 4); // Bea, after the "B" header
        assertEquals(Arrays.asList("tap Amy 1", "tap Bea 2"), source.calls);
    }

    @Test
    public void aNamedGridSendsItsTapsToOnItemResult() {
        Source source = source("name", "Al");
        ConfigSectionFragment fragment = show(source, "alphabet", "funds", new Bundle());
        // Position 1 is the only row, below its header, so the index is 0.
        tap(fragment, 1);
        assertEquals(Arrays.asList("funds Al 0"), source.calls);
    }

    @Test
    public void theLastRowOnScreenAsksForTheNextPageOnceUntilRefresh() {
        Source source = source("name", "Al", "Bo");
        ConfigSectionFragment fragment = show(source, "alphabet", null,
                BundleUtils.booleanBundle("enablePullToRefresh", true, "enableLoadMore", true));
        // Four positions make the last one 3. The second checkLoadMore adds nothing, while refresh
        // alone records another "more 3", because it lets the request fire again.
        layOut(fragment); // [A] Al [B] Bo, all on screen
        fragment.checkLoadMore();
        fragment.checkLoadMore();
        assertEquals(Arrays.asList("more 3"), source.calls);
        fragment.refresh();
        assertEquals(Arrays.asList("more 3", "more 3"), source.calls);
    }

    @Test
    public void theFooterShowsItsTextUnlessFooterEnabledIsOff() {
        ConfigSectionFragment fragment = show(source("name", "Al"), "alphabet", null, new Bundle());
        fragment.footerText = "As of 10:30 AM";
        // The footer only picks up footerText and footerEnabled when the sections are rebuilt.
        fragment.reloadSections();
        assertEquals(View.VISIBLE, fragment.footerView.getVisibility());
        assertEquals("As of 10:30 AM", fragment.footerTextView.getText().toString());
        fragment.footerEnabled = false;
        fragment.reloadSections();
        assertEquals(View.GONE, fragment.footerView.getVisibility());
        // With one row present, the empty-list message also stays hidden.
        assertTrue(fragment.messageView.getVisibility() == View.GONE);
    }
}
