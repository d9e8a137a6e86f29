/*
 * Builds the full-background card listing one unit type's health, damage or healing per second,
 * speed and range as label and value rows under the unit's name. Each value comes from a private
 * getter that uses HeroStats with the given HeroUnit when the type is a hero, and UnitStats at the
 * given level otherwise. The health and damage or heal rows also show a bar filled to the ratio of
 * the current value to the value at the type's maximum level. Those bars are hidden when a
 * HeroUnit is passed, leaving only the value text.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.text.DecimalFormat;

/**
 * A card showing a unit's health, damage or healing, speed and range
 */
class UnitStatsCard extends HeroCardBase {

    final BarracksWindow screen;
    /**
     * A fifth of the window width, e.g. 120 for a 600-wide window, gives every stat name the same
     * column so the values line up.
     */
    private float labelWidth = BarracksWindow.windowWidth * .2f;
    private UnitKind unitType;
    private int level;
    private HeroUnit unit;
    
    public UnitStatsCard( BarracksWindow screen, UnitKind unitType, int level, HeroUnit unit, ChangeListener portraitListener ) {
        super( screen, CardLayout.FULL );
        this.screen = screen;
        this.unitType = unitType;
        this.level = level;
        this.unit = unit;
        
        // One default-locale DecimalFormat formats every number on the card; it keeps at most
        // three fraction digits, so 2.5 prints as 2.5 and 1.23456 as 1.235.
        DecimalFormat df = new DecimalFormat();
        
        Table statsTable = new Table();
        
        // Add the name of the unit type
        TextStyle nameSty = new TextStyle( screen.game.getAssets().getFont( "BD_Hero_Combined", 22 ), screen.skin.getColor( "dark_brown" ), TextEffect.NORMAL );
        StyledLabel name = new StyledLabel( Localizer.getUnitName( unitType ), nameSty );
        
        // Add the stat descriptions
        TextStyle statSty = new TextStyle( screen.game.getAssets().getFont( "BD_Hero_Combined", 14 ), screen.skin.getColor( "dark_brown" ), TextEffect.NORMAL );
        TextStyle shadowSty = new TextStyle( screen.game.getAssets().getFont( "BD_Hero_Combined", 14 ), screen.skin.getColor( "white" ), TextEffect.SHADOW );
        
        StyledLabel healthName = new StyledLabel( Localizer.getGenericText( "HEALTH" ), statSty );
        // 16 = right alignment
        healthName.setAlignment( 16, 16 );
        Stack healthBar = new Stack();
        
        ProgressBarWidget healthwidget = new ProgressBarWidget( screen.skin.getDrawable( "BaseScreen/heroes/hero_xp_progress_bg" ),
                screen.skin.getDrawable( "BaseScreen/heroes/hero_xp_progress" ) );
        // For non-heroes this is hp at the given level over hp at the max level, e.g. 300 over 600
        // gives a half-filled bar. For heroes both getters compute HeroStats.calculateMaxHealth on
        // the same unit, and that unit is non-null, so the bar is hidden anyway.
        healthwidget.setFractionImmediate( getLevel() / getMaxLevel() );
        healthwidget.setSymmetricInsets( UIHelper.scaleForDensity( 3f ), UIHelper.scaleForDensity( 4f ) );
        // The text shows the health value itself, not the fraction.
        StyledLabel healthValue = new StyledLabel( df.format( getLevel() ), shadowSty );
        Table progressTable = new Table();
        progressTable.add( healthValue ).expandX().left().padLeft( UIHelper.scaleForDensity( 5 ) );
        
        healthBar.add( healthwidget );
        healthBar.add( progressTable );

        // Set those values according to the stats info
        String actionName;
        String actionValue;
        // Every type except HEALER is labelled with damage; HEALER shows its heal rate, and both
        // are formatted through DAMAGE_PER_SECOND.
        if ( unitType != UnitKind.HEALER ) {
            actionName = Localizer.getGenericText( "RESEARCH_STAT_DAMAGE" );
            actionValue = Localizer.formatText( "DAMAGE_PER_SECOND", df.format( getDamage() ) );
        } else {
            actionName = Localizer.getGenericText( "UNIT_STAT_HEAL_PER_SEC" );
            actionValue = Localizer.formatText( "DAMAGE_PER_SECOND", df.format( getHealPerSecond() ) );
        }
        StyledLabel action = new StyledLabel( actionName, statSty );
        action.setAlignment( 16, 16 );
        Stack actionBar = new Stack();
        ProgressBarWidget actionPanel = new ProgressBarWidget( screen.skin.getDrawable( "BaseScreen/heroes/hero_xp_progress_bg" ),
                screen.skin.getDrawable( "BaseScreen/heroes/hero_xp_progress" ) );
        if ( unitType != UnitKind.HEALER ) {
            // Checking for a positive maximum avoids dividing by zero, and a type with no damage
            // at its max level gets an empty bar. For example, 30 dps now and 60 at max gives 0.5.
            if ( getMaxDamage() > 0f ) {
                actionPanel.setFractionImmediate( getDamage() / getMaxDamage() );
            } else {
                actionPanel.setFractionImmediate( 0f );
            }
            
        } else {
            float maxHeal = getMaxHealPerSecond();
            if ( maxHeal > 0f ) {
                actionPanel.setFractionImmediate( getHealPerSecond() / maxHeal );
            } else {
                actionPanel.setFractionImmediate( 0f );
            }
        }
        actionPanel.setSymmetricInsets( UIHelper.scaleForDensity( 3f ), UIHelper.scaleForDensity( 4f ) );
        
        StyledLabel actionValueLabel = new StyledLabel( actionValue, shadowSty );
        Table progressTable2 = new Table();
        progressTable2.add( actionValueLabel ).expandX().left().padLeft( UIHelper.scaleForDensity( 5 ) );
        actionBar.add( actionPanel );
        actionBar.add( progressTable2 );
        

        // Only the bar images are hidden; the value labels in the same stacks stay visible.
        healthwidget.setVisible( unit == null ? true : false );
        actionPanel.setVisible( unit == null ? true : false );

        StyledLabel speedName = new StyledLabel( Localizer.getGenericText( "SPEED" ), statSty );
        speedName.setAlignment( 16, 16 );
        StyledLabel speedValueLabel = new StyledLabel( Localizer.formatText( "TILES_PER_SECOND", df.format( getSpeed() ) ), statSty );
        
        StyledLabel rangeName = new StyledLabel( Localizer.getGenericText( "RANGE" ), statSty );
        rangeName.setAlignment( 16, 16 );
        float range = getRange();
        // Ranges below 1 tile read as melee, so 0.5 shows MELEE, while 3 shows the RANGE_TILES
        // text with 3.
        String rangeValue = range < 1 ? Localizer.getGenericText( "MELEE" ) : Localizer.formatText( "RANGE_TILES", df.format( range ) );
        StyledLabel value2Label = new StyledLabel( rangeValue, statSty );
        
        statsTable.add( name ).expandX().colspan( 2 ).pad( UIHelper.scaleForDensity( 5 ) );
        statsTable.row();
        statsTable.add( healthName ).expandY().width( labelWidth ).right();
        // Both bars are 1.25 times the health text's preferred height, so their height follows the
        // font rather than a fixed size.
        statsTable.add( healthBar ).expandY().expandX().fillX().height( healthValue.getPrefHeight() * 1.25f )
                .padLeft( UIHelper.scaleForDensity( 5 ) ).padRight( UIHelper.scaleForDensity( 10 ) );
        statsTable.row();
        statsTable.add( action ).expandY().width( labelWidth ).right();
        statsTable.add( actionBar ).expandY().expandX().fillX().height( healthValue.getPrefHeight() * 1.25f )
                .padLeft( UIHelper.scaleForDensity( 5 ) ).padRight( UIHelper.scaleForDensity( 10 ) );
        statsTable.row();
        statsTable.add( speedName ).expandY().width( labelWidth ).right();
        statsTable.add( speedValueLabel ).expandY().expandX().left().padLeft( UIHelper.scaleForDensity( 5 ) );
        statsTable.row();
        statsTable.add( rangeName ).expandY().width( labelWidth ).right().padBottom( UIHelper.scaleForDensity( 10 ) );
        statsTable.add( value2Label ).expandY().expandX().left().padLeft( UIHelper.scaleForDensity( 5 ) )
        .padBottom( UIHelper.scaleForDensity( 10 ) );
        
        stack.add( statsTable );
        
        // A null listener leaves the portrait without a click handler.
        if ( portraitListener != null ) {
            portrait.addListener( portraitListener );
        }
    }
    
