/*
 * A toggle button showing one text label, horizontally padded inside a table on the body stack.
 * The string-based constructors upper-case the text with Locale.US. The wrap variant lets the
 * label fill its cell and wrap. The font-size variant builds its own style and drops the minimum
 * width to zero. Toggling the button switches the label to its custom color.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class TextLabelButton extends ToggleButton {

    private StyledLabel label;
    private boolean wrap = false;
    private float minWidth = UIHelper.scaleForDensity(80.0f);

    /**
     * A label passed in is shown as given and is not upper-cased, unlike the string constructors.
     */
    public TextLabelButton(final Drawable background, final StyledLabel label) {
        super(background);
        this.label = label;
        this.refreshVisuals();
    }

    public TextLabelButton(final Drawable background, final String text, final TextStyle textStyle, boolean wrap) {
        super(background);
        this.label = new StyledLabel(text.toUpperCase(Locale.US), textStyle);
        if (wrap) {
            this.label.setWrap(true);
            this.label.setAlignment(1, 1);
        }
        // wrap must be set before refreshVisuals, which reads it to choose between a filling cell
        // and a plain expanding cell.
        this.wrap = wrap;
        this.refreshVisuals();
    }

    public TextLabelButton(final Drawable background, final String text, final TextStyle textStyle) {
        this(background, new StyledLabel(text.toUpperCase(Locale.US), textStyle));
    }
    
    public TextLabelButton(final Drawable background, final String buttonText, final int fontSize) {
        super(background);
        // Zero minimum width lets layout shrink this variant to its content; the other variants
        // keep the scaled minimum of 80.
        minWidth = 0;
        label = new StyledLabel(buttonText.toUpperCase(Locale.US), new TextStyle("SoupOfJustice", fontSize, Colors.get("white"), TextEffect.SHADOW));
        label.setAlignment(1, 1);
        this.refreshVisuals();
    }
    
    /**
     * Each call adds a new table to the body stack, so calling it more than once would stack
     * duplicate labels.
     */
    private void refreshVisuals() {
        final Table titleHolder = new Table();
        if (wrap) {
            titleHolder.add(this.label).expand().fill().padRight(UIHelper.scaleForDensity(10.0f)).padLeft(UIHelper.scaleForDensity(10.0f));
        } else {
            titleHolder.add(this.label).expand().padRight(UIHelper.scaleForDensity(10.0f)).padLeft(UIHelper.scaleForDensity(10.0f));
        }
        this.bodyStack.add(titleHolder);
    }

    public StyledLabel getLabel() {
        return this.label;
    }

    public void setLabelText(String buttonText) {
        if (label != null) {
            // Uses the same Locale.US upper-casing as construction, so updated text matches the
            // original style.
            label.setText(buttonText.toUpperCase(Locale.US));
        }
    }

    @Override
    public float getMinWidth() {
        return minWidth;
    }

    public void setAlignment(int vertAlignment, int horzAlignment) {
        this.label.setAlignment(vertAlignment, horzAlignment);
    }
    
    @Override
    public void setToggled(boolean toggle) {
    	super.setToggled(toggle);
    	// Reads isToggled() after the parent has applied the new state, so the label color follows
    	// what the parent stored.
    	label.setUseCustomColor(isToggled());
    }
}
