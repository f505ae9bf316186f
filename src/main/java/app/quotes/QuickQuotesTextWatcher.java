package app.quotes;

import android.text.Editable;
import android.text.TextWatcher;

import com.solteto.nxquotes.QuickQuotesView;

/**
 * Watches the quick-quotes search field. Changed text starts a new search, so the rows and the
 * paging state of the previous search are dropped: handleSearchResults appends to searchResults,
 * and a held scroll key would make the next search continue the old one.
 */
public class QuickQuotesTextWatcher implements TextWatcher {

	public final QuickQuotesView quotesView;

	public QuickQuotesTextWatcher(QuickQuotesView quotesView) {
		this.quotesView = quotesView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		quotesView.searchResults = null;
		quotesView.scrollKey = null;
		quotesView.returnCode = null;
		quotesView.scrollPosition = 0;
		quotesView.restoreScroll = false;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
