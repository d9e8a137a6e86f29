/*
 * Feeds the battle-ranking list into a recycling scroll pane. It reports the row count, builds a
 * row cell only when none is offered for reuse, and binds each visible position to its entry.
 * Background colour is chosen by ownership and then by rank position.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.util.UIHelper;

class TopPlayersAdapter extends RecyclingAdapter {
    final LeaderboardPanel panel;

    /**
     * Converted to pixels once, when the adapter is built, and returned as the spacing for every
     * row.
     */
    private final int padding = (int)UIHelper.scaleForDensity(5.0F);

    TopPlayersAdapter(LeaderboardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void bind(int position, WidgetGroup cell) {
        // Reached only when getCount is non-zero, which requires the list to be non-null.
        PlayerRow entry = this.panel.topPlayers.get(position);
        PlayerRowCell playerRow = (PlayerRowCell)cell;
        playerRow.update(entry);
        // The player's own row is always green and skips the rank colours.
        if (entry.info.userID.longValue() == this.panel.game.getWorld().getPlayerId()) {
            playerRow.setBackgroundDrawable(this.panel.skin.getDrawable("BaseScreen/buttons/button_green"));
            return;
        }
        // Positions 0, 1 and 2 get gold, grey and brown. From position 3 on, rows alternate: odd
        // positions get the alternate tan and even positions get plain tan.
        switch (position) {
            case 0:
                playerRow.setBackgroundDrawable(this.panel.skin.getDrawable("KingdomTabScreen/kingdom/button_league_gold"));
                break;
            case 1:
                playerRow.setBackgroundDrawable(this.panel.skin.getDrawable("BaseScreen/buttons/button_gray"));
                break;
            case 2:
                playerRow.setBackgroundDrawable(this.panel.skin.getDrawable("BaseScreen/buttons/button_brown"));
                break;
            default:
                int localPosition = position;
                playerRow.setBackgroundDrawable(this.panel.skin.getDrawable(localPosition % 2 == 0 ? "BaseScreen/buttons/button_kingdom_tan" : "BaseScreen/buttons/button_kingdom_tan_alt"));
        }
    }

    @Override
    public WidgetGroup prepare(int position, WidgetGroup cell) {
        if (cell == null) {
            // New cells receive the top-player tap listener. A reused cell keeps its listener, and
            // bind refreshes its entry and background.
            cell = new PlayerRowCell(this.panel.skin, false, this.panel.topPlayersListener);
        }
        return cell;
    }

    @Override
    public int getSpacing(int position) {
        return this.padding;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the loading view stays until ApplyTopPlayersRunnable
        // stores data.
        return this.panel.topPlayers == null ? 0 : this.panel.topPlayers.size();
    }
}
