/*
 * A toggleable framed button showing one colour swatch for the flag picker. It keeps the Tier it
 * was built with, so the base-colour and icon-colour listeners can read it back through
 * getFlagColor after a toggle.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.Tier;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;

class FlagColorButton extends FramedButton {

    private Tier color;

    public FlagColorButton(DependencySkin skin, Drawable icon, Tier color) {
        super(skin.getDrawable("BaseScreen/buttons/button_tan"));
        this.color = color;

        setToggleMode(true);

        Image colorDrawable = new Image(icon, Scaling.fit);
        // getColor hands over the image's own Color, so the tint that KingdomFlag writes into it
        // colours this swatch image.
        KingdomFlag.applyColorEnum(color, colorDrawable.getColor());

        getContentTable().add(colorDrawable);

    }

    public Tier getFlagColor() {
        return color;
    }
}
