/*
 * Receives a kingdom name search reply and hands it to SearchResultRunnable on the application
 * thread. The request is kept so that the runnable can detach this handler afterward.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.SearchKingdoms;
import com.prirevik.titanempires.messages.SearchKingdomsResponse;

class SearchCallback implements MessageHandler<SearchKingdomsResponse> {

    final SearchKingdomListener searchListener;
    final SearchKingdoms searchRequest;

    SearchCallback(SearchKingdomListener searchListener, SearchKingdoms searchRequest) {
        this.searchListener = searchListener;
        this.searchRequest = searchRequest;
    }

    @Override
    public void handle(Connection connection, final SearchKingdomsResponse response) {
        // Unlike the other callbacks, the handler is not removed here; SearchResultRunnable
        // removes it after updating the list.
        Gdx.app.postRunnable(new SearchResultRunnable(this, response));
    }
}
