/*
 * Shows a price over the shared cost background by stacking a label table on that drawable. A
 * non-empty crossedOut string shows the old price struck out beside the new one; otherwise a
 * single centred price is shown.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class PriceLabelStack extends Stack {
    /**
     * Uses a default style: BD_Hero_Combined at size 18, white, with a shadow.
     */
    public PriceLabelStack(DependencySkin skin, String text, String crossedOut) {
        this(skin, text, crossedOut, new TextStyle( "BD_Hero_Combined", 18, skin.getColor("white"), TextEffect.SHADOW ));
    }
    public PriceLabelStack(DependencySkin skin, String text, String crossedOut, TextStyle tymeeStyle) {
        Table labelTable = new Table();
        
        // Both null and "" take the single-label branch.
        if (crossedOut != null && crossedOut.length() > 0) {
            StyledLabel costLabel = new StyledLabel( text, tymeeStyle );
            StyledLabel crossedOutCostLabel = new StyledLabel( crossedOut, tymeeStyle );
            
            // The old price is right-aligned in the left half and the new price left-aligned in
            // the right half, so the pair meets at the centre with a small gap.
            labelTable.add( new CrossedOutLabel(skin, crossedOutCostLabel) ).expandX().right().padRight( UIHelper.scaleForDensity( 2 ) );
            labelTable.add( costLabel ).expandX().left().padLeft( UIHelper.scaleForDensity( 2 ) );
        } else {
            StyledLabel costLabel = new StyledLabel( text, tymeeStyle );
            costLabel.setAlignment( Align.center, Align.center );
            labelTable.add( costLabel ).expandX().fillX();
        }
        // The background is added first so the Stack draws it beneath the labels.
        add( new DrawableWidget(skin.getDrawable("BaseScreen/create/create_button_cost_bg") ));
        add( labelTable );
    }
}
