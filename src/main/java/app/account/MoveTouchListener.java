/*
 * Touch listener that consumes move events and leaves every other action, release included,
 * unconsumed; its constructor ignores its argument.
 */
package app.account;

import android.view.MotionEvent;
import android.view.View;

import app.fieldmap.impl.ScreenFragment;

public class MoveTouchListener implements View.OnTouchListener {

    public MoveTouchListener(ScreenFragment cache) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                return false;

            default:
                break;
        }
        return false;
    }
}
