package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.messages.SearchKingdoms;
import com.prirevik.titanempires.messages.SearchKingdomsResponse;
import com.prirevik.titanempires.util.Localizer;

import java.util.ArrayList;

/**
 * Starts a name search from the trimmed text in the search field.
 */
class SearchKingdomListener extends ChangeListener {

    final KingdomTabScreen kingdomTab;

    SearchKingdomListener(KingdomTabScreen kingdomTab) {
        this.kingdomTab = kingdomTab;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        String search = kingdomTab.searchField.getText().trim();
        // If the search is empty, then do nothing.
        if (search.length() == 0) {
            // Blank or whitespace-only input sends no request and keeps the current list.
            return;
        }

        // If we didn't get an empty search, then query the server for results.
        kingdomTab.statusLabel.setText(Localizer.getGenericText("SEARCHING"));

        // Blank out the currently listed kingdoms
        kingdomTab.searchResults = new ArrayList<KingdomRow>();
        kingdomTab.kingdomList.updateLayout();

        SearchKingdoms query = new SearchKingdoms();
        query.nameSearch = search;
        query.addHandler(SearchKingdomsResponse.class, new SearchCallback(this, query));
        kingdomTab.app.getNetwork().send(query);
    }
}
