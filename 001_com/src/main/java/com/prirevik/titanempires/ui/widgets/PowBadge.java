/*
 * Small round badge: a circle image with short text stacked over it, the text upper-cased and
 * tilted a little. The text sits in a 25-unit square that is rotated about its own center, while
 * the background image is not rotated.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class PowBadge extends Stack {
    public PowBadge(Skin skin, String text) {
        GameApplication gameApplication = (GameApplication) Gdx.app.getApplicationListener();
        Image backgroundImage = new Image(skin.getDrawable("BaseScreen/region_base_new/pow_circle"));
        TextStyle textStyle = new TextStyle(gameApplication.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        // Locale.US keeps the upper-casing the same on every device locale, avoiding
        // locale-specific case rules.
        StyledLabel label = new StyledLabel(text.toUpperCase(Locale.US), textStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        Table textTable = new Table();
        textTable.add(label).size(UIHelper.scaleForDensity(25));
        // Rotate the text slightly around its center
        textTable.setTransform(true);
        textTable.setOrigin(UIHelper.scaleForDensity(25) / 2f, UIHelper.scaleForDensity(25) / 2f);
        // Negative degrees turn the text clockwise in scene2d.
        textTable.rotateBy(-10f);
        add(backgroundImage);
        add(textTable);
    }
}
