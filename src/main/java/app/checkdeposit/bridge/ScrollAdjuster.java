/*
 * Scrolls the owning fragment's list so row scrollPosition sits listHeight minus 74 dp below the
 * top.
 */
package app.checkdeposit.bridge;

import android.content.res.Resources;
import android.util.TypedValue;

public class ScrollAdjuster implements Runnable {
    public final AccountSearchFragment owner;

    @Override
    public void run() {
        // 74 dp is converted with the system display metrics; at density 2.0 that is 148 pixels.
        int splitheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74,Resources.getSystem().getDisplayMetrics());
        owner.listView.setSelectionFromTop(owner.scrollPosition,owner.listHeight-splitheight);
    }

    public ScrollAdjuster(AccountSearchFragment fragment) {
        owner = fragment;
    }
}
