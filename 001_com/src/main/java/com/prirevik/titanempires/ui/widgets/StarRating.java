/*
 * Shows three small stars for a level, the first starCount(alignment) filled and the rest empty;
 * for example, a count of 2 gives filled, filled, empty.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

class StarRating extends Table {
    final MapSidePanel screen;

    public StarRating(MapSidePanel screen, DependencySkin assets, VictoryStatus alignment, boolean interactive) {
        this.screen = screen;
        int stars = MatchRecords.starCount(alignment);
        float starSize = UIHelper.scaleForDensity(15.0F);
        // The middle star's bottom padding is plus 10 scaled units when interactive and minus 10
        // otherwise.
        float starOffset = interactive ? 1.0F : -1.0F;
        // A spacer row of 45 goes above the stars when not interactive, and one of 50 goes below
        // them when interactive, shifting the stars toward the bottom or the top of the cell.
        if (!interactive) {
            this.add().colspan(3).height(UIHelper.scaleForDensity(45.0F));
            this.row();
        }

        for(int i = 0; i < 3; ++i) {
            float offset;
            if (i == 1) {
                offset = UIHelper.scaleForDensity(10.0F * starOffset);
            } else {
                offset = 0.0F;
            }

            if (i < stars) {
                this.add(new Image(assets.getDrawable(UIHelper.smallStarIconPath(true)), Scaling.fit)).size(starSize).padBottom(offset);
            } else {
                this.add(new Image(assets.getDrawable(UIHelper.smallStarIconPath(false)), Scaling.fit)).size(starSize).padBottom(offset);
            }
        }

        if (interactive) {
            this.row();
            this.add().colspan(3).height(UIHelper.scaleForDensity(50.0F));
        }

    }
}
