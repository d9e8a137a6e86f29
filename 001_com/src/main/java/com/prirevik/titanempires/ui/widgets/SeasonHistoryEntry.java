/*
 * Draws one past season result: a rank badge for the tier and rank number, with the season label
 * under it. When best is set, a best icon is layered over the top-left corner of the same area.
 * RankInfoPanel creates these for its grid of past seasons and passes best only for the first.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class SeasonHistoryEntry extends Stack {
    public SeasonHistoryEntry(final ProfileView accessLevel, int season, int rankNumber, RankTier rank, boolean best) {
        screen = accessLevel;

        // 18 is passed to RankBadge as it is; the cell holding the badge is sized to a
        // density-scaled 50.
        RankBadge rankBadge = new RankBadge(accessLevel.skin, rank, rankNumber, 18);
        StyledLabel seasonLabel = new StyledLabel(Localizer.formatText("SEASON_NUMBER", season),
                new TextStyle(accessLevel.app.getAssets().getFont("SoupOfJustice", 20), accessLevel.skin.getColor("gray_brown"), TextEffect.NORMAL));

        Table table = new Table();
        table.add(rankBadge).size(UIHelper.scaleForDensity(50));
        table.row();
        table.add(seasonLabel).expandX();
        add(table);

        if (best) {
            Image bestIcon = new Image(accessLevel.skin.getDrawable("BaseScreen/profile/icon_best"), Scaling.fit);

            Table bestTable = new Table();
            // expand().top().left() on the only cell pins the 35-unit icon to the entry's top-left
            // corner, over the badge.
            bestTable.add(bestIcon).expand().top().left().size(UIHelper.scaleForDensity(35)).padLeft(UIHelper.scaleForDensity(7));
            add(bestTable);
        }
    }

    final ProfileView screen;
}
