/*
 * A toggleable framed button that previews one KingdomFlags design as a small flag. The emblem row
 * and the trim row both use it, and their listeners read the design back through getDesign.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.util.UIHelper;

class FlagDesignButton extends FramedButton {

    private KingdomFlags design;

    public FlagDesignButton(DependencySkin skin, KingdomFlags flag) {
        super(skin.getDrawable("BaseScreen/buttons/button_tan"));
        this.design = flag;

        setToggleMode(true);
        // Padding is scaled for screen density so the flag keeps the same inset on every display.
        getContentTable().pad(UIHelper.scaleForDensity(5));
        getContentTable().add(new KingdomFlag(skin, flag));

    }

    public KingdomFlags getDesign() {
        return design;
    }
}
