/*
 * Hosts the attack mode screen with one tab per GameMode. The single-player map panel or the
 * multiplayer raid panel is built the first time its tab is selected and cached until
 * releaseResources. The chosen tab is written to the hcPrefs preference lastAttackTab and read
 * back by the no-argument constructor, and build checks the initial tab's button. War state
 * messages reach the raid panel through onGameEvent. The static checkAndStartAttack works out
 * shield, barracks troops and sleeping heroes, then routes through a shield prompt and
 * confirmAttack's dialogs to an ArmyCheckRunnable, which makes a final army check before the
 * caller's callback runs.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.WarDiff;
import com.prirevik.titanempires.messages.WarState;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.GameMode;
import com.prirevik.titanempires.ui.dialog.ChooseTitansWindow;
import com.prirevik.titanempires.ui.dialog.StartCombatDialog;
import com.prirevik.titanempires.ui.dialog.TextPromptDialog;
import com.prirevik.titanempires.ui.widgets.GameModeTabButton;
import com.prirevik.titanempires.ui.widgets.MapSidePanel;
import com.prirevik.titanempires.ui.widgets.RaidPanel;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.ui.widgets.TabButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttackScreen extends TabbedScreen
{

    /**
     * Colour of the 2-pixel strip drawn under the tab header, given as 0-1 RGBA components.
     */
    public static final Color DARK_BROWN = new Color( 0.227f, 0.141f, 0.062f, 1.0f );
    private MapSidePanel singlePlayerContent;
    private RaidPanel multiplayerContent;
    /**
     * Set by selectTab; copied into initialTab by releaseResources so a rebuilt screen reopens the
     * same tab.
     */
    private GameMode currentTab;
    /**
     * Kept only to toggle the multiplayer tab's visibility from refreshTutorial; null until the
     * multiplayer tab is created.
     */
    private GameModeTabButton multiplayerTabButton;
    private GameMode initialTab;

    @Override
    protected void applyTab( Object item )
    {
        onTabChanged( (GameMode)item );

    }

    @Override
    protected void onTabSelected( Object item )
    {
        selectTab( (GameMode)item );

    }

    @Override
    protected TabButton createTabWidget( Object item )
    {
        // The base class asks for one tab widget per item; showDialog builds it and also records
        // it in tabs.
        return showDialog( (GameMode)item );
    }

    public AttackScreen()
    {
        // Starts on the last saved tab, or SINGLEPLAYER when none is saved.
        this( loadLastTab() );
    }

    public AttackScreen( GameMode initialTab )
    {
        super( TutorialTarget.MODE_SELECTION_SCREEN.name() );
        this.initialTab = initialTab;
    }

    private static GameMode loadLastTab()
    {
        GameMode result = GameMode.SINGLEPLAYER;
        Preferences prefs = Gdx.app.getPreferences( "hcPrefs" );
        // A saved name that matches no GameMode leaves the SINGLEPLAYER default in place.
        if( prefs.contains( "lastAttackTab" ) )
        {
            for( GameMode mode : GameMode.values() )
            {
                if( mode.name().equals( prefs.getString( "lastAttackTab" ) ) )
                {
                    result = mode;
                }
            }
        }
        return result;
    }

    /**
     * @return the currentTab
     */
    public GameMode getCurrentTab()
    {
        return currentTab;
    }

    /**
     * Every tab shares one three-state style. Its name is set to the matching tutorial target so
     * the tutorial can find it; modes other than the two listed get no tutorial name.
     */
    protected GameModeTabButton showDialog( final GameMode mode )
    {
        Button.ButtonStyle tabStyle = new Button.ButtonStyle(skin.getDrawable( "BaseScreen/friends/Nav_Tab" ),
                skin.getDrawable( "BaseScreen/friends/Nav_Tab_Down" ),
                skin.getDrawable( "BaseScreen/friends/Nav_Tab_Active" ));
        GameModeTabButton tab = new GameModeTabButton( skin, tabStyle,  mode );

        // Set the tutorial name for the tab
        switch( mode )
        {
            case SINGLEPLAYER:
                tab.setName( TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB.name() );
                break;
            case MULTIPLAYER:
                tab.setName( TutorialTarget.ATTACK_SCREEN_MULTIPLAYER_TAB.name() );

                // Save this button so that the tutorial flag can hide it later
                multiplayerTabButton = tab;
                break;
        }
        // Added to tabs, which build passes to the header toolbar and scans for the initial tab.
        tabs.add( tab );
        return tab;

    }

    @Override
    protected List<GameMode> getItems()
    {
        // Returns a new list holding every GameMode in declaration order.
        List<GameMode> result = new ArrayList<GameMode>();
        for( GameMode list : GameMode.values() )
        {
            result.add( list );
        }
        return result;
    }

    /**
     * Override this method to be notified of a tab being
     * changed. eg. Updating a UI element when a certain tab in selected.
     *
     * @param mode - the tab that was changed to
     */
    protected void onTabChanged( final GameMode mode )
    {

    }

    protected void selectTab( GameMode tab )
    {
        // Panels are created lazily and kept, so switching back to a tab reuses its earlier panel
        // and state.
        currentTab = tab;
        switch( tab )
        {
            case SINGLEPLAYER:
                if( singlePlayerContent == null )
                {
                    singlePlayerContent = createSinglePlayerContent();
                }
                contentArea.setChild( singlePlayerContent );
                break;
            case MULTIPLAYER:
                if( multiplayerContent == null )
                {
                    multiplayerContent = createMultiplayerContent();
                }
                contentArea.setChild( multiplayerContent );
                break;
        }

        // Save the tab preference to disk
        Preferences prefs = Gdx.app.getPreferences( "hcPrefs" );
        prefs.putString( "lastAttackTab", tab.name() );
        prefs.flush();

        // The tutorial refresh is posted through ScreenRefreshTask to run on a later frame rather
        // than inline.
        Gdx.app.postRunnable( new ScreenRefreshTask( this ) );
    }

    @Override
    public void build()
    {
        super.build();
        Table content = new Table();
        content.setFillParent( true );
        getRootGroup().addActor( content );
        contentArea.setBackground( skin.getDrawable( "BaseScreen/friends/BG" ) );
        Table header = ScreenHeaders.createToolbar( skin, (List) tabs );
        Image highlight = new Image( skin.getDrawable( "BaseScreen/gifting/whitesquare" ) );
        highlight.setColor( DARK_BROWN );
        content.add( header ).expandX().fillX().height( BASE_DP_SIZE );
        content.row();
        content.add( highlight ).expandX().fillX().height( UIHelper.scaleForDensity( 2 ) );
        content.row();
        content.add( contentArea ).expand().fill();

        // Only the button whose mode equals initialTab is checked; if initialTab matches no tab,
        // none is checked.
        for( GameModeTabButton tab : tabs )
        {
            if( tab.getItem() == initialTab )
            {
                tab.getButton().setChecked( true );
            }
            else
            {
                tab.getButton().setChecked( false );
            }
        }
    }

    private MapSidePanel createSinglePlayerContent()
    {
        return new MapSidePanel( skin, uiContext );
    }

    private RaidPanel createMultiplayerContent()
    {
        return new RaidPanel( skin, uiContext );
    }

    @Override
    protected void releaseResources()
    {
        // Deactivate the panels
        deactivatePanel( singlePlayerContent );
        deactivatePanel( multiplayerContent );

        // Nullify
        this.singlePlayerContent = null;
        // Nulling both panels makes the next selectTab build fresh ones after the release.
        this.multiplayerContent = null;

        // A rebuilt screen then checks the tab that was open when resources were released.
        initialTab = currentTab;
    }

    @Override
    public void refreshTutorial()
    {
        super.refreshTutorial();

        // Refresh the single player panel
        PlayerData world = app.getWorld();
        // Only the single-player panel is refreshed, and only once it has been built.
        if( singlePlayerContent != null )
        {
            singlePlayerContent.refresh();
        }

        // Determine whether or not to show the multiplayer tab
        if( multiplayerTabButton != null )
        {
            // The multiplayer tab is hidden while the tutorial flag
            // MODE_SELECTION_SCREEN_HIDE_MULTIPLAYER_TAB is active and shown again once it is not.
            multiplayerTabButton.setVisible( !TutorialManager.isFlagActive( world, TutorialFlag.MODE_SELECTION_SCREEN_HIDE_MULTIPLAYER_TAB ) );
        }
    }

    @Override
    public boolean onGameEvent( Message message )
    {
        // Only WarState and WarDiff messages are forwarded, and only when the raid panel exists;
        // otherwise false reports the message as not handled.
        if ( !(message instanceof WarState ) && !( message instanceof WarDiff) )
        {
            return false;
        }
        if ( multiplayerContent == null )
        {
            return false;
        }
        return multiplayerContent.handleEvent( message );
    }

    public static void checkAndStartAttack( boolean skipShieldPrompt, Runnable checkResponse )
    {
        boolean hasTroops = false;
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        PlayerData world = app.getWorld();
        // The shield counts as active while the PLAINS tile's total is later than the current
        // server time.
        boolean hasShield = world.getTile( ZoneType.PLAINS ).getTotal() > ServerTime.currentServerTime();
        boolean sleepingHeroes = false;

        // Check if there are any sleeping heroes
        for( long hero : world.getNotifier().getUnitIds() )
        {
            HeroUnit city = world.findCity( hero );
            if( city != null )
            {
                // Becomes true as soon as any found hero is sleeping now; heroes with no matching
                // unit are skipped.
                sleepingHeroes = sleepingHeroes || TitanLogic.isSleeping( city, ServerTime.toServerTime( System.currentTimeMillis() ) );
            }
        }

        CityBuilding barracks = null;
        Iterator<?> iterator = world.getTile( ZoneType.PLAINS ).getUnits().iterator();
        try
        {
            while( iterator.hasNext() )
            {
                // Every unit on the PLAINS tile is cast to ArmyUnit, and the barracks unit also to
                // CityBuilding. A unit of another type throws ClassCastException.
                ArmyUnit unit = (ArmyUnit)iterator.next();
                // If several barracks appear, the last one in iteration order is kept.
                barracks = unit.getBuildingType() == BuildingType.BARRACKS ? (CityBuilding) unit : barracks;
            }
        }
        finally
        {
            IteratorHelper.markFinished( iterator );
        }
        if( barracks != null )
        {
            // Troops count as present when the barracks housing value is above zero. For example,
            // a value of 0 leaves hasTroops false and skips the combat dialog.
            int armyQueueSize = UnitTraining.getArmyHousing( barracks );
            if( armyQueueSize > 0 )
            {
                hasTroops = true;
            }
        }

        // Every path below ends in this wrapper, so the caller's callback only runs after the
        // final army check passes.
        ArmyCheckRunnable runnable = new ArmyCheckRunnable( app, checkResponse );

        // skipShieldPrompt and the no-shield case take the same path. Only an active shield
        // without the skip flag shows the prompt, and its listener calls confirmAttack with the
        // flags computed here.
        if( skipShieldPrompt )
        {
            // The shield prompt is skipped
            confirmAttack( hasTroops, sleepingHeroes, runnable );
        }
        else if( hasShield )
        {
            // You have a shield
            new TextPromptDialog().setTitle( Localizer.getGenericText( "SHIELD_PROMPT_TITLE" ) ).setMessage(
                    Localizer.getGenericText( "SHIELD_PROMPT_INFO" ) ).setButtonText(
                    Localizer.getGenericText( "SHIELD_PROMPT_BUTTON" ) ).setListener( new ShieldPromptListener( hasTroops,
                    sleepingHeroes, runnable ) ).currentSkin();
        }
        else
        {
            // You don't have a shield, let's roll.
            confirmAttack( hasTroops, sleepingHeroes, runnable );
        }
    }

    /**
     * The checks are ordered: barracks troops first, then sleeping heroes, then open hero slots.
     * Only when none of these applies does the callback run directly. For example, troops plus
     * sleeping heroes shows just the combat dialog.
     */
    static void confirmAttack( boolean hasTroops, boolean sleepingHeroes, Runnable checkResponse )
    {
        // Check if the player has existing troops or heroes
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        if( hasTroops )
        {
            // There is an army in the barracks, ask if you want to continue
            (new StartCombatDialog( new ContinueListener( checkResponse ))).show();
        }
        else if( sleepingHeroes )
        {
            // Some heroes are sleeping
            (new SleepingHeroPanel( new SkipListener( checkResponse ))).show();
        }
        // Check if the player has open hero slots
        else if( TitanLogic.countOpenHeroSlots( app.getWorld() ) > 0 )
        {
            // There is room for hero units, continue selecting.
            ( new ChooseTitansWindow( new ConfirmListener(
                    checkResponse ) ) ).show();
        }
        else
        {
            checkResponse.run();
        }
    }

}