    /**
     * Returns the unit health, for heroes their max health; a hero card needs a non-null
     * unit.
     */
    private float getLevel() {
        return HeroStats.isHero( unitType ) ? HeroStats.calculateMaxHealth(unit) : UnitStats.getHp( unitType, level );
    }
    
    private float getMaxLevel() {
        return HeroStats.isHero( unitType ) ? HeroStats.calculateMaxHealth(unit) : UnitStats.getHp( unitType, UnitStats.getMaxLevel( unitType ) );
    }

    private float getDamage() {
        // Non-hero damage is clamped to at least 0, so a negative table value shows as 0 and gives
        // an empty bar.
        return HeroStats.isHero( unitType ) ? HeroStats.calculateDps(unit) : Math.max( 0, UnitStats.getDamagePerSecond( unitType, level ) );
    }
    
    private float getHealPerSecond() {
        // Heal per second is taken from UnitStats.getAttacksPerSecond at the given level and
        // clamped to at least 0; getMaxHealPerSecond does the same at the max level.
        return Math.max( 0, UnitStats.getAttacksPerSecond( unitType, level ) );
    }
    
    private float getMaxHealPerSecond() {
        return Math.max( 0, UnitStats.getAttacksPerSecond( unitType, UnitStats.getMaxLevel( unitType ) ) );
    }
    
    private float getMaxDamage() {
        return HeroStats.isHero( unitType ) ? HeroStats.calculateDps(unit) : Math.max( 0, UnitStats.getDamagePerSecond( unitType, UnitStats.getMaxLevel( unitType ) ) );
    }

    private float getSpeed() {
        // Speed and range for heroes are looked up by the HeroUnit's own unit type, not by
        // unitType.
        return HeroStats.isHero( unitType ) ? HeroStats.getMoveSpeed( unit.getUnitType() ) : UnitStats.getMoveSpeed( unitType );
    }

    private float getRange() {
        // For non-heroes the range is UnitStats.getSplashRadius, and the constructor compares it
        // against 1 to choose the melee text.
        return HeroStats.isHero( unitType ) ? HeroStats.getRange( unit.getUnitType() ) : UnitStats.getSplashRadius( unitType );
    }
}
