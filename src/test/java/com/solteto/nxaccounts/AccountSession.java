package com.solteto.nxaccounts;

import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.fieldmap.impl.ErrorInfo;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity, signs jsmith in through the login completion (app.auth's
 * ServiceResponseHandler) on the stub's login reply, sets the last accessed account, then opens a
 * screen.
 */
final class AccountSession extends TestSession {
    /** jsmith's password (stubs/server/data/advisors), which the meeting-mode unlock checks. */
    static final String PASSWORD = "Smith!1a";

    private AccountSession() {
    }

    /** MainActivity after the splash, logged in as jsmith with account as the last one opened. */
    static MainActivity loggedIn(String account) {
        return loggedIn(USER, account);
    }

    static MainActivity loggedIn(String user, String account) {
        MainActivity activity = launch(MainActivity.class);
        signIn(activity, user);
        if (account != null) {
            put(activity, "LAST_ACCESSED_ACCT", account, "accountNumber", account);
        }
        return activity;
    }

    /** Runs the main looper until done, for up to 200 rounds of 100 ms and 50 ms in real time: replies come back in real time. */
    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(200, 50, done);
    }

    /**
     * Closes the activity and runs what its screens left queued, so another part's screen (the
     * trade ticket) does not run its queued work in the next test.
     */
    static void leave(MainActivity activity) {
        try {
            controller.pause().stop().destroy();
            idle();
        } catch (RuntimeException queuedWorkOfAClosedScreen) {
            // another part's screen failing on its way out is not this part's result
        }
    }

    /**
     * The dialog as Android builds it again after a rotation or a process restore: a new instance
     * through the no-argument constructor, given the shown one's arguments (through a parcel) and
     * saved state, shown in its place under the same tag.
     */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T restored(T shown) {
        FragmentManager fm = shown.getParentFragmentManager();
        T again = (T) fm.getFragmentFactory().instantiate(shown.getClass().getClassLoader(), shown.getClass().getName());
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(shown.getArguments());
        parcel.setDataPosition(0);
        again.setArguments(parcel.readBundle(shown.getClass().getClassLoader()));
        parcel.recycle();
        again.setInitialSavedState(fm.saveFragmentInstanceState(shown));
        shown.dismiss();
        again.show(fm, shown.getTag());
        idle();
        return again;
    }

    /** Picks a page of the phone workbook's spinner, as the user does. */
    static void page(AccountWorkBookView workbook, int index) {
        workbook.spinner.setSelection(index);
        idle();
    }

    /** Dispatches a screen as the app's own navigation does. */
    static void open(MainActivity activity, String screen) {
        activity.dispatch(screen, null, new ErrorInfo());
        idle();
    }

    /** Clicks the row of a section list that shows text (laying the list out first when needed). */
    static void clickRow(app.ui.section.BaseSectionFragment grid, String text) {
        clickRow(grid, text, null);
    }

    /** Clicks the view showing link (or, without one, the row itself) in the row of a section list that shows text. */
    static void clickRow(app.ui.section.BaseSectionFragment grid, String text, String link) {
        androidx.recyclerview.widget.RecyclerView list = grid.listView;
        if (list.getChildCount() == 0 || list.getWidth() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                (link == null ? list.getChildAt(i) : find(list.getChildAt(i), link)).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The texts of a section list's rows (the adapter's rows, whether laid out or not). */
    static String rows(app.ui.section.BaseSectionFragment grid) {
        if (grid == null || grid.adapter == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (grid.adapter.pageData != null) {
            for (java.util.HashMap<Integer, String> cells : grid.adapter.pageData) {
                out.append(cells.values()).append('\n');
            }
        }
        for (java.util.HashMap<String, String> row : grid.adapter.displayRows) {
            out.append(row.values()).append('\n');
        }
        return out.toString();
    }

    /** Clicks the first view under root whose text is text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        view.performClick();
        idle();
    }
}
