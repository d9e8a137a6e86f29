/*
 * Shows a number, formatted by UIHelper.formatNumber, in white shadowed text over a 40%-opaque
 * black square. setValue replaces the text with a new formatted value.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class LabelPanel extends Stack {
    private StyledLabel label;

    public LabelPanel(DependencySkin skin, float defaultValue) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        TextStyle textStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("white"), TextEffect.SHADOW);
        this.label = new StyledLabel(UIHelper.formatNumber(defaultValue), textStyle);
        // 1 is libGDX's Align.center.
        this.label.setAlignment(1);
        Table table = new Table();
        // The padding keeps the text 5 units in from the sides and 3 from the top and bottom.
        table.add((Actor) this.label).expand().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f)).padTop(UIHelper.scaleForDensity(3.0f)).padBottom(UIHelper.scaleForDensity(3.0f));
        Image bg = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        bg.setColor(0.0f, 0.0f, 0.0f, 0.4f);
        // The background is added before the table, so it is drawn behind the label.
        add((Actor) bg);
        add(table);
    }

    public void setValue(float value) {
        this.label.setText(UIHelper.formatNumber(value));
    }
}
