/*
 * Touch listener that consumes move gestures and passes other events on; its constructor ignores
 * the fragment given.
 */
package app.account.search;

import android.view.MotionEvent;
import android.view.View;

public class MoveTouchListener implements View.OnTouchListener {

	public MoveTouchListener(RevenueFragment fragment) {
	}

	// Consumes only move events.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return (event.getAction() == MotionEvent.ACTION_MOVE);
	}

}
