/*
 * Shows one numeric stat, formatted by UIHelper.formatNumber, in white shadowed text centred over
 * a translucent white background.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class StatValueBadge extends Stack {
    public StatValueBadge(final ProfileView accessLevel, DependencySkin dependencySkin, float statValue) {
        screen = accessLevel;
        // The font comes from the running application listener cast to GameApplication, not from
        // the ProfileView. The colours come from the passed skin.
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        StyledLabel amount = new StyledLabel(UIHelper.formatNumber(statValue),
                new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), dependencySkin.getColor("white"), TextEffect.SHADOW));
        amount.setAlignment(Align.center);

        Table statAmountTable = new Table();
        // Padding of 5 on the sides and 3 above and below sets the badge's minimum size around the
        // number.
        statAmountTable.add(amount).expand().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(
                UIHelper.scaleForDensity(3)).padBottom(UIHelper.scaleForDensity(3));

        // The background is added first so the number draws on top of it.
        add(UIHelper.createBackgroundImage(dependencySkin, 1, 1, 1, 0.2f, true));
        add(statAmountTable);
    }

    final ProfileView screen;
}
