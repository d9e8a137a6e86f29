/*
 * Stacks a level-name background image under a wrapped, centered label, so the title draws on top
 * of the image. The title can be replaced later while the background stays.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

public class NameBanner extends Stack {
    private StyledLabel label;

    public NameBanner(DependencySkin skin, String title) {
        // The running GameApplication is taken from Gdx.app because the font lookup needs its
        // assets, and the constructor is only given the skin.
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        Image background = new Image(skin.getDrawable("BaseScreen/attack/singleplayer_level_name_bg"));

        TextStyle style = new TextStyle(app.getAssets().getFont("SoupOfJustice", 14), skin.getColor("driftwood"), TextEffect.SHADOW);

        label = new StyledLabel(title, style);
        // Alignment 1 is libGDX Align.center.
        label.setAlignment(1);
        label.setWrap(true);
        // Stack children draw in add order, so the background goes first and the label renders
        // above it.
        add(background);
        add(label);
    }

    public void setTitle(String title) {
        label.setText(title);
    }
}
