/*
 * Builds the overlay laid over a locked titan column: a framed square with a lock icon and a
 * localized message that includes the level at which the slot unlocks. The layers sit in a Stack,
 * so each one added later is drawn over the earlier ones.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class LockedSlot extends Stack {
    
    final ChooseTitansScreen screen;
    
    public LockedSlot( ChooseTitansScreen screen, int lockedLevel ) {
        this.screen = screen;
        Image outerBg = new Image( this.screen.skin.getDrawable( "BaseScreen/gifting/whitesquare" ) );
        outerBg.setColor( Colors.get( "titan_stats_bg" ) );
        
        Image bg = new Image( this.screen.skin.getDrawable( "BaseScreen/gifting/whitesquare" ) );
        bg.setColor( Colors.get( "popup_bg" ) );
        Table bgTable = new Table();
        // The inner square is inset 3 density-scaled units, so the outer titan_stats_bg square
        // shows around it as a thin frame.
        bgTable.add( bg ).expand().fill().pad( UIHelper.scaleForDensity( 3.0f ) );
        
        Image lock = new Image( this.screen.skin.getDrawable( "ChooseTitansScreen/heroes/lock" ), Scaling.fit );
        Table lockTable = new Table();
        // Scaling.fit keeps the lock icon's proportions inside its 10-unit padded area.
        lockTable.add( lock ).expand().fill().pad( UIHelper.scaleForDensity( 10.0f ) );
        TextStyle style = new TextStyle( this.screen.app.getFonts().getFont( "BD_Hero_Combined", 12 ), this.screen.skin.getColor( "dark_brown" ), TextEffect.NORMAL );
        // The label text comes from the TITAN_SLOT_LOCKED_FORMAT text, formatted with lockedLevel.
        StyledLabel lockedSlotLabel = new StyledLabel( Localizer.formatText( "TITAN_SLOT_LOCKED_FORMAT", lockedLevel ), style );
        lockedSlotLabel.setWrap( true );
        // Alignment 1 is libGDX's centre alignment, so the wrapped lines are centred.
        lockedSlotLabel.setAlignment( 1 );
        Table unlockLevelTable = new Table();
        unlockLevelTable.add( lockedSlotLabel ).expand().fill().pad( UIHelper.scaleForDensity( 5.0f ) );
        
        this.add( outerBg );
        this.add( bgTable );
        this.add( lockTable );
        this.add( unlockLevelTable );
    }
}
