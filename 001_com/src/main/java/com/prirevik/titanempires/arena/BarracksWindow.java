/*
 * Runs a popup for one city building that trains units, with two views swapped through
 * contentSwitcher: a training view (current army, training queue and trainable-unit buttons with a
 * housing total) and a unit info view. The constructor builds every widget once, then registers
 * three EventBus listeners that onHide unregisters. Each frame act picks the queue panel to show
 * (queue, empty message or full-army message) and refreshes the timer and finish-now cost.
 * tryTrain and untrain send building actions through GameActions inside an ActionLog session
 * tracked by pendingMode, then update the queue chips, army cells and housing label locally.
 * refreshTutorialHighlights hides some controls while tutorial flags are active.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.ActionLog;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.events.DualEntityEvent;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ItemStackEvent;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.AccountPopup;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.CellRow;
import com.prirevik.titanempires.ui.widgets.ChipGroup;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.prirevik.titanempires.ui.widgets.PaddedFrame;
import com.prirevik.titanempires.ui.widgets.PanScrollPane;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ResourceMeter;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.ui.widgets.UnitTrainingButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;
import com.prirevik.titanempires.error.ServerError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The barracks window, where you can select new units and train them, as well as see army size and view the queue for one city */
public class BarracksWindow extends AccountPopup {

	private static final float buttonSize = UIHelper.scaleForDensity(70);
	/**
	 * Static, so it is computed once when the class loads: three quarters of the screen width
	 * minus a density-scaled 30, e.g. 960 minus the scaled 30 on a 1280-pixel-wide screen.
	 */
	static final float windowWidth = Gdx.graphics.getWidth() * .75f - UIHelper.scaleForDensity(30);
	static final float listWidth = UIHelper.scaleForDensity(150);
	/**
	 * Used as the square size of every train and selection button and as the minimum height of the
	 * queue row.
	 */
	public static final float rowHeight = UIHelper.scaleForDensity(60);
	private static final float smallPad = UIHelper.scaleForDensity(15);
	
	/**
	 * Holds one queue chip per queued unit type; tryTrain first tries to add to an existing chip
	 * and creates a new one only when that fails. act casts its first child to UnitTrainingButton,
	 * so every child must be built by createQueueButton.
	 */
	ChipGroup queueList;
	private Label timerLabel;
	ResourceCostButton finishNowButton;
	ResourceMeter goldBar;
	private Table timerTable;
	Label housingLabel;
	private Label housingCountLabel;
	TextLabelButton attackButton;
	
	private Table fullArmyTable;
	private Table queueTable;
	private Table emptyQueueTable;
	private Table hideInfoTable;
	private Table unitInfoTable;
	Table trainTable;
	CellRow armyList;
	/** This holds the queue panel, auto-switched between the queue, the empty message or the full army message */
	private ActorHolder queueStateSwitcher;
	private Stack trainStack;
	private Table unitInfoPanel;
	BarracksUnitCard unitInfo;
	/**
	 * Only read when the BarracksUnitCard is created in build, so it sets which unit the info card
	 * starts on.
	 */
	private UnitKind selectedType = UnitKind.GRUNT;
	/**
	 * Passed to every buildingAction this window sends, for both training and untraining.
	 */
	private final LoadResultListener gameListener = new ScreenRefreshListener(this);
	/**
	 * Records which ActionLog session is open. NONE means none, and a switch between TRAIN and
	 * UNTRAIN ends the current session before starting the other.
	 */
	TrainAction pendingMode = TrainAction.NONE;
	
	/**
	 * The three listeners are kept as fields so that onHide can unregister the same instances the
	 * constructor registered.
	 */
	private GameEventListener<PairEvent> unitListener = new ResourceAndArmyChangeListener(this);
	private GameEventListener<DualEntityEvent> stateListener = new ResearchLevelListener(this);
	private GameEventListener<ItemStackEvent> goldListener = new HeroEventForwarder(this);
	
