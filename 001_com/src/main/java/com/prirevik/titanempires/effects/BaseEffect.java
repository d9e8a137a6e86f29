/*
 * Draws one city building as a decal actor, plays its looping particle effects and keeps a
 * floating info table of labels, loot, hero power, placement buttons and a build timer above it.
 * The constructor registers event listeners and decides from the pending action whether timers may
 * appear. The first update() call builds the info table through rebuildInfoTable(), which always
 * tears down the previous table before deciding whether to make a new one. Each later frame,
 * update() rewrites the timer, progress, fortify and warning widgets that the rebuild stored in
 * fields. removeInfoTable() nulls infoTable, timerLabel and progressBar, so update() stops
 * touching those widgets.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.random.RandomHolder;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.events.BuildingEvent;
import com.prirevik.titanempires.game.events.DualEntityEvent;
import com.prirevik.titanempires.game.events.EntityEventC;
import com.prirevik.titanempires.game.events.PositionEvent;
import com.prirevik.titanempires.game.events.ReferenceEvent;
import com.prirevik.titanempires.game.events.ScaledEvent;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;
import com.prirevik.titanempires.game.events.ToggleEvent;
import com.prirevik.titanempires.game.events.VisibilityEvent;
import com.prirevik.titanempires.game.logic.BadgeType;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.BaseEditorScreen;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.BattleScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.VisitCityScreen;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

/**
 * Subclasses can read the building field and randomSeed. getAnchorX() is overridden to return a
 * height, which rebuildInfoTable() also uses to lift the info table above the sprite.
 */
public class BaseEffect extends DecalActor {
    /**
     * Wrapper table handed to context.addEntityActor(). It is null whenever no table is shown, and
     * removeInfoTable() checks that before fading it out.
     */
    private Table infoTable;
    /**
     * Created only when a build or upgrade timer is running. update() writes the remaining time
     * into it while it is non-null.
     */
    private StyledLabel timerLabel;
    /**
     * Paired with timerLabel. update() sets its fraction from the remaining time over
     * getTimerTotalTime() each frame.
     */
    private ProgressBarWidget progressBar;
    /**
     * Created only for water or wall buildings in a listening city. Its text and colour are chosen
     * anew on every update() call.
     */
    private StyledLabel warningLabel;
    /**
     * Assigned whenever the fortified block is built, even when the timer row is not added to the
     * table. update() refreshes its text as long as it is non-null.
     */
    private StyledLabel fortifyLabel;
    /**
     * This field and the two after it are assigned only when the matching loot share is above
     * zero.
     */
    StyledLabel goldLabel;
    StyledLabel stoneLabel;
    StyledLabel titaniteLabel;
    /**
     * When true, rebuildInfoTable() returns at once and leaves the current table and fields as
     * they are.
     */
    boolean skipRebuild;
    final float defaultFraction = 0.2f;
    /**
     * Starts from allowsTimers() for the pending action. rebuildInfoTable() clears it for good
     * once the editor screen is current.
     */
    private boolean timersEnabled = false;
    /**
     * Makes the first update() call build the table, so the constructor never builds it.
     */
    private boolean needsRebuild = true;
    /**
     * Latch for a paused combat city: the first update() that sees the pause sets it and rebuilds
     * once. Nothing shown here resets it.
     */
    private boolean captainChanged = false;
    private boolean pendingUpdate = false;
    /**
     * Drawn once per instance at construction from the weighted random source.
     */
    protected long randomSeed = RandomHolder.getWeighted().nextLong();
    private GameApplication app;
    protected CityBuilding building;

    public BaseEffect(RepresentationManager representationManager, CityBuilding building, DependencySkin inSkin, boolean interactive) {
        super(inSkin, representationManager, building, interactive, true);
        // The application listener is cast to GameApplication, so a different listener type makes
        // construction throw ClassCastException.
        this.app = (GameApplication)Gdx.app.getApplicationListener();
        this.building = building;
        // Read once here from the pending action. A later change of mode does not alter it, except
        // the editor check in rebuildInfoTable().
        this.timersEnabled = this.allowsTimers(this.app.getPendingAction());
        // Listeners are attached during construction, so events can reach this actor before the
        // first update() has built its info table.
        registerListeners(interactive);
        // Flagged buildings are drawn at half alpha, except WATER2, which keeps full opacity.
        if (building.getBuildingType() != BuildingType.WATER2 && building.isFlagged()) {
            setAlpha(0.5f);
        }
    }

