package com.solteto.nxdashboard;

import android.view.View;
import android.widget.ExpandableListView;

import com.solteto.netx360.MainActivity;

import java.util.function.BooleanSupplier;

/** DashSession for the tablet tests in com.solteto.nxmyday. */
public final class DashTablet {
    private DashTablet() {
    }

    public static MainActivity start() throws Exception {
        return DashSession.start();
    }

    public static void open(MainActivity activity, String screen) throws Exception {
        DashSession.open(activity, screen);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        DashSession.waitFor(done);
    }

    public static String screenTexts(MainActivity activity) {
        return DashSession.screenTexts(activity);
    }

    public static String dialogTexts() {
        return DashSession.dialogTexts();
    }

    public static String texts(View view) {
        return DashSession.texts(view);
    }

    public static void idle(long millis) throws InterruptedException {
        DashSession.idle(millis);
    }

    /** The row of a section list whose key holds the value, or -1. */
    public static int rowOf(app.ui.section.ConfigSectionFragment grid, String key, String value) {
        if (grid.adapter == null) {
            return -1;
        }
        for (int i = 0; i < grid.adapter.displayRows.size(); i++) {
            if (value.equals(grid.adapter.displayRows.get(i).get(key))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a drawer item as its list does. */
    public static void clickChild(NavigationMenu menu, int group, int child) throws InterruptedException {
        ExpandableListView list = menu.navigationList;
        View row = menu.menuAdapter.getChildView(group, child, false, null, list);
        menu.onChildClick(list, row, group, child, 0);
        DashSession.idle(500);
    }
}
