package com.prirevik.titanempires.arena;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.GestureInputHandler;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ActivateSkillAction;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.ui.widgets.ManaDisplay;
import com.prirevik.titanempires.ui.widgets.SkillButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the screens where the player attacks (campaign level, raid, war attack, arena): the
 * selection of a unit, titan or skill from the attack bar, deploying it where the player taps,
 * the mana bar, and the loading and battle hooks the attack screens fill in.
 */
public abstract class BaseAttackScreen extends BattleScreen {

    /** Height of the buttons on the attack screens' bottom bar. */
    public static final float BUTTON_HEIGHT = UIHelper.scaleForDensity(30.0f);
    /** Padding around the attack screens' HUD groups. */
    protected static final float PADDING = UIHelper.scaleForDensity(5.0f);

    protected ManaDisplay manaBar;
    protected boolean quickStart;
    protected boolean transitioning;
    protected boolean loadDeferred;
    protected Map<UnitKind, Integer> unitLimits = new HashMap<UnitKind, Integer>();
    protected int startGold, startStone, startTitanite;
    protected int goldCapacity, stoneCapacity, titaniteCapacity;
    protected Table startTable;
    protected Stack startStack;
    private TextLabelButton startButton;
    private TextLabelButton leaveButton;
    protected Table attackSpeedTable;
    /** Records the player's deploys and skills into the replay, stamped with the scheduler's tick. */
    protected com.prirevik.titanempires.replay.EventFactory renderer;
    /** Unit and titan types deployed in this battle, in order; the outcome screen shows the titans among them. */
    protected List<UnitKind> deployedUnitTypes = new ArrayList<UnitKind>();
    /** The crowns the match offers a grandmaster. */
    protected boolean hasFirstCrown, hasSecondCrown, hasThirdCrown;

    private final GestureInputHandler inputHandler;
    private UnitKind selectedUnitType;
    private HeroUnit selectedHero;
    private SkillType selectedSkill;
    private SkillType pendingSkill;
    private SkillButton selectedSkillButton;
    private final Vector3 areaTarget = new Vector3();
    private boolean battleEnded;
    private int deployCount;
    /** Troops and titans of the army not deployed yet; a sleeping titan cannot be (AttackHeroPanel). */
    protected int unitsLeft;

    public BaseAttackScreen(String screenName) {
        super(screenName);
        this.inputHandler = new GestureInputHandler(this);
    }

    @Override
    public InputProcessor[] getInputProcessors() {
        return new InputProcessor[] { this.inputHandler, createCameraController(this.camera), this };
    }

