/*
 * Shows a name search's results in the join panel's kingdom list, replacing the empty list set
 * when the search began.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.SearchKingdomsResponse;
import com.prirevik.titanempires.util.Localizer;

class SearchResultRunnable implements Runnable {

    final SearchCallback callback;
    final SearchKingdomsResponse response;

    SearchResultRunnable(SearchCallback callback, SearchKingdomsResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Take the found kingdoms, then show them on the list.
        callback.searchListener.kingdomTab.searchResults = response.kingdoms;
        // With zero results the list shows its empty view, so the status label switches from the
        // searching text to the no-kingdoms text.
        if (response.kingdoms.size() == 0) {
            callback.searchListener.kingdomTab.statusLabel.setText(Localizer.getGenericText("NO_RECOMMENDED_KINGDOMS"));
        }
        // The adapter prefers searchResults over recommendations, so these rows now fill the list.
        callback.searchListener.kingdomTab.kingdomList.updateLayout();
        // The handler is detached only after the UI update.
        callback.searchRequest.removeHandler(response.getClass());

    }
}
