package com.prirevik.titanempires.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.prirevik.titanempires.GameApplication;

/**
 * Label style that adds an effect choosing StyledLabel's shader and an optional outlineColor used
 * when custom coloring is on.
 */
public class TextStyle extends LabelStyle {

    public Color      outlineColor;
    public TextEffect effect         = TextEffect.NORMAL;

    public TextStyle(BitmapFont font, Color color, TextEffect effect) {
        super(font, color);
        this.effect = effect;
    }

    public TextStyle(String fontFile, int size, Color color, TextEffect effect) {
        // The font is looked up from the application's assets by file name and size.
        this(((GameApplication)Gdx.app.getApplicationListener()).getAssets().getFont(fontFile, size), color, effect);
    }

    public TextStyle(String fontFile, int size, String color, TextEffect effect) {
        // The color name is resolved through libGDX's Colors registry before chaining to the Color
        // constructor.
        this(fontFile, size, Colors.get(color), effect);
    }
}
