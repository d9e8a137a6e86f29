/*
 * Lays out the top of the attack hub as two side-by-side panels, each half the screen width. The
 * rank panel shows the player's rank stars and a wins-to-losses readout. The hero panel shows a
 * three-slot hero grid plus the screen's shared loadout table. Hero slots come from the world's
 * stored unit keys, and placeholder images fill any slot no hero takes. Clicking the rank panel
 * opens the kingdom screen through RankPanelClickListener, and the hero panel gets
 * HeroesPanelClickListener.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.ArmyData;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.HeroCardOptions;
import com.prirevik.titanempires.ui.widgets.RankStarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.Locale;

class AttackPlayerInfoTable extends Table
{
    final AttackHubScreen screen;

    public AttackPlayerInfoTable( final AttackHubScreen screen )
    {
        super();
        this.screen = screen;

        // Shared height for both panel titles so the two headings line up.
        final float titlePad = UIHelper.scaleForDensity( 35 );

        // Make the stat table and put it in one-half of the top panel

        Table statTable = new Table();
        statTable.setBackground( screen.skin.getDrawable( "MultiplayerArenaScreen/multiplayer_attack/left_side_bg" ) );

        TextStyle selectRewardStyle = new TextStyle( screen.app.getAssets()
                                                             .getFont( "SoupOfJustice",
                                                                 26 ), screen.skin.getColor( "dark_brown" ),
                                                     TextEffect.NORMAL );
        StyledLabel rankLabel = new StyledLabel( Localizer.getGenericText( "YOUR_RANK" ).toUpperCase( Locale.US ),
                                                 selectRewardStyle );

        RankStarWidget stars = new RankStarWidget( screen.skin, screen.app.getWorld().getSecondaryRankType(),
                                                   screen.app.getWorld().getSortOrder(),
                                                   screen.app.getWorld().getAccumulatedTime(),
                                                   20 );

        Table rankStatTable = new Table();
        Table winTable = new Table();
        Table lossTable = new Table();

        TextStyle statStyle = new TextStyle( screen.app.getAssets().getFont( "SoupOfJustice", 18 ), screen.skin.getColor( "white" ),
                                             TextEffect.SHADOW );
        // The win and loss counts are literal strings rather than values read from the world.
        StyledLabel wins = new StyledLabel( "154", statStyle );
        StyledLabel losses = new StyledLabel( "100", statStyle );

        TextStyle textStyle = new TextStyle( screen.app.getAssets().getFont( "BD_Hero_Combined", 16 ), screen.skin.getColor( "brown" ),
                                             TextEffect.NORMAL );
        StyledLabel winLabel = new StyledLabel( "Wins", textStyle );
        StyledLabel lossLabel = new StyledLabel( "Losses", textStyle );


        // Both stat columns reserve the wider label's width so the ':' between them stays centred.
        // For example, if 'Wins' measures 30 and 'Losses' 48, each column gets a zero-height
        // spacer cell 48 wide.
        float textWidth = Math.max( winLabel.getPrefWidth(), lossLabel.getPrefWidth() );

        // Wins are right-aligned and losses left-aligned so both numbers sit against the
        // delimiter.
        winTable.add( wins ).right();
        winTable.row();
        winTable.add( winLabel ).right();
        winTable.row();
        winTable.add().height( 0 ).width( textWidth );

        lossTable.add( losses ).left();
        lossTable.row();
        lossTable.add( lossLabel ).left();
        lossTable.row();
        lossTable.add().height( 0 ).width( textWidth );

        StyledLabel statDelimiter = new StyledLabel( ":", textStyle );
        rankStatTable.add( winTable );
        rankStatTable.add( statDelimiter ).top().padLeft( UIHelper.scaleForDensity( 5 ) ).padRight(
                UIHelper.scaleForDensity( 5 ) );
        rankStatTable.add( lossTable );

        statTable.add( rankLabel ).height( titlePad );

        Table rankTable = new Table();
        rankTable.add( stars );
        rankTable.row();
        rankTable.add( rankStatTable ).fillX();

        statTable.row();
        // Caps the rank block at 30% of the screen height, e.g. 216 pixels on a 720-pixel-tall
        // screen.
        statTable.add( rankTable ).maxHeight( Gdx.graphics.getHeight() * 0.30f );

        // Make the hero panel and put it in one-half of the top panel

        Table heroTable = new Table();
        heroTable.setBackground( screen.skin.getDrawable( "BaseScreen/multiplayer_attack/right_side_bg" ) );
        heroTable.add( new StyledLabel( Localizer.getGenericText( "YOUR_HEROES" ).toUpperCase( Locale.US ),
                                        selectRewardStyle ) ).height(
                titlePad );

        ArmyData heroes = screen.app.getWorld().getNotifier();
        Table heroGrid = new Table();
        float size = UIHelper.scaleForDensity( 32 );
        // Three hero slots; each found hero uses one, and any left over are filled with
        // placeholder images below.
        int emptySlots = 3;

        Iterator<Long> iterator = heroes.getKeys().iterator();
        try
        {
            // Keys with no matching unit are skipped and leave their slot for a placeholder. More
            // than three heroes push the count below zero, so no placeholder is added and every
            // hero still gets a card.
            while( iterator.hasNext() )
            {
                Long id = iterator.next();
                HeroUnit decorator = screen.app.getWorld().findCity( id.longValue() );
                if( decorator != null )
                {
                    --emptySlots;
                    HeroCardOptions options = new HeroCardOptions();
                    options.skin = screen.skin;
                    options.hero = decorator;
                    options.showLevel = true;
                    options.showBackground = true;

                    HeroCard unit = new HeroCard( options );
                    heroGrid.add( unit ).size( size ).pad( UIHelper.scaleForDensity( 2 ) );
                }
            }
        }
        finally
        {
            // Runs in finally so the iterator is marked finished even if building a card throws.
            IteratorHelper.markFinished( iterator );
        }

        // For example, with one hero found the count is 2, so two unit_bg images are added after
        // the card.
        while( emptySlots > 0 )
        {
            --emptySlots;
            Image image = new Image( screen.skin.getDrawable( "BaseScreen/multiplayer_attack/unit_bg" ) );
            image.setScaling( Scaling.fit );
            heroGrid.add( image ).width( size ).height( size ).pad( UIHelper.scaleForDensity( 2 ) );
        }

        heroTable.row();
        heroTable.add( heroGrid ).expand().pad( UIHelper.scaleForDensity( 5 ) );
        heroTable.row();
        heroTable.add(screen.contentTable);  //Loadout icons, filled in when the arena doors response arrives
        heroTable.row();
        heroTable.add().expandY();


        // Add the final tables on screen and make them clickable

        add( statTable ).width( Gdx.graphics.getWidth() / 2 ).expandY().fill();
        add( heroTable ).width( Gdx.graphics.getWidth() / 2 ).expandY().fill();

        // Tables only pass touches to their children by default, so the panels are made touchable
        // to receive clicks on their background as well.
        heroTable.setTouchable( Touchable.enabled );
        heroTable.addListener( new HeroesPanelClickListener( this, screen, heroTable ) );

        statTable.setTouchable( Touchable.enabled );
        statTable.addListener( new RankPanelClickListener( this, screen ) );
    }
}
