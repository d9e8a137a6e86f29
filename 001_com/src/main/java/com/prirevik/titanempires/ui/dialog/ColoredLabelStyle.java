/*
 * A text style with a shadow effect that also carries a primary and a secondary color, which other
 * widgets read to build matching label styles.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

/**
 * Simple extension of text style to add secondary color.
 */
public class ColoredLabelStyle extends TextStyle {
    public Color primaryColor;
    public Color secondaryColor;

    /**
     * Both extra colors start as the drop shadow color; only the overlay color goes to the base
     * style.
     */
    public ColoredLabelStyle(String name, int size, Color overlayColor, Color dropShadowColor) {
        super(name, size, overlayColor, TextEffect.SHADOW);
        this.primaryColor = dropShadowColor;
        this.secondaryColor = dropShadowColor;
    }

    public void setSecondaryColor(Color secondaryColor) {
        this.secondaryColor = secondaryColor;
    }
}
