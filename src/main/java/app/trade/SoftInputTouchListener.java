package app.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Resizes the window for the soft keyboard when the edit text is touched.
 */
public class SoftInputTouchListener implements View.OnTouchListener {
	public final OrderTicket host;
	public final EditText editText;
	
	public SoftInputTouchListener(OrderTicket host, EditText editText){
		this.host = host;
		this.editText = editText;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event){
		editText.requestLayout();
		host.getActivity().getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
		);
		// Returning false leaves the touch unconsumed, so the EditText still takes focus and
		// places the cursor.
		return false;
	}
}
