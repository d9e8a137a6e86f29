/*
 * Shows a ready hero's portrait card next to a health bar that is refilled from the hero's live
 * values every frame.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

class HeroHealthBar extends Table {
    private HeroUnit               hero;
    private ProgressBarWidget      healthBar;                                        // displays hero current health
    final AttackHeroPanel parent;

    public HeroHealthBar( AttackHeroPanel parent, DependencySkin context, HeroUnit activeHero, float width, float height ) {
        super();
        this.parent = parent;
        hero = activeHero;
        HeroCardOptions options = new HeroCardOptions();
        options.hero = activeHero;
        options.skin = context;
        options.showLevel = false;
        options.showBackground = true;
        options.showTimer = false;

        HeroCard heroCard = new HeroCard( options );
        healthBar = new ProgressBarWidget( context.getDrawable( "BaseScreen/attack/attack_hero_bg" ),
                                           context.getDrawable( "BaseScreen/attack/attack_bar_green_small" ) );
        // The card takes a square whose side is height, and the bar gets the rest of the width:
        // width 60 and height 12 give a 12 by 12 card and a 48-wide bar.
        healthBar.setWidth( width - height );
        healthBar.setHeight( height );
        healthBar.setInsets( UIHelper.scaleForDensity( 2 ), UIHelper.scaleForDensity( 2 ), UIHelper.scaleForDensity( 2 ),
                             UIHelper.scaleForDensity( 4 ) );

        add( heroCard ).size( height );
        add( healthBar ).width( width - height ).height( height );

    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        float healthPercent = 0f;
        // The guard stops a zero or negative maximum from being used as a divisor; the bar then
        // shows as empty.
        if( hero.getMaxHealth() > 0 ) {
            healthPercent = hero.getHealthValue() / hero.getMaxHealth();
        }
        // Set without animation, so the bar matches the hero's health as of this frame.
        healthBar.setFractionImmediate( healthPercent );
        // An empty bar fades the whole row to 30% opacity, and nothing in this class raises it
        // again.
        if( healthPercent <= 0 ) {
            getColor().a = 0.3f;
        }
    }
}
