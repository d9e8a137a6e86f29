/*
 * Shows a KingdomFlag inside a tan framed button. setKingdom forwards to the flag, which redraws
 * its images and updates the record it holds.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.ui.DependencySkin;

/**
 * A FramedButton with a kingdom flag as a content image
 */
public class KingdomFlagButton extends FramedButton {

    /**
     * Holds the flag, which keeps a reference to the record it was last given.
     */
    private KingdomFlag flag;
    
    public KingdomFlagButton(DependencySkin assets, KingdomFlags kd)
    {
        super(assets.getDrawable("BaseScreen/kingdom/button_kingdom_tan"));
        flag = new KingdomFlag(assets, kd);
        getContentTable().add(flag);
    }

    public void setKingdom(KingdomFlags kd)
    {
        flag.setKingdom(kd);
    }
    
}