    /**
     * Runs the parent's buffs first, then adds the boost clock when it applies, then one effect
     * chosen by building type. Every case of the final switch returns, so nothing follows it.
     */
    @Override // com.prirevik.titanempires.effects.DecalActor
    public void applyAllBuffs() {
        boolean isListening;
        super.applyAllBuffs();
        // Here "listening" means the pending action is NORMAL or VISIT. rebuildInfoTable() uses
        // the owner's isListening() instead.
        switch (this.app.getPendingAction()) {
            case NORMAL:
            case VISIT:
                isListening = true;
                break;
            default:
                isListening = false;
                break;
        }
        // The boost clock shows only in normal or visit mode, while the getBoostEndTime() end time is
        // still in the future, and only outside a combat city.
        if (isListening && this.building.getBoostEndTime() > ServerTime.currentServerTime() && this.building.getCombatCity() == null) {
            playEffectAt(EffectType.Building_Boost_Clock, -1, 1.0f, true);
        }
        switch (this.building.getBuildingType()) {
            // Gold storage, lightning and fireball towers each get one fixed effect. Other types
            // except TOWN_CENTER get none.
            case GOLD_STORAGE:
                playEffect(EffectType.Building_Gold_Storage, false);
                return;
            case LIGHTNING_TOWER:
                playEffect(EffectType.Building_Lightning_Tower, false);
                return;
            case FIREBALL_TOWER:
                playEffect(EffectType.Building_Firetower, false);
                return;
            case TOWN_CENTER:
                // The keep power effect is considered only for a listening owner. A non-listening
                // owner gets no town centre effect.
                if (this.building.getOwner().isListening()) {
                    // Any remaining keep boost time above zero at the current server time counts
                    // as an active boost.
                    boolean hasActiveBoost = KeepBoostManager.getKeepBoostRemaining(this.app.getWorld(), "", ServerTime.currentServerTime()) > 0L;
                    // Level eligibility for the current building level is ORed with an active
                    // boost, so either one is enough.
                    boolean hasLevelBoost = KeepBoostManager.isKeepBoostEligible(this.app.getWorld(), this.building.getLevel(), ServerTime.currentServerTime()) || hasActiveBoost;
                    // The effect plays if a forced keep build is possible or if hasLevelBoost is
                    // true. Otherwise the method returns without an effect.
                    if (KeepBoostManager.canBuildKeepForced(this.app.getWorld(), this.building.getOwner(), ServerTime.currentServerTime(), true) || hasLevelBoost) {
                        playEffect(EffectType.Building_Keep_Power_Level, false);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Timers and progress bars are refused for REPLAY, RAID, ARENA and SINGLE_PLAYER, and allowed
     * for every other battle type, such as NORMAL.
     */
    private boolean allowsTimers(BattleType battleType) {
        switch (battleType) {
            case REPLAY:
            case RAID:
            case ARENA:
            case SINGLE_PLAYER:
                return false;
            default:
                return true;
        }
    }

    /**
     * Binds each event class to a listener that holds this actor. Only VisibilityEvent depends on
     * interactive; all other listeners are always attached.
     */
    private void registerListeners(boolean interactive) {
        // Non-interactive actors skip the BuildingUpdateListener but still receive the other
        // events.
        if (interactive) {
            addListener(VisibilityEvent.class, new BuildingUpdateListener(this));
        }
        addListener(ReferenceEvent.class, new BuildingDestroyedListener(this));
        addListener(ToggleEvent.class, new BuildingStateListener(this, this));
        addListener(BuildingEvent.class, new UnitEventListener(this));
        addListener(TimedBuildingEvent.class, new UnitEventWithFlagListener(this));
        addListener(DualEntityEvent.class, new BuildingPropertyListener(this));
        addListener(EntityEventC.class, new FadeOutListener(this));
        addListener(PositionEvent.class, new CannonFireListener(this));
        addListener(ScaledEvent.class, new DamageLabelUpdater(this));
    }

    /**
     * Starts a short fade on the current info table, then detaches it through
     * ActionRemovalListener. The fields are cleared at once, so update() stops writing to labels
     * that are fading out.
     */
    final void removeInfoTable() {
        if (this.infoTable != null) {
            // The table is kept in a local so the delayed removal callback still holds it after
            // the fields below are cleared.
            Table table = this.infoTable;
            // fade the table out, then detach it
            aurelienribon.tweenengine.Timeline sequence = aurelienribon.tweenengine.Timeline.createSequence();
            sequence.push(aurelienribon.tweenengine.Tween.to(table, 3, 0.2f).target(0.0f));
            // The removal callback is queued after the tween in the same sequence, so it runs only
            // once the fade has finished.
            sequence.push(aurelienribon.tweenengine.Tween.call(new ActionRemovalListener(this, table)));
            // The sequence runs on the context's tween manager, so the fade advances only while
            // that manager is updated.
            sequence.start(this.context.getTweenManager());
            this.infoTable = null;
            this.timerLabel = null;
            this.progressBar = null;
        }
    }

    /**
     * Builds a fresh info table for the building's current state and registers it with the
     * context. Existing widgets are always removed first, unless skipRebuild is set. No new table
     * is made if timers are off, the skin is null, a listening city's badge is NORMAL or FULL, or
     * no rows end up added. In those cases the building shows no info table at all.
     */
    final void rebuildInfoTable() {
        boolean isListening;
        String progressDrawable;
        if (!this.skipRebuild) {
            // getOwner() is typed CityWorld (update() assigns it to one), so this test fails only
            // for a null owner, which counts as not listening.
            if (this.building.getOwner() instanceof CityWorld) {
                isListening = this.building.getOwner().isListening();
            } else {
                isListening = false;
            }
            // Once an editor screen is current, timersEnabled is cleared and stays false for this
            // actor, even after leaving the editor.
            boolean inEditor = this.app.getInputHandler().getCurrentScreen() instanceof BaseEditorScreen;
            if (inEditor) {
                this.timersEnabled = false;
            }
            // Removal comes before every later early return, so a rebuild that decides to show
            // nothing still clears the old table.
            removeInfoTable();
            if (this.timersEnabled && this.skin != null) {
                if (isListening) {
                    // In a listening city, a building whose badge is NORMAL or FULL gets no info
                    // table at all.
                    BadgeType badgeType = BuildingProduction.getBuildingStatus(this.building, this.app.getWorld());
                    if (badgeType == BadgeType.NORMAL || badgeType == BadgeType.FULL) {
                        return;
                    }
                }
                Table table = new Table();
                boolean isCombatCity;
                boolean isPaused;
                // Only a CombatCity owner can be paused. Every other owner counts as not paused
                // and not a combat city.
                if (this.building.getOwner() instanceof CombatCity) {
                    isPaused = ((CombatCity) this.building.getOwner()).isPaused();
                    isCombatCity = true;
                } else {
                    isCombatCity = false;
                    isPaused = false;
                }
                float goldAmount = 0.0f;
                float stoneAmount = 0.0f;
                float titaniteAmount = 0.0f;
                // Loot is read from the combat city's status for this building while the city is
                // running or the building is moving. Otherwise all three amounts stay zero.
                if (this.building.getOwner() instanceof CombatCity) {
                    CombatCity combatCity = (CombatCity) this.building.getOwner();
                    if (!combatCity.isPaused() || this.building.isMoving()) {
                        CombatBuildingExtra loot = combatCity.getStatus(this.building);
                        if (loot != null) {
                            // intValue() drops any fraction before the amount is stored as a
                            // float.
                            goldAmount = loot.gold.intValue();
                            stoneAmount = loot.stone.intValue();
                            titaniteAmount = loot.titanite.intValue();
                        }
                    }
                }
                // The loot shown is scaled by the building's remaining health share. For example,
                // max health 1000, health 250 and gold 400 give 0.25 × 400 = 100.
                float hitPoints = this.building.getMaxHealth();
                float healthValue = this.building.getHealthValue();
                float goldValue = (healthValue / hitPoints) * goldAmount;
                float stoneValue = (healthValue / hitPoints) * stoneAmount;
                float titaniteValue = (healthValue / hitPoints) * titaniteAmount;
                // Here isMoving() and isFortified() decide whether the fortified labels appear.
                // getFortifiedUntil() holds the fortify end time, and Long.MAX_VALUE means there is no timer
                // to count down.
                if (this.building.isMoving() && this.building.isFortified()) {
                    // Both styles are built with the same font, colour and shadow.
                    TextStyle timerStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor("diamond_blue"), TextEffect.SHADOW);
                    TextStyle fortifiedStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor("diamond_blue"), TextEffect.SHADOW);
                    StyledLabel fortifiedLabel = new StyledLabel(Localizer.getGenericText("FORTIFIED"), fortifiedStyle);
                    StyledLabel fortifiedTypeLabel = new StyledLabel(Localizer.getGenericText("FORTIFIED_" + this.building.getBuildingType()), fortifiedStyle);
                    // The text starts as the time left until getFortifiedUntil(). update()
                    // rewrites it every frame.
                    this.fortifyLabel = new StyledLabel(Localizer.formatDuration(this.building.getFortifiedUntil() - ServerTime.currentServerTime(), 3), timerStyle);
                    // The FORTIFIED heading and the type-specific line are added whenever the
                    // building is fortified and moving. Only the countdown below depends on the
                    // screen.
                    table.row();
                    table.add(fortifiedLabel).padTop(10.0f);
                    table.row();
                    table.add(fortifiedTypeLabel).padTop(10.0f);
                    if (this.building.getFortifiedUntil() != Long.MAX_VALUE) {
                        BaseScreen screen = this.app.getInputHandler().getCurrentScreen();
                        boolean showFortifyTimer;
                        // On a visit screen, the countdown appears only when both kingdom ids are
                        // non-zero and equal. For example, 42 and 42 show it, while 0 and 42 or 42
                        // and 7 hide it.
                        if (screen instanceof VisitCityScreen) {
                            long visitedKingdomId = ((VisitCityScreen) screen).getVisitData().basicInfo.kingdomID;
                            long kingdomId = this.app.getWorld().getKingdomId();
                            showFortifyTimer = (kingdomId == 0 || visitedKingdomId == 0 || kingdomId != visitedKingdomId) ? false : true;
                        } else if (screen instanceof BattleScreen) {
                            // The countdown is always hidden on a battle screen and shown on every
                            // other screen.
                            showFortifyTimer = false;
                        } else {
                            showFortifyTimer = true;
                        }
                        if (showFortifyTimer) {
                            table.row();
                            table.add(this.fortifyLabel);
                        }
                    }
                }
                // A moving building in a listening city that FortifyLogic reports as recently
                // built gets a centred "fortification requested" line, padded by a density-scaled
                // 12.
                if (this.building.isMoving() && isListening && FortifyLogic.isRecentlyBuilt(this.building, ServerTime.currentServerTime())) {
                    TextStyle requestedStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor("diamond_blue"), TextEffect.SHADOW);
                    StyledLabel requestedLabel = new StyledLabel(Localizer.getGenericText("FORTIFICATION_REQUESTED"), requestedStyle);
                    requestedLabel.setAlignment(1);
                    table.row();
                    table.add(requestedLabel).padBottom(UIHelper.scaleForDensity(12.0f)).center();
                }
                // The warning slot is added only for water or wall types, in a listening city,
                // while the building is moving or active. update() fills in its text later.
                if (isListening && BuildingStats.isWaterOrWall(this.building.getBuildingType()) && (this.building.isMoving() || this.building.isActive())) {
                    // A dragged building in the player's CityWorld shows the warning only while it is
                    // the selected building. In every other case the warning is shown.
                    boolean showWarning = ((!this.building.isDragging() || !(this.building.getOwner() instanceof CityWorld)) || this.building.getOwner().getSelection() == this.building);
                    if (showWarning) {
                        TextStyle warningStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 40), this.skin.getColor("white"), TextEffect.SHADOW);
                        // The label starts empty, so the row takes space but shows nothing until
                        // the next update().
                        this.warningLabel = new StyledLabel("", warningStyle);
                        table.row();
                        table.add(this.warningLabel);
                    }
                }
                // Moving buildings that are neither dragged nor active get the full details block.
                // Everything else takes the else branch, which shows only loot rows and, in a
                // running combat city, the hero table.
                if (this.building.isMoving() && !this.building.isDragging() && !this.building.isActive()) {
                    TextStyle nameStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 40), this.skin.getColor("white"), TextEffect.SHADOW);
                    StyledLabel nameLabel = new StyledLabel(Localizer.getBuildingName(this.building.getBuildingType()), nameStyle);
                    TextStyle levelStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor("gold"), TextEffect.SHADOW);
                    StyledLabel levelLabel = new StyledLabel(Localizer.formatText("LEVEL_FORMAT", Integer.valueOf(this.building.getLevel())), levelStyle);
                    // An upgrade that has not yet finished, with timers enabled, changes the level
                    // text to the next level. For example, level 4 shows "upgrading to 5".
                    if (this.building.getUpgradeTime() > 0 && this.building.getUpgradeTime() > ServerTime.currentServerTime() && this.timersEnabled) {
                        levelLabel.setText(Localizer.formatText("UPGRADING_TO_LEVEL", Integer.valueOf(this.building.getLevel() + 1)));
                    }
                    // This runs after the upgrade check, so an active build end time overrides the
                    // upgrade text with the BUILDING text.
                    if (this.building.getBuildEndTime() > 0 && this.timersEnabled) {
                        levelLabel.setText(Localizer.getGenericText("BUILDING"));
                    }
                    // finished is true when a set upgrade or build end time is already in the
                    // past. The name and level rows are then left out, and water types never show
                    // them.
                    boolean finished = (this.building.getUpgradeTime() > 0 && this.building.getUpgradeTime() < ServerTime.currentServerTime()) || (this.building.getBuildEndTime() > 0 && this.building.getBuildEndTime() < ServerTime.currentServerTime());
                    if (!finished && this.building.getBuildingType() != BuildingType.WATER && this.building.getBuildingType() != BuildingType.WATER2) {
                        table.row();
                        table.add(nameLabel);
                        table.row();
                        table.add(levelLabel).padTop(10.0f);
                    }
                    PlayerData world = this.app.getWorld();
                    // The research building shows what is being researched whenever the world has
                    // a pending item time above zero.
                    if (this.building.getBuildingType() == BuildingType.RESEARCH && world.getPendingItemTime() > 0) {
                        TextStyle researchStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor("purple"), TextEffect.SHADOW);
                        StyledLabel researchLabel = new StyledLabel(Localizer.formatText("RESEARCHING", Localizer.getResearchName(world.getPendingItemType())), researchStyle);
                        table.row();
                        table.add(researchLabel).padTop(10.0f);
                    }
                    // Spacer cell placed ahead of the resource row. It is added under the same
                    // condition as the row itself.
                    if ((goldValue > 0.0f || stoneValue > 0.0f) || titaniteValue > 0.0f) {
                        table.row();
                        table.add().size(10.0f);
                    }
                    if ((goldValue > 0.0f || stoneValue > 0.0f) || titaniteValue > 0.0f) {
                        Table resourceRow = new Table();
                        // The three sub-tables start empty, so resourceRow always has three cells
                        // and empty ones stand in for zero shares.
                        Table goldTable = new Table();
                        Table stoneTable = new Table();
                        Table titaniteTable = new Table();
                        if (goldValue > 0.0f) {
                            Image goldIcon = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)), Scaling.fit);
                            TextStyle goldStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor(UIHelper.currencyColorName(ResourceType.GOLD)), TextEffect.SHADOW);
                            // The share is cast to int before formatting, so 99.9 shows as 99. The
                            // else branch formats the float value instead.
                            this.goldLabel = new StyledLabel(UIHelper.formatNumber((int)goldValue, true, true), goldStyle);
                            goldTable = new Table();
                            goldTable.add(goldIcon).size(this.goldLabel.getPrefHeight() * 1.2f).padRight(5.0f);
                            goldTable.add(this.goldLabel);
                        }
                        if (stoneValue > 0.0f) {
                            Image stoneIcon = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)), Scaling.fit);
                            TextStyle stoneStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor(UIHelper.currencyColorName(ResourceType.STONE)), TextEffect.SHADOW);
                            this.stoneLabel = new StyledLabel(UIHelper.formatNumber((int)stoneValue, true, true), stoneStyle);
                            stoneTable = new Table();
                            stoneTable.add(stoneIcon).size(this.stoneLabel.getPrefHeight() * 1.2f).padRight(5.0f);
                            stoneTable.add(this.stoneLabel);
                        }
                        if (titaniteValue > 0.0f) {
                            Image titaniteIcon = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE)), Scaling.fit);
                            TextStyle titaniteStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor(UIHelper.currencyColorName(ResourceType.TITANITE)), TextEffect.SHADOW);
                            this.titaniteLabel = new StyledLabel(UIHelper.formatNumber((int)titaniteValue, true, true), titaniteStyle);
                            titaniteTable = new Table();
                            titaniteTable.add(titaniteIcon).size(this.titaniteLabel.getPrefHeight() * 1.2f).padRight(5.0f);
                            titaniteTable.add(this.titaniteLabel);
                        }
                        // The three cells use slightly different padding: gold is padded on both
                        // sides, and titanite only on the left.
                        resourceRow.add(goldTable).padRight(5.0f).padLeft(5.0f);
                        resourceRow.add(stoneTable).padLeft(5.0f).padRight(5.0f);
                        resourceRow.add(titaniteTable).padLeft(5.0f);
                        table.row();
                        table.add(resourceRow);
                    }
                    // A building with a tile gets a 10-unit spacer and then the hero icon and
                    // power row.
                    if (this.building.getTile() != null) {
                        table.row();
                        table.add().size(10.0f);
                        table.row();
                        table.add(buildHeroTable());
                    }
                    // Water and wall placement in a listening city outside the editor adds remove
                    // and add buttons. Add is disabled once the limit is reached.
                    if (isListening && BuildingStats.isWaterOrWall(this.building.getBuildingType()) && !inEditor) {
                        // The slot limit here is 15 or more, while update() warns only above 15.
                        // So at slot 15 the add button is already disabled but no size warning
                        // shows yet.
                        boolean atLimit = this.building.getSlot() >= 15;
                        // Counts the owner's units whose building type matches this one.
                        // markFinished runs on the iterator after a normal exit and also before
                        // any exception, for example a ClassCastException from a unit that is not
                        // an ArmyUnit, is rethrown.
                        Iterator it = this.building.getOwner().getUnits().iterator();
                        int count = 0;
                        while (it.hasNext()) {
                            try {
                                count = ((ArmyUnit) it.next()).getBuildingType() == this.building.getBuildingType() ? count + 1 : count;
                            } catch (Throwable t) {
                                IteratorHelper.markFinished(it);
                                throw t;
                            }
                        }
                        IteratorHelper.markFinished(it);
                        // Reaching the per-type maximum for this world, player count and rules
                        // also disables the add button.
                        if (count >= BuildingStats.getMaxCount(this.app.getWorld(), this.building.getBuildingType(), this.building.getOwner().getPlayerCount(), this.building.getOwner().getRules())) {
                            atLimit = true;
                        }
                        FramedButton addButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_green"));
                        DrawableWidget addIcon = new DrawableWidget(this.skin.getDrawable("BaseScreen/region_base_new/icon_add"));
                        addIcon.setScaling(Scaling.fit);
                        addButton.getContentTable().add(addIcon).size(100.0f);
                        addButton.addListener(new AddBuildingListener(this));
                        // The add button takes the same tutorial target name as the confirm button
                        // built further below.
                        addButton.setName(TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON.name());
                        if (atLimit) {
                            addButton.setDisabled(true);
                        }
                        FramedButton removeButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_red"));
                        DrawableWidget removeIcon = new DrawableWidget(this.skin.getDrawable("BaseScreen/region_base_new/icon_cancel"));
                        removeIcon.setScaling(Scaling.fit);
                        removeButton.getContentTable().add(removeIcon).size(80.0f);
                        removeButton.addListener(new RemoveBuildingListener(this));
                        Table buttonRow = new Table();
                        buttonRow.add(removeButton).size(250.0f).expandX().right().padRight(100.0f);
                        buttonRow.add(addButton).size(250.0f).expandX().left();
                        table.row();
                        table.add(buttonRow).padTop(20.0f).expandX().fillX();
                        // WALL and WATER2 get an extra 140-unit spacer under the buttons.
                        if (this.building.getBuildingType() == BuildingType.WALL || this.building.getBuildingType() == BuildingType.WATER2) {
                            table.row();
                            table.add().size(140.0f);
                        }
                    }
                    // Leaves room below the details block when the parent's bar is visible.
                    if (isBarVisible()) {
                        table.row();
                        table.add().size(35.0f);
                    }
                } else {
                    // Outside the details block, each non-zero loot share gets its own row,
                    // formatted from the float value rather than a truncated int.
                    if (goldValue > 0.0f) {
                        Image goldIcon = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)), Scaling.fit);
                        TextStyle goldStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor(UIHelper.currencyColorName(ResourceType.GOLD)), TextEffect.SHADOW);
                        this.goldLabel = new StyledLabel(UIHelper.formatNumber(goldValue, true, true), goldStyle);
                        Table goldTable = new Table();
                        goldTable.add(goldIcon).size(this.goldLabel.getPrefHeight() * 1.2f).padRight(5.0f);
                        goldTable.add(this.goldLabel);
                        table.row();
                        table.add(goldTable);
                    }
                    if (stoneValue > 0.0f) {
                        Image stoneIcon = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)), Scaling.fit);
                        TextStyle stoneStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor(UIHelper.currencyColorName(ResourceType.STONE)), TextEffect.SHADOW);
                        this.stoneLabel = new StyledLabel(UIHelper.formatNumber(stoneValue, true, true), stoneStyle);
                        Table stoneTable = new Table();
                        stoneTable.add(stoneIcon).size(this.stoneLabel.getPrefHeight() * 1.2f).padRight(5.0f);
                        stoneTable.add(this.stoneLabel);
                        table.row();
                        table.add(stoneTable);
                    }
                    if (titaniteValue > 0.0f) {
                        Image titaniteIcon = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE)), Scaling.fit);
                        TextStyle titaniteStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 35), this.skin.getColor(UIHelper.currencyColorName(ResourceType.TITANITE)), TextEffect.SHADOW);
                        this.titaniteLabel = new StyledLabel(UIHelper.formatNumber(titaniteValue, true, true), titaniteStyle);
                        Table titaniteTable = new Table();
                        titaniteTable.add(titaniteIcon).size(this.titaniteLabel.getPrefHeight() * 1.2f).padRight(5.0f);
                        titaniteTable.add(this.titaniteLabel);
                        table.row();
                        table.add(titaniteTable);
                    }
                    // The hero row appears here only in a combat city that is not paused and only
                    // when the building has a tile.
                    if (isCombatCity && !isPaused && this.building.getTile() != null) {
                        table.row();
                        table.add().size(10.0f);
                        table.row();
                        table.add(buildHeroTable());
                    }
                }
                // Confirm and cancel appear for an active building in a listening city. The
                // add/remove row needs !isActive(), so the two button rows never appear together.
                if (isListening && this.building.isActive()) {
                    FramedButton confirmButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_green"));
                    DrawableWidget confirmIcon = new DrawableWidget(this.skin.getDrawable("BaseScreen/region_base_new/icon_confirm"));
                    confirmIcon.setScaling(Scaling.fit);
                    confirmButton.getContentTable().add(confirmIcon).size(120.0f);
                    confirmButton.addListener(new ConfirmPlacementListener(this));
                    confirmButton.setName(TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON.name());
                    FramedButton cancelButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_red"));
                    DrawableWidget cancelIcon = new DrawableWidget(this.skin.getDrawable("BaseScreen/region_base_new/icon_cancel"));
                    cancelIcon.setScaling(Scaling.fit);
                    cancelButton.getContentTable().add(cancelIcon).size(100.0f);
                    cancelButton.addListener(new CancelPlacementListener(this));
                    Table buttonRow = new Table();
                    buttonRow.add(cancelButton).size(250.0f).expandX().right().padRight(100.0f);
                    buttonRow.add(confirmButton).size(250.0f).expandX().left();
                    table.row();
                    table.add(buttonRow).padTop(20.0f).expandX().fillX();
                    // Same 140-unit spacer as in the add/remove case, for WALL and WATER2.
                    if (this.building.getBuildingType() == BuildingType.WALL || this.building.getBuildingType() == BuildingType.WATER2) {
                        table.row();
                        table.add().size(140.0f);
                    }
                }
                PlayerData currentWorld = this.app.getWorld();
                // The progress bar needs a listening city, a total timer time above zero and
                // enabled timers. Only then are progressBar and timerLabel assigned.
                if (isListening && this.building.getTimerTotalTime() > 0 && this.timersEnabled) {
                    // Purple marks a research building with a pending item, green marks other
                    // timers, and TITAN_TAVERN always gets yellow on the next line.
                    if (this.building.getBuildingType() == BuildingType.RESEARCH && currentWorld.getPendingItemTime() > 0) {
                        progressDrawable = "BaseScreen/region_base_new/progress_purple";
                    } else {
                        progressDrawable = "BaseScreen/region_base_new/progress_green";
                    }
                    String barDrawable = this.building.getBuildingType() == BuildingType.TITAN_TAVERN ? "BaseScreen/region_base_new/progress_yellow" : progressDrawable;
                    this.progressBar = new ProgressBarWidget(this.skin.getDrawable("BaseScreen/region_base_new/progress_bg"), this.skin.getDrawable(barDrawable), false);
                    // The half-full bar and "0D" text are placeholders. The next update()
                    // overwrites both from the real remaining time.
                    this.progressBar.setFractionImmediate(0.5f);
                    this.progressBar.setWidth(240.0f);
                    this.progressBar.setHeight(40.0f);
                    this.progressBar.setSymmetricInsets(8.0f, 8.0f);
                    TextStyle progressStyle = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 30), this.skin.getColor("white"), TextEffect.SHADOW);
                    this.timerLabel = new StyledLabel("0D", progressStyle);
                    Table timerTable = new Table();
                    // The negative top pad pulls the timer text up inside the bar's height in the
                    // stack.
                    timerTable.add(this.timerLabel).padTop(-14.0f).padBottom(4.0f);
                    Stack stack = new Stack();
                    stack.add(this.progressBar);
                    stack.add(timerTable);
                    table.row();
                    table.add(stack).height(40.0f).padTop(20.0f);
                }
                // Extra spacers keep room for the TRAIN badge on barracks and the RESEARCH badge
                // on the research building.
                if (this.building.getBuildingType() == BuildingType.BARRACKS && BuildingProduction.getBuildingStatus(this.building, currentWorld) == BadgeType.TRAIN) {
                    table.row();
                    table.add().size(30.0f);
                }
                if (this.building.getBuildingType() == BuildingType.RESEARCH && BuildingProduction.getBuildingStatus(this.building, currentWorld) == BadgeType.RESEARCH) {
                    table.row();
                    table.add().size(55.0f);
                }
                // A table with no rows is dropped, and infoTable stays null from
                // removeInfoTable().
                if (table.hasChildren()) {
                    Table wrapper = new Table();
                    wrapper.add(table);
                    wrapper.row();
                    // The empty cell under the content lifts it above the building. For a WATER
                    // building, getAnchorX() is 200, so a 120-high table gets a 320-high spacer.
                    wrapper.add().height(getAnchorX() + table.getPrefHeight());
                    this.infoTable = wrapper;
                    this.context.addEntityActor(this.building, this.infoTable);
                }
            }
        }
    }

    /**
     * Returns an empty table when the building has no tile. Otherwise it returns the hero's
     * faction icon next to a power label on a black background at 0.4 alpha. Its font comes from
     * the application assets, not from the renderer.
     */
    private Table buildHeroTable() {
        Table table = new Table();
        if (this.building.getTile() != null) {
            UnitKind faction = this.building.getTile().getUnitType();
            // Power is computed from the tile each time the table is built, and it is not
            // refreshed by update().
            int power = HeroPowerCalculator.heroPower(this.building.getTile());
            Image heroIcon = new Image(this.skin.getDrawable(UIHelper.unitIconPath(faction)), Scaling.fit);
            TextStyle powerStyle = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 30), this.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel powerLabel = new StyledLabel(UIHelper.formatNumber(power), powerStyle);
            powerLabel.setAlignment(1);
            Table labelTable = new Table();
            labelTable.add(powerLabel).expand().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f)).padTop(UIHelper.scaleForDensity(3.0f)).padBottom(UIHelper.scaleForDensity(3.0f));
            Image background = new Image(this.skin.getDrawable("BaseScreen/gifting/whitesquare"));
            background.setColor(0.0f, 0.0f, 0.0f, 0.4f);
            Stack stack = new Stack();
            stack.add(background);
            stack.add(labelTable);
            table.add(heroIcon).size(110.0f);
            table.add(stack).height(110.0f);
        }
        return table;
    }

    /**
     * Returns the height used to place the info table. WATER gets a fixed 200 and WATER2 a
     * density-scaled 100. Other buildings take the tallest atlas layer plus half the footprint
     * diagonal, then apply per-type factors. Layers whose region is not an AtlasRegion are
     * skipped, so a building without one gets 0.
     */
    @Override // com.prirevik.titanempires.effects.DecalActor
    public float getAnchorX() {
        if (this.building.getBuildingType() == BuildingType.WATER) {
            return 200.0f;
        }
        if (this.building.getBuildingType() == BuildingType.WATER2) {
            return UIHelper.scaleForDensity(100.0f);
        }
        // The footprint is the grid cell size times getSize(), in tiles. halfDiagonal is half its
        // diagonal, e.g. a footprint of 100 gives sqrt(100²+100²)/2 ≈ 70.7.
        float footprint = this.building.getOwner().getGame().getCellSize() * this.building.getSize();
        float halfDiagonal = (float) Math.sqrt(footprint * footprint + footprint * footprint) / 2.0f;
        float height = 0.0f;
        for (int i = 0; i < this.layers.size; i++) {
            PooledDecal pooledDecal = this.layers.get(i).decal;
            if (pooledDecal.getTextureRegion() instanceof TextureAtlas.AtlasRegion) {
                TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) pooledDecal.getTextureRegion();
                // These two lines reduce to originalHeight − 2·offsetY − packedHeight/2. For
                // example, originalHeight 200, packedHeight 160 and offsetY 10 give centerOffset
                // −10 and originOffset 100.
                float centerOffset = atlasRegion.offsetY + (atlasRegion.packedHeight / 2.0f) - (atlasRegion.originalHeight / 2.0f);
                float originOffset = ((atlasRegion.originalHeight / 2.0f) - atlasRegion.offsetY) - centerOffset;
                float scaledOffset = pooledDecal.getScaleY() * originOffset;
                // Continuing that example at scaleY 1 with a 70.7 half diagonal, the candidate is
                // 160 × 0.7 + 70.7 − 100 = 82.7. The largest candidate across the layers wins.
                float candidate = (atlasRegion.packedHeight * 0.7f) + halfDiagonal - scaledOffset;
                if (candidate > height) {
                    height = candidate;
                }
            }
        }
        // A level 1 town centre uses 75 percent of the measured height, and an archer tower 110
        // percent.
        if (this.building.getBuildingType() == BuildingType.TOWN_CENTER && this.building.getLevel() == 1) {
            height *= 0.75f;
        }
        if (this.building.getBuildingType() == BuildingType.ARCHER_TOWER) {
            height *= 1.1f;
        }
        // A warcamp uses 40 percent of the height, and every other type keeps it unchanged.
        return 1.0f * (this.building.getBuildingType() == BuildingType.WARCAMP ? height * 0.4f : height);
    }

    /**
     * Runs the parent update first. Then it builds the table on the first call, rebuilds once when
     * a combat city pauses, and refreshes the timer, progress, fortify and warning widgets the
     * last rebuild left in fields.
     */
    @Override // com.prirevik.titanempires.effects.DecalActor
    public void update(IsoRenderer isoRenderer, float f, float f2) {
        super.update(isoRenderer, f, f2);
        if (this.needsRebuild) {
            this.needsRebuild = false;
            rebuildInfoTable();
        }
        if (this.building.getOwner() instanceof CombatCity) {
            CombatCity combatCity = (CombatCity) this.building.getOwner();
            // The latch makes the pause rebuild happen only once per actor, however long the city
            // stays paused.
            if (combatCity.isPaused() && !this.captainChanged) {
                this.captainChanged = true;
                rebuildInfoTable();
            }
        }
        try {
            CityWorld owner = this.building.getOwner();
            // Remaining build time comes from BuildingTiming using the owner's listening state. A
            // ClientErrorException is logged and skips the rest of this block for the frame,
            // including the fortify refresh.
            long remaining = BuildingTiming.getBuildTimeLeft(this.building, owner, this.app.getWorld(), false, owner.isListening());
            if (this.timerLabel != null) {
                this.timerLabel.setText(Localizer.formatDuration(remaining, 2));
            }
            if (this.progressBar != null) {
                // The fraction is the elapsed share of the total. For example, total 600 with 150
                // remaining gives 1 − 0.25 = 0.75.
                this.progressBar.setFractionImmediate(1.0f - ((float) remaining / this.building.getTimerTotalTime()));
            }
            if (this.fortifyLabel != null) {
                // The countdown is rewritten even when the label was never added to the table, for
                // example on a battle screen.
                this.fortifyLabel.setText(Localizer.formatDuration(this.building.getFortifiedUntil() - ServerTime.currentServerTime(), 3));
            }
        } catch (ClientErrorException e) {
            Gdx.app.log("BuildingRenderable", "exception on update", e);
        }
        // The warnings are checked in priority order and the first match sets text and colour. An
        // oversized moat beats obstacle and overlap checks, and plain water shows its size in
        // blue.
        if (this.warningLabel != null) {
            int rank = this.building.getSlot();
            // Slot 16 or more shows the too-large text. Slot 15 still falls through to the size
            // display.
            if (rank > 15) {
                this.warningLabel.setText(Localizer.getGenericText("MOAT_TOO_LARGE"));
                this.warningLabel.setColor(this.skin.getColor("pink"));
            } else if (this.building.isDragging() && intersectsObstacle()) {
                this.warningLabel.setText(Localizer.getGenericText("INTERSECTS_OBSTACLE"));
                this.warningLabel.setColor(this.skin.getColor("pink"));
            } else if (this.building.isDragging() && overlapsBuilding()) {
                this.warningLabel.setText(Localizer.getGenericText("OVERLAPPING"));
                this.warningLabel.setColor(this.skin.getColor("pink"));
            } else if (this.building.getOwner().getGame().overlapsBuilding(this.building)) {
                this.warningLabel.setText(Localizer.getGenericText("INTERSECTS_OBSTACLE"));
                this.warningLabel.setColor(this.skin.getColor("pink"));
            } else if (this.building.getOwner().getGame().overlapsOther(this.building)) {
                this.warningLabel.setText(Localizer.getGenericText("OVERLAPPING"));
                this.warningLabel.setColor(this.skin.getColor("pink"));
            } else if (this.building.getBuildingType() == BuildingType.WATER || this.building.getBuildingType() == BuildingType.WATER2) {
                // Passes the current slot and the limit of 15 to the moat size format.
                this.warningLabel.setText(Localizer.formatText("MOAT_SIZE_FORMAT", Integer.valueOf(rank), 15));
                this.warningLabel.setColor(this.skin.getColor("diamond_blue"));
            } else {
                // Any other building with a warning label gets its text cleared, so the row stays
                // empty.
                this.warningLabel.setText("");
            }
        }
    }

    /**
     * Only a current CityScreen can report a blocked obstacle, so any other screen gives false.
     */
    private boolean intersectsObstacle() {
        return this.app.getInputHandler().getCurrentScreen() instanceof CityScreen && ((CityScreen) this.app.getInputHandler().getCurrentScreen()).isObstacleBlocked();
    }

    /**
     * Same screen test as intersectsObstacle(), but it reads the CityScreen's overlap flag.
     */
    private boolean overlapsBuilding() {
        return this.app.getInputHandler().getCurrentScreen() instanceof CityScreen && ((CityScreen) this.app.getInputHandler().getCurrentScreen()).isOverlapping();
    }

    public CityBuilding getBuilding() {
        return this.building;
    }

    /** Its info table goes with it, as the bar does (UnitEffectLayer.deactivate). */
    @Override
    public void deactivate() {
        super.deactivate();
        removeInfoTable();
    }

    @Override // com.prirevik.titanempires.effects.DecalActor
    public void attach(IsoRenderer isoRenderer) {
        super.attach(isoRenderer);
    }

    /**
     * Hides the gold storage's own effect while the building's state is ABILITY or IDLE. Every
     * other effect and state defers to the parent's decision.
     */
    @Override // com.prirevik.titanempires.effects.DecalActor
    protected boolean shouldDraw(ParticleEffectActor particleEffectActor) {
        return (this.building.getBuildingType() == BuildingType.GOLD_STORAGE && particleEffectActor.key == EffectType.Building_Gold_Storage && (this.building.getState() == AnimationState.ABILITY || this.building.getState() == AnimationState.IDLE)) ? false : super.shouldDraw(particleEffectActor);
    }
}
