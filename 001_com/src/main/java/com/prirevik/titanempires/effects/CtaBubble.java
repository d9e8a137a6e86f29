/*
 * Call-to-action bubble for the train and research states. It puts the given icon at 80% alpha,
 * sized 100 with 25 bottom padding, on a FramedButton using the cta_bubbles background, in a 250
 * by 200 cell. The supplied listener handles taps.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.widgets.FramedButton;

class CtaBubble extends Table {
    final BuildingBubble owner;
    
    public CtaBubble(BuildingBubble owner, String icon, ChangeListener listener) {
        this.owner = owner;
        Image image = new Image(owner.skin.getDrawable(icon), Scaling.fit);
        image.getColor().a = 0.8F;
        FramedButton button = new FramedButton(owner.skin.getDrawable("BaseScreen/region_base_new/cta_bubbles"));
        button.getContentTable().add(image).size(100).padBottom(25);
        button.addListener(listener);
        add(button).height(200).width(250);
    }
}
