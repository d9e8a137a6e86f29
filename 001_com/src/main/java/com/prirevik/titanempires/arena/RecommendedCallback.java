/*
 * Handles the reply to the recommended-kingdoms request sent when the join panel is first built.
 * It detaches itself from the request, then queues RecommendedRunnable to store the list and
 * refresh the UI on the application thread.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ListRecKingdomsResponse;
import com.prirevik.titanempires.messages.ListRecommendedKingdomsRequest;

class RecommendedCallback implements MessageHandler<ListRecKingdomsResponse> {
    final KingdomTabScreen kingdomTab;
    final ListRecommendedKingdomsRequest request;

    RecommendedCallback(KingdomTabScreen kingdomTab, ListRecommendedKingdomsRequest request) {
        this.kingdomTab = kingdomTab;
        this.request = request;
    }

    @Override
    public void handle(Connection connection, final ListRecKingdomsResponse response) {
        // Unregistered by the response's runtime class, which for a plain ListRecKingdomsResponse
        // matches the key used when it was added.
        request.removeHandler(response.getClass());
        // Show the recommended kingdoms on the UI
        Gdx.app.postRunnable(new RecommendedRunnable(this, response));
    }
}