    @Override
    public void build() {
        // The HUD shows the player's stock from the start with the loot, up to the storages' capacity.
        this.offsetX = this.startGold;
        this.offsetY = this.startStone;
        this.offsetZ = this.startTitanite;
        this.fixedX = this.goldCapacity;
        this.fixedY = this.stoneCapacity;
        this.fixedZ = this.titaniteCapacity;
        super.build();
        this.manaBar = new ManaDisplay(this.skin);
        // The attack bar offers the player's trained troops and the titans of the army.
        PlayerData player = app.getPlayerData();
        Map<UnitKind, Integer> troops = new LinkedHashMap<UnitKind, Integer>();
        for (UnitKind type : player.getNotifier().getStatTypes()) {
            if (player.getNotifier().getStat(type) > 0) {
                troops.put(type, player.getNotifier().getStat(type));
                this.unitsLeft += player.getNotifier().getStat(type);
            }
        }
        this.manaBar.setManaCosts(troops);
        Array<HeroUnit> heroes = new Array<HeroUnit>(true, 16);
        for (long id : player.getNotifier().getUnitIds()) {
            HeroUnit hero = player.findCity(id);
            if (hero != null) {
                heroes.add(hero);
                this.unitsLeft += TitanLogic.isSleeping(hero, ServerTime.toServerTime(System.currentTimeMillis())) ? 0 : 1;
            }
        }
        this.manaBar.setUnits(heroes);
        this.startTable = new Table();
        if (isSetupOnly() || this.tutorialEvents) {
            // A setup-only battle (ArenaReplayScreen) waits for its start button (onActorTapped); a tutorial battle asks for it too.
            TextLabelButton start = this.startButton = new TextLabelButton(
                this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("START_COMBAT"), 16);
            start.setName(TutorialTarget.ATTACK_SCREEN_START_BUTTON.name());
            start.addListener(new ActorChangeListener(this));
            this.startTable.add(start).padTop(PADDING);
            this.startTable.row();
        }
        this.startStack = new Stack();
        this.startStack.setName(TutorialTarget.ATTACK_SCREEN_START_BUTTON_STACK.name());
        this.startStack.add(this.startTable);
        this.attackSpeedTable = new Table();
        this.mainTable.row();
        this.mainTable.add(this.markerLayout).expandX().top();
        this.mainTable.row();
        this.mainTable.add(this.startStack).expand().top();
        this.mainTable.row();
        this.mainTable.add(this.manaBar).expandX().fillX().bottom();
        this.rootStack.add(this.mainTable);
        // The leave button asks whether to leave the battle (showLeaveDialog), at the left edge clear of the attack bar.
        this.leaveButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("QUIT"), 16);
        this.leaveButton.addListener(new ChangeRefreshListener(this));
        Table leaveTable = new Table();
        leaveTable.add(this.leaveButton).expand().left().pad(PADDING);
        this.rootStack.add(leaveTable);
    }

    @Override
    protected boolean isLoadDeferred() {
        return this.loadDeferred;
    }

    /** The battle fought here is recorded from its first tick. */
    @Override
    protected Replay createReplay() {
        return new Replay();
    }

    @Override
    protected void initReplay() {
        super.initReplay();
        if (this.replayPlayer != null) {
            this.renderer = new com.prirevik.titanempires.replay.EventFactory(this.replay, this.replayPlayer);
        }
    }

    // --- loading ------------------------------------------------------------------------------

    public void startLoad(LoadMode mode) {
        load(mode, false);
    }

    /** Load progress from 0 to 1 for the loading screen, given the frame time in ms. */
    public float updateLoading(int millis) {
        return 1.0f;
    }

    /** The raid screens name the load progress hook so; it falls back to updateLoading. */
    public float advanceLoad(int millisLimit) {
        return updateLoading(millisLimit);
    }

    @Override
    public float advanceTime(int deltaTimeMs) {
        return advanceLoad(deltaTimeMs);
    }

    /** The screens' timers run on the frame time, from before the battle starts. */
    @Override
    public void render(float delta) {
        super.render(delta);
        advanceTime((long) (delta * 1000.0f));
    }

    /** The battle starts: its clock runs from here, tick 0 of the replay. */
    @Override
    protected void clearSelection() {
        super.clearSelection();
        this.replayPlayer.resume();
    }

    /**
     * Runs each frame, given its length in ms. The battle ends when every building is destroyed (on a
     * board without buildings, every defender), or when no attacker is left alive and none is left to deploy.
     */
    public void advanceTime(long delta) {
        if (this.renderer == null || !this.battle.hasStarted() || this.battleEnded) {
            return;
        }
        if (hasNoDefendersLeft()) {
            // every defender down: the board's full victory, as a city destroyed whole gives three stars (MatchRecords.completeBuilding)
            this.battle.setStars(3);
        }
        if (this.battle.getEnergyRatio() >= 1.0f || (!hasLivingAttackers() && !hasUnitsLeft()) || hasNoDefendersLeft()) {
            this.renderer.initCount();
        }
    }

    private boolean hasLivingAttackers() {
        for (UnitImpl unit : this.battle.getUnitArray()) {
            // team 2 holds the defenders (BattleScreen.applyWorld)
            if (unit.getPriority() != 2 && unit.getHealthValue() > 0.0f) {
                return true;
            }
        }
        return false;
    }

    private boolean hasUnitsLeft() {
        if (this.replayPlayer.isTurnPending(1)) {
            return true;
        }
        return !allUnitsDeployed() && this.unitsLeft > 0;
    }

    /** The scheduler passed the end tick (or the time ran out): the result is committed, then shown. */
    @Override
    public void endTurn() {
        if (this.battleEnded) {
            return;
        }
        super.endTurn();
        endBattle(isAboveZero(this.battle.getStars()));
    }

    /** The battle's city, entered as the attack screens enter theirs (the units' combat behaviours). */
    public void setCity(City city) {
        enterWorld(city, true, false);
    }

    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public boolean onMessage(Message message) {
        return handleMessage(message);
    }

    // --- battle hooks ---------------------------------------------------------------------------

    protected void setupBattle() {
    }

    protected void prepareBattle() {
        onPrepare();
    }

    protected void beginBattle() {
        this.running = true;
        this.battleEnded = false;
    }

    protected void endBattle(boolean won) {
        this.battleEnded = true;
        if (won) {
            showWinPrompt();
        } else {
            showLosePrompt();
        }
    }

    protected void showWinPrompt() {
    }

    protected void showLosePrompt() {
    }

    protected void onQuit() {
        app.getInputHandler().popScreen();
    }

    protected boolean isSetupOnly() {
        return false;
    }

    protected boolean isWarMode() {
        return false;
    }

    protected boolean isWarAttack() {
        return false;
    }

    protected boolean isQuickDeployAllowed() {
        return true;
    }

    protected boolean allUnitsDeployed() {
        return false;
    }

    protected boolean isUnderLimit(int value) {
        return true;
    }

    protected void handleBuildingDeath(CityBuilding building) {
        onDestroyed(building);
    }

    protected void onUnitDeath(UnitImpl unit) {
        onUnitRemoved(unit);
    }

    protected void onActorTapped(Actor tapped) {
        TutorialTriggerEvent.notifyButtonPressed(app, tapped);
        tapped.remove();
    }

    @Override
    public void refreshTutorial() {
        if (this.startButton != null) {
            this.startButton.setVisible(!TutorialManager.isFlagActive(app.getUser(), TutorialFlag.HIDE_START_BUTTON));
        }
        if (this.leaveButton != null) {
            this.leaveButton.setVisible(!TutorialManager.isFlagActive(app.getUser(), TutorialFlag.HIDE_ATTACK_LEAVE_BUTTON));
        }
        super.refreshTutorial();
    }

    public boolean isBattleEnded() {
        return this.battleEnded;
    }

    public boolean isBattleStarted() {
        return this.battle.hasStarted();
    }

    // --- HUD ------------------------------------------------------------------------------------

    protected void rebuildUnitBar() {
        if (this.manaBar != null) {
            this.manaBar.refresh();
        }
    }

    public void refreshPanels() {
        rebuildUnitBar();
        refreshHud();
    }

    public void refreshLayout() {
        relayout();
    }

    public void addManaWithAnimation(int amount, AbstractEntity source) {
        this.manaBar.setMana(this.manaBar.getMana() + amount, false);
    }

    /** Asks whether to leave the battle; leaving ends a started battle as one over is ended (its result sent and shown), one not started is just left. */
    public void showLeaveDialog() {
        DualButtonDialog dialog = new DualButtonDialog();
        dialog.setTitle(Localizer.getGenericText("QUIT") + "?");
        dialog.setLeftButtonText(Localizer.getGenericText("CANCEL"));
        dialog.setRightButtonText(Localizer.getGenericText("QUIT"));
        dialog.setCallback(new LeaveChoice(this));
        setupLeaveDialog(dialog);
        dialog.show();
    }

    protected void setupLeaveDialog(DualButtonDialog leaveDialog) {
    }

    public void showError(String message) {
        showTextOnce(message);
    }

    // --- selection and deploying ------------------------------------------------------------------

    public UnitKind getSelectedUnitType() {
        return this.selectedUnitType != null || this.manaBar == null ? this.selectedUnitType : this.manaBar.getCostType();
    }

    public HeroUnit getSelectedHero() {
        return this.selectedHero != null || this.manaBar == null ? this.selectedHero : this.manaBar.getUnit();
    }

    public void setSelectedHero(HeroUnit hero) {
        this.selectedHero = hero;
        this.selectedUnitType = null;
    }

    public SkillType getSelectedSkill() {
        return this.selectedSkill;
    }

    public SkillType getPendingSkill() {
        return this.pendingSkill;
    }

    public boolean hasSelection() {
        return getSelectedUnitType() != null || getSelectedHero() != null || this.selectedSkill != null;
    }

    /** A targeted skill was picked on the hero panel: it is cast where the player taps next. */
    public void setSelectedSkill(SkillButton button, SkillType skill) {
        this.selectedSkillButton = button;
        this.selectedSkill = skill;
        this.pendingSkill = skill;
    }

    public void clearSelectedSkill() {
        this.selectedSkillButton = null;
        this.selectedSkill = null;
        this.pendingSkill = null;
    }

    /** Placing is blocked once the battle is over or while the tutorial forbids it. */
    public boolean isPlacementBlocked() {
        return this.closed || this.battleEnded || TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.PREVENT_UNIT_PLACING);
    }

    /** Board cell under a screen point, or null off the board. */
    protected PathNode findPathNode(float screenX, float screenY) {
        Vector3 pos = unprojectToWorld(screenX, screenY, new Vector3(), false);
        if (this.world == null || !this.world.getGame().isInside(pos.x, pos.y)) {
            return null;
        }
        return this.world.getGame().getTileAt(pos.x, pos.y);
    }

    /** Units land on free cells only. */
    protected boolean canDeployAt(PathNode tile, UnitKind unitType) {
        return tile != null && tile.upperTile == null && !tile.blocked;
    }

    /** World point under a screen point where a unit of the type may land, written to out; null where it cannot. */
    protected Vector2 findDeployPoint(float screenX, float screenY, UnitKind unitType, Vector2 out) {
        if (!canDeployAt(findPathNode(screenX, screenY), unitType)) {
            return null;
        }
        Vector3 pos = unprojectToWorld(screenX, screenY, new Vector3(), false);
        return out.set(pos.x, pos.y);
    }

    public boolean tryDeployUnit(UnitKind type, float x, float y) {
        if (type == null || isPlacementBlocked() || !isUnderLimit(this.deployCount + 1)) {
            return false;
        }
        // a troop chosen on the attack bar lands only while the bar counts one left
        if (this.manaBar != null && type == this.manaBar.getCostType() && this.manaBar.getCostRow().getUnitCount(type) <= 0) {
            return false;
        }
        return canDeployAt(findPathNode(x, y), type);
    }

    /** Deploys the selected unit type at a screen point. */
    public void deployAt(float x, float y) {
        UnitKind type = getSelectedUnitType();
        if (type == null) {
            return;
        }
        startOnFirstDeploy();
        Vector3 pos = unprojectToWorld(x, y, new Vector3(), false);
        // Recorded into the replay at the current tick, then played into the world as the replay will be.
        DeployAction action = this.renderer.addMove(type, app.getPlayerData().getObjectCount(type), 1, pos.x, pos.y);
        this.replayPlayer.addPending(action);
        this.manaBar.selectUnit((UnitImpl) buildMoveView(action));
        this.unitsLeft--;
        this.deployCount++;
        this.deployedUnitTypes.add(type);
        // The intro acts read how many of each type are on the board (DEPLOYED_COUNTS).
        Map<UnitKind, Integer> deployedCounts = new HashMap<UnitKind, Integer>();
        for (UnitKind deployed : this.deployedUnitTypes) {
            deployedCounts.put(deployed, deployedCounts.containsKey(deployed) ? deployedCounts.get(deployed) + 1 : 1);
        }
        TutorialTriggerEvent deployEvent = EventFactory.createTutorial(app.getUser(), TutorialEvent.DEPLOY_UNIT);
        deployEvent.getParams().put(TutorialContextKey.DEPLOYED_COUNTS, deployedCounts);
        EventBus.post(deployEvent);
    }

    public void deployHeroAt(HeroUnit hero, float x, float y) {
        startOnFirstDeploy();
        Vector3 pos = unprojectToWorld(x, y, new Vector3(), false);
        DeployHeroAction action = this.renderer.addAttack(hero, 1, pos.x, pos.y);
        this.replayPlayer.addPending(action);
        this.manaBar.selectUnit((UnitImpl) buildAttackView(action));
        this.unitsLeft--;
        this.deployCount++;
        this.deployedUnitTypes.add(hero.getUnitType());
        this.selectedHero = null;
        TutorialTriggerEvent heroEvent = EventFactory.createTutorial(app.getUser(), TutorialEvent.DEPLOY_HERO);
        heroEvent.getParams().put(TutorialContextKey.TYPE, hero.getUnitType());
        EventBus.post(heroEvent);
    }

    /** The first deploy starts the battle and its clock. */
    private void startOnFirstDeploy() {
        if (!this.battle.hasStarted()) {
            clearSelection();
            this.renderer.syncTurn();
            beginBattle();
        }
    }

    /** Marks the area a pending skill will hit while the finger is held down. */
    public void applyAreaEffect(float x, float y) {
        unprojectToWorld(x, y, this.areaTarget, false);
    }

    public void useSkillAt(SkillType skill, float x, float y) {
        castSkill(this.selectedSkillButton, skill, (int) x, (int) y);
    }

    /** Casts a skill at a screen point (0,0 for untargeted skills) and clears the skill selection. */
    public void castSkill(SkillButton button, SkillType skill, int x, int y) {
        if (isPlacementBlocked()) {
            return;
        }
        Vector3 pos = unprojectToWorld(x, y, new Vector3(), false);
        ActivateSkillAction action = this.renderer.addSpecial(skill, 1, pos.x, pos.y);
        this.replayPlayer.addPending(action);
        this.replayPlayer.dispatch(action);
        EventBus.post(EventFactory.createTutorial(app.getUser(), TutorialEvent.USE_HERO_ABILITY));
        if (button != null) {
            this.manaBar.handleAction(button);
        }
        clearSelectedSkill();
    }

    static class LeaveChoice implements ButtonCallback {
        final BaseAttackScreen screen;

        LeaveChoice(BaseAttackScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onButtonClicked(ChoiceButton button) {
            if (button == ChoiceButton.BUTTON_2 && this.screen.battle.hasStarted()) {
                this.screen.renderer.initCount();
            } else if (button == ChoiceButton.BUTTON_2) {
                this.screen.onQuit();
            }
        }
    }
}
