package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.ui.widgets.KingdomDetailButton;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

class KingdomListAdapter extends RecyclingAdapter {

    private final int rowPadding = (int)UIHelper.scaleForDensity(5);
    final KingdomTabScreen kingdomTab;
    final StandingSelectListener selectListener;

    KingdomListAdapter(KingdomTabScreen kingdomTab, StandingSelectListener selectListener) {
        this.kingdomTab = kingdomTab;
        this.selectListener = selectListener;
    }

    /**
     * Same priority as getCount, so bind and count always read the same list.
     */
    private List<KingdomRow> currentKingdoms() {
        // If we have searches then use those first
        return kingdomTab.searchResults != null ? kingdomTab.searchResults : kingdomTab.recommendedKingdoms;
    }

    @Override
    public void bind(int row, WidgetGroup widget) {
        KingdomDetailButton detailBtn = (KingdomDetailButton)widget;
        // Figure out which series of kingdoms we are dealing with in terms of that 1D list.
        List<KingdomRow> rows = currentKingdoms();

        // Clamp to avoid trying to bind to invalid rows.
        detailBtn.bind(rows.get(MathUtils.clamp(row, 0, rows.size() - 1)));
    }

    @Override
    public int getSpacing(int row) {
        return rowPadding;
    }

    @Override
    public int getCount() {
        // If we have searches then use those first
        if (kingdomTab.searchResults != null) {
            return kingdomTab.searchResults.size();
        } else {
            // Before recommendations arrive the count is 0, so the empty view shows.
            return kingdomTab.recommendedKingdoms != null ? kingdomTab.recommendedKingdoms.size() : 0;
        }
    }

    @Override
    public WidgetGroup prepare(int row, WidgetGroup recycled) {
        if (recycled == null) {
            // Rows are reused. A recycled widget is returned as is and filled in later by bind.
            return new KingdomDetailButton(kingdomTab.skin, selectListener);
        }
        return recycled;
    }
}
