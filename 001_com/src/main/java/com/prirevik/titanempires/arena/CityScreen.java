package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.effects.RepresentationManager;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.DualEntityEvent;
import com.prirevik.titanempires.game.events.EntityChangeEvent;
import com.prirevik.titanempires.game.events.FlaggedEvent;
import com.prirevik.titanempires.game.events.ItemCountEvent;
import com.prirevik.titanempires.game.events.ItemStackEvent;
import com.prirevik.titanempires.game.events.MovementEvent;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.events.PlacementEvent;
import com.prirevik.titanempires.game.events.ProductEvent;
import com.prirevik.titanempires.game.events.SelectionEvent;
import com.prirevik.titanempires.game.events.TargetFlagEvent;
import com.prirevik.titanempires.game.events.TwoItemEvent;
import com.prirevik.titanempires.game.events.TypedEntityEvent;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.RewardRecord;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.ui.widgets.CityBuildingPanel;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;
import com.prirevik.titanempires.ui.widgets.PaddedFrame;
import com.prirevik.titanempires.ui.widgets.PlayerRow;
import com.prirevik.titanempires.ui.widgets.ShieldWidget;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;
import com.prirevik.titanempires.ui.widgets.SocialPanel;
import com.prirevik.titanempires.ui.widgets.ToolsPanel;
import com.prirevik.titanempires.ui.widgets.TutorialArrowHint;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's own city: the board of the given zone with its HUD (player banner, resources,
 * chat and tools drawers, building info panel), building selection and row selection, and
 * placing new buildings picked from the build menu. The split-out listeners of this package
 * react to the game events and call back into it.
 */
public class CityScreen extends BaseCityScreen {

    final ZoneType zone;
    /** Second constructor argument; every caller in the tree passes false. */
    final boolean reloaded;

    PlayerRow playerBanner;
    CityResourceTable resourceBar;
    SocialPanel chatPanel;
    ToolsPanel secondaryPanel;
    CityBuildingPanel selectionPanel;
    BadgeCounter battleLogBadge;
    BuildMenu buildingPanel;
    Actor report;
    /** The city view's effects (flashAt): the board's renderer. */
    RepresentationManager cityOverlay;
    AbstractEntity selectedEntity;
    boolean hasActiveMarchers;
    long saleTimerId;

    final List<CityBuilding> selectedBuildings = new ArrayList<CityBuilding>();
    final Map<BuildingType, Integer> buildingCounts = new HashMap<BuildingType, Integer>();
    private final List<Runnable> prompts = new ArrayList<Runnable>();
    /** Set once the login's prompts are queued (queueLoginPrompts). */
    private boolean loginPromptsQueued;

    /** Local server time of the next timer refresh asked for by scheduleUpdate; 0 when none. */
    private long scheduledUpdateTime;
    private CityBuilding placingBuilding;
    /** The building a finger drags (the one being placed, or the selected one) and where the drag began. */
    private CityBuilding draggedBuilding;
    private final Vector3 dragStart = new Vector3();
    /** Local server time of the last frame: a construction that ended since is shown finished. */
    private long lastFrameTime;
    private SelectionMode interactionState = SelectionMode.NORMAL;
    private Stack rootStack;

    public CityScreen(ZoneType zone, boolean reloaded) {
        super(TutorialTarget.CITY_SCREEN.name());
        this.zone = zone;
        this.reloaded = reloaded;
        this.world = app.getCity(zone);
        addListener(DualEntityEvent.class, new BuildingEventHandler(this));
        addListener(PairEvent.class, new ProfileEventListener(this));
        addListener(PlacementEvent.class, new PlacementEventListener(this));
        addListener(MovementEvent.class, new CombatEffectListener(this));
        addListener(ProductEvent.class, new ResourceEventListener(this));
        addListener(TypedEntityEvent.class, new ElementStatusListener(this));
        addListener(TargetFlagEvent.class, new RefreshListener(this));
        addListener(TwoItemEvent.class, new ApplyRefreshListener(this));
        addListener(ItemStackEvent.class, new CityEventListener(this));
        addListener(FlaggedEvent.class, new EmpireStateListener(this));
        addListener(EntityChangeEvent.class, new TimerEventListener(this));
        addListener(SelectionEvent.class, new ItemUpdateListener(this));
        addListener(ItemCountEvent.class, new ObjectSelectionListener(this));
    }

