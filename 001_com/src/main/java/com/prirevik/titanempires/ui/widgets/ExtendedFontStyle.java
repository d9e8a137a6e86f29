/*
 * Extends TextStyle with an icon drawable and two optional colors that start as null. It also sets
 * the inherited background field from a constructor argument.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

public class ExtendedFontStyle extends TextStyle {
    public Drawable iconDrawable;
    public Color    outlineColor2 = null;
    public Color    shadowColor   = null;

    public ExtendedFontStyle(String font, int size, Color color, TextEffect effect, Drawable icon, Drawable background) {
        super(font, size, color, effect);
        // This is assigned after the super call, because the four-argument TextStyle constructor
        // takes no background.
        this.background = background;
        iconDrawable = icon;
    }
}
