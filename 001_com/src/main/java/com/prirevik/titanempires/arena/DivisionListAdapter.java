/*
 * Feeds the division standings held by KingdomDivisionScreen to a recycling scroll pane, one
 * LeagueStandingRow per kingdom, reading the screen's entries list on every call.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.util.UIHelper;

class DivisionListAdapter extends RecyclingAdapter {
    final KingdomDivisionScreen screen;
    /**
     * Gap between rows, five units scaled for screen density, the same for every position.
     */
    private final int padding = ((int) UIHelper.scaleForDensity(5.0f));

    DivisionListAdapter(KingdomDivisionScreen kingdomDivisionScreen) {
        this.screen = kingdomDivisionScreen;
    }

    @Override
    public int getCount() {
        // Entries stay null until the division reply arrives, so the list reports zero rows and
        // the pane shows its empty view until then.
        return this.screen.entries != null ? this.screen.entries.size() : 0;
    }

    @Override
    public WidgetGroup prepare(int position, WidgetGroup existing) {
        // A recycled row is returned as is; bind fills it afterwards.
        return existing == null ? new LeagueStandingRow(this.screen.skin, this.screen.selectListener) : existing;
    }

    @Override
    public int getSpacing(int position) {
        return this.padding;
    }

    @Override
    public void bind(int position, WidgetGroup item) {
        LeagueStandingRow leagueStandingRow = (LeagueStandingRow) item;
        KingdomRow entry = this.screen.entries.get(position);
        // Ranks are one-based, so position 0 shows rank 1. Other kingdoms alternate by position,
        // tan on 0, 2, 4 and tan_alt on 1, 3, 5.
        leagueStandingRow.update(entry, position + 1);
        // the player's own kingdom gets its own background, others alternate
        if (entry.kingdomInfo.basicInfo.kingdomID.longValue() == this.screen.app.getKingdomInfo().info.kingdomID) {
            leagueStandingRow.getButton().setBackground(this.screen.skin.getDrawable("KingdomDivisionScreen/buttons/button_kingdom_yours"));
        } else {
            leagueStandingRow.getButton().setBackground(this.screen.skin.getDrawable((position % 2) == 0 ? "BaseScreen/buttons/button_kingdom_tan" : "BaseScreen/buttons/button_kingdom_tan_alt"));
        }
    }
}