    /** A resync replaced the player's cities (WorldDataListener): the city is shown anew from the new data. */
    @Override
    public boolean onMessage(com.prirevik.grunt.Message message) {
        if (message instanceof com.prirevik.titanempires.messages.ResyncData) {
            // Posted: the kept messages are being offered (GameApplication.removeMessagesFor) while this runs.
            if (app.getCity(this.zone) != this.world) {
                Gdx.app.postRunnable(new RestartCityRunnable(this));
            }
            return true;
        }
        return super.onMessage(message);
    }

    @Override
    public void build() {
        super.build();
        this.cityOverlay = this.worldRenderer;
        this.rootStack = new Stack();
        this.rootStack.setFillParent(true);
        getRootGroup().addActor(this.rootStack);

        this.playerBanner = new PlayerRow(this.skin);
        this.playerBanner.setName(app.getPlayer().getName());
        this.playerBanner.setKingdomRecord(app.getKingdomInfo().info);
        this.playerBanner.updateRank(app.getPlayer());
        this.resourceBar = new CityResourceTable(this.skin);
        this.battleLogBadge = new BadgeCounter(new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.SHADOW));
        // The battle-log button, its badge the battles not seen yet (as the war map's log button carries its icon).
        PaddedFrame battleLogButton = menuButton("icon_battlelog", null, new ShowDialogListener(this));
        this.battleLogBadge.attachTo(battleLogButton);
        this.battleLogBadge.setCount(app.getWorldCount());
        this.selectionPanel = new CityBuildingPanel(app, this.skin);
        this.chatPanel = new SocialPanel(this.skin);
        this.secondaryPanel = new ToolsPanel(this.skin);

