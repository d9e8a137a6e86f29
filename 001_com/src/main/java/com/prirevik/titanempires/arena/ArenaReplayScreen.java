/*
 * Replays a saved arena attack fetched from the server as a playable battle screen. The
 * constructor sets the loading state to WAIT_FOR_BATTLE, and loadScreen then asks the server for
 * the battle by id and seed. handleMessage stores the response and its replay and moves loadState
 * to LOAD_ASSETS; after that, repeated updateLoading calls build the world, wait on assets and
 * finish at DONE. show sets the selection and reward snapshot, steps the replay once quietly and
 * holds it paused until any tap resumes it. While it plays, deaths of priority-1 units feed mana,
 * a three-minute timer counts down, and a win or a loss both open the same SaveVictoryDialog with
 * the shard reward.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.combatskill.RefuelSkill;
import com.prirevik.titanempires.combatskill.SkillRegistry;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ArenaHero;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.FullRewardData;
import com.prirevik.titanempires.messages.GetSavingAttack;
import com.prirevik.titanempires.messages.GetSavingAttackResponse;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.ui.dialog.SaveVictoryDialog;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArenaReplayScreen extends BaseAttackScreen {
    
    /**
     * Housing cost from dead non-hero priority-1 units not yet turned into mana; onUnitDeath turns
     * each full 5 into one mana, so after each such death it is left below 5.
     */
    private int unitPoints;
    /**
     * Countdown in milliseconds, starting at three minutes; advanceTime stops touching it and the
     * label once it reaches zero or below.
     */
    private long remainingTime;
    /**
     * Sent with battleSeed in the GetSavingAttack request and passed again to
     * MatchRecords.beginRaid.
     */
    private long battleId;
    private long battleSeed;
    /**
     * Reported as the ITEM_SHARD amount in the end-of-battle dialog, through shardCounts.
     */
    private int shardCount;
    private Map<ResourceType, Integer> shardCounts;
    /**
     * Null until handleMessage gets the server response; clearSelection and showWinPrompt read it,
     * so they depend on that response having arrived.
     */
    private GetSavingAttackResponse replayInfo;
    
    private StyledLabel timerLabel;
    private TextLabelButton battleView;
    private Table timerTable;
    
    /**
     * Drives updateLoading and only moves forward: handleMessage sets LOAD_ASSETS, and
     * updateLoading advances through WAIT_ON_LOAD and CREATE_WORLD to DONE.
     */
    protected ArenaState loadState;
    
    /**
     * Starts with an empty unit-limit map, no banked points and a full timer, and copies
     * shardCount into shardCounts right away, so the dialog reports the value given here.
     */
    public ArenaReplayScreen(long battleId, long battleSeed, int shardCount) {
        super(TutorialTarget.ARENA.name());
        unitPoints = 0;
        remainingTime = MatchRecords.THREE_MINUTES_MILLIS;
        loadState = ArenaState.WAIT_FOR_BATTLE;
        unitLimits = new HashMap<UnitKind, Integer>();
        this.battleId = battleId;
        this.battleSeed = battleSeed;
        this.shardCount = shardCount;
        loadDeferred = true;
        initShardCounts();
        app.setRetrainPrompt(true);
    }
    
    /**
     * EnumMap holding a single ITEM_SHARD entry, handed to setLootRewards in showWinPrompt.
     */
    private void initShardCounts() {
        shardCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
        shardCounts.put(ResourceType.ITEM_SHARD, shardCount);
    }
    
    @Override
    public void loadScreen() {
        super.loadScreen();
        // The response type is registered before the request is sent, so it is already registered
        // whenever the reply comes back.
        app.registerMessage(GetSavingAttackResponse.class);
        GetSavingAttack request = new GetSavingAttack();
        request.battleId = battleId;
        request.battleSeed = battleSeed;
        app.getClient().send(request);
    }
    
    @Override
    public boolean handleMessage(Message message) {
        // Returns true only for GetSavingAttackResponse; any other message is reported as not
        // handled.
        boolean b = true;
        if (message instanceof GetSavingAttackResponse) {
            replayInfo = (GetSavingAttackResponse) message;
            replay = replayInfo.economy.replay;
            // The stored replay's end tick is set to 0 before playback starts.
            replay.combatEndTick = 0;
            manaBar.setMana(replayInfo.revision.intValue(), true);
            hud2.setRightMessage(replayInfo.attack.defender.name);
            hud2.setLeftMessage(replayInfo.attack.attacker.name);
            markerLayout.setStars(0, false);
            // Set last, so the next updateLoading call finds replay and names in place and builds
            // the world from replay.initCity.
            loadState = ArenaState.LOAD_ASSETS;
        } else {
            b = false;
        }
        return b;
    }
    
    @Override
    protected Replay createReplay() {
        return replay;
    }
    
    @Override
    protected void rebuildUnitBar() {
        // After the base rebuild, every mana cost is cleared with an empty map and the current
        // mana is set again with the same true flag used in handleMessage.
        super.rebuildUnitBar();
        manaBar.setManaCosts(Collections.<UnitKind, Integer> emptyMap());
        manaBar.setMana(manaBar.getMana(), true);
    }
    
    @Override
    public void show() {
        super.show();
        // clearSelection reads replayInfo, so show needs the server response to have arrived
        // first.
        clearSelection();
        // Resume and pause run while silent is true, so advancing the replay by one step does not
        // play their side effects.
        silent = true;
        resumeBattle();
        // Steps the replay by 0.026 and then pauses it, leaving it held until a tap in
        // onActorTapped resumes it.
        replayPlayer.advance(0.026f);
        pauseBattle();
        silent = false;
    }
    
    @Override
    protected void onActorTapped(Actor tapped) {
        // The start button plays the battle held since show (BattleScreen.running: playing).
        if (!running) {
            // Any tapped actor starts play while the battle is not running; once it runs, taps are
            // ignored. The two tweens move startStack toward 0 and attackSpeedTable toward 1 over
            // 0.3, tied to disposables.
            TutorialTriggerEvent.notifyButtonPressed(app, tapped);
            resumeBattle();
            aurelienribon.tweenengine.Tween.to(startStack, 3, 0.3f).target(0.0f).start(disposables);
            aurelienribon.tweenengine.Tween.to(attackSpeedTable, 3, 0.3f).target(1.0f).start(disposables);
        }
    }
    
    @Override
    protected void clearSelection() {
        // Applies the response's reward data and combat-building extras to the battle and
        // refreshes the HUD before the base clear, then starts the raid record with the current
        // server time, the defender's id and the seed. advanceTime calls this too when the timer
        // runs out before the battle has started.
        FullRewardData rewardData = new FullRewardData();
        rewardData.rewardData = replayInfo.economy.rewardData;
        rewardData.combatBuildingExtras = replayInfo.economy.combatResults.combatBuildingExtras;
        MatchRecords.applySnapshot(battle, rewardData);
        refreshHud();
        super.clearSelection();
        MatchRecords.beginRaid(app.getUser(), replay, battle, ServerTime.toServerTime(System.currentTimeMillis()),
                battleId, replayInfo.attack.defender.userID.longValue(), battleSeed);
        // Every element of getEvents must be a Unit, or the cast throws ClassCastException. Skills
        // are set up for Building entries here and in the unit array below before any
        // CombatUtil.onAdded call.
        Iterator<?> units = battle.getEvents().iterator();
        try {
            while (units.hasNext()) {
                Unit entity = (Unit) units.next();
                if (entity instanceof Building) {
                    SkillRegistry.initSkills((Building) entity);
                }
            }
        } finally {
            // markFinished sits in finally, so the iterator is marked finished even when a cast in
            // the loop throws.
            IteratorHelper.markFinished(units);
        }
        Iterator<UnitImpl> attackers = battle.getUnitArray().iterator();
        try {
            while (attackers.hasNext()) {
                UnitImpl attacker = attackers.next();
                if (attacker instanceof Building) {
                    SkillRegistry.initSkills((Building) attacker);
                }
                // onUnitSpawned runs for every unit-array entry, whether it is a Building or not.
                onUnitSpawned(attacker);
            }
        } finally {
            IteratorHelper.markFinished(attackers);
        }
        // battleView is tweened toward 0 and timerTable toward 1; build creates timerTable with
        // alpha 0.
        aurelienribon.tweenengine.Tween.to(battleView, 3, 0.3f).target(0.0f).start(disposables);
        aurelienribon.tweenengine.Tween.to(timerTable, 3, 0.3f).target(1.0f).start(disposables);
        // CombatUtil.onAdded is called for every entry of units, events and the unit array in that
        // order; unit entries must be ArmyUnits and event and array entries Units, or the casts
        // throw.
        Iterator<?> buildings = battle.getUnits().iterator();
        try {
            while (buildings.hasNext()) {
                CombatUtil.onAdded((GameEntity) (ArmyUnit) buildings.next());
            }
        } finally {
            IteratorHelper.markFinished(buildings);
        }
        Iterator<?> airUnits = battle.getEvents().iterator();
        try {
            while (airUnits.hasNext()) {
                CombatUtil.onAdded((GameEntity) (Unit) airUnits.next());
            }
        } finally {
            IteratorHelper.markFinished(airUnits);
        }
        Iterator<UnitImpl> addedAttackers = battle.getUnitArray().iterator();
        try {
            while (addedAttackers.hasNext()) {
                CombatUtil.onAdded((GameEntity) (Unit) addedAttackers.next());
            }
        } finally {
            IteratorHelper.markFinished(addedAttackers);
        }
    }
    
    @Override
    protected void updateCamera() {
        // While the screen is open, the raid record is committed before the base camera update;
        // once closed, neither runs.
        if (!closed) {
            MatchRecords.commitRaid(battle, app.getUser(), quickStart);
            super.updateCamera();
        }
    }
    
    @Override
    public float updateLoading(int millis) {
        app.setPendingAction(BattleType.REPLAY);
        float progress;
        switch (loadState) {
            case WAIT_FOR_BATTLE:
            case DONE: {
                progress = loadState.getProgress();
                break;
            }
            case LOAD_ASSETS: {
                this.enterWorld(replay.initCity, true, false);
                // Each city entry gets priority 2 before loading, so its deaths fail onUnitDeath's
                // priority-1 check and add no mana.
                Iterator<?> buildings = battle.getUnits().iterator();
                try {
                    while (buildings.hasNext()) {
                        ((ArmyUnit) buildings.next()).setPriority(2);
                    }
                } finally {
                    IteratorHelper.markFinished(buildings);
                }
                this.load(LoadMode.LOAD_ONLY);
                loadState = ArenaState.WAIT_ON_LOAD;
                progress = loadState.getProgress();
                break;
            }
            case WAIT_ON_LOAD: {
                if (app.getAssets().update(millis)) {
                    loadState = ArenaState.CREATE_WORLD;
                    progress = loadState.getProgress();
                    break;
                }
                progress = loadState.getProgress();
                break;
            }
            case CREATE_WORLD: {
                // Builds the world once, then moves to DONE.
                this.load(LoadMode.NO_LOAD);
                loadState = ArenaState.DONE;
                progress = loadState.getProgress();
                break;
            }
            default: {
                progress = 0.0f;
                break;
            }
        }
        return progress;
    }
    
    @Override
    public void load(LoadMode loadMode, boolean resetWorld) {
        // Sounds load only when assets are loaded and the world is reset; the set merges duplicate
        // kinds across deploy actions, hero deploys and arena heroes.
        super.load(loadMode, resetWorld);
        if ((loadMode != LoadMode.NO_LOAD) && (resetWorld)) {
            Set<UnitKind> units = new HashSet<UnitKind>();
            Iterator<DeployAction> iterator = replay.deployActions.iterator();
            while (iterator.hasNext()) {
                units.add(iterator.next().unitType);
            }
            Iterator<DeployHeroAction> iterator2 = replay.deployHeroActions.iterator();
            while (iterator2.hasNext()) {
                units.add(iterator2.next().heroData.type);
            }
            Iterator<ArenaHero> iterator3 = replay.arenaHeroes.iterator();
            while (iterator3.hasNext()) {
                units.add(iterator3.next().hero.type);
            }
            this.loadUnitSounds(units);
        }
    }
    
    @Override
    public void build() {
        super.build();
        // timerHolder is added empty to rootStack; the visible timer lives in timerTable inside
        // startTable.
        Table timerHolder = new Table();
        TextStyle timerTs = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14),
                skin.getColor("white"), TextEffect.SHADOW);
        Table timerIconTable = new Table();
        Image timerIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"));
        timerIcon.setScaling(Scaling.fit);
        // The sample text "2M 38S " sets the label's preferred width, which becomes its minimum
        // width so later text doesn't shrink the row; the icon is sized to 1.25 times the label's
        // preferred height.
        timerLabel = new StyledLabel("2M 38S ", timerTs);
        timerIconTable
                .add(timerIcon)
                .width(timerLabel.getPrefHeight() * 1.25f)
                .height(timerLabel.getPrefHeight() * 1.25f);
        timerIconTable.add(timerLabel).padLeft(UIHelper.scaleForDensity(5.0f)).minWidth(timerLabel.getPrefWidth());
        timerTable = new Table();
        timerTable.add(timerIconTable).expandY().top().padTop(PADDING);
        // Starts fully transparent and becomes visible through the tween in clearSelection.
        timerTable.getColor().a = 0.0f;
        Stack topStack = new Stack();
        topStack.add(timerTable);
        startTable.add(topStack);
        rootStack.add(timerHolder);
    }
    
    @Override
    public Building buildAttackView(DeployHeroAction action) {
        Building view = super.buildAttackView(action);
        if (view != null) {
            // A positive team becomes the view's priority and anything else becomes 1; for example
            // team 2 gives priority 2 and team 0 gives 1. Only priority 1 earns mana on death.
            view.setPriority((action.team.intValue() > 0) ? action.team.intValue() : 1);
        }
        return view;
    }
    
    @Override
    public Unit buildMoveView(DeployAction action) {
        Unit view = super.buildMoveView(action);
        if (view != null) {
            view.setPriority((action.team.intValue() > 0) ? action.team.intValue() : 1);
        }
        return view;
    }
    
    @Override
    public void deployHeroAt(HeroUnit attackerHero, float x, float y) {
        if (closed) {
            return;
        }
        if (TitanLogic.isSleeping(attackerHero, ServerTime.toServerTime(System.currentTimeMillis()))) {
            return;
        }
        Vector2 tileLocation = ScratchPools.obtainVector2();
        if (this.findDeployPoint(x, y, attackerHero.getUnitType(), tileLocation) == null) {
            ScratchPools.freeVector2(tileLocation);
            return;
        }
        // Experience and supporting power come from the user's lineup before the hero is added to
        // the renderer.
        attackerHero.setXp(HeroPowerCalculator.heroBonusFromLineup(app.getUser(), attackerHero.getId()));
        attackerHero.setSupportingPowerLevel(HeroPowerCalculator.heroBonus(app.getUser(), attackerHero.getId()));
        DeployHeroAction action = renderer.addAttack(attackerHero, 2, tileLocation.x,
                tileLocation.y);
        // The action is queued as pending and then dispatched, and a DEPLOY_HERO tutorial event
        // carrying the hero's unit type is posted afterwards.
        replayPlayer.addPending(action);
        replayPlayer.dispatch(action);
        TutorialTriggerEvent event = EventFactory.createTutorial(app.getUser(), TutorialEvent.DEPLOY_HERO);
        event.getParams().put(TutorialContextKey.TYPE, attackerHero.getUnitType());
        EventBus.post(event);
        ScratchPools.freeVector2(tileLocation);
    }
    
    @Override
    protected void onUnitRemoved(UnitImpl unit) {
        super.onUnitRemoved(unit);
        // Mana from deaths is granted only while the screen is open; the base removal always runs
        // first.
        if (!this.closed) {
            onUnitDeath(unit);
        }
    }
    
    @Override
    protected void handleBuildingDeath(CityBuilding building) {}
    
    @Override
    protected void onUnitDeath(UnitImpl unit) {
        // A hero gives 3 mana, and other units add their housing cost to unitPoints, with every
        // full 5 giving one mana and the rest carried over. For example, 3 banked plus cost 8
        // gives 11, which is 2 mana with 1 left. A refuel buff adds refuelCharges, and
        // addManaWithAnimation runs even when the total is 0.
        if (unit.getPriority() != 1) {
            return;
        }
        int manaAdded = 0;
        if (unit instanceof HeroUnit) {
            manaAdded = 3;
        } else {
            unitPoints += UnitStats.getHousingCost(unit.getUnitType());
            if (unitPoints >= 5) {
                int mod = unitPoints / 5;
                manaAdded = mod;
                unitPoints -= mod * 5;
            }
        }
        if (unit.getEffect(BuffType.ENGINEER_REFUEL) != null) {
            manaAdded += RefuelSkill.refuelCharges;
        }
        addManaWithAnimation(manaAdded, unit);
    }
    
    @Override
    public boolean tryDeployUnit(UnitKind type, float x, float y) {
        if (type == null) {
            return false;
        }
        Vector2 tileLocation = ScratchPools.obtainVector2();
        if (this.findDeployPoint(x, y, type, tileLocation) == null) {
            ScratchPools.freeVector2(tileLocation);
            return false;
        }
        Vector2 nodeLoc = ScratchPools.obtainVector2();
        Array<?> buildings = battle.getBuildingList();
        // Only the first empire castle is checked: true when the point lies within its radius
        for (int i = 0; i < buildings.size; i++) {
            ArmyUnit building = (ArmyUnit) buildings.get(i);
            if (building.getBuildingType() == BuildingType.EMPIRE_CASTLE) {
                nodeLoc.x = building.getPosition().x;
                nodeLoc.y = building.getPosition().y;
                // The distance is measured from the deploy point found, not from the raw x and y.
                if (tileLocation.dst(nodeLoc) <= BuildingStats.castleValue) {
                    ScratchPools.freeVector2(tileLocation);
                    ScratchPools.freeVector2(nodeLoc);
                    return true;
                }
                break;
            }
        }
        ScratchPools.freeVector2(tileLocation);
        ScratchPools.freeVector2(nodeLoc);
        return false;
    }
    
    @Override
    protected boolean canDeployAt(PathNode tile, UnitKind unitType) {
        // unitType is ignored; every tile that isWaterTile rejects is refused.
        return !isWaterTile(tile);
    }
    
    public static boolean isWaterTile(PathNode tile) {
        // True only when the tile's upper entity is an ArmyUnit of type WATER or WATER2; a null
        // tile or upper entity gives false.
        if (tile != null) {
            if (tile.upperTile != null) {
                if (tile.upperTile instanceof ArmyUnit) {
                    switch (((ArmyUnit) tile.upperTile).getBuildingType()) {
                        case WATER:
                        case WATER2: {
                            return true;
                        }
                        default:
                            break;
                    }
                }
            }
        }
        return false;
    }
    
    @Override
    public void advanceTime(long delta) {
        super.advanceTime(delta);
        // delta is subtracted only while time remains. On the tick that reaches zero or below, the
        // battle goes to renderer.initCount if it has started and to clearSelection otherwise, and
        // the label is then set one last time.
        if (remainingTime > 0L) {
            remainingTime -= delta;
            if (remainingTime <= 0L) {
                if (battle.hasStarted()) {
                    renderer.initCount();
                } else {
                    clearSelection();
                }
            }
            String timeLabel = Localizer.formatDurationShort(remainingTime);
            // Show a full three minutes as minutes and seconds
            if (timeLabel.equals("3m ")) {
                timeLabel = "2m 60s";
            }
            timerLabel.setText(timeLabel);
        }
    }
    
    @Override
    protected boolean allUnitsDeployed() { return true; }
    
    @Override
    protected void showWinPrompt() {
        // The save flag follows quickStart, the stars come from the battle and the loot is the
        // single ITEM_SHARD entry; the unit list passed in is empty.
        new SaveVictoryDialog(skin, new ArrayList<>(), replayInfo.attack.defender.name).setSaveAttempted(quickStart)
                .setCrownResult(battle.getStars(), false, false, false)
                .setLootRewards(shardCounts).show();
    }

    @Override
    protected void showLosePrompt() { showWinPrompt(); }
    @Override
    protected boolean isSetupOnly() { return true; }
    @Override
    protected void setupLeaveDialog(DualButtonDialog leaveDialog) {
        // The leave prompt reuses the avenge texts and sets only the right button's label.
        leaveDialog.setTitle(Localizer.getGenericText("AVENGE_LEAVE_PROMPT_TITLE"));
        leaveDialog.setMessage(Localizer.getGenericText("AVENGE_LEAVE_PROMPT_INFO"));
        leaveDialog.setRightButtonText(Localizer.getGenericText("LEAVE"));
    }
    @Override
    protected boolean isUnderLimit(int value) { return value < 3; }
}
