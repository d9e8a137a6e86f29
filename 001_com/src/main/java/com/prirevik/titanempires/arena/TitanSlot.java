/*
 * Toggle button that shows a hero card framed by a drawable chosen by the hero's rarity. A change
 * listener turns each toggle into a selection, and act darkens the portrait while the button is
 * toggled.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.HeroCardOptions;
import com.prirevik.titanempires.util.UIHelper;

class TitanSlot extends FramedButton {
    final ChooseTitansScreen owner;
    
    HeroChoiceHandler dropListener;
    
    private HeroCard portrait;
    
    public TitanSlot( ChooseTitansScreen owner, DependencySkin skin, HeroUnit hero, SlotListener listener, HeroChoiceHandler dropListener ) {
        // The frame drawable is looked up from hero.getRarity(), so hero must not be null.
        super( skin.getDrawable( UIHelper.rarityButton( hero.getRarity() ) ) );
        this.owner = owner;
        this.dropListener = dropListener;
        HeroCardOptions options = new HeroCardOptions();
        options.skin = skin;
        options.hero = hero;
        options.showLevel = true;
        options.showBackground = false;
        options.showTimer = true;
        options.showLock = true;
        portrait = new HeroCard( options );
        this.getContentTable().add( this.portrait ).expand().fill();
        // Toggle mode lets a tap keep the button checked, which TitanSlotChangeListener reads as a
        // selection.
        this.setToggleMode( true );
        this.addListener( new TitanSlotChangeListener( this, owner, hero, listener ) );
    }
    
    @Override
    public void act( float delta ) {
        super.act( delta );
        if ( this.toggleMode || this.radioMode ) {
            if ( this.isToggled() ) {
                // The portrait is checked for null before it is tinted, since the card may not
                // have one.
                if ( this.portrait.getPortrait() != null ) {
                    this.portrait.getPortrait().setColor( 0.4f, 0.4f, 0.4f, 1.0f );
                }
            } else if ( this.portrait.getPortrait() != null ) {
                this.portrait.getPortrait().setColor( 1.0f, 1.0f, 1.0f, 1.0f );
            }
        }
    }
}
