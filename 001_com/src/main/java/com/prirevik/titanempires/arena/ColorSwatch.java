package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.util.UIHelper;

/** This swatch is a color choice */
class ColorSwatch extends FramedButton {
    /** The thing we're swatching */
    private KingdomFlags swatch;
    
    /**
     * Builds the swatch for the particular kingdom flag
     * @param pSkin The dependency skin
     * @param pFlag The thing we're showing
     */
    public ColorSwatch(DependencySkin pSkin, KingdomFlags pFlag) {
        // Toggle mode lets a ToggleButtonGroup keep one swatch selected at a time.
        super(pSkin.getDrawable("BaseScreen/buttons/button_tan"));
        // Keeps a reference, not a copy; the listeners read emblem or trim style from it later.
        swatch = pFlag;
        setToggleMode(true);
        getContentTable().pad(UIHelper.scaleForDensity(5.0f));
        getContentTable().add(new KingdomFlag(pSkin, pFlag));
    }
    
    /** 
     * Gives us back the KingdomFlags.
     */
    public KingdomFlags getFlag() {
        // Returns the stored flag object itself, so changes to it show up in this swatch's data.
        return swatch;
    }
}
