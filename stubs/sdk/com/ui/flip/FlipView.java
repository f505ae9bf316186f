package com.ui.flip;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;

/**
 * Stand-in for the page-flip view library the message pages use (not served by any registry): shows
 * the adapter's pages one at a time and turns to the next or previous page on a fling along its
 * orientation (1 horizontal, 0 vertical), without the library's 3D flip animation.
 */
public class FlipView extends AdapterViewFlipper {
    private final GestureDetector gestures;

    public FlipView(Context context, final int orientation) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float delta = orientation == 1 ? end.getX() - start.getX() : end.getY() - start.getY();
                if (delta < 0 && getDisplayedChild() < getCount() - 1) {
                    showNext();
                } else if (delta > 0 && getDisplayedChild() > 0) {
                    showPrevious();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Pauses page changes while the activity is paused. */
    public void onPause() {
        stopFlipping();
    }

    /** Nothing to restart: pages change only on the user's fling. */
    public void onResume() {
    }
}