	/**
	 * Shows hideInfoTable in the training view and unitInfoTable in the info view; both views set
	 * it.
	 */
	private ActorHolder unitInfoSwitcher = new ActorHolder(null);
	/**
	 * Shows trainStack or unitInfoPanel in the body; build sizes it once to fit the larger view.
	 */
	private ActorHolder contentSwitcher = new ActorHolder(null);
	
	/** The building whose training queue we're managing */
	CityBuilding city;
	
	/**
	 * city must not be null here, because build calls city.getStats() and city.getOwner() without
	 * a check. build also runs before any listener is registered.
	 */
	public BarracksWindow(CityBuilding city) {
		super(Localizer.getGenericText("BARRACKS_TITLE"));
		this.city = city;
		build();
		EventBus.register(ItemStackEvent.class, goldListener);
		EventBus.register(DualEntityEvent.class, stateListener);
		EventBus.register(PairEvent.class, unitListener);
	}
	
	/**
	 * Unregisters all three listeners and closes any open action session, resetting pendingMode so
	 * a later train or untrain starts a fresh session.
	 */
	@Override
	public void onHide() {
		super.onHide();
		EventBus.unregister(ItemStackEvent.class, goldListener);
		EventBus.unregister(DualEntityEvent.class, stateListener);
		EventBus.unregister(PairEvent.class, unitListener);
		if (pendingMode != TrainAction.NONE) {
			ActionLog.endSession();
			pendingMode = TrainAction.NONE;
		}
	}
	
	/**
	 * Closes an open action session in the same way as onHide, but leaves the event listeners
	 * registered.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (pendingMode != TrainAction.NONE) {
			ActionLog.endSession();
			pendingMode = TrainAction.NONE;
		}
	}
	
	/**
	 * Runs every frame. The queue panel is shown while time remains in the queue or any chip is
	 * left. Once both are gone, the full-army message appears when the army count has reached the
	 * maximum (for example 40 of 40) and the empty message appears otherwise (for example 12 of
	 * 40). Tutorial highlights are refreshed only when setChild returns true.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Enable just the first button, as it will have the timer
		if (queueList.hasChildren()) {
			((UnitTrainingButton)queueList.getFirstChild()).setActive(true);
		}
		
		if (city != null) {
			long queueDuration = UnitTraining.getQueueDuration(city, ServerTime.currentServerTime(), false);
			if (queueDuration <= 0 && queueList.getChildren().size <= 0) {
				if (game.getPlayerData().getNotifierStateCount() >= RewardGranter.getMaxArmy(game.getPlayerData())) {
					if (queueStateSwitcher.setChild(fullArmyTable)) {
						this.refreshTutorialHighlights();
					}					
				}
				else if (queueStateSwitcher.setChild(emptyQueueTable)) {
					this.refreshTutorialHighlights();
				}
			}
			else {
				// The remaining queue time is formatted with two units, and the finish cost is
				// recomputed from the current server time.
				timerLabel.setText(Localizer.formatDuration(queueDuration, 2));
				int cost = UnitTraining.getQueueFinishCost(city, game.getPlayerData(), ServerTime.currentServerTime());
				finishNowButton.setValue(cost);
				// The cost resource is chosen for the computed cost each frame, so the button can
				// change resource as the cost drops.
				finishNowButton.setResource(RewardGranter.getEssenceOrDiamonds(game.getPlayerData(), cost));

				if (queueStateSwitcher.setChild(queueTable)) {
					this.refreshTutorialHighlights();
				}
			}
		}
	}
	
	/**
	 * Builds all widgets in dependency order. The queue switcher exists before queueFrame adds it,
	 * timerLabel before timerTable reads its height, housingCountLabel before updateHousing, and
	 * trainStack before showTrainView. unitInfoPanel is built last because only showUnitInfoView
	 * needs it.
	 */
	public void build() {
		final TextStyle labelStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW);
		queueStateSwitcher = new ActorHolder(null);
		
		hideInfoTable = new Table();
		PaddedFrame backFrame = new PaddedFrame(skin.getDrawable("BaseScreen/buttons/button_light_tan"), skin.getDrawable(UIHelper.getDefaultIconPath()), UIHelper.scaleForDensity(5));
		
