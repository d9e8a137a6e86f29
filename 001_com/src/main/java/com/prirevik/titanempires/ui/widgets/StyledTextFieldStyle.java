/*
 * A TextFieldStyle that loads its font from the game's assets by name and size, and also carries a
 * TextEffect for whatever draws the field.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.TextEffect;

public class StyledTextFieldStyle extends TextFieldStyle {

    /**
     * Resolved once when the class loads, so Gdx.app must already hold the GameApplication before
     * any style is created.
     */
    private static GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
    
    public TextEffect effect = TextEffect.NORMAL;
    
    public StyledTextFieldStyle(String fontName, int size, Color fontColor, TextEffect effect, Drawable cursor, Drawable background) {
        // The null is the selection drawable, so fields using this style have none.
        super(app.getAssets().getFont( fontName, size ), fontColor, cursor, null, background);
        this.effect = effect;
    }
}
