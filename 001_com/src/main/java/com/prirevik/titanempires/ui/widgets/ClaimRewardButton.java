package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

/**
 * Item slot whose button claims a season reward
 */
public class ClaimRewardButton extends ItemSlot {

    public ClaimRewardButton(DependencySkin skin, String buttonText) {
        super(skin, buttonText, false);
    }

    @Override
    protected ToggleButton createButton() {
        // Built only once; later calls return the same button so the listener is attached only
        // once.
        if (button == null) {
            button = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("CLAIM"),
                    new TextStyle("SoupOfJustice", 24, skin.getColor("white"), TextEffect.SHADOW));
            button.addListener(new ClaimClickListener(this));
        }
        return button;
    }

    /**
     * Mark the button as either claimed or not
     */
    
    public void setClaimed(boolean claimed) {
        button.setDisabled(claimed);
        if (claimed) {
            setButtonText(Localizer.getGenericText("REWARD_CLAIMED"));
        } else {
            setButtonText(Localizer.getGenericText("CLAIM"));
        }
    }
}
