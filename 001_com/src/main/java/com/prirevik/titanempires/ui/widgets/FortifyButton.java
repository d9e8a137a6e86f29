/*
 * Builds an orange framed button titled "FORTIFY" that shows a fixed cost: one builder, and a
 * duration made from FortifyLogic.FIVE_MINUTES. The labels are set once at construction and
 * nothing here updates them. The content table has two rows: the title, then four cells holding
 * the builder icon, the builder count, the timer icon and the timer text.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class FortifyButton extends FramedButton {

    /**
     * pad is used as the width and height of both icons, not as padding.
     */
    public FortifyButton( DependencySkin skin, float pad ) {
        super( skin.getDrawable( "BaseScreen/buttons/button_orange" ) );
        Table table = getContentTable();
        
        // The title style takes a font fetched from the assets by name and size, while style1 is
        // built from the font name directly.
        TextStyle titleStyle = new TextStyle( app.getAssets().getFont( "SoupOfJustice", 16 ), skin.getColor( "white" ), TextEffect.SHADOW );
        TextStyle style1 = new TextStyle( "BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW );
        
        StyledLabel title = new StyledLabel( Localizer.getGenericText("FORTIFY"), titleStyle);
        StyledLabel buildersLabel = new StyledLabel("1", style1);
        // The duration text comes from Localizer.formatDuration, called with FIVE_MINUTES and a
        // second argument of 1.
        StyledLabel timerLabel = new StyledLabel(Localizer.formatDuration( FortifyLogic.FIVE_MINUTES, 1), style1);
        
        DrawableWidget builderIcon = new DrawableWidget(skin.getDrawable("BaseScreen/region_base_new/icon_builder"));
        DrawableWidget timerIcon = new DrawableWidget(skin.getDrawable("BaseScreen/region_base_new/icon_timer"));
        
        // colspan(4) matches the four cells added in the next row, so the title is centred over
        // all of them.
        table.add( title ).colspan( 4 ).padTop( UIHelper.scaleForDensity( 5 ));
        table.row();
        table.add( builderIcon ).size( pad ).padBottom( UIHelper.scaleForDensity( 5 )).padLeft( UIHelper.scaleForDensity( 8 )).padRight( UIHelper.scaleForDensity( 2 ) );
        table.add( buildersLabel ).padBottom( UIHelper.scaleForDensity( 5 )).padRight( UIHelper.scaleForDensity( 5 ) );
        table.add( timerIcon ).size( pad ).padBottom( UIHelper.scaleForDensity( 5 )).padRight( UIHelper.scaleForDensity( 2 ) );
        table.add( timerLabel ).padRight( UIHelper.scaleForDensity( 8 )).padBottom( UIHelper.scaleForDensity( 5 ) );
    }
}
