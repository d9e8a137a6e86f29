/*
 * Draws one horizontal stat bar for the hero stats card: a bonus bar behind a value bar, both
 * scaled by the same ceiling, with the number and its signed gain printed over them.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.UIHelper;

class StatBar extends Stack {

    public StatBar(RarityPromotionDialog dialog, float value, float baseValue, float upgradeValue) {

        ProgressBarWidget bar = new ProgressBarWidget(null, dialog.skin.getDrawable("BaseScreen/research/hp_progress"));
        bar.setSymmetricInsets(0f, 0f);
        // Both fractions divide by baseValue. Value 800 with base 2000 fills 0.4; with an upgrade
        // of 200 the bonus bar fills 0.5, and the strip from 0.4 to 0.5 shows the gain.
        bar.setFractionImmediate(value / baseValue);

        ProgressBarWidget bonus = new ProgressBarWidget(dialog.skin.getDrawable("BaseScreen/research/hp_progress_bg"), dialog.skin.getDrawable("BaseScreen/research/hp_progress_bonus"));
        bonus.setSymmetricInsets(0f, 0f);
        bonus.setFractionImmediate((value + upgradeValue) / baseValue);

        StyledLabel val = new StyledLabel(UIHelper.formatNumber(value), new TextStyle(dialog.game.getFonts().getFont("BD_Hero_Combined", 12), Colors.get("white"), TextEffect.SHADOW));
        StyledLabel diff = new StyledLabel(UIHelper.formatSignedNumber(upgradeValue), new TextStyle(dialog.game.getFonts().getFont("BD_Hero_Combined", 12), Colors.get("yellow"), TextEffect.SHADOW));

        Table valuesTable = new Table();
        valuesTable.add(val).padLeft(UIHelper.scaleForDensity(3));
        valuesTable.add(diff).expandX().left().padLeft(UIHelper.scaleForDensity(3));

        // The bonus bar is added first so it lies under the value bar, and only the part past the
        // value fraction is seen.
        add(bonus);
        add(bar);
        add(valuesTable);
        // With no gain, the signed label is hidden and the bonus bar is emptied, so only the plain
        // value remains.
        if (upgradeValue == 0) {
            diff.setVisible(false);
            bonus.setFractionImmediate(0);
        }
    }
}
