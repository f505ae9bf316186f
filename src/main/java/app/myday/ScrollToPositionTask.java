/*
 * Runnable that scrolls the view's scrollView to the stored x and y offsets when run, so a scroll
 * position can be applied later by posting it.
 */
package app.myday;

import com.solteto.nxdashboard.DashBoardWorkBookView;

public class ScrollToPositionTask implements Runnable {
    public final DashBoardWorkBookView view;
    public final int scrollX, scrollY;

    public ScrollToPositionTask(DashBoardWorkBookView view, int scrollX, int scrollY) {
        this.view = view;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        view.scrollView.scrollTo(scrollX, scrollY);
    }
}
