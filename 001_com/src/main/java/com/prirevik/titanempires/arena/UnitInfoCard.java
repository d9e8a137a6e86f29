/*
 * Builds the split card for one unit type: picture, name and description on the left, summoning
 * and gold cost meters bottom right, level stars top left, and a status button chosen by
 * CardState. The level is the player's object count for that type and drives the icon, the stars
 * and the gold cost. The upgrade button opens the research dialog through UpgradeClickListener,
 * and the locked button opens the research building's upgrade table through ResearchClickListener.
 * All layers go into the base stack after its background and portrait.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.ResourceMeter;
import com.prirevik.titanempires.ui.widgets.TroopLevelStars;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * A card showing a unit's description, its costs and whether it can be upgraded or is still locked
 */
class UnitInfoCard extends HeroCardBase {
    
    /**
     * Holds the same BarracksWindow as the base class field; the listeners read it through
     * card.screen.
     */
    final BarracksWindow screen;
    /**
     * A third of the window width, e.g. 198 for a 600-wide window, fixed for the picture column.
     */
    private final float columnWidth = BarracksWindow.windowWidth * .33f;
    
    public UnitInfoCard( BarracksWindow screen, UnitKind unitType, CardState state, ChangeListener portraitListener ) {
        // Only a locked unit gets the greyed split background; upgrade-available and default both
        // use the normal one.
        super( screen, state == CardState.LOCKED ? CardLayout.SPLIT_DESATURATED : CardLayout.SPLIT );
        this.screen = screen;
        
        // With no objects of this type the level is 0, and that value goes unchanged to the icon
        // lookup, the gold cost lookup and the stars.
        int level = screen.game.getPlayerData().getObjectCount( unitType );
        
        Table leftTable = new Table();
        Table nameTable = new Table();
        
        // Add the name of the unit type
        TextStyle nameSty = new TextStyle( screen.game.getAssets().getFont( "BD_Hero_Combined", 18 ), screen.skin.getColor( "dark_brown" ), TextEffect.NORMAL );
        StyledLabel name = new StyledLabel( Localizer.getUnitName( unitType ), nameSty );
        
        // Add the unit description
        TextStyle statSty = new TextStyle( screen.game.getAssets().getFont( "BD_Hero_Combined", 12 ), screen.skin.getColor( "dark_brown" ), TextEffect.NORMAL );
        StyledLabel description = new StyledLabel( Localizer.getUnitDescription( unitType ), statSty );
        description.setWrap( true );
        // 8 = left alignment
        description.setAlignment( 8, 8 );
        
        nameTable.add( name ).expandX().left();
        nameTable.row();
        // The description cell expands and aligns to the top, so wrapped text starts right under
        // the name and takes the remaining height; fillX gives it the width that wrapping needs.
        nameTable.add( description ).expand().top().fillX().padTop( UIHelper.scaleForDensity( 0f ) );
        nameTable.row();
        
        Table statsTable = new Table();
        // The three state checks exclude each other, so statsTable holds at most one button and
        // stays empty for DEFAULT.
        if ( state == CardState.UPGRADE_AVAILABLE ) {
            FramedButton upgrade = new FramedButton( screen.skin.getDrawable( "BaseScreen/army/info_upgrade" ) );
            TextStyle upgradeSty = new TextStyle( screen.game.getAssets().getFont( "BD_Hero_Combined", 12 ), screen.skin.getColor( "purple" ), TextEffect.NORMAL );
            StyledLabel upgradeLabel = new StyledLabel( Localizer.getGenericText( "UPGRADE_AVAILABLE" ), upgradeSty );
            DrawableWidget upgradeIcon = new DrawableWidget( screen.skin.getDrawable( "BaseScreen/army/info_upgrade_arrow" ) );
            upgradeIcon.setScaling( Scaling.fit );
            upgrade.getContentTable().add( upgradeIcon ).padLeft( UIHelper.scaleForDensity( 5f ) ).size( UIHelper.scaleForDensity( 15f ) );
            upgrade.getContentTable().add( upgradeLabel ).expandX().left().padLeft( UIHelper.scaleForDensity( 5f ) );
            upgrade.addListener( new UpgradeClickListener( this, screen, unitType ) );
            statsTable.add( upgrade ).expandX().right();
        }
        if ( state == CardState.LOCKED ) {
            FramedButton locked = new FramedButton( screen.skin.getDrawable( "BaseScreen/army/info_locked" ) );
            TextStyle unlockSty = new TextStyle( screen.game.getAssets().getFont( "BD_Hero_Combined", 12 ), screen.skin.getColor( "red" ), TextEffect.NORMAL );
            // The lock message names the research building and the value UnitStats.getTcLevel
            // gives for level 1 of this type, with LEVEL_FORMAT nested inside
            // UNLOCKED_IN_REGION_FORMAT.
            int levelNeeded = UnitStats.getTcLevel( unitType, 1 );
            String building = Localizer.getBuildingName( BuildingType.RESEARCH );
            StyledLabel lockedLabel = new StyledLabel( Localizer.formatText( "UNLOCKED_IN_REGION_FORMAT", building, Localizer.formatText( "LEVEL_FORMAT", levelNeeded ) ), unlockSty );
            DrawableWidget lockedIcon = new DrawableWidget( screen.skin.getDrawable( "BaseScreen/army/info_locked_icon" ) );
            lockedIcon.setScaling( Scaling.fit );
            locked.getContentTable().add( lockedIcon ).size( UIHelper.scaleForDensity( 15f ) ).padLeft( UIHelper.scaleForDensity( 5f ) );
            locked.getContentTable().add( lockedLabel ).expandX().left().padLeft( UIHelper.scaleForDensity( 5f ) ).padRight( UIHelper.scaleForDensity( 5f ) );
            locked.addListener( new ResearchClickListener( this, screen ) );
            statsTable.add( locked ).expandX().right();
        }
        if ( state == CardState.DEFAULT ) {
            // With no button, an empty expanding cell on its own row of nameTable takes the spare
            // space.
            nameTable.add().expand();
        }
        
        Stack displayStack = new Stack();
        
        DrawableWidget bg = new DrawableWidget( screen.skin.getDrawable( "BaseScreen/army/info_image_bg" ) );
        bg.setScaling( Scaling.fit );
        Table bgTable = new Table();
        // Negative padding lets the framing image spill 20 scaled units past its cell on each
        // side, behind the unit picture, which is added to the stack later.
        bgTable.add( bg ).pad( UIHelper.scaleForDensity( -20f ) );
        
        // Add the unit
        DrawableWidget unit = new DrawableWidget( screen.skin.getDrawable( UIHelper.unitIcon( unitType, level ) ) );
        unit.setScaling( Scaling.fit );
        Table unitTable = new Table();
        unitTable.add( unit ).pad( UIHelper.scaleForDensity( 5f ) );
        
        displayStack.add( bgTable );
        displayStack.add( unitTable );
        
        leftTable.add( displayStack ).expandY().fillY().width( columnWidth );
        leftTable.add( nameTable ).expand().fill().pad( UIHelper.scaleForDensity( 5f ) );
        
        // A null listener leaves the portrait without a click handler.
        if ( portraitListener != null ) {
            portrait.addListener( portraitListener );
        }
        
        ResourceMeter housingMeter = new ResourceMeter( screen.skin, ResourceType.HOUSING_SPACE, UIHelper.scaleForDensity( 25 ), false );
        // The housing meter shows the unit's housing cost as its value, with 0 as the second
        // value.
        housingMeter.setValues( UnitStats.getHousingCost( unitType ), 0, false );
        StyledLabel housingTitle = new StyledLabel( Localizer.getGenericText( "SUMMONING_COST" ), statSty );
        ResourceMeter goldMeter = new ResourceMeter( screen.skin, ResourceType.GOLD, UIHelper.scaleForDensity( 25 ), false );
        // The gold figure is UnitStats.getIntLevel for the unit type at the current level.
        goldMeter.setValues( UnitStats.getIntLevel( unitType, level ), 0, false );
        StyledLabel goldTitle = new StyledLabel( Localizer.getGenericText( "GOLD_COST" ), statSty );
        
        Table rightTable = new Table();
        // statsTable spans both columns so the status button sits above the title and meter pairs.
        rightTable.add( statsTable ).padBottom( UIHelper.scaleForDensity( 5 ) ).colspan( 2 );
        rightTable.row();
        rightTable.add( housingTitle ).expandX().right().padRight( UIHelper.scaleForDensity( 15f ) );
        rightTable.add( housingMeter ).right();
        rightTable.row();
        rightTable.add( goldTitle ).expandX().right().padRight( UIHelper.scaleForDensity( 15f ) );
        rightTable.add( goldMeter ).right();
        
        TroopLevelStars stars = new TroopLevelStars( screen.skin, level );
        stars.setWidth( UIHelper.scaleForDensity( 10f ) );
        Table starsTable = new Table();
        starsTable.add( stars ).expand().top().left().padLeft( UIHelper.scaleForDensity( 5f ) );
        Table bottomRightTable = new Table();
        // rightTable is pinned to the bottom-right corner and starsTable to the top-left; as later
        // stack layers, both draw over leftTable.
        bottomRightTable.add( rightTable ).expand().bottom().right().padBottom( UIHelper.scaleForDensity( 7 ) ).padRight( UIHelper.scaleForDensity( 7 ) );
        stack.add( leftTable );
        stack.add( bottomRightTable );
        stack.add( starsTable );
    }
}
