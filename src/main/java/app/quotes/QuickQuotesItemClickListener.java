/*
 * Handles a tap on a quick-quotes search result. It reads the row's map from the view's
 * searchResults and prefers a non-blank "SymbolId" over a non-blank "SymInd". The chosen value
 * becomes the view's pendingQuery and is copied into the search field, and the popup is then
 * dismissed.
 */
package app.quotes;

import android.view.View;
import android.widget.AdapterView;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.HashMap;

public class QuickQuotesItemClickListener implements AdapterView.OnItemClickListener {

	public final QuickQuotesView quickQuotesView;

	public QuickQuotesItemClickListener(QuickQuotesView quickQuotesView) {
		this.quickQuotesView = quickQuotesView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> selectedMap = null;
		
		// get(position) is called twice, once to check for null and once to read. A row with no
		// map falls through to the final dismiss and leaves pendingQuery unchanged.
		if (quickQuotesView.searchResults != null && quickQuotesView.searchResults.get(position) != null) {
			selectedMap = quickQuotesView.searchResults.get(position);
		}
		
		if ((selectedMap != null)
				&& (selectedMap.get("SymbolId") != null)
				&& (false == selectedMap.get("SymbolId").trim()
						.isEmpty())) {
			quickQuotesView.pendingQuery = selectedMap
					.get("SymbolId");
			quickQuotesView.searchView.setText(quickQuotesView.pendingQuery);
			quickQuotesView.popupWindow.dismiss();
			// Returning here keeps a row that has both keys from being overwritten by its SymInd
			// value.
			return;
		}

		if ((selectedMap != null)
				&& (selectedMap.get("SymInd") != null)
				&& (false == selectedMap.get("SymInd").trim()
						.isEmpty())) {
			quickQuotesView.pendingQuery = selectedMap
					.get("SymInd");
			quickQuotesView.searchView.setText(quickQuotesView.pendingQuery);
		}

		// The popup closes whichever branch ran, including when neither key has a value.
		quickQuotesView.popupWindow.dismiss();
	}
}