		backFrame.addListener(new ChangeUpdateListener(this));
		hideInfoTable.add(backFrame).expandX().left().size(BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(10)).padLeft(UIHelper.scaleForDensity(5));
		
		ToggleButton backButton = ScreenHeaders.createGreenBackButton(skin);
		backButton.addListener(new ChangeRefreshTwoListener(this));
		
		unitInfoTable = new Table();
		unitInfoTable.add(backButton).expandX().left().fillX().padLeft(UIHelper.scaleForDensity(5));
		Table infoSwitchTable = new Table();
		// The info slot is sized to the green back button, so either child of unitInfoSwitcher
		// fits the same space.
		infoSwitchTable.add(unitInfoSwitcher).size(backButton.getPrefWidth(), backButton.getPrefHeight());
		Table unitInfoTopTable = new Table();
		unitInfoTopTable.add(infoSwitchTable).expandX().left();
		
		// The boost badge is shown only while getBoostEndTime is later than the current local time. It
		// is evaluated once at build time and does not disappear when the boost ends while the
		// window is open.
		if (city != null && city.getBoostEndTime() > ServerTime.currentServerTime()) {
			Image boostImage = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_boost_barracks"), Scaling.fit);
			TextStyle numberTextStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice", 14), skin.getColor("beige"), TextEffect.SHADOW);
			unitInfoTopTable.add(new StyledLabel(Localizer.getGenericText("BOOSTED"), numberTextStyle)).expandX().right().padRight(UIHelper.scaleForDensity(-3));
			unitInfoTopTable.add(boostImage).size(BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(45));
		}
		frameStack.add(unitInfoTopTable);
		
		goldBar = new ResourceMeter(skin, ResourceType.GOLD, smallPad, false);
		// The second setValues call replaces the first, so the meter ends up showing the player's
		// gold against the plains gold capacity.
		goldBar.setValues(CityResourceTable.getMaxAmount(ResourceType.GOLD), CityResourceTable.getMaxAmount(ResourceType.GOLD), false);
		goldBar.setValues(game.getPlayerData().getGold(), BuildingProduction.getPlainsCapacity(ResourceType.GOLD, game.getPlayerData()), false);
		
		timerLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
		timerLabel.setAlignment(Align.center);
		
		// Starts at essence with a value of 1. act overwrites both the value and the resource
		// every frame while the queue is shown.
		finishNowButton = new ResourceCostButton(skin, Localizer.getGenericText("FINISH_NOW"), ResourceType.ESSENCE, 1, 16);
		finishNowButton.setName(TutorialTarget.TRAIN_ARMY_WINDOW_FINISH_NOW.name());
		finishNowButton.addListener(new FinishUnitsClickListener(this));
		
		timerTable = new Table();
		timerTable.add(new Image(skin.getDrawable("BaseScreen/region_base/timer_icon"))).size(timerLabel.getPrefHeight()).expandX().right().padRight(UIHelper.scaleForDensity(3));
		timerTable.add(timerLabel).expandX().left();
		timerTable.row();
		timerTable.add(finishNowButton).colspan(2).padTop(UIHelper.scaleForDensity(3));
		
		queueList = new ChipGroup(game.getPlayerData());
		
		// Creates one queue chip per stat slot of the building, using the player's object count
		// for that type as the chip's level and the slot count as its number.
		for (UnitSummary slot : city.getStats()) {			
			CountedItemButton queue = createQueueButton(slot.type, game.getPlayerData().getObjectCount(slot.type), slot.count);
			queueList.addItem(queue);
		}
		ScrollPane queueScroll = new ScrollPane(queueList);
		// Passing (false, true) disables vertical scrolling only, so the queue scrolls sideways.
		queueScroll.setScrollingDisabled(false, true);
		
		Table queueFrame = new Table();
		queueFrame.setBackground(skin.getDrawable("BaseScreen/research/middle_bg"));
		// The negative left pad equal to the background's left width moves the title onto the
		// frame's edge.
		queueFrame.add(new StyledLabel(Localizer.getGenericText("QUEUE"), labelStyle)).left().padTop(UIHelper.scaleForDensity(-12)).padLeft(-queueFrame.getBackground().getLeftWidth());
		queueFrame.row();
		queueFrame.add(queueStateSwitcher).expand().fill().minHeight(rowHeight);
		
