/*
 * Builds the placeholder shown in a loadout slot that holds no item: a dimmed slot image with a
 * centred, localized "no item" label on top of it. Both use the profile view's skin and assets.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

class EmptyLoadoutSlot extends Stack {
    public EmptyLoadoutSlot(final ProfileView accessLevel) {
        this.screen = accessLevel;

        Image empty = new Image(accessLevel.skin.getDrawable("BaseScreen/army/loadout_empty"));
        // Alpha 0.6 draws the slot graphic at 60% opacity, so the slot looks empty next to filled
        // ones.
        empty.getColor().a = 0.6f;

        StyledLabel label = new StyledLabel(Localizer.getGenericText("PROFILE_NO_ITEM"),
                new TextStyle(accessLevel.app.getAssets().getFont("BD_Hero_Combined", 12),
                        accessLevel.skin.getColor("gray_brown"), TextEffect.NORMAL));
        label.setAlignment(Align.center);

        // Stack draws its children in the order they are added, so the label added second sits
        // over the image.
        this.add(empty);
        this.add(label);
    }

    final ProfileView screen;
}
