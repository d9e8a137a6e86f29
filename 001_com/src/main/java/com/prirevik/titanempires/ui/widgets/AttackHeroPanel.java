/*
 * Builds the attack screen's hero panel with one column per hero, ordered by how many active
 * skills each hero has. Before a hero is marked ready, its column holds blank slots over a hero
 * button; once selectHero marks it ready, the column shows a health bar and skill buttons.
 * HeroSkillsTable calls back into createHeroButton, createSkillButton and createBackground, which
 * put every button into the shared buttons list and put toggle buttons into the external
 * ToggleButtonGroup. Every frame, act works out each button's enabled, dimmed and highlighted
 * state again from sleep time, battle start, readiness, a 500 ms cooldown and mana. onHeroReady
 * removes the panel after a tween once as many unit types have been reported as there are heroes.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Sort;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.combatskill.SkillRegistry;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.arena.BaseAttackScreen;
import com.prirevik.titanempires.util.SecureValueStore;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttackHeroPanel extends Table {

    /**
     * Skin used to look up drawables; it is passed to every widget the panel creates.
     */
    private DependencySkin        context;
    /**
     * Side length of each button cell, also used as the full width of a ready hero's health bar
     * row.
     */
    private float                       buttonSize;
    /** All hero and skill buttons of the panel */
    Array<ToggleButton>                         buttons;
    /**
     * The caller's array itself: rebuildButtons sorts it in place and selectHero swaps entries in
     * it.
     */
    private Array<HeroUnit>                     heroes;

    /**
     * Group joined by every hero button and by skill buttons that need a location; selectHero and
     * HeroSkillsTable remove buttons from it.
     */
    ToggleButtonGroup                       buttonGroup;

    /**
     * Heroes marked ready by selectHero, compared by identity; a ready hero's column shows its
     * health bar and skills instead of its hero button.
     */
    private Array<HeroUnit>                     readyHeroes                         = new Array<HeroUnit>( true, 16 );
    /**
     * Unit types reported through onHeroReady. Their skill buttons are dimmed and locked.
     * Duplicates are kept, so each repeated report counts toward the total that triggers removal.
     */
    private Array<UnitKind>           readyTypes                          = new Array<UnitKind>( true, 16 );

    /**
     * When true, a sleeping hero's buttons stay enabled.
     */
    private boolean                             unlockAll;
    GameApplication                     app;
    /**
     * Set and cleared by HeroButtonListener as a hero button toggles on and off.
     */
    HeroUnit                            selectedHero;

    public AttackHeroPanel(DependencySkin context, Array<HeroUnit> heroes, float buttonSize, ToggleButtonGroup buttonGroup, boolean unlockAll ) {
        super();
        this.buttonSize = buttonSize;
        this.context = context;
        this.buttonGroup = buttonGroup;
        this.heroes = heroes;
        this.unlockAll = unlockAll;
        // The running application listener, used for the world, the input handler, the server
        // connection and the tween manager.
        app = (GameApplication)Gdx.app.getApplicationListener();
        rebuildButtons();
    }
    
    public HeroUnit getSelectedHero() {
        return selectedHero;
    }
    
    public void clearSelectedHero() {
        selectedHero = null;
    }

    /**
     * Drops all children and replaces the button list, then adds one HeroSkillsTable per hero;
     * each table fills the new list through the create methods. Columns are aligned to the bottom,
     * so columns of different heights line up.
     */
    private void rebuildButtons() {
        clearChildren();
        buttons = new Array<ToggleButton>( true, 16 );
        Table heroesTable = new Table();
        add( heroesTable );

        // Fewest active skills first, as ordered by HeroOrderComparator.
        Sort.instance().sort( heroes, new HeroOrderComparator( this ) );
        Iterator<HeroUnit> heroIterator = heroes.iterator();
        try {
            while( heroIterator.hasNext() ) {
                HeroUnit hero = heroIterator.next();
                // Identity check: a column switches to the skill layout only for the exact
                // instance held in readyHeroes.
                heroesTable.add( new HeroSkillsTable( this, context, hero, buttonSize, readyHeroes.contains( hero, true ) ) ).expandY()
                        .bottom().padLeft( UIHelper.scaleForDensity( 2 ) );
            }
        }
        finally {
            IteratorHelper.markFinished( heroIterator );
        }
    }

    /**
     * Counts the equipped skills that SkillStats treats as active, using the same filter as
     * HeroSkillsTable, so the result equals the number of cells in that hero's column.
     */
    int countSkills( HeroUnit hero ) {
        List<Skill> skills = new ArrayList<Skill>();
        Iterator<Skill> skillIterator = hero.getEquipment().iterator();
        try {
            while( skillIterator.hasNext() ) {
                Skill skillInfo = skillIterator.next();
                if( SkillStats.isActive( skillInfo.type ) ) {
                    skills.add(skillInfo);
                }
            }
        }
        finally {
            IteratorHelper.markFinished( skillIterator );
        }
        return skills.size();
    }

    /**
     * Untoggles this unit type's hero buttons and takes them out of the group. It then puts the
     * given hero in place of the first heroes entry with the same unit type, marks it ready and
     * rebuilds. If no entry matches, nothing is marked ready and nothing is rebuilt.
     */
    public void selectHero(HeroUnit hero) {
        //untoggle the buttons of this hero
        selectedHero = null;
        Iterator<ToggleButton> buttonIterator = buttons.iterator();
        try {
            while( buttonIterator.hasNext() ) {
                ToggleButton b = buttonIterator.next();
                if( b instanceof HeroButton )
                {
                    HeroButton h = (HeroButton)b;
                    if(h.getItem().getUnitType() == hero.getUnitType())
                    {
                        h.setToggled( false );
                        buttonGroup.removeButton( h );
                    }
                }
            }
        }
        finally {
            IteratorHelper.markFinished( buttonIterator );
        }
        
        for(int i = 0; i < heroes.size; i++){
            if(heroes.get(i).getUnitType() == hero.getUnitType())
            {
                heroes.removeIndex(i);
                // Storing the passed instance keeps heroes and readyHeroes holding the same
                // object, which the identity checks in rebuildButtons and allHeroesReady require.
                heroes.insert( i, hero );
                readyHeroes.add(hero);
                rebuildButtons();
                break;
            }
        }
    }
    
    public void onHeroReady( HeroUnit hero ) {
        // Goes on only when the debug flag equals whether the hero's priority is 2, that is, when
        // both are true or both are false.
        if(app.isDebugMode() == (hero.getPriority() == 2))  {
            if(heroes.contains(hero, true))
            {
                readyTypes.add( hero.getUnitType() );
                // Example: with three heroes, the third accepted report starts a sequence of a
                // type-3 tween over 0.3 s followed by PanelRemoveListener, which detaches the
                // panel.
                if(readyTypes.size == heroes.size) {
                    GameApplication applicationListener = (GameApplication) Gdx.app.getApplicationListener();
                    Timeline group = Timeline.createSequence();
                    group.push( Tween.to( this, 3, 0.3f ).delay( 0f ) );
                    group.push( Tween.call(new PanelRemoveListener(this)));
                    group.start( applicationListener.getActionManager() );
                }
            }
        }
    }
    
    public void setMana( int mana ) {
        Iterator<ToggleButton> buttonIterator = buttons.iterator();
        try {
            while( buttonIterator.hasNext() ) {
                ToggleButton b = buttonIterator.next();
                if( b instanceof SkillButton ) {
                    ((SkillButton) b).updateManaColor( mana );
                }
            }
        }
        finally {
            IteratorHelper.markFinished( buttonIterator );
        }
    }

    /**
     * First posts the ability tutorial event with the skill type. On an attack screen, a skill
     * that needs a location is armed so the player can pick a target; any other skill is cast at
     * once at 0, 0. On other screens only the event is sent.
     */
    void castSkill( SkillButton button, Skill skill ) {
        
        TutorialTriggerEvent event = EventFactory.createTutorial(this.app.getWorld(), TutorialEvent.SELECT_HERO_ABILITY);
        event.getParams().put( TutorialContextKey.TYPE,  skill.type);
        EventBus.post(event);
        
        if( app.getInputHandler().getCurrentScreen() instanceof BaseAttackScreen ) {
            BaseAttackScreen screen = (BaseAttackScreen)app.getInputHandler().getCurrentScreen();
            if( SkillStats.requiresLocation( skill.type ) ) {
                screen.setSelectedSkill( button, skill.type );
            }
            else {
                screen.castSkill( button, skill.type, 0, 0 );
            }
        }
    }

    /**
     * Called when a skill button turns off, so the attack screen drops the skill it had armed.
     */
    final void resetTargeting() {
        if( app.getInputHandler().getCurrentScreen() instanceof BaseAttackScreen ) {
            ((BaseAttackScreen)app.getInputHandler().getCurrentScreen()).clearSelectedSkill();
        }
    }

    /**
     * Records the current wall-clock time in milliseconds; isOnCooldown keeps the button disabled
     * for the next 500 ms.
     */
    public void startCooldown(SkillButton b) {
        b.setCooldown(System.currentTimeMillis());
    }

    private boolean isOnCooldown(SkillButton b) {
        // Example: started at 10000, now 10300, gives 300 < 500, so it is still cooling down; at
        // 10500 it no longer is.
        return System.currentTimeMillis() - b.getCooldown() < 500f;
    }

    /**
     * Recomputes one skill button's state. The checks run in this order: battle not started or
     * hero sleeping, then type reported ready, then cooldown, then the normal mana and targeting
     * state.
     */
    private void updateSkillButton(SkillButton b) {
        // Opacity is reset every frame, so the quarter-opacity dim applies only while the
        // ready-type case holds.
        b.getColor().a = 1f;

        // && binds tighter than ||: disabled while an attack screen's battle has not started, or
        // while the hero sleeps and unlockAll is off.
        if( app.getInputHandler().getCurrentScreen() instanceof BaseAttackScreen
                && !((BaseAttackScreen)app.getInputHandler().getCurrentScreen()).isBattleStarted()
                || TitanLogic.isSleeping( b.getHero(), ServerTime.toServerTime( System.currentTimeMillis() ) ) && !unlockAll
                ) {
            b.setDisabled( true );
        }
        else if( readyTypes.contains( b.getHero().getUnitType(), true ) ) {
            b.setDisabled( true );
            b.getColor().a = 0.25f;
            b.setToggled( false );
        }
        else {
            if( isOnCooldown( b ) ) {
                b.setDisabled( true );
            }
            else {
                b.setDisabled( false );
                // Highlighted whenever the skill's cost exceeds the mana value currently held in
                // SecureValueStore.
                if( b.getMana() > SecureValueStore.getValue( "MANA" ) ) {
                    b.setHighlighted( true );
                }
                else {
                    b.setHighlighted( false );
                }
                // For skills that need a location, the hero's moving flag follows the button's
                // toggle state and is written only when it differs.
                if( SkillStats.requiresLocation( b.getSkill().type ) ) {
                    if( b.isToggled() ) {
                        if( !b.getHero().isMoving() ) {
                            b.getHero().setMoving( true );
                        }
                    }
                    else {
                        if( b.getHero().isMoving() ) {
                            b.getHero().setMoving( false );
                        }
                    }
                }
            }
        }
    }

    /**
     * The sleep check uses server time converted from the local clock; unlockAll overrides it.
     */
    private void updateHeroButton(HeroButton h) {
        if( TitanLogic.isSleeping( h.getItem(), ServerTime.toServerTime( System.currentTimeMillis() ) ) && !unlockAll ) {
            h.setDisabled( true );
        }
        else {
            h.setDisabled( false );
        }
    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        Iterator<ToggleButton> buttonIterator = buttons.iterator();
        try {
            while( buttonIterator.hasNext() ) {
                ToggleButton b = buttonIterator.next();
                if (b instanceof SkillButton) {
                    updateSkillButton( (SkillButton) b );
                }
                if (b instanceof HeroButton) {
                    updateHeroButton( (HeroButton) b );
                }
            }
        }
        finally {
            IteratorHelper.markFinished( buttonIterator );
        }
    }

    /**
     * Checks each hero for membership in readyHeroes by identity; an empty hero list yields true.
     */
    public boolean allHeroesReady() {
        Iterator<HeroUnit> heroIterator = heroes.iterator();
        try {
            while( heroIterator.hasNext() ) {
                HeroUnit hero = heroIterator.next();
                if(!readyHeroes.contains(hero, true)){
                    return false;
                }
            }
        }
        finally {
            IteratorHelper.markFinished( heroIterator );
        }
        return true;
    }

    /**
     * Stretched background at 40% opacity, used as a blank slot in a column whose hero is not yet
     * ready.
     */
    final DrawableWidget createBackground() {
        DrawableWidget bg = new DrawableWidget( context.getDrawable( "BaseScreen/attack/name_bg" ) );
        bg.setScaling( Scaling.stretch );
        bg.getColor().a = 0.4f;
        return bg;
    }

    /**
     * Builds a toggle hero button and registers it in the group and the list. The captain's button
     * gets a tutorial target name.
     */
    final HeroButton createHeroButton( HeroUnit hero ) {
        HeroButton heroButton = new HeroButton( context, hero, !unlockAll );
        if(hero.getUnitType() == UnitKind.CAPTAIN)
        {
            heroButton.setName( TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON.name() );
        }
        heroButton.addListener(new HeroButtonListener(this, heroButton, hero));
        // Sets the first disabled state from sleep alone; updateHeroButton then checks it again
        // with unlockAll, so a sleeping hero with unlockAll on ends up enabled.
        if( TitanLogic.isSleeping( hero, ServerTime.toServerTime( System.currentTimeMillis() ) ) ) {
            heroButton.setDisabled( true );
        }
        heroButton.setToggleMode( true );
        buttonGroup.addButton( heroButton );
        buttons.add( heroButton );
        updateHeroButton( heroButton );
        return heroButton;
    }

    /**
     * Reports the problem and returns null when the hero, the skill or its CombatSkill is missing;
     * HeroSkillsTable skips a null result.
     */
    SkillButton createSkillButton( HeroUnit activeHero, Skill skillInfo ) {
        if( activeHero == null ) {
            app.getServerConnection().report(new Throwable("could not create skill button: hero null"));
            return null;
        }

        if( skillInfo == null ) {
            app.getServerConnection().report(new Throwable("could not create skill button: skill null"));
            return null;
        }

        // Reuses the hero's existing buff for this skill type; if there is none,
        // SkillRegistry.castSkill supplies one.
        CombatSkill buffInfo = activeHero.findBuff( skillInfo.type );
        if(buffInfo == null) {
            buffInfo = SkillRegistry.castSkill(activeHero, skillInfo);
        }
        if(buffInfo == null) {
            app.getServerConnection().report(new Throwable("could not create skill button: CombatSkill "+skillInfo.type+" null"));
            return null;
        }
        
        SkillButton skillButton = new SkillButton( context, skillInfo, activeHero, activeHero.findBuff( skillInfo.type ).getCurrentValue(), unlockAll );
        if(skillInfo.type == SkillType.DAWN_BLADE)
        {
            skillButton.setName( TutorialTarget.ATTACK_SCREEN_DAWN_BLADE_SKILL_BUTTON.name() );
        }
        skillButton.addListener(new SkillButtonListener(this, skillButton,skillInfo ));
        // Only skills that need a location are made toggle buttons and join the group, so they
        // stay pressed while a target is picked.
        if( SkillStats.requiresLocation( skillInfo.type ) ) {
            skillButton.setToggleMode( true );
            buttonGroup.addButton( skillButton );
        }

        buttons.add( skillButton );
        // Sets the starting mana colour and highlight, then updateSkillButton applies the sleep,
        // ready and cooldown rules at once instead of waiting for the next act.
        skillButton.updateManaColor(SecureValueStore.getValue( "MANA" ));
        if( skillButton.getMana() > SecureValueStore.getValue( "MANA" ) ) {
            skillButton.setHighlighted( true );
        }
        updateSkillButton( skillButton );

        return skillButton;
    }

}