		queueTable = new Table();
		queueTable.add(queueScroll).expandX().right().fillX();
		queueTable.add(timerTable);
		
		emptyQueueTable = new Table();
		StyledLabel emptyTextLabel = new StyledLabel(Localizer.getGenericText("TRAINING_QUEUE_EMPTY"), new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
		// Sets the empty-queue text to 35% opacity so it reads as a faint placeholder.
		emptyTextLabel.getColor().a = 0.35f;
		emptyQueueTable.add(emptyTextLabel).expand();
		emptyQueueTable.setFillParent(true);
		
		fullArmyTable = new Table();
		fullArmyTable.padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
		Label fullArmyLabel = new StyledLabel(Localizer.formatText("TRAINING_ARMY_FULL", Localizer.getBuildingName(BuildingType.WARCAMP)), new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
		fullArmyLabel.setWrap(true);
		fullArmyLabel.setAlignment(Align.center);
		fullArmyTable.add(fullArmyLabel).expandX().fillX();
		attackButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), new StyledLabel(Localizer.getGenericText("ATTACK"), new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW)));
		// When the window is opened over the war map, the attack button becomes a red button with
		// the return-to-war label.
		if (game.getScreenStack().getCurrentScreen() instanceof WarMapScreen) {
			attackButton.getLabel().setAlignment(Align.center);
			attackButton.setLabelText(Localizer.getGenericText("RETURN_TO_WAR_BUTTON"));
			attackButton.setBackgroundDrawable(skin.getDrawable("BaseScreen/buttons/button_red"));
		}
		attackButton.setName(TutorialTarget.TRAIN_ARMY_ATTACK_BUTTON.name());
		attackButton.addListener(new NextClickListener(this));
		fullArmyTable.add(attackButton);
		
		trainTable = new Table();
		trainTable.defaults().padLeft(UIHelper.scaleForDensity(4)).padRight(UIHelper.scaleForDensity(4)).expandX();
		
		CityWorld cityViewing = city.getOwner();
		
		// Each trainable type gets a drag button. A button is disabled and locked when the owner
		// city's research building level is below getTcLevel for level 1 of that type; for
		// example, a required level of 3 with a research level of 2 locks it.
		Array<UnitKind> trainableTypes = UnitTraining.getTrainableUnits();
		for (UnitKind type : trainableTypes) {
			CountedItemButton train = createTrainButton(type, game.getPlayerData().getObjectCount(type), 0);
			int requireredLevel = UnitStats.getTcLevel(type, 1);
			int level = ResearchLogic.getResearchBuildingLevel(cityViewing);
			boolean isDisabled = level < requireredLevel;
			train.setDisabled(isDisabled);
			train.getIcon().setDisabled(isDisabled);
			train.getIcon().setLocked(isDisabled);
			trainTable.add(train).size(rowHeight);
		}
		
		// build the army panel
		armyList = new CellRow(skin, 6);
		
		ScrollPane armyScroll = new ScrollPane(armyList);
		armyScroll.setScrollingDisabled(false, true);
		
		// Shows the current army count against the maximum army; housingCountLabel next to it adds
		// the housing taken by the queue.
		housingLabel = new StyledLabel(Localizer.formatText("GENERIC_AMOUNT", game.getPlayerData().getNotifierStateCount(), RewardGranter.getMaxArmy(game.getPlayerData())), new TextStyle("BD_Hero_Combined", 16, skin.getColor("gold"), TextEffect.SHADOW));
		housingCountLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 16, skin.getColor("essence_green"), TextEffect.SHADOW));
		updateHousing();
		Table housingTable = new Table();
		Image housingIcon = new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.HOUSING_SPACE)));
		housingTable.add(housingIcon).size(housingLabel.getPrefHeight());
		housingTable.add(housingLabel).padLeft(UIHelper.scaleForDensity(3));
		housingTable.add(housingCountLabel).padLeft(UIHelper.scaleForDensity(5));
		
		Table armyFrame = new Table();
		StyledLabel yourArmyLabel = new StyledLabel(Localizer.getGenericText("CURRENT_ARMY"), labelStyle);
		
		armyFrame.add(yourArmyLabel).expandX().left().padTop(UIHelper.scaleForDensity(-3)).padBottom(UIHelper.scaleForDensity(3));
		armyFrame.row();
		armyFrame.add(armyScroll).left().expandX().fillX();
		
		
		// Army cells are filled first from the notifier's unit stats, then a cell is assigned for
		// each queued type so queued units also have a slot. rebuildQueue repeats this same
		// sequence.
		UnitStatProvider notifier = game.getPlayerData().getNotifier();
		for (UnitKind type : notifier.getStatTypes()) {
			armyList.assignFirstAvailable(type, game.getPlayerData().getObjectCount(type), notifier.getStat(type));
		}
		for (UnitSummary slot : city.getStats()) {
			armyList.assignCell(slot.type, game.getPlayerData().getObjectCount(slot.type));
		}
		
		// The trainable-unit row uses a PanScrollPane, while the queue and army rows use plain
		// ScrollPanes; all three scroll sideways only.
		ScrollPane trainScroll = new PanScrollPane(trainTable);
		trainScroll.setScrollingDisabled(false, true);

		Table panel = new Table();
		panel.setBackground(skin.getDrawable("BaseScreen/friends/BG"));
		
		panel.padTop(UIHelper.scaleForDensity(5));
		
		panel.add(armyFrame).expand().fill();
		panel.row();
		
		panel.add(queueFrame).expand().fillX().padTop(UIHelper.scaleForDensity(7)).padBottom(UIHelper.scaleForDensity(7)).minHeight(rowHeight);
		panel.row();
		panel.add(trainScroll).expand().fill();
		
		Table housingPanel = new Table();
		housingPanel.add(housingTable).expand().top();
		
		// The housing panel is stacked over the main panel and aligned to the top, so the housing
		// total sits above the army frame.
		trainStack = new Stack();
		trainStack.add(panel);
		trainStack.add(housingPanel);
		showTrainView();

		Table selectionTable = new Table();
		selectionTable.defaults().pad(UIHelper.scaleForDensity(2));
		// Only types that UnitStats.isTrainable accepts get a selection button; each click passes
		// its type to the selection listener for the info card.
		Iterator<UnitKind> typeIter = trainableTypes.iterator();
		while (typeIter.hasNext()) {
			UnitKind type = typeIter.next();
			if (!UnitStats.isTrainable(type)) { continue; }
			CountedItemButton unit = new CountedItemButton(skin, type, game.getPlayerData().getObjectCount(type), false, false, "BaseScreen/buttons/button_orange", 0);
			unit.addListener(new HeroSelectClickListener(this, type));
			selectionTable.add(unit).size(rowHeight);
		}
		
		ScrollPane unitScroll = new ScrollPane(selectionTable);
		unitScroll.setScrollingDisabled(false, true);
		
		unitInfo = new BarracksUnitCard(this, selectedType);
		unitInfoPanel = new Table();
		unitInfoPanel.add(unitInfo).expand().fill();
		unitInfoPanel.row();
		unitInfoPanel.add(unitScroll).expandX().fillX();
		
		// Width is the smaller of three quarters of the screen and the training view's preferred
		// width. Height is the larger of the two views' preferred heights, so switching views
		// keeps the same body size; for example, a 1200-pixel screen with a 1000-pixel view gives
		// 900.
		final float contentWidth = Math.min(Gdx.graphics.getWidth() * .75f, trainStack.getPrefWidth());
		final float contentHeight = Math.max(trainStack.getPrefHeight(), unitInfoPanel.getPrefHeight());
		bodyTable.add(contentSwitcher).size(contentWidth, contentHeight);
	}

	/**
	 * Sets the body, the info slot and the title together; showUnitInfoView sets the same three
	 * for the other view.
	 */
	final void showTrainView() {
		contentSwitcher.setChild(trainStack);
		unitInfoSwitcher.setChild(hideInfoTable);
		titleLabel.setText(Localizer.getGenericText("BARRACKS_TITLE"));
	}

	final void showUnitInfoView() {
		contentSwitcher.setChild(unitInfoPanel);
		unitInfoSwitcher.setChild(unitInfoTable);
		titleLabel.setText(Localizer.getGenericText("UNIT_INFO"));
	}
	
	/**
	 * Sums housing cost times count over the building's queued slots. For example, 5 units costing
	 * 1 and 2 units costing 2 give 9, shown as the signed number in parentheses. The label is
	 * hidden when the total is 0.
	 */
	final void updateHousing() {
		int housingCount = 0;
		for (UnitSummary slot : city.getStats()) {
			int thisCount = slot.count;
			int stackHousingCost = UnitStats.getHousingCost(slot.type) * thisCount;
			housingCount += stackHousingCost;
		}
		housingCountLabel.setVisible(housingCount > 0);
		housingCountLabel.setText("(" + UIHelper.formatSignedNumber(housingCount) + ")");
	}
	
	/**
	 * Returns true only when the clamped amount is positive and a TRAIN_UNIT action was sent.
	 * Consecutive calls share one ActionLog session while pendingMode stays TRAIN. If beginSession
	 * throws, the session is aborted and pendingMode keeps its old value, so the next call tries
	 * to start a session again.
	 */
	public boolean tryTrain(UnitKind type, boolean auto, int amount) {
		boolean trained = false;
		amount = clampTrainAmount(type, auto, amount);
		
		if (amount > 0) {
			if (pendingMode != TrainAction.TRAIN) {
				ActionLog.endSession();
				try {
					ActionLog.beginSession(ServerTime.currentServerTime(), true);
					pendingMode = TrainAction.TRAIN;
				} catch (ClientErrorException e) {
					ActionLog.abortSession(e);
				}
			}
			
			Map<ActionExtraKey, String> params = new HashMap<ActionExtraKey, String>();
			params.put(ActionExtraKey.TYPE, type.name());
			params.put(ActionExtraKey.AMOUNT, Integer.toString(amount));
			// The action is sent before the local queue chips change, and updateHousing re-reads
			// the building's stats right after it.
			GameActions.buildingAction(city, ClientActionType.TRAIN_UNIT, city.getOwner(), game.getPlayerData(), params, gameListener);
			updateHousing();
			
			// A new chip is created only when addCount returns false, and an army cell is assigned
			// for that type at the same moment.
			if (!queueList.addCount(type, amount)) {
				CountedItemButton queueItem = createQueueButton(type, game.getPlayerData().getObjectCount(type), amount);
				queueList.addItem(queueItem);
				// since we added a new item, have the army list assign a cell for it
				armyList.assignCell(type, game.getPlayerData().getObjectCount(type));
			}
			this.refreshTutorialHighlights();
			trained = true;
		}
		return trained;
	}
	
	/**
	 * Unlike tryTrain, the amount is not clamped or checked before the UNTRAIN_UNIT action is
	 * sent. The army cells of the type are cleared only when removeCount returns true.
	 */
	public void untrain(UnitKind type, int amount) {
		if (pendingMode != TrainAction.UNTRAIN) {
			ActionLog.endSession();
			try {
				ActionLog.beginSession(ServerTime.currentServerTime(), true);
				pendingMode = TrainAction.UNTRAIN;
			} catch (ClientErrorException e) {
				ActionLog.abortSession(e);
			}
		}
			
		Map<ActionExtraKey, String> params = new HashMap<ActionExtraKey, String>();
		params.put(ActionExtraKey.TYPE, type.name());
		params.put(ActionExtraKey.AMOUNT, Integer.toString(amount));
		GameActions.buildingAction(city, ClientActionType.UNTRAIN_UNIT, city.getOwner(), game.getPlayerData(), params, gameListener);
		updateHousing();
		if (queueList.removeCount(type, amount)) {
			armyList.clearCellsOfType(type);
		}
		this.refreshTutorialHighlights();
	}
	/**
	 * Steps the amount down while the only error is NOT_ENOUGH_HOUSING; for example, a request for
	 * 10 that fits at 7 returns 7. Any other error, or a housing error still present at 1, returns
	 * 0 and shows the error dialog unless auto is set. With auto set and no error, the result is
	 * also 0 when gold is less than getIntLevel at the current level times the amount, and no
	 * dialog is shown.
	 */
	private int clampTrainAmount(UnitKind type, boolean auto, int amount) {
		ServerError error = UnitTraining.getTrainError(type, amount, city, city.getOwner(), game.getPlayerData());
		while (error == ServerError.NOT_ENOUGH_HOUSING && amount > 1) {
			amount--;
			error = UnitTraining.getTrainError(type, amount, city, city.getOwner(), game.getPlayerData());
		}
		if (error != null) {
			if (!auto) {
				game.getScreenStack().getCurrentScreen().showDialog(error);
			}
			amount = 0;
		}
		else if (game.getPlayerData().getGold() < UnitStats.getIntLevel(type, game.getPlayerData().getObjectCount(type)) * amount && auto) {
			amount = 0;
		}
		
		return amount;
	}
	
	/**
	 * Only grunt and archer buttons get tutorial target names, and other types stay unnamed. Every
	 * train button gets a drag listener bound to this window.
	 */
	private CountedItemButton createTrainButton(UnitKind type, int level, int count) {
		CountedItemButton unit = new CountedItemButton(skin, type, level, false, false, true, "BaseScreen/buttons/button_orange", count);
		switch (type) {
		case GRUNT:
			unit.setName(TutorialTarget.TRAIN_ARMY_WINDOW_GRUNTS_BUTTON.name());
			break;
		case ARCHER:
			unit.setName(TutorialTarget.TRAIN_ARMY_WINDOW_ARCHERS_BUTTON.name());
			break;
		}
		
		unit.addListener(new UnitDragListener(this, unit));
		
		return unit;
	}
	
	/**
	 * Queue chips are always UnitTrainingButtons, which act relies on when it casts the first
	 * child.
	 */
	private CountedItemButton createQueueButton(UnitKind type, int level, int count) {
		UnitTrainingButton button = new UnitTrainingButton(skin, type, level, count, city);
		button.addListener(new UnitTapListener(this, button));
		return button;
	}
	
	/**
	 * Recreates the queue from the building's stats and then repeats build's army-cell assignment
	 * after refreshCells, so the chips and cells match the current stats.
	 */
	final void rebuildQueue() {
		queueList.clearChildren();
		
		for (UnitSummary slot : city.getStats()) {			
			CountedItemButton queue = createQueueButton(slot.type, game.getPlayerData().getObjectCount(slot.type), slot.count);
			queueList.addItem(queue);
		}
		
		armyList.refreshCells();
		UnitStatProvider notifier = game.getPlayerData().getNotifier();
		for (UnitKind type : notifier.getStatTypes()) {
			armyList.assignFirstAvailable(type, game.getPlayerData().getObjectCount(type), notifier.getStat(type));
		}
		for (UnitSummary slot : city.getStats()) {
			armyList.assignCell(slot.type, game.getPlayerData().getObjectCount(slot.type));
		}
	}

	/**
	 * Called whenever act switches the queue panel and after each train or untrain. The info
	 * toggle, timer table and attack button each stay hidden while their tutorial flag is active.
	 */
	@Override
	protected void refreshTutorialHighlights() {
		super.refreshTutorialHighlights();
		PlayerData player = game.getPlayerData();
		this.hideInfoTable.setVisible(!TutorialManager.isFlagActive(player, TutorialFlag.TRAIN_ARMY_WINDOW_HIDE_INFO_BUTTON));
		this.timerTable.setVisible(!TutorialManager.isFlagActive(player, TutorialFlag.TRAIN_ARMY_WINDOW_HIDE_FINISH_NOW));
		this.attackButton.setVisible(!TutorialManager.isFlagActive(player, TutorialFlag.TRAIN_ARMY_WINDOW_HIDE_ATTACK_BUTTON));
	}
}
