/*
 * Loads more quick-quote results when a scroll comes to rest with the last row on screen. onScroll
 * caches the list counts because onScrollStateChanged receives only the new state.
 */
package app.quotes;

import android.widget.AbsListView;

import com.solteto.nxquotes.QuickQuotesView;

public class QuickQuotesScrollListener implements AbsListView.OnScrollListener {

	public final QuickQuotesView quotesView;
	public int firstVisible;
	public int scrollState;
	public int visibleCount;
	public int totalCount;

	public QuickQuotesScrollListener(QuickQuotesView quotesView) {
		this.quotesView = quotesView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// For example, with 40 rows, the first visible row at 30 and 10 visible, 40 - 30 = 10
		// equals visibleCount, so the end of the list is showing.
		int last = totalCount - firstVisible;
		if (last == visibleCount) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The view's restoreScroll flag is set before loading, with the current row count
				// passed as the starting point.
				this.quotesView.restoreScroll = true;
				this.quotesView.loadMoreResults(totalCount);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		this.totalCount = totalItemCount;
	}
}
