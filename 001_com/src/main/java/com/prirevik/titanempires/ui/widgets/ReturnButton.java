/*
 * Orange framed button whose content stacks an icon, pinned to the top, over a label pinned to the
 * bottom. The flag picks both: war mode uses the return-to-war text with the train icon, and
 * otherwise the return-home text with the bases icon.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ReturnButton extends FramedButton {
    public ReturnButton(DependencySkin skin, boolean isReturnToWarMode) {
        super(skin.getDrawable("BaseScreen/buttons/button_orange"));
        
        Label label = new StyledLabel(Localizer.getGenericText(isReturnToWarMode ? "RETURN_TO_WAR_BUTTON" : "RETURN_HOME_BUTTON"), new TextStyle("SoupOfJustice", 14, skin.getColor("white"), TextEffect.SHADOW));
        label.setAlignment(Align.center);
        
        getContentTable().pad(UIHelper.scaleForDensity(5.0f));
        
        // Table.pad takes top, left, bottom, right, so the icon gets no top padding and 5 scaled
        // units on the other three sides.
        Table imageContainer = new Table().pad(UIHelper.scaleForDensity(0), UIHelper.scaleForDensity(5), UIHelper.scaleForDensity(5), UIHelper.scaleForDensity(5));
        // Scaling.fit keeps the icon's aspect ratio while fitting it to its cell.
        Image image = new Image(skin.getDrawable(isReturnToWarMode ? "BaseScreen/region_base_new/icon_train" : "BaseScreen/kingdom_war/icon_bases_large"), Scaling.fit);
        imageContainer.add(image).expand().top();
        
        Table labelContainer = new Table();
        labelContainer.add(label).expand().bottom().padBottom(UIHelper.scaleForDensity(0));
        
        // Both layers fill the same area, so the label draws over the lower part of the icon area
        // rather than beside it.
        Stack stack = new Stack();
        stack.add(imageContainer);
        stack.add(labelContainer);
        
        getContentTable().add(stack);
    }
}
