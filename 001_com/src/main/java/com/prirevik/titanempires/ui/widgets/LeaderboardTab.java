package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Leaderboard tab: a tinted tab background with the title over it. The panel recolours its tabs
 * to show which list is selected.
 */
class LeaderboardTab extends FramedButton {
    final LeaderboardPanel panel;
    private Image background;

    LeaderboardTab(LeaderboardPanel panel, DependencySkin skin, String title) {
        // No frame drawable: the tinted image is the only fill.
        super(null);
        this.panel = panel;

        background = new Image(skin.getDrawable("BaseScreen/gifting/whitetab"));
        background.setColor(Colors.get("attack_bg_brown"));

        StyledLabel label = new StyledLabel(title, new TextStyle("SoupOfJustice", 14, skin.getColor("white"), TextEffect.SHADOW));
        Table labelTable = new Table();
        labelTable.add(label).padTop(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(3));

        Stack stack = new Stack();
        stack.add(background);
        stack.add(labelTable);
        getContentTable().add(stack).expand().fill();
    }

    public void setTabColor(Color color) {
        background.setColor(color);
    }
}
