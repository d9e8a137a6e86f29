/*
 * Builds an item slot whose button is a single orange Join button. When the user taps it,
 * JoinButtonListener sends a JoinKingdom request using the joinId held here.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

/**
 * An item slot panel with a single button used to join a kingdom
 */
public class JoinButtonPanel extends ItemSlot {
    
    /**
     * Stays 0 until setJoinId is called. The listener reads it at tap time, so it must be set
     * before the user can tap.
     */
    long joinId = 0;
    
    public JoinButtonPanel(DependencySkin assets, String titleText, boolean showVipOnLeft) {
        super(assets, titleText, showVipOnLeft);
    }

    @Override
    protected ToggleButton createButton() {
        // The button is built only once, so repeated calls return the same button and attach only
        // one listener.
        if (this.button == null) {
            button = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("JOIN"), new TextStyle("SoupOfJustice", 24, skin.getColor("white"), TextEffect.SHADOW));
            button.addListener(new JoinButtonListener(this));
        }
        
        return button;
    }
    
    public void setJoinId(long id)
    {
        joinId = id;
    }
    
}
