package app.quotes;

import android.view.View;

import com.solteto.netx360.R;
import com.solteto.nxquotes.QuickQuotesView;

/**
 * Layout listener of the tablet search popup's list. After every layout it stores the list's
 * height as scrollOffset, which the tablet scroll restore in handleSearchResults measures against.
 */
public class QuickQuotesLayoutListener implements View.OnLayoutChangeListener {

	public final QuickQuotesView quotesView;

	public QuickQuotesLayoutListener(QuickQuotesView quotesView) {
		this.quotesView = quotesView;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// findViewById also matches the view itself, so this is the popup list's own height.
		quotesView.scrollOffset = v.findViewById(R.id.listview).getHeight();
	}
}