        Table top = new Table();
        top.add(this.playerBanner).expandX().left().top();
        top.add(this.resourceBar).right().top();
        top.row();
        // The shield's time left, under the meters (ShieldWidget).
        top.add(new ShieldWidget(this.skin)).colspan(2).right().padRight(UIHelper.scaleForDensity(3.0f));
        top.row();
        top.add(battleLogButton).colspan(2).expand().bottom().left().size(UIHelper.smallIconSize);
        Table menu = new Table();
        // Named as the tutorials' prompts point at them (BaseScreen.refreshTutorial finds a prompt's actor by name).
        menu.add(menuButton("icon_builder", TutorialTarget.CITY_SCREEN_CREATE_BUTTON, new OpenCityScreenListener(this))).size(UIHelper.largeIconSize);
        menu.add(menuButton("icon_heroes", TutorialTarget.CITY_SCREEN_HERO_BUTTON, new OpenPanelListener(this))).size(UIHelper.largeIconSize);
        menu.add(menuButton("icon_treasurechest", null, new OpenCityInfoListener(this))).size(UIHelper.largeIconSize);
        menu.add(menuButton("icon_raid", TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, new SkipModeSelectionListener(this))).size(UIHelper.largeIconSize);
        PaddedFrame quests = new PaddedFrame(this.skin.getDrawable("BaseScreen/buttons/button_white"),
                this.skin.getDrawable("BaseScreen/quests/blue_quest"), UIHelper.scaleForDensity(7.0f));
        quests.addListener(new OpenQuestsListener(this));
        menu.add(quests).size(UIHelper.largeIconSize);
        Table bottom = new Table();
        bottom.add(this.selectionPanel).expand().bottom().fillX();
        bottom.add(menu).bottom().right();
        this.rootStack.add(top);
        this.rootStack.add(bottom);
        this.rootStack.add(new SlidingPanel(this.chatPanel));
        this.rootStack.add(new RightAlignedWidget(this, this.secondaryPanel));
    }

    private PaddedFrame menuButton(String icon, TutorialTarget name, ChangeListener listener) {
        PaddedFrame button = new PaddedFrame(this.skin.getDrawable("BaseScreen/buttons/button_white"),
                this.skin.getDrawable("BaseScreen/region_base_new/" + icon), UIHelper.scaleForDensity(7.0f));
        if (name != null) button.setName(name.name());
        button.addListener(listener);
        return button;
    }

    /** A prompt that names a building (its tag, as ProtoConverter.loadSave sets it) points at the building on the board. */
    @Override
    public void refreshTutorial() {
        super.refreshTutorial();
        if (this.worldRenderer == null || this.world == null) return;
        this.worldRenderer.clearOverlayActors();
        for (TutorialPrompt prompt : TutorialManager.getPrompts(app.getWorld())) {
            for (ArmyUnit unit : this.world.getBuildingList()) {
                if (prompt.getLookupKey().equals(((AbstractEntity) unit).getTag())) {
                    new TutorialArrowHint(this.skin, prompt).showIn((AbstractEntity) unit, this.worldRenderer, 75.0f);
                }
            }
        }
    }

    @Override
    public void loadScreen() {
        // The loading screen builds this screen before the login's world data may be in.
        if (this.world == null) this.world = app.getCity(this.zone);
        if (this.world == null) {
            // Without its city the screen stays CREATING; the loading screen (or the screen manager)
            // polls getRowOffset until the login's world data is in.
            this.state = LoadState.CREATING;
            return;
        }
        // the buildings made here read the battle type as they are made (BaseEffect): a city loaded after a battle is none
        app.setPendingAction(BattleType.NORMAL);
        super.loadScreen();
        refreshBuildingCounts();
        // The army trained before this screen (the login's, as the warcamp's info lists it) joins the
        // city's units as a visited city's does (VisitCityScreen.loadScreen); those an earlier screen
        // of this city added are not added again.
        com.prirevik.titanempires.game.entity.UnitStatProvider army = app.getWorld().getNotifierView();
        for (UnitKind type : army.getStatTypes()) {
            int shown = 0;
            for (Unit unit : this.world.getEvents()) if (unit.getUnitType() == type) shown++;
            onGameEvent(new ItemStackEvent(null, type, army.getStat(type) - shown, false));
        }
        load(LoadMode.FULL);
        // The city's changes reach its view: buildings placed, moved, finished or removed, each
        // building telling its own (timers, levels) as the base editor's buildings do.
        this.world.addListener(this.worldRenderer);
        for (ArmyUnit unit : this.world.getBuildingList()) {
            ((AbstractEntity) unit).enableNotify();
        }
    }

    @Override
    public void dispose() {
        if (this.world != null) this.world.removeListener(this.worldRenderer);
        super.dispose();
    }

    @Override
    public float getRowOffset(int deltaTimeMs) {
        if (this.state == LoadState.CREATING && app.getCity(this.zone) != null) loadScreen();
        return this.state == LoadState.CREATED ? super.getRowOffset(deltaTimeMs) : 0f;
    }

    @Override
    public void show() {
        super.show();
        // the home city is no battle (the battle screens set their type): its buildings show their timers and buttons
        app.setPendingAction(BattleType.NORMAL);
        app.getTitanCache().setListener(this.chatPanel);
        refreshResources(false);
        // The home city screen of a login (GameApplication.startWorld) queues the login's prompts once.
        if (!this.loginPromptsQueued && app.getCityScreen() == this) queueLoginPrompts();
        // Troops spent in the last battle wait to be retrained: the retrain prompt comes first.
        if (app.shouldShowRetrain()) this.prompts.add(0, new ViewShowTask(this, new RunRefreshRunnable(this)));
        runNextPrompt();
    }

    /**
     * The login's prompts as one chain, each dialog showing the next when it hides: the attacked report
     * (defences since the last visit), the titan improvements (conversion rewards not collected), the
     * event prompt (unseen events), the builder bundle (an offer open); last the next queued prompt.
     */
    private void queueLoginPrompts() {
        this.loginPromptsQueued = true;
        PlayerData player = app.getPlayerData();
        Runnable next = new RunRefreshRunnable(this);
        if (app.getSessionListener() != null) for (String offer : app.getSessionListener().getNames()) {
            if (com.prirevik.titanempires.game.logic.BuilderEventUtils.shouldShowBuilderPrompt(player, offer)) {
                next = new PopupShowTask(this, next);
                break;
            }
        }
        if (com.prirevik.titanempires.ui.dialog.EventPromptDialog.hasUnseenEvents(false)) next = new DialogShowTask(this, next);
        if (!player.hasFlag(com.prirevik.titanempires.game.entity.PlayerFlag.COLLECTED_PHASE_4_REWARDS) && !player.getResourceTotals().isEmpty()) {
            next = new OpenDialogRunnable(this, next);
        }
        if (app.getBattleLogs() != null) for (com.prirevik.titanempires.messages.BattleEntry entry : app.getBattleLogs().defenseLog.battles) {
            if (entry.time.getTime() > player.getProfileData().lastSeen.getTime()
                    && ServerTime.currentServerTime() - entry.time.getTime() < com.prirevik.titanempires.ui.dialog.YouWereAttackedDialog.ATTACK_WINDOW_MILLIS) {
                next = new OpenDialogAndRefreshRunnable(this, next);
                break;
            }
        }
        if (!(next instanceof RunRefreshRunnable)) this.prompts.add(next);
    }

    /** Trained units come out of their barracks and join the city's units. */
    public void onGameEvent(ItemStackEvent event) {
        if (this.world == null) {
            return;
        }
        for (int i = 0; i < event.getCount(); i++) {
            UnitImpl unit = new UnitImpl(this.world, event.getItem());
            placeUnit(unit);
            this.world.addEvent(unit);
        }
    }

    /** Units of the type stop what they are doing (their type changed, e.g. by research). */
    public void stopUnitsOfType(UnitKind type) {
        for (Unit unit : this.world.getEvents()) {
            if (unit.getUnitType() == type && unit instanceof AbstractEntity) {
                ((AbstractEntity) unit).resetActions();
            }
        }
    }

    /** A building's bubble was tapped: resources are collected, anything else selects the building. */
    public void onBuildingTapped(long id, CityBuilding building, PlayerData player) {
        // A timer that ran out: its bubble completes the build or the upgrade.
        switch (BuildingProduction.getBuildingStatus(building, player)) {
            case BUILD_FINISHED:
                GameActions.buildingAction(building, ClientActionType.COMPLETE_BUILD, this.world, player, null, null);
                return;
            case UPGRADE_FINISHED:
                GameActions.buildingAction(building, ClientActionType.COMPLETE_UPGRADE, this.world, player, null, null);
                return;
            default:
                break;
        }
        ClientActionType collect = null;
        switch (building.getBuildingType()) {
            case GOLD_MINE:
                collect = ClientActionType.COLLECT_GOLD;
                break;
            case STONE_QUARRY:
                collect = ClientActionType.COLLECT_STONE;
                break;
            case ESSENCE_MILL:
                collect = ClientActionType.COLLECT_ESSENCE;
                break;
            case TITAN_TAVERN:
                collect = ClientActionType.COLLECT_TITANITE;
                break;
            default:
                break;
        }
        if (collect != null) {
            GameActions.buildingAction(building, collect, this.world, player, null, null);
        } else {
            selectEntity(building, false, false);
        }
    }

    public ZoneType getZone() {
        return this.zone;
    }

    public CityResourceTable getResourceBar() {
        return this.resourceBar;
    }

    public ToolsPanel getSecondaryPanel() {
        return this.secondaryPanel;
    }

    public CityBuilding getPlacingBuilding() {
        return this.placingBuilding;
    }

    /** The building being placed, or null when none is. */
    public CityBuilding updateCamera() {
        return this.placingBuilding;
    }

    public void setInteractionState(SelectionMode state) {
        this.interactionState = state;
        if (state != SelectionMode.PLACING_BUILDING && this.placingBuilding != null) {
            // Placed: shown again as one of the city's buildings, without the placement buttons.
            this.placingBuilding.setActive(false);
            this.world.addEntity(this.placingBuilding);
            this.placingBuilding = null;
        }
    }

    // --- selection --------------------------------------------------------------------------

    @Override
    public boolean tap(float screenX, float screenY, int count, int button) {
        if (count != 1 || this.interactionState == SelectionMode.PLACING_BUILDING) {
            return false;
        }
        GameEntity entity = pickEntity(screenX, screenY, false);
        if (entity != null && entity == this.world.getSelection()) {
            selectEntity((GameEntity) null, false, false);
        } else {
            selectEntity(entity, false, false);
        }
        return false;
    }

    /** A touch on the building being placed, or on the selected one, starts dragging it (BaseEditorScreen.touchDown). */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        AbstractEntity target = this.placingBuilding != null ? this.placingBuilding : this.world.getSelection();
        this.draggedBuilding = null;
        if (target instanceof CityBuilding) {
            Vector3 at = unprojectToWorld(x, y, new Vector3(), false);
            float half = target.getSize() * this.world.getGame().getCellSize() / 2f;
            if (Math.abs(at.x - target.getPosition().x) <= half && Math.abs(at.y - target.getPosition().y) <= half) {
                this.draggedBuilding = (CityBuilding) target;
                this.dragStart.set(target.getPosition());
            }
        }
        return false;
    }

    /** The dragged building follows the finger, cell by cell (BaseEditorScreen.pan); the camera stays. */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        CityBuilding building = this.draggedBuilding;
        if (building == null) {
            return false;
        }
        Vector3 to = this.world.getGame().snapPosition(unprojectToWorld(x, y, new Vector3(), false), building.getSize());
        this.world.getGame().clearTileRefs(building);
        building.setPositionXYZ(to.x, to.y, building.getPosition().z);
        this.world.moveEntity(building, to.x, to.y, to.z);
        refreshRenderer();
        return true;
    }

    /** Let go: a placed building moves there (MOVE_BUILDING), or goes back where it stood; one being placed waits for its confirm. */
    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        CityBuilding building = this.draggedBuilding;
        this.draggedBuilding = null;
        if (building == null) {
            return false;
        }
        if (building != this.placingBuilding) {
            if (this.world.getGame().canPlaceEntity(building)) {
                GameActions.buildingAction(building, ClientActionType.MOVE_BUILDING, this.world, app.getWorld(),
                        new EnumMap<ActionExtraKey, String>(ActionExtraKey.class), null);
            } else {
                this.world.getGame().clearTileRefs(building);
                building.resetPosition(this.dragStart);
            }
            refreshRenderer();
        }
        return true;
    }

    /** Selects one entity (null clears), fills the info panel and drops any row selection. */
    public void selectEntity(GameEntity entity, boolean alsoZoom, boolean isInEditMode) {
        boolean rowSelected = !this.selectedBuildings.isEmpty();
        clearSelectedBuildings();
        AbstractEntity old = this.world.getSelection();
        if (entity instanceof AbstractEntity) {
            this.selectedEntity = (AbstractEntity) entity;
            this.world.setSelection(this.selectedEntity);
            this.selectionPanel.refresh(entity, this.world);
            this.interactionState = SelectionMode.OBJECT_SELECTED;
            if (alsoZoom) {
                this.camera.animateTo(new com.badlogic.gdx.math.Vector2(entity.getPosition().x, entity.getPosition().y), null);
            }
        } else {
            this.selectedEntity = null;
            this.world.setSelection(null);
            if ((old != null || rowSelected) && !isInEditMode) {
                this.selectionPanel.populate(null, this.world);
            }
            this.interactionState = SelectionMode.NORMAL;
        }
    }

    @Override
    public void clearSelection() {
        selectEntity((GameEntity) null, false, false);
    }

    /** The buildings selected together (a row of walls); the selection panel shows them. */
    public List<CityBuilding> getSelectedUnits() {
        return this.selectedBuildings;
    }

    public void clearSelectedBuildings() {
        this.selectedBuildings.clear();
        if (this.interactionState == SelectionMode.ROW_SELECTED) {
            this.interactionState = SelectionMode.NORMAL;
        }
    }

    /** A row is offered for a single selected wall only. */
    public boolean canSelectRow() {
        return this.selectedBuildings.isEmpty() && this.world.getSelection() instanceof CityBuilding
                && ((CityBuilding) this.world.getSelection()).getBuildingType() == BuildingType.WALL;
    }

    /** More can be added while a row is selected and a neighbour of the same type lies on its line. */
    public boolean canSelectMore() {
        return !this.selectedBuildings.isEmpty() && rowCandidates(this.selectedBuildings.get(0)).size() > this.selectedBuildings.size();
    }

    /** Selects the unbroken line of same-type buildings through the given one along its row. */
    public void selectRow(CityBuilding building) {
        List<CityBuilding> row = rowCandidates(building);
        this.selectedBuildings.clear();
        this.selectedBuildings.addAll(row);
        this.world.setSelection(null);
        this.interactionState = SelectionMode.ROW_SELECTED;
        this.selectionPanel.refresh(this.selectedBuildings, this.world);
    }

    /** Selects every same-type building connected to the given one (water patches). */
    public void selectConnected(CityBuilding building) {
        this.selectedBuildings.clear();
        for (ArmyUnit unit : this.world.getGame().getConnectedWater(building)) {
            this.selectedBuildings.add((CityBuilding) unit);
        }
        if (!this.selectedBuildings.contains(building)) {
            this.selectedBuildings.add(0, building);
        }
        this.world.setSelection(null);
        this.interactionState = SelectionMode.ROW_SELECTED;
        this.selectionPanel.refresh(this.selectedBuildings, this.world);
    }

    /** Turns the selected row by a quarter around its first building; each building whose new cells are free moves. */
    public void rotateRow() {
        if (this.selectedBuildings.size() < 2) {
            return;
        }
        Vector3 pivot = this.selectedBuildings.get(0).getPosition().cpy();
        List<Vector3> old = new ArrayList<Vector3>();
        for (CityBuilding b : this.selectedBuildings) {
            Vector3 p = b.getPosition().cpy();
            old.add(p);
            // As BaseEditorScreen.pan moves one: the new spot first, then the grid's references to it.
            this.world.getGame().clearTileRefs(b);
            b.setPositionXYZ(pivot.x - (p.y - pivot.y), pivot.y + (p.x - pivot.x), p.z);
            this.world.moveEntity(b, b.getPosition().x, b.getPosition().y, p.z);
        }
        GameActions.buildingListAction(new ArrayList<CityBuilding>(this.selectedBuildings), ClientActionType.MOVE_BUILDING, this.world, app.getWorld(), null, new RefreshOnConfirmCallback(this));
        // A building whose new cells stay taken was not moved (buildingListAction): it goes back.
        for (int i = 0; i < this.selectedBuildings.size(); i++) {
            CityBuilding b = this.selectedBuildings.get(i);
            if (!this.world.getGame().canPlaceEntity(b)) {
                this.world.getGame().clearTileRefs(b);
                b.resetPosition(old.get(i));
            }
        }
        refreshRenderer();
    }

    private List<CityBuilding> rowCandidates(CityBuilding building) {
        List<CityBuilding> row = new ArrayList<CityBuilding>();
        row.add(building);
        float cell = this.world.getGame().getCellSize();
        Vector3 start = building.getPosition();
        for (int dir = -1; dir <= 1; dir += 2) {
            for (int step = 1; ; step++) {
                CityBuilding next = buildingAt(building.getBuildingType(), start.x + dir * step * cell, start.y);
                if (next == null) {
                    break;
                }
                row.add(next);
            }
        }
        return row;
    }

    private CityBuilding buildingAt(BuildingType type, float x, float y) {
        for (ArmyUnit unit : this.world.getUnits()) {
            if (unit instanceof CityBuilding && unit.getBuildingType() == type) {
                Vector3 p = ((CityBuilding) unit).getPosition();
                if (Math.abs(p.x - x) < 0.01f && Math.abs(p.y - y) < 0.01f) {
                    return (CityBuilding) unit;
                }
            }
        }
        return null;
    }

    public void showRemoveAll(CityBuilding building) {
        GameActions.buildingAction(building, ClientActionType.REMOVE_ALL_BUILDING, this.world, app.getWorld(), null, null);
    }

    // --- placing ----------------------------------------------------------------------------

    /** Starts placing a new building of the given type, at the given board point or a free spot. */
    public void startPlacingBuilding(BuildingType type, Vector3 at) {
        CityBuilding building = new CityBuilding(this.world);
        building.setId(this.world.getNextBuildingId());
        building.setBuildingType(type);
        TutorialTarget tag = TutorialManager.toScreen(type);
        if (tag != null) building.setTag(tag.name());
        building.setLevel(1);
        building.enableNotify();
        // At full health, as a loaded building is (ProtoConverter.readCity): its bubbles show.
        building.setHealth((float) building.getMaxHealth());
        // Nothing to collect yet (a full producer shows its bubble in place of the confirm button).
        building.setCollectTime(ServerTime.currentServerTime());
        // The board point under the screen's centre (the camera's position is in view coordinates).
        Vector3 pos = at != null ? at.cpy() : unprojectToWorld(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f, new Vector3(), true);
        this.world.findNearbyPlacement(type, building.getSize(), pos);
        building.setPositionXYZ(pos.x, pos.y, pos.z);
        this.world.getGame().markEntity(building);
        this.placingBuilding = building;
        this.interactionState = SelectionMode.PLACING_BUILDING;
        if (this.buildingPanel != null) {
            this.buildingPanel.remove();
        }
        // Shown with its confirm and cancel buttons (BaseEffect) until it is placed.
        building.setActive(true);
        this.world.addEntity(building);
        refreshRenderer();
    }

    /** Sends the placement of the building being placed when its spot is free. */
    public void confirmPlacement() {
        CityBuilding building = this.placingBuilding;
        if (building == null || isOverlapping()) {
            return;
        }
        GameActions.buildingAction(building, ClientActionType.PLACE_BUILDING, this.world, app.getWorld(), null,
                new ChainedCallback(this, building, new PlacementCallback(this, building)));
    }

    /** The build-menu "add" on a placed building: the next building of its type is placed next to it. */
    public void tryBuildSelected() {
        AbstractEntity selected = this.world.getSelection();
        if (selected instanceof CityBuilding) {
            startPlacingBuilding(((CityBuilding) selected).getBuildingType(), ((CityBuilding) selected).getPosition());
        }
    }

    public void placeBuildingAutomatically(CityBuilding building) {
        snapNearSameType(building);
        confirmPlacement();
    }

    /** Moves a building to the nearest free spot next to others of its type. */
    public void snapNearSameType(CityBuilding building) {
        Vector3 pos = building.getPosition().cpy();
        if (this.world.findNearbyPlacement(building.getBuildingType(), building.getSize(), pos)) {
            building.setPositionXYZ(pos.x, pos.y, pos.z);
        }
        refreshRenderer();
    }

    public void clearPlacingBuilding(CityBuilding building) {
        if (this.placingBuilding == building) {
            this.placingBuilding = null;
        }
        // Never placed: its view goes without the ruins a removed building leaves.
        building.setActive(false);
        this.world.getGame().clearTileRefs(building);
        this.world.removeEntityQuietly(building);
        this.interactionState = SelectionMode.NORMAL;
        refreshRenderer();
    }

    /** Cancels placing; with reset, moved buildings go back to their saved spots. */
    public void initUnitPositions(boolean reset) {
        if (this.placingBuilding != null) {
            clearPlacingBuilding(this.placingBuilding);
        }
        if (reset) {
            for (ArmyUnit unit : this.world.getUnits()) {
                if (unit instanceof AbstractEntity && ((AbstractEntity) unit).getSavedPosition() != null) {
                    ((AbstractEntity) unit).resetPosition(((AbstractEntity) unit).getSavedPosition());
                }
            }
        }
        refreshRenderer();
    }

    public void requestRemoveBuilding() {
        AbstractEntity selected = this.world.getSelection();
        if (selected instanceof CityBuilding) {
            GameActions.buildingAction((CityBuilding) selected, ClientActionType.REMOVE_BUILDING, this.world, app.getWorld(), null, null);
        }
    }

    public boolean isOverlapping() {
        return this.placingBuilding != null && !this.world.getGame().canPlaceEntity(this.placingBuilding);
    }

    public boolean isObstacleBlocked() {
        return this.placingBuilding != null && this.world.getGame().overlapsOther(this.placingBuilding);
    }

    // --- HUD refreshes ------------------------------------------------------------------------

    public void refreshResources(boolean animate) {
        PlayerData player = app.getWorld();
        for (ResourceType type : new ResourceType[] { ResourceType.GOLD, ResourceType.STONE, ResourceType.TITANITE, ResourceType.ESSENCE, ResourceType.DIAMONDS }) {
            this.resourceBar.updateResource(type, player.getResource(type), CityResourceTable.getMaxAmount(type), animate);
        }
    }

    public void updateStorageLevels() {
        refreshResources(false);
    }

    public void checkStorageOverflow(int index, CityBuilding building, PlayerData player) {
        refreshResources(true);
    }

    public void showCollected(int amount, CityBuilding building, PlayerData player) {
        UIHelper.animateCurrencyFromActor(this.skin, this.isoRenderer, this.worldRenderer, building, ResourceType.GOLD, amount);
        refreshResources(true);
    }

    public void refreshHud() {
        refreshResources(false);
        refreshQuestBadge();
    }

    /** Refreshes the timers and the HUD once the given local server time is reached. */
    public void scheduleUpdate(long time) {
        this.scheduledUpdateTime = time;
    }

    @Override
    public void render(float delta) {
        long now = ServerTime.currentServerTime();
        for (int i = 0; this.world != null && i < this.world.getBuildingList().size; i++) {
            ArmyUnit unit = this.world.getBuildingList().get(i);
            // Its construction ran out: the building shows, with the bubble that completes it.
            if (unit.getBuildEndTime() > this.lastFrameTime && unit.getBuildEndTime() <= now) {
                this.world.addEntity((GameEntity) unit);
            }
        }
        this.lastFrameTime = now;
        if (this.scheduledUpdateTime > 0L && ServerTime.currentServerTime() >= this.scheduledUpdateTime) {
            this.scheduledUpdateTime = 0L;
            refreshTimers(true);
            refreshHud();
        }
        super.render(delta);
    }

    public void refreshTimers(boolean animate) {
        if (this.world.getSelection() != null) {
            this.selectionPanel.refresh(this.world.getSelection(), this.world);
        }
    }

    public void refreshStatus() {
        refreshHud();
    }

    public void refreshBuildMenu() {
        refreshBuildingCounts();
        if (this.buildingPanel != null) {
            this.buildingPanel.rebuildItems();
        }
    }

    public void refreshBuildingCounts() {
        this.buildingCounts.clear();
        for (ArmyUnit unit : this.world.getUnits()) {
            Integer n = this.buildingCounts.get(unit.getBuildingType());
            this.buildingCounts.put(unit.getBuildingType(), n == null ? 1 : n + 1);
        }
    }

    public void refreshQuestBadge() {
        this.secondaryPanel.refreshBadges();
    }

    public void pulseQuestButton() {
        refreshQuestBadge();
    }

    public void rebuildAttackButton() {
    }

    public void playLevelUpEffect(boolean selected, CityBuilding building) {
        // Shown anew, built or at its new level (as BuildingEventHandler re-adds a wall it skips this for).
        this.world.addEntity(building);
        if (selected) {
            selectEntity(building, false, false);
        }
    }

    public void animateUpgradeRewards(RewardRecord rewards) {
        refreshResources(true);
    }

    public void applyBuildingUpdate(SelectionInfo info) {
        refreshRenderer();
        refreshBuildMenu();
    }

    // --- prompts ------------------------------------------------------------------------------

    /** Queues a prompt (dialog, tutorial step) to run when no other window is open. */
    public void showPrompt(Runnable prompt) {
        this.prompts.add(prompt);
        if (getActors().isEmpty()) {
            runNextPrompt();
        }
    }

    public void runNextPrompt() {
        if (!this.prompts.isEmpty()) {
            this.prompts.remove(0).run();
        } else {
            refreshTutorial();
        }
    }

    @Override
    public void removeActor(Actor actor) {
        super.removeActor(actor);
        if (getActors().isEmpty() && TutorialManager.getCurrentStep(app.getWorld()) == null) {
            runNextPrompt();
        }
    }
}
