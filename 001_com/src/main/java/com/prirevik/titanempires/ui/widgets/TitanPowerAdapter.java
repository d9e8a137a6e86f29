/*
 * Feeds the titan-power list into a recycling scroll pane. It reports the row count, builds a row
 * cell only when none is offered for reuse, and binds each visible position to its entry.
 * Background colour is chosen by ownership and then by rank position.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.util.UIHelper;

class TitanPowerAdapter extends RecyclingAdapter {
    final LeaderboardPanel panel;

    /**
     * Converted to pixels once, when the adapter is built, and used as the gap between every pair
     * of rows.
     */
    private final int padding = (int)UIHelper.scaleForDensity(5.0F);

    TitanPowerAdapter(LeaderboardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void bind(int position, WidgetGroup cell) {
        // Safe only because getCount returns 0 while the list is null, so bind is not reached
        // before the data arrives.
        PlayerRow entry = this.panel.titanPowerPlayers.get(position);
        PlayerRowCell playerRow = (PlayerRowCell)cell;
        playerRow.update(entry);
        // The player's own row is always green and skips the rank colours.
        if (entry.info.userID.longValue() == this.panel.game.getWorld().getPlayerId()) {
            playerRow.setBackgroundDrawable(this.panel.skin.getDrawable("BaseScreen/buttons/button_green"));
            return;
        }
        // Positions 0, 1 and 2 get gold, grey and brown. From position 3 on, rows alternate: odd
        // positions such as 3 get the alternate tan and even positions such as 4 get plain tan.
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
                break;
        }
    }

    @Override
    public WidgetGroup prepare(int position, WidgetGroup cell) {
        if (cell == null) {
            // A recycled cell is reused as is, and bind then overwrites its entry and background.
            // The second argument is true here but false in TopPlayersAdapter.
            cell = new PlayerRowCell(this.panel.skin, true, this.panel.titanPowerListener);
        }
        return cell;
    }

    @Override
    public int getSpacing(int position) {
        return this.padding;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps the pane showing its loading view.
        return this.panel.titanPowerPlayers == null ? 0 : this.panel.titanPowerPlayers.size();
    }
}
