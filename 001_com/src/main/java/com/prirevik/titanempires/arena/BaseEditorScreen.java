package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.PickupBuilding;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.ReservedBuilding;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.messages.SaveBaseLayout;
import com.prirevik.titanempires.messages.SuccessResponse;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.ui.widgets.CityBuildingPanel;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;
import com.prirevik.titanempires.ui.widgets.SocialPanel;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.UIHelper;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseEditorScreen extends BaseCityScreen {

	/** Height of the "tray" at the bottom of the screen that features all of the buildings you can place */
	static final float bottomBarHeight = UIHelper.scaleForDensity(65);
	final static Comparator<BuildingGroup> zOrderComparator = new BuildingComparator();
	boolean placeMore;
	private CityBuildingPanel buildingInfoPanel;
	protected SlidingPanel mapWidget;
	protected SocialPanel gridView;
	private boolean loading;
	BuildingPalette buildingTray;
	ArmyUnit draggedBuilding;
	private LabeledIconRow saveButton;
	LabeledIconRow eraseButton;
	ToggleButton activeToggle;
	DualButtonDialog exitDialog;
	private long lastDragTime;
	private LabeledIconRow pickupButton;
	private boolean saveInProgress;
	private boolean dirty;
	private LabeledIconRow placeAllButton;
	ArmyUnit pendingBuilding;
	boolean pickupDragStarted;
	private Vector3 cameraPosition = new Vector3();
	/** Number of buildings of each non-wall type on the board when the layout was loaded */
	private Map<BuildingType, Integer> buildingCounts = new HashMap<BuildingType, Integer>();
	/** Current editing mode */
	EditMode interactionMode = EditMode.DEFAULT;
	/** Stores the direction a wall is being dragged in */
	private Direction wallDirection = null;
	/** The touch location where the wall drag started */
	private Vector3 wallDragStart = null;
	/** Wall segments placed by the current wall drag */
	private List<CityBuilding> wallSegments = new ArrayList<>();

	private int wallDragLength = 0;
	/** Whether or not a wall is currently being placed during a drag operation */
	private boolean wallDragPlaced = false;
	/** Ghost walls shown around the selected wall */
	private List<CityBuilding> ghostBuildings = new ArrayList<>();
	/** Camera zoom taken over from the previous city screen. */
	private float cameraZoom;

	public BaseEditorScreen() {
		super("BaseEditor");
		// Takes over the zoom and position of a CityScreen it replaces, so the view does not jump.
		// Otherwise the zoom stays 0 and the position stays at the origin.
		if (app.getScreenManager().getCurrentScreen() instanceof CityScreen) {
			CityScreen oldCityScreen = (CityScreen)app.getScreenManager().getCurrentScreen();
			this.cameraZoom = oldCityScreen.getCamera().zoom;
			this.cameraPosition.set(oldCityScreen.getCamera().position);
		}
	}

	void setInteractionMode(EditMode newMode) {
		if (interactionMode != newMode) {
			interactionMode = newMode;
		}
	}

	@Override
	public void loadScreen() {
		super.loadScreen();
		loadBaseLayout();
	}

	private void markDirty() {
		dirty = true;
		updateSaveButton();
	}

	/** Sets up the base editor by loading the base layout */
	private boolean loadBaseLayout() {
		CityWorld baseLayout = app.getCity(ZoneType.PLAINS);
		if (baseLayout == null) {
			return false;
		} else {
			enterWorld(ProtoConverter.toSaveData(baseLayout), false, false, false);
			app.setPendingAction(BattleType.PLAYER_BASE_EDITOR);
			load(LoadMode.LOAD_ONLY);
			this.loading = true;
			// Counts WATER2 already on the board first. The layout pieces below add to the same
			// total, so the top-up loop only makes up the difference.
			int waterBuildings = 0;
			Iterator<ArmyUnit> unitIterator = world.getUnits().iterator();
			try {
				while (unitIterator.hasNext()) {
					if (unitIterator.next().getBuildingType() == BuildingType.WATER2) {
						waterBuildings++;
					}
				}
			} finally {
				IteratorHelper.markFinished(unitIterator);
			}
			int id = 0;
			Iterator<ResourceStock> pieceIterator = baseLayout.getPieces().iterator();
			try {
				while (pieceIterator.hasNext()) {
					ResourceStock building = pieceIterator.next();
					CityBuilding newBuilding = new CityBuilding(world);
					// Tray buildings get ids past the world's next building id, offset by their
					// order in the layout, so each gets a distinct id. With a next id of 40 and
					// three pieces, they get 40, 41 and 42.
					newBuilding.setCurrentTick(world.getNextBuildingId() + id);
					newBuilding.setBuildingType(building.buildingType);
					newBuilding.setLevel(building.level.intValue());
					newBuilding.setUpgradeTime(BuildingStats.getDamage(building.buildingType, building.level.intValue(), false));
					newBuilding.enableNotify();
					this.buildingTray.addBuilding(newBuilding);
					if (building.buildingType == BuildingType.WATER2) {
						waterBuildings++;
					}
					id++;
				}
			} finally {
				IteratorHelper.markFinished(pieceIterator);
			}

			// Tops the tray up with level 1 WATER2 buildings until board and tray together hold
			// the maximum allowed count. If the count is already at or above the maximum, none are
			// added.
			while (waterBuildings < BuildingStats.getMaxCount(app.getPlayer(), BuildingType.WATER2, this.world.getPlayerCount(), ZoneType.PLAINS)) {
				CityBuilding newBuilding = new CityBuilding(world);
				// Continues the same id sequence as the layout pieces, so generated water
				// buildings never share an id with a tray piece.
				newBuilding.setCurrentTick(world.getNextBuildingId() + id);
				newBuilding.setBuildingType(BuildingType.WATER2);
				newBuilding.setLevel(1);
				newBuilding.setUpgradeTime(BuildingStats.getDamage(BuildingType.WATER2, 1, false));
				newBuilding.enableNotify();
				this.buildingTray.addBuilding(newBuilding);
				waterBuildings++;
				id++;
			}

			this.buildingTray.rebuildButtons();
			// Records, per non-wall type, how many were on the board at load. placeBuilding
			// refuses a non-wall type once the board holds that many.
			this.buildingCounts.clear();
			Iterator<ArmyUnit> countIterator = world.getUnits().iterator();
			try {
				while (countIterator.hasNext()) {
					ArmyUnit unit = countIterator.next();
					if (!BuildingStats.isWall(unit.getBuildingType())) {
						if (this.buildingCounts.containsKey(unit.getBuildingType())) {
							this.buildingCounts.put(unit.getBuildingType(), this.buildingCounts.get(unit.getBuildingType()) + 1);
						} else {
							this.buildingCounts.put(unit.getBuildingType(), 1);
						}
					}
				}
			} finally {
				IteratorHelper.markFinished(countIterator);
			}
			updateSaveButton();
			return true;
		}
	}

	@Override
	public float getRowOffset(int previousCachedRows) {
		float offset = 0.0f;
		if (this.loading) {
			if (app.getAssets().update(previousCachedRows)) {
				this.loading = false;
				load(LoadMode.NO_LOAD);
			}
			// Loading progress maps into 0.2 to 1.0. For example, half-loaded assets give 0.2 +
			// 0.8 × 0.5 = 0.6.
			offset = 0.2f + (0.8f * assetManager.getProgress());
		}
		return offset;
	}
	
	@Override
	protected void fitCameraToWorld() {
		camera.setZoom(this.cameraZoom);
		camera.moveTo(new Vector2(this.cameraPosition.x, this.cameraPosition.y));
	}

	@Override
	public void build() {
		super.build();

		Stack root = new Stack();
		root.setFillParent(true);
		getRootGroup().addActor(root);

		// Build the title label at the top left
		TextStyle style = new TextStyle(app.getAssets().getFont("SoupOfJustice", 18), skin.getColor("driftwood"), TextEffect.SHADOW);
		style.background = skin.getDrawable("BaseScreen/attack/singleplayer_level_name_bg");
		StyledLabel cityScreenButton = new StyledLabel(Localizer.getGenericText("BASE_EDITOR_TITLE"), style);
		Table cityScreenTable = new Table();
		cityScreenTable.add(cityScreenButton).expand().top().left().pad(UIHelper.scaleForDensity(5));

		// Build the building tray at the bottom of the screen
		buildingTray = new BuildingPalette(this, skin);

		// Build the editor buttons
		new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW);
		LabeledIconRow cancelButton = new LabeledIconRow(this, Localizer.getGenericText("BASE_EDITOR_EXIT"), "BaseScreen/buttons/button_red", "BaseScreen/region_base_new/icon_action_cancel");
		cancelButton.addListener(new ViewRefreshListener(this));
		saveButton = new LabeledIconRow(this, Localizer.getGenericText("BASE_EDITOR_SAVE"), "BaseScreen/buttons/button_orange", "BaseScreen/quests/blue_check");
		saveButton.addListener(new PanelUpdateListener(this));
		pickupButton = new LabeledIconRow(this, Localizer.getGenericText("BASE_EDITOR_PICKUP"), "BaseScreen/buttons/button_orange", "BaseScreen/region_base_new/icon_pickup");
		pickupButton.addListener(new PickupAllListener(this));
		eraseButton = new LabeledIconRow(this, Localizer.getGenericText("BASE_EDITOR_ERASE"), "BaseScreen/buttons/button_orange", "BaseScreen/region_base_new/icon_shovel");
		eraseButton.setToggleMode(true);
		eraseButton.addListener(new EraseModeListener(this));
		placeAllButton = new LabeledIconRow(this, Localizer.getGenericText("PLACE_ALL"), "BaseScreen/buttons/button_orange", "BaseScreen/region_base_new/icon_building_finish");
		placeAllButton.addListener(new PlaceAllListener(this));
		// All bottom buttons share the widest preferred width.
		float bottomButtonWidth = Math.max(Math.max(Math.max(Math.max(cancelButton.getPrefWidth(), saveButton.getPrefWidth()), pickupButton.getPrefWidth()), eraseButton.getPrefWidth()), placeAllButton.getPrefWidth());

		Table bottomButtonTable = new Table();
		bottomButtonTable.add().expand();
		bottomButtonTable.add(placeAllButton).width(bottomButtonWidth).expandY().bottom().pad(UIHelper.scaleForDensity(5));
		bottomButtonTable.row();
		bottomButtonTable.add(cancelButton).width(bottomButtonWidth).expandX().left().bottom().pad(UIHelper.scaleForDensity(5));
		cancelButton.addListener(new BoardRefreshListener(this));
		bottomButtonTable.add(pickupButton).width(bottomButtonWidth).pad(UIHelper.scaleForDensity(5));
		bottomButtonTable.row();
		bottomButtonTable.add(saveButton).width(bottomButtonWidth).expandX().left().pad(UIHelper.scaleForDensity(5)).padTop(0);
		bottomButtonTable.add(eraseButton).width(bottomButtonWidth).pad(UIHelper.scaleForDensity(5)).padTop(0);

		Table bottomBarTable = new Table();
		bottomBarTable.add(bottomButtonTable).expand().fill();
		bottomBarTable.row();
		bottomBarTable.add(buildingTray).expandX().fillX();
		bottomBarTable.getColor().a = 0.0f;
		bottomBarTable.setY(-bottomBarTable.getPrefHeight());
		// Slides the bar up from below its height and fades it in over 0.3 s. The tween is in
		// this.disposables.
		Tween.to(bottomBarTable, 5, 0.3f).target(0.0f).start(this.disposables);
		Tween.to(bottomBarTable, 3, 0.3f).target(1.0f).start(this.disposables);

		cityScreenTable.setY(cityScreenTable.getPrefHeight());
		cityScreenTable.getColor().a = 0.0f;
		Tween.to(cityScreenTable, 5, 0.3f).target(0.0f).start(this.disposables);
		Tween.to(cityScreenTable, 3, 0.3f).target(1.0f).start(this.disposables);

		popIn(saveButton, bottomButtonWidth, 0.15f);
		popIn(eraseButton, bottomButtonWidth, 0.15f);
		popIn(cancelButton, bottomButtonWidth, 0.4f);
		popIn(pickupButton, bottomButtonWidth, 0.4f);
		popIn(placeAllButton, bottomButtonWidth, 0.55f);

		this.gridView = new ScaledItemCell(this, this.skin);
		app.getSocialManager().setListener(this.gridView);
		this.mapWidget = new SlidingPanel(this.gridView);
		this.buildingInfoPanel = new CityBuildingPanel(app, skin);

		Table buildingPanelTable = new Table();
		buildingPanelTable.add(this.buildingInfoPanel).expand().bottom().fillX().padBottom(bottomBarHeight - UIHelper.scaleForDensity(7));
		
		root.add(cityScreenTable);
		root.add(bottomBarTable);
		root.add(this.mapWidget);
		root.add(buildingPanelTable);

		updateSaveButton();
	}

	private void popIn(Table button, float width, float delay) {
		button.setTransform(true);
		button.setScale(0);
		// The origin is the button's center, using the shared width, so the pop scales about the
		// middle: up to 1.1, then back to 1 over 0.3 s each.
		button.setOrigin(width / 2F, button.getPrefHeight() / 2F);
		Timeline group = Timeline.createSequence();
		group.push(Tween.to(button, 2, 0.3f).target(1.1F));
		group.push(Tween.to(button, 2, 0.3f).target(1));
		group.delay(delay);
		group.start(this.disposables);
	}

	/** Moves every building on the board back into the tray */
	final void clearBuildings() {
		selectBuilding(null);
		// Clear from the board
		List<ArmyUnit> unitsOnBoard = new ArrayList<ArmyUnit>();
		Iterator<ArmyUnit> unitIterator = world.getUnits().iterator();
		try {
			while (unitIterator.hasNext()) {
				unitsOnBoard.add(unitIterator.next());
			}
		} finally {
			IteratorHelper.markFinished(unitIterator);
		}
		for (ArmyUnit unit : unitsOnBoard) {
			removeBuilding(unit, false);
		}
		
		// Reset active buttons
		if (this.activeToggle != null && this.activeToggle.isToggled()) {
			this.activeToggle.setToggled(false);
		}
		
		// Rebuild the palette entries
		this.buildingTray.rebuildButtons();
		this.worldRenderer.setPlacementVisible(false);
		markDirty();
		
		// Reset edit mode
		if (this.eraseButton.isToggled()) {
			this.eraseButton.setToggled(false);
		}
	}

	/** Removes a given building from the game and adds a building to the tray */
	private void removeBuilding(ArmyUnit unit, boolean rebuildButtons) {
		// Removal is ignored while a save is in flight, so the layout sent to the server stays in
		// sync with the board.
		if (this.saveInProgress) {
			return;
		}
		
		if (world.getSelection() == unit) {
			selectBuilding(null);
		}
		world.removeUnit(unit);
		buildingTray.addBuilding(unit);
		if (rebuildButtons) {
			buildingTray.rebuildButtons();
		}
		worldRenderer.setPlacementVisible(false);
		markDirty();
	}

	/** Highlights the save button when there are changes and buildings still in the tray */
	private void updateSaveButton() {
		// Highlighted only when there are unsaved changes while some tray building is still not
		// ready.
		if (this.dirty && this.buildingTray.hasBuildingNotReady()) {
			this.saveButton.setHighlighted(true);
		} else {
			this.saveButton.setHighlighted(false);
		}
	}

	/** Saves the layout to the server and goes to the city screen */
	final void save() {
		// An unchanged layout skips the server and returns to the city. Otherwise every tray
		// building must be placed before a save is sent.
		if (!this.dirty) {
			// Nothing has changed, go straight back to the city
			app.getScreenManager().pushScreen(new CityScreen(ZoneType.PLAINS, false), true);
			return;
		} else if (this.buildingTray.hasBuildingNotReady()) {
			showTextOnce(Localizer.getGenericText("BASE_EDITOR_PLACE_ALL_BUILDINGS"));
			return;
		}
		Map<Long,ArmyUnit> baseBuildings = new HashMap<>();
		Iterator<ArmyUnit> baseIterator = app.getCity(ZoneType.PLAINS).getUnits().iterator();
		try {
			while (baseIterator.hasNext()) {
				ArmyUnit unit = baseIterator.next();
				baseBuildings.put(unit.getCurrentTick(), unit);
			}
		} finally {
			IteratorHelper.markFinished(baseIterator);
		}
		SaveBaseLayout save = new SaveBaseLayout();
		save.cityId = app.getCity(ZoneType.PLAINS).getId();
		Iterator<ArmyUnit> unitIterator = this.world.getUnits().iterator();
		try {
			while (unitIterator.hasNext()) {
				ArmyUnit addedBuilding = unitIterator.next();
				// Units with id 0 are not saved. The ghost walls are created with id 0.
				if (addedBuilding.getCurrentTick() != 0) {
					// An id already in the stored city means only its position is sent. Any other
					// id is sent as a new building with type, level and position.
					if (baseBuildings.get(addedBuilding.getCurrentTick()) != null) {
						// This was already in the base
						Position pos = new Position();
						pos.posX = addedBuilding.getPosition().x;
						pos.posY = addedBuilding.getPosition().y;
						save.buildingPositions.put(addedBuilding.getCurrentTick(), pos);
					} else {
						AddedBuilding newBuilding = new AddedBuilding();
						newBuilding.buildingType = addedBuilding.getBuildingType();
						newBuilding.level = addedBuilding.getLevel();
						newBuilding.id = addedBuilding.getCurrentTick();
						newBuilding.position.posX = addedBuilding.getPosition().x;
						newBuilding.position.posY = addedBuilding.getPosition().y;
						save.addedBuildings.add(newBuilding);
					}
				}
			}
		} finally {
			IteratorHelper.markFinished(unitIterator);
		}
		// saveInProgress blocks placing, removing and selecting until onMessage sees an
		// ErrorResponse. On success, MapLoadCallback takes over.
		save.addHandler(SuccessResponse.class, new MapLoadCallback(this, save));
		this.saveButton.setDisabled(true);
		this.eraseButton.setDisabled(true);
		this.pickupButton.setDisabled(true);
		selectBuilding(null);
		this.saveInProgress = true;
		app.getClient().send(save);
	}

	@Override
	public boolean onMessage(Message message) {
		// Only an ErrorResponse during a save re-enables the buttons. Errors that arrive at other
		// times fall through to the other checks.
		if (this.saveInProgress && message instanceof ErrorResponse) {
			// Enable the UI again
			this.saveButton.setDisabled(false);
			this.eraseButton.setDisabled(false);
			this.pickupButton.setDisabled(false);
			this.saveInProgress = false;
			return true;
		} else if (message instanceof PickupBuilding) {
			// Find the building on the board that was picked up
			ArmyUnit picked = null;
			Iterator<ArmyUnit> unitIterator = world.getUnits().iterator();
			try {
				while (unitIterator.hasNext()) {
					ArmyUnit potentialPicked = unitIterator.next();
					// Scans the whole board, so if ids repeat, the last match is the one removed.
					if (potentialPicked.getCurrentTick() == ((PickupBuilding)message).buildingID) {
						picked = potentialPicked;
					}
				}
			} finally {
				IteratorHelper.markFinished(unitIterator);
			}
			if (picked != null) {
				removeBuilding(picked, true);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		if (count != 1) {
			return false;
		}
		GameEntity picked = this.pickEntity(x, y, true);
		if (interactionMode == EditMode.ERASE && picked instanceof CityBuilding) {
			// Removing mode: Erase on tap
			removeBuilding((CityBuilding)picked, true);
			return true;
		}

		if (interactionMode != EditMode.DRAG_BUILDING) {
			if (picked instanceof CityBuilding) {
				// Tapped on a building: select it
				selectBuilding(picked);
				return true;
			} else {
				// Tap off a building = do not select
				selectBuilding(null);
			}
		}
		return false;
	}

	/** Tries to place the dragged building at the given screen location. forceAdd: also move walls to a free spot nearby */
	private boolean placeBuildingAt(float x, float y, boolean forceAdd, boolean skipError) {
		Vector3 worldCoords = this.unprojectToWorld(x, y, ScratchPools.obtainVector3(), true);
		return placeBuilding(worldCoords, forceAdd, skipError);
	}

	/**
	 * Helper method for placeBuildingAt, split off for programmatic placement
	 * 
	 * @param worldCoords The world coordinates of the input
	 * @param forceAdd If the spot is taken, also move walls to a free spot nearby
	 * @param skipError Whether to skip rebuilding the tray and selecting the placed building
	 * @return Whether the building was actually placed or not
	 */
	private boolean placeBuilding(Vector3 worldCoords, boolean forceAdd, boolean skipError) {
		// If save is in progress disallow placing new buildings.
		if (saveInProgress) {
			return false;
		}

		boolean addedBuilding = false;
		boolean isWall = BuildingStats.isWall(this.draggedBuilding.getBuildingType());
		BuildingType type = this.draggedBuilding.getBuildingType();
		// The first footprint value is passed to snapToGrid, canPlace and findNearbyPlacement as
		// the building's size.
		int level = BuildingStats.getSize(type).getFirst().intValue();

		int currentCount = 0;
		Iterator<ArmyUnit> unitIterator = world.getUnits().iterator();
		try {
			while (unitIterator.hasNext()) {
				if (unitIterator.next().getBuildingType() == type) {
					++currentCount;
				}
			}
		} finally {
			IteratorHelper.markFinished(unitIterator);
		}
		int maxCount = BuildingStats.getMaxCount(app.getPlayer(), type, this.world.getPlayerCount(), ZoneType.PLAINS);
		// Don't allow placing if there are too many buildings already placed or if there are too many buildings of this type
		if (currentCount >= maxCount || (!isWall && this.buildingCounts.containsKey(type) && currentCount >= this.buildingCounts.get(type))) {
			return false;
		}
		world.getGame().snapPosition(worldCoords, level);
		// Move to a free spot nearby if the spot is taken; walls only when forced
		if (!world.getGame().canPlaceTerrain(type, worldCoords.x, worldCoords.y, level) && (forceAdd || !BuildingStats.isWall(type))) {
			world.findNearbyPlacement(type, level, worldCoords);
		}
		if (world.getGame().canPlaceTerrain(type, worldCoords.x, worldCoords.y, level)) {
			// Actual placement handling
			CityBuilding placed = ((CityBuilding)draggedBuilding);
			placed.setPositionXY(worldCoords.x, worldCoords.y);
			placed.enableNotify();
			// Water changes the tiles it borders, so its edges and tiles are refreshed and its
			// cell is cleared before the validity check.
			if (placed.getBuildingType() == BuildingType.WATER || placed.getBuildingType() == BuildingType.WATER2) {
				world.getGame().placeEntityAlignedWater(placed, false);
				world.getGame().refreshEntity(placed);
				world.getGame().clearTileRefs((GameEntity)placed);
			}
			if (world.getGame().canPlaceEntity(placed)) {
				world.addUnitEntry(placed);
				world.removePlaced(placed);
				buildingTray.removeBuilding(draggedBuilding);
				// After a wall is placed, the next tray wall of the same type and level becomes
				// the dragged building. This lets several walls go down one after another, while
				// other types stop after one.
				if (isWall) {
					draggedBuilding = buildingTray.findBuilding(this.draggedBuilding.getBuildingType(), this.draggedBuilding.getLevel());
				} else {
					draggedBuilding = null;
				}
				// skipError is true for programmatic placement: wall drags and place all. The tray
				// is rebuilt and the building selected by the caller instead, and the placement is
				// not marked dirty or posted as an event here.
				if (!skipError) {
					buildingTray.rebuildButtons();
				}
				updateSaveButton();
				// And, toggle off the cursor
				if (activeToggle != null && activeToggle.isToggled()) {
					activeToggle.setToggled(false);
				}

				if (!skipError) {
					selectBuilding(placed);
					markDirty();
					EventBus.post(EventFactory.createReference(placed));
				}
				addedBuilding = true;
			}
		}
		return addedBuilding;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// End dragging the building and release the building if the player let go without a tap registering
		if (interactionMode == EditMode.DRAG_BUILDING) {
			if (world.getSelection() != null) {
				setInteractionMode(EditMode.BUILDING_SELECTED);
			} else {
				setInteractionMode(EditMode.DEFAULT);
			}
		}
		
		// Erase mode and buildings waiting for placement are handled here
		if (interactionMode == EditMode.ERASE || (draggedBuilding != null)) {
			if (draggedBuilding != null) {
				// Try to place the waiting building and start dragging it
				if (placeBuildingAt(screenX, screenY, true, false)) {
					setInteractionMode(EditMode.DRAG_BUILDING);
					markDirty();
				}
				return true;
			}
			return false;
		}
		// If something's already selected in this mode, and dragging the building, allow the player to start to drag it
		if (world.getSelection() instanceof CityBuilding) {
			CityBuilding selectedBuilding = null;
			selectedBuilding = (CityBuilding)world.getSelection();
			GameEntity picked = this.pickEntity(screenX, screenY, false);
			// A drag starts only on the building that is already selected. Touches elsewhere fall
			// through to the base screen.
			if (picked != selectedBuilding) {
				return false;
			}
			Vector3 tapLocation = this.unprojectToWorld(screenX, screenY, ScratchPools.obtainVector3(), true);
			boolean clickedWall = false;

			// Start a wall drag from the first ghost that is at least as close to the tap as the selected building
			for (CityBuilding ghostBuilding : ghostBuildings) {
				// Each ghost is compared against the selected wall's distance from the tap. The
				// first ghost that is no farther starts a wall drag, and the loop stops there.
				if (tapLocation.dst(ghostBuilding.getPosition()) <= tapLocation.dst(picked.getPosition())) {
					clickedWall = true;
					setInteractionMode(EditMode.WALL_DRAG);
					updateWallDirection(ghostBuilding, tapLocation);
					break;
				}
			}

			if (!clickedWall) {
				// If they try to start a drag op, but didn't click any of the ghost buildings then they meant to drag the central building instead
				setInteractionMode(EditMode.DRAG_BUILDING);
				markDirty();
				return true;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (interactionMode == EditMode.ERASE || interactionMode == EditMode.ERASE_DRAGGING) {
			if (interactionMode == EditMode.ERASE_DRAGGING) {
				Vector3 dragPoint = unprojectToWorld(x, y, ScratchPools.obtainVector3(), true);
				worldRenderer.setCursorAlpha(true);
				worldRenderer.setCursorPosition(dragPoint);
			} else {
				worldRenderer.setCursorAlpha(false);
			}
			GameEntity entity = pickEntity(x, y, false);
			if (entity instanceof CityBuilding) {
				removeBuilding((CityBuilding)entity, true);
				setInteractionMode(EditMode.ERASE_DRAGGING);
				return true;
			}
			return interactionMode == EditMode.ERASE_DRAGGING;
		}

		if (interactionMode == EditMode.DRAG_BUILDING) {
			CityBuilding selectedBuilding = (CityBuilding)world.getSelection();
			if (selectedBuilding == null) {
				setInteractionMode(EditMode.DEFAULT);
				return true;
			}
			Vector3 oldPosition = selectedBuilding.getPosition();
			int oldX = this.world.getGame().toColumn(oldPosition.x);
			int oldY = this.world.getGame().toRow(oldPosition.y);
			Vector3 newLocation = unprojectToWorld(x, y, ScratchPools.obtainVector3(), true);
			this.world.getGame().snapPosition(newLocation, selectedBuilding.getMaxLevel());
			this.world.getGame().clearTileRefs((GameEntity)selectedBuilding);
			selectedBuilding.setPositionXYZ(newLocation.x, newLocation.y, this.world.getSelection().getPosition().z);
			this.world.moveEntity(selectedBuilding, selectedBuilding.getPosition().x, selectedBuilding.getPosition().y, selectedBuilding.getPosition().z);

			//If placing a building from building tray, set its saved position as it needs to move back there if it fails invalid position
			if (pendingBuilding != null) {
				selectedBuilding.setSavedPosition(newLocation);
			}

			int newX = this.world.getGame().toColumn(selectedBuilding.getPosition().x);
			// newY is computed with toRow, like oldY, which it is compared against.
			int newY = this.world.getGame().toRow(selectedBuilding.getPosition().y);
			if ((newX != oldX) || (newY != oldY)) {
				// Play the drag sound at most every 125 ms.
				if (System.currentTimeMillis() > this.lastDragTime + 125) {
					if (selectedBuilding.getBuildingType() == BuildingType.WALL) {
						audioSettings.playSound(SoundEffect.WALL_DRAG);
					} else {
						audioSettings.playSound(SoundEffect.BUILDING_DRAG);
					}
					this.lastDragTime = System.currentTimeMillis();
				}
				if (selectedBuilding.getBuildingType() == BuildingType.WATER || selectedBuilding.getBuildingType() == BuildingType.WATER2) {
					world.getGame().refreshEntity(selectedBuilding);
				}
				refreshRenderer();
				refreshWallGhosts(selectedBuilding);
			}
			return true;
		} else if (interactionMode == EditMode.WALL_DRAG) {
			Vector3 currentSpot = unprojectToWorld(x, y, ScratchPools.obtainVector3(), true);
			dragWall(currentSpot);
			return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (interactionMode == EditMode.WALL_DRAG) {
			if (wallSegments.size() > 0) {
				// Select the last placed wall segment
				selectBuilding(wallSegments.get(wallSegments.size() - 1));
			}
			resetWallDrag();
			return true;
		} else if (interactionMode == EditMode.ERASE_DRAGGING) {
			worldRenderer.setCursorAlpha(false);
			setInteractionMode(EditMode.ERASE);
			return true;
		} else if (interactionMode == EditMode.DRAG_BUILDING) {
			if (world.getSelection() != null) {
				setInteractionMode(EditMode.BUILDING_SELECTED);
			} else {
				setInteractionMode(EditMode.DEFAULT);
			}
			releaseDraggedBuilding();
			return true;
		}
		return false;
	}

	/** Settles the selected building on the grid after a drag */
	final void releaseDraggedBuilding() {
		AbstractEntity selectedBuilding = world.getSelection();
		this.world.getGame().placeEntityAligned(selectedBuilding, true);
		if (selectedBuilding instanceof CityBuilding) {
			CityBuilding selected = (CityBuilding)world.getSelection();
			this.world.removePlaced(selected);
			refreshRenderer();
		}
	}

	public void selectBuilding(GameEntity selectedEntity) {
		// Don't allow selection
		if (saveInProgress) {
			return;
		}
		AbstractEntity oldSelected = world.getSelection();
		if (oldSelected != null) {
			// Reselecting the current selection does nothing, so a tap on it does not run
			// validation or clear its ghosts.
			if (oldSelected == selectedEntity) {
				// Don't deselect if you pressed the same building you just selected
				return;
			}
			// Check if the selected object was in a valid position. If not, move it to its recorded saved position.
			if (!this.world.getGame().canPlaceEntity(oldSelected)) {
				Vector3 savedPosition = oldSelected.getSavedPosition();
				if (savedPosition != null) {
					if (oldSelected instanceof CityBuilding) {
						this.world.getGame().clearTileRefs((GameEntity)oldSelected);
					}
					oldSelected.setPosition(savedPosition);
					oldSelected.setMoving(false);
					this.world.getGame().refreshEntity(oldSelected);
					if (oldSelected instanceof CityBuilding) {
						CityBuilding b = (CityBuilding)oldSelected;
						if(!this.world.getGame().canPlaceEntity(oldSelected)){
							this.world.findNearbyPlacement(b.getBuildingType(), b.getSize(), savedPosition);
							oldSelected.setPosition(savedPosition);
						}
						
						if (b.getBuildingType() == BuildingType.WATER || b.getBuildingType() == BuildingType.WATER2) {
							world.getGame().refreshEntity(b);
						}
						this.world.removePlaced(oldSelected);
					}
					refreshRenderer();
				}
				if (oldSelected instanceof CityBuilding) {
					CityBuilding angryBuilding = (CityBuilding)oldSelected;
					showPopup(Localizer.formatText("BUILDING_INVALID_POSITION", new Object[] {Localizer.getBuildingName(angryBuilding.getBuildingType())}), 4, BadgeType.CANCEL);
				}
			} else {
				this.world.removePlaced(oldSelected);
			}

			// Asset feedback for the deselection operation
			if (oldSelected instanceof CityBuilding) {
				clearGhosts();
			}
			setInteractionMode(EditMode.DEFAULT);
		}
		if (selectedEntity != null) {
			refreshRenderer();
			world.setSelection((AbstractEntity)selectedEntity);
			this.buildingInfoPanel.populate(selectedEntity, this.world);
			if (selectedEntity instanceof CityBuilding) {
				if (this.worldRenderer != null) {
					this.worldRenderer.setPlacementVisible(true);
				}

				CityBuilding building2 = (CityBuilding)selectedEntity;
				if (building2.getBuildingType() == BuildingType.WATER2) {
					world.getGame().refreshEntity(building2);
				}
				if (BuildingStats.isWall(building2.getBuildingType())) {
					placeWallGhosts(building2);
				}
			} else {
				if (this.worldRenderer != null) {
					this.worldRenderer.setPlacementVisible(false);
				}
			}

			// Feedback for the selection operation
			if( selectedEntity instanceof ArmyUnit){
				switch( ((ArmyUnit)selectedEntity).getBuildingType() ) {
					case GOLD_MINE:
					case GOLD_STORAGE:
						this.audioSettings.playSound(SoundEffect.SELECT_GOLD);
						break;
					case STONE_QUARRY:
					case STONE_STORAGE:
						this.audioSettings.playSound(SoundEffect.SELECT_STONE);
						break;
					case ESSENCE_MILL:
					case ESSENCE_STORAGE:
						this.audioSettings.playSound(SoundEffect.SELECT_ESSENCE);
						break;
					case WALL:
						this.audioSettings.playSound(SoundEffect.SELECT_WALL);
						break;
					default:
						if( BuildingStats.isDefenseTowerNoCenter(((ArmyUnit)selectedEntity).getBuildingType()) ){
							this.audioSettings.playSound(SoundEffect.SELECT_DEFENSE);
						} else {
							this.audioSettings.playSound(SoundEffect.SELECT_BUILDING);
						}
						break;
				}
			} else if( selectedEntity instanceof Obstacle ){
				this.audioSettings.playSound(SoundEffect.SELECT_OBSTACLE);
			}
			setInteractionMode(EditMode.BUILDING_SELECTED);
		} else {
			world.setSelection(null);
			if (oldSelected != null) {
				// Null out the building info panel since a building wasn't selected.
				this.buildingInfoPanel.hideButtons();
			}
			if (this.worldRenderer != null) {
				this.worldRenderer.setPlacementVisible(false);
			}
		}
	}

	/** Figures out the direction the wall is being dragged in */
	private void updateWallDirection(CityBuilding wallBuilding, Vector3 unprojectedTouch) {
		if (world.getSelection() instanceof CityBuilding) {
			// Store the point where the user clicked on the wall as the start point to track drag operations
			wallDragStart = unprojectedTouch;

			// The direction is given by the ghost's side of the central building
			CityBuilding centralBuilding = (CityBuilding)world.getSelection();
			// These checks are not exclusive, so a later y check wins over an x check. Ghosts
			// differ from the center on only one axis, so only one check matches.
			if (wallBuilding.getPosition().x > centralBuilding.getPosition().x) {
				wallDirection = Direction.X_POS;
			}
			if (wallBuilding.getPosition().x < centralBuilding.getPosition().x) {
				wallDirection = Direction.X_NEG;
			}
			if (wallBuilding.getPosition().y > centralBuilding.getPosition().y) {
				wallDirection = Direction.Y_POS;
			}
			if (wallBuilding.getPosition().y < centralBuilding.getPosition().y) {
				wallDirection = Direction.Y_NEG;
			}
		}
	}

	/** Handle drag events to place/remove a wall */
	private void dragWall(Vector3 unprojectedTouch) {
		// If a wall is being dragged, the central building selected will be a wall
		if (!(world.getSelection() instanceof CityBuilding)) {
			return;
		}
		if (wallDragStart == null || unprojectedTouch == null) {
			return;
		}
		// The drag length is the whole number of world units between the touch and the start
		// point, for example 3.7 gives 3. Nothing happens until that number changes.
		int newWallDragLength = (int)unprojectedTouch.dst(wallDragStart);
		// If no changes, do nothing
		if (newWallDragLength == this.wallDragLength) {
			return;
		}

		this.wallDragLength = newWallDragLength;
		
		// Clear the ghosts and place the new ones, incrementing the position so that the ghosts are only placed in a direction
		clearGhosts();
		CityBuilding centralBuilding = (CityBuilding)world.getSelection();
		boolean didWork = false;
		// Tries a segment at each step from 1 to the length along wallDirection from the central
		// wall. Spots that are taken or already walled fail in placeBuilding and are skipped.
		for (int i = 1; i <= newWallDragLength; ++i) {
			Vector3 wallPosition = new Vector3(centralBuilding.getPosition());
			// wallDirection is set in touchDown before WALL_DRAG begins. A null value here would
			// throw in the switch.
			switch (wallDirection) {
				case X_POS:
					wallPosition.x += i;
					break;
				case X_NEG:
					wallPosition.x -= i;
					break;
				case Y_POS:
					wallPosition.y += i;
					break;
				case Y_NEG:
					wallPosition.y -= i;
					break;
				default:
					break;
			}
			CityBuilding wallBuilding = findMatchingBuilding();
			if (wallBuilding != null) {
				this.draggedBuilding = wallBuilding;
				// Place a wall at this secondary position. If successful, mark the building as placed
				if (placeBuilding(wallPosition, false, true)) {
					this.draggedBuilding = null;
					wallSegments.add(wallBuilding);
					wallDragPlaced = true;
					didWork = true;
				}
			}
		}

		if (wallSegments.size() > 0) {
			// Remove segments farther away than the drag length, refresh the others
			for (int i = wallSegments.size() - 1; i >= 0; --i) {
				CityBuilding wallSegment = wallSegments.get(i);
				// Check if we need to remove it
				if (wallSegment.getPosition().dst(centralBuilding.getPosition()) > newWallDragLength) {
					wallSegments.remove(i);
					removeBuilding(wallSegment, false);
					didWork = true;
				} else {
					world.getGame().refreshEntity(wallSegment);
				}
			}
		}

		// If segments were placed but none remain, show the ghosts of the central wall again
		if (wallDragPlaced && wallSegments.size() == 0) {
			placeWallGhosts(centralBuilding);
		}

		// Redraw everything if placement related operations were performed
		if (didWork) {
			buildingTray.rebuildButtons();
			markDirty();
		}
	}

	/** Searches the tray's buildings for one matching the selected building, preferring an exact match */
	private CityBuilding findMatchingBuilding() {
		if (world.getSelection() instanceof CityBuilding) {
			CityBuilding searchingBuilding = (CityBuilding)world.getSelection();
			
			// First look for an exact match
			for (ArmyUnit unit: buildingTray.getBuildings()) {
				if (unit.getBuildingType() == searchingBuilding.getBuildingType()) {
					if (unit.getLevel() == searchingBuilding.getLevel()) {
						return (CityBuilding)unit;
					}
				}
			}
			// Then match the type only
			for (ArmyUnit unit: buildingTray.getBuildings()) {
				if (unit.getBuildingType() == searchingBuilding.getBuildingType()) {
					return (CityBuilding)unit;
				}
			}
		}
		return null;
	}

	/** Resets variables that record the state of the wall dragging operation */
	private void resetWallDrag() {
		this.wallDirection = null;
		this.wallDragStart = null;
		this.draggedBuilding = null;
		this.wallSegments.clear();
		this.wallDragLength = 0;
		this.wallDragPlaced = false;
	}

	/** Checks if a building of a given type is in the tray and can be placed */
	public boolean hasBuildingOfType(BuildingType building) {
		for (ArmyUnit unit : this.buildingTray.getBuildings()) {
			if (unit.getBuildingType() == building) {
				return true;
			}
		}
		return false;
	}

	/** Handles adding the ghosts to a selected wall */
	private void placeWallGhosts(CityBuilding baseBuilding) {
		if (this.ghostBuildings.size() > 0) {
			// Remove the ghosts when re-dropping it back down
			clearGhosts();
		}
		if (!BuildingStats.isWall(baseBuilding.getBuildingType())) {
			return;
		}
		List<Vector3> wallPositions = wallGhostPositions(baseBuilding);
		if (hasBuildingOfType(baseBuilding.getBuildingType())) {
			for (Vector3 ghostWallPosition : wallPositions) {
				// Ghosts appear only on the four free neighbors, and only while the tray still
				// holds a wall of that type. They have id 0 and are flagged so that save skips
				// them.
				if (world.getGame().canPlaceTerrainAt(baseBuilding.getBuildingType(), new Vector2(ghostWallPosition.x,ghostWallPosition.y), 1)) {
					CityBuilding ghostWall = new CityBuilding(world);
					ghostWall.setCurrentTick(0);
					ghostWall.setFlagged(true);
					ghostWall.setLevel(baseBuilding.getLevel());
					ghostWall.setBuildingType(baseBuilding.getBuildingType());
					ghostWall.setPosition(ghostWallPosition);
					ghostWall.enableNotify();
					this.world.addUnitEntry(ghostWall);
					this.ghostBuildings.add(ghostWall);
				}
			}
		}
	}

	/** Figures out local ghost positions for the given wall building */
	private List<Vector3> wallGhostPositions(CityBuilding baseBuilding) {
		List<Vector3> toReturn = new ArrayList<Vector3>();

		// Build a list of possible sites
		Vector3 westPosition = new Vector3(baseBuilding.getPosition());
		westPosition.x -= 1;
		toReturn.add(westPosition);
		Vector3 southPosition2 = new Vector3(baseBuilding.getPosition());
		southPosition2.y -= 1;
		toReturn.add(southPosition2);
		Vector3 eastPosition = new Vector3(baseBuilding.getPosition());
		eastPosition.x += 1;
		toReturn.add(eastPosition);
		Vector3 northPosition = new Vector3(baseBuilding.getPosition());
		northPosition.y += 1;
		toReturn.add(northPosition);
		return toReturn;
	}

	/** Draws the ghosts in the proper place */
	private void refreshWallGhosts(CityBuilding baseBuilding) {
		clearGhosts();
		placeWallGhosts(baseBuilding);
	}

	/** Gets rid of all ghost objects */
	private void clearGhosts() {
		for (CityBuilding deadGhost : this.ghostBuildings) {
			this.world.getGame().clearTileRefs((GameEntity)deadGhost);
			this.world.removeUnit(deadGhost);
		}
		this.ghostBuildings.clear();
	}

	@Override
	public boolean handleBack() {
		// If no changes, go back to the city
		if (!this.dirty) {
			// Leaves at once when nothing has changed. Otherwise an exit confirmation dialog is
			// built once and reused.
			hideKeyboard();
		} else {
			if (this.exitDialog == null) {
				this.exitDialog = new DualButtonDialog().setTitle(Localizer.getGenericText("BASE_EDITOR_EXIT_TITLE")).setMessage(Localizer.getGenericText("BASE_EDITOR_EXIT_INFO")).setLeftButtonText(Localizer.getGenericText("CANCEL")).setRightButtonText(Localizer.getGenericText("EXIT"))
						.setCallback(new CloseConfirmListener(this)).show();
			}
		}
		return true;
	}

	final void hideKeyboard() {
		// Don't leave if the keyboard is open!
		if (app.getStage().getKeyboardFocus() == null) {
			if (app.getScreenManager().hasMultipleScreens()) {
				app.getScreenManager().popScreen();
			}
		}
	}

	final void autoPlaceBuildings() {
		List<ArmyUnit> walls = new ArrayList<ArmyUnit>();
		List<ArmyUnit> normalBuildings = new ArrayList<ArmyUnit>();
		for (ArmyUnit buildingTrayUnit : this.buildingTray.getBuildings()) {
			if (BuildingStats.isWall(buildingTrayUnit.getBuildingType())) {
				walls.add(buildingTrayUnit);
			} else {
				normalBuildings.add(buildingTrayUnit);
			}
		}
		// Remove any selections
		if (this.eraseButton.isToggled()) {
			this.eraseButton.setToggled(false);
		}
		if (this.activeToggle != null && this.activeToggle.isToggled()) {
			this.activeToggle.setToggled(false);
		}
		selectBuilding(null);
		// Non-wall buildings are placed first. Walls are placed only on a later press, once no
		// non-wall buildings are left in the tray. Each building is forced onto the screen center
		// or the nearest free spot.
		if (normalBuildings.size() > 0) {
			for (ArmyUnit normalBuilding : normalBuildings) {
				this.draggedBuilding = normalBuilding;
				this.activeToggle = null;
				placeBuildingAt(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, true, true);
			}
		} else {
			for (ArmyUnit wall : walls) {
				this.draggedBuilding = wall;
				this.activeToggle = null;
				placeBuildingAt(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, true, true);
			}
		}
		// Reset dragged building
		this.draggedBuilding = null;
		markDirty();
		buildingTray.rebuildButtons();
		// Deselect the player's building
		selectBuilding(null);
		// Any building left unplaced switches the button to "place more".
		if (buildingTray.getBuildings().size() > 0) {
			placeAllButton.setLabelText(Localizer.getGenericText("PLACE_MORE"));
			this.placeMore = true;
		} else {
			placeAllButton.setLabelText(Localizer.getGenericText("PLACE_ALL"));
			this.placeMore = false;
		}
	}

	@Override
	public void render(float delta) {
		// Draw the footprint of the selected building while dragging or when it is misplaced
		CityBuilding building = null;
		if (world.getSelection() instanceof CityBuilding) {
			building = (CityBuilding)world.getSelection();
		}
		if (building != null) {
			boolean validLocation = world.getGame().canPlaceEntity(building);
			if (interactionMode == EditMode.DRAG_BUILDING || !validLocation) {
				worldRenderer.setPlacementBounds(building.getPosition().x, building.getPosition().y, 
						building.getMaxLevel(), building.getMaxLevel(), validLocation);
			}
		}

		//If the player is dragging a building, place when the tap goes above the menu bar.
		if (pendingBuilding != null) {
			if (!Gdx.input.isTouched()) {
				pendingBuilding = null;
			} else {
				// The tray occupies the bottom bottomBarHeight pixels. Input y counts down from
				// the top, so smaller values mean higher on the screen.
				boolean aboveTray = Gdx.input.getY() < Gdx.graphics.getHeight() - bottomBarHeight;
				//Check if finger is dragging with a pickup.
				if (!pickupDragStarted && aboveTray) {
					//Stop scrolling the building palette
					buildingTray.stopScrolling();
					this.draggedBuilding = pendingBuilding;
					if (placeBuildingAt(Gdx.input.getX(), Gdx.input.getY(), false, false)) {
						setInteractionMode(EditMode.DRAG_BUILDING);
						pickupDragStarted = true;
					}
				} else if (aboveTray) {
					pan(Gdx.input.getX(), Gdx.input.getY(), 0, 0);
				}
			}
		}
		//Leave drag mode once the touch is released.
		if (this.interactionMode == EditMode.DRAG_BUILDING && !Gdx.input.isTouched()) {
			if (world.getSelection() != null) {
				setInteractionMode(EditMode.BUILDING_SELECTED);
			} else {
				setInteractionMode(EditMode.DEFAULT);
			}
		}
		super.render(delta);
	}

	@Override
	public boolean isPausable() {
		return true;
	}

	@Override
	public void show() {
		super.show();
		app.getSocialManager().setListener(gridView);
	}

	public void clearSelection() {
		if (world.getSelection() instanceof CityBuilding) {
			removeBuilding((CityBuilding)world.getSelection(), true);
		}
	}

	@Override
	protected boolean usesRenderOnly() {
		return true;
	}

}
