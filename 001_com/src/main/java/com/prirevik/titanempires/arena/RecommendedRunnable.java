/*
 * Stores the server's recommended kingdoms on the tab screen, then refreshes the list and its
 * empty-state label.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ListRecKingdomsResponse;

class RecommendedRunnable implements Runnable {
    final RecommendedCallback callback;
    final ListRecKingdomsResponse response;

    RecommendedRunnable(RecommendedCallback callback, ListRecKingdomsResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Set before refreshRecommendations, because that method and the adapter's row count both
        // read this list.
        callback.kingdomTab.recommendedKingdoms = response.kingdoms_;
        callback.kingdomTab.refreshRecommendations();
    }
}
