package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.CostTable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.data.building.BuildingGroup;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.BuilderEventUtils;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.logic.ResourceCosts;
import com.prirevik.titanempires.game.logic.SpecialDiamondBundles;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SelectableGroup;
import com.prirevik.titanempires.ui.widgets.AddBuilderButton;
import com.prirevik.titanempires.ui.widgets.BuildingButton;
import com.prirevik.titanempires.ui.widgets.BuildingSelectionHandler;
import com.prirevik.titanempires.ui.widgets.BuilderBundleButton;
import com.prirevik.titanempires.ui.widgets.BuilderBundleWidget;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;
import com.prirevik.titanempires.ui.widgets.DiamondPurchaseCard;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ResourcePurchaseButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Building menu of the create tab. Displays category tabs along the bottom
 * and the buildable items of the selected category, sorted with the menu's
 * comparator.
 */
public class BuildMenu extends AnimatedPopupPanel {
	public static long dayMillis = TimeUnit.DAYS.toMillis(1);
	/** Height of all BuildingButtons in this menu */
	public static final float itemHeight;
	/** Width of all BuildingButtons in this menu */
	public static final float itemWidth;
	/** Padding around each item in this menu */
	private static final float itemPadding;
	private static final Comparator<BuildingButton> sortComparator;
	
	/** A static cache of what category the player had selected. */
	private static BuildingGroup selectedCategory = null;
	static {
		// Buttons take 40% of the screen height on large screens and 50% otherwise, so on a 1000
		// px tall phone an item is 500 tall, 400 wide and padded by 25.
		itemHeight = UIHelper.isLargeScreen() ? Gdx.graphics.getHeight() * 0.4f : Gdx.graphics.getHeight() * 0.5f;
		itemWidth = itemHeight * 0.8f;
		itemPadding = itemHeight * 0.05f;
		// Static sizes are fixed once at class load from the screen height then, so they do not
		// follow later resizes.
		sortComparator = new BuilderComparator();
	}
	
	private SelectableGroup<BuildingTab> categoryGroup;

    /**
     * Interface that calls back when a building has been selected
     */
    BuildingKindCallback callback;

	/** The state to check for unlocks to know when to enable/disable items */
	private BattleState playerState;

	/** Counts of purchased buildings */
	private Map<BuildingType, Integer> buildingCounts;

	/** The resource bar of the panel. */
	private CityResourceTable resourceBar;
	
	/** The entry point reported with treasure purchases */
	String purchaseSource;
	
	/** The listener notified when a building button is selected. */
	private BuildingSelectionHandler tutorialListener;

	/**
	 * Construct a build menu.
	 * @param skin			Application skin
	 * @param playerState	The state used for comparison (to see what is locked/unlocked)
	 * @param buildingCounts	Counts of buildings the user has purchased
	 * @param purchaseSource	The entry point reported with treasure purchases
	 * @param callback		Callback receiver when selecting a building here
	 */
	public BuildMenu(DependencySkin skin, BattleState playerState, Map<BuildingType, Integer> buildingCounts,
			String purchaseSource, BuildingKindCallback callback) {
		super(skin);
		this.callback = callback;
		this.playerState = playerState;
		this.buildingCounts = buildingCounts;
		this.purchaseSource = purchaseSource;
		buildLayout();
	}

    public BuildingGroup getSelectedCategory() {
        return selectedCategory;
    }
	
	@Override protected void onHide() {
		// Restore the resource table's visibility unless the tutorial hides it.
		Actor tutorialActor = gameApp.getUiStage().getRoot().findActor(TutorialTarget.CITY_RESOURCE_TABLE.name());
		if (tutorialActor != null) {
			tutorialActor.setVisible(!TutorialManager.isFlagActive(gameApp.getWorld(), TutorialFlag.HIDE_RESOURCES_ON_HUD));
		}
		super.onHide();
	}
	
	@Override protected void buildLayout() {
		super.buildLayout();

		tutorialListener = new BuildMenuListener(this);
		
		// Tabs and backgrounds
		DrawableWidget tabsBackground = new DrawableWidget(hostScreen.getDrawable("BaseScreen/create/tabs_top"));
		tabsBackground.setScaling(Scaling.stretch);
		backgroundTable.add(tabsBackground).expand().bottom().height(UIHelper.scaleForDensity(50)).fillX();

		categoryGroup = new SelectableGroup<BuildingTab>();
		Table buttonTable = new Table();
		buttonTable.setFillParent(true);
		BuildingSelectionAdapter listener = new BuildingSelectionAdapter(this);
		
		// A minimum of zero lets tabs be added without the group forcing a checked item while it
		// is being filled.
		categoryGroup.setMinCheckCount(0);
		
		BuildingTab firstAddItem = null;
		TutorialProgress railProgress = gameApp.getWorld().getBuildingState(TutorialStage.RAIL_INTRO);
		
		for (BuildingGroup group : BuildingGroup.getEconomyGroups()) {

			// Count the building types of this category that have a positive count.
			int numberOfBuildables = 0;
			// A building type counts toward a category only when its purchased count is above
			// zero.
			for (Map.Entry<BuildingType, Integer> bC : buildingCounts.entrySet()) {
				if (bC.getValue() > 0 && BuildingStats.getCategory(bC.getKey()) == group) {
					numberOfBuildables++;
				}
			}
			BuildingTab tab = new BuildingTab(this, hostScreen, group, numberOfBuildables, listener);
			categoryGroup.addItem(tab);
			buttonTable.add(tab).expandX().fillX().padTop(UIHelper.scaleForDensity(-2.5f));

			// Prefer the cached category; otherwise default to the first treasure tab,
			// or the army tab once the rail intro progress has reached its goal.
			if (group == selectedCategory) {
				firstAddItem = tab;
			} else if (firstAddItem == null) {
				// The army tab is preferred only once the rail intro progress has reached its
				// goal; otherwise the treasure tab is the default.
				boolean preferredCategory = (group == BuildingGroup.ARMY && railProgress != null && railProgress.getStep() >= railProgress.getMaxStep())
						|| group == BuildingGroup.TREASURE;
				if (preferredCategory) {
					firstAddItem = tab;
				}
			}
			
		}

		// Set the min checked to 1 to make sure once something is set it stays set.
		categoryGroup.setMinCheckCount(1);

		// If no group matched the cached or preferred rules, firstAddItem stays null and the
		// tutorial event below reads a type from a null tab.
		if (categoryGroup.getChecked() == null) {
			categoryGroup.selectItem(firstAddItem);
			// Report the default tab selection to the tutorial.
			TutorialTriggerEvent ev = EventFactory.createTutorial(gameApp.getWorld(), TutorialEvent.CREATE_MENU_TAB_SELECTED);
			ev.getParams().put(TutorialContextKey.TYPE, firstAddItem.getBuildingType());
			EventBus.post(ev);
		}
		
		buttonTable.setBackground(hostScreen.getDrawable("BaseScreen/multiplayer_attack/lower_bg"));
		
		footerTable.add(buttonTable).expandX().fillX().padTop(UIHelper.scaleForDensity(-6));
		updateResourceBar(true);
	}
	
	public void showCategory(BuildingGroup category) {
		super.show();
		setCategory(category);
	}

	@Override protected void notifyShown() {
		super.notifyShown();
		animateItems();
	}

	/**
	 * Sets the selected category and rebuilds the shown items.
	 * @param category	The category to show
	 */
	public void setCategory(BuildingGroup category) {
		// The field is static, so this changes the category that every later menu opens on.
		this.selectedCategory = category;
		rebuildItems();
		animateItems();
	}
	
	/**
	 * Checks the tab of the given category.
	 * @param category	The category to select
	 */
	final void uncheckCategory(BuildingGroup category) {
		for (BuildingTab c : categoryGroup.getItems()) {
			if (c.getBuildingType() == category) {
				categoryGroup.selectItem(c);
			}
		}
	}
	
	private void buildResourceItems() {
		// Bundle

		String builderBundleId = null;
		// Only the first product name that passes the builder prompt check is shown as a bundle.
		for (String name : gameApp.getSessionListener().getNames()) {
			if (BuilderEventUtils.shouldShowBuilderPrompt(gameApp.getWorld(), name)) {
				builderBundleId = name;
				break;
			}
		}
		if (builderBundleId != null) {
			BuilderBundleButton bundleButton = new BuilderBundleButton(hostScreen, builderBundleId, 0);
			bundleButton.addListener(new ProductPurchaseListener(this, builderBundleId));
			contentTable.add(bundleButton).height(itemHeight).width(itemWidth).padTop(itemPadding);
		}
		// The add builder button is shown only while the player has fewer than five builders.
		if (gameApp.getWorld().getBuilderCount() < 5) {
			AddBuilderButton addButton = new AddBuilderButton(hostScreen);
			addButton.setSaleVisible(false);
			addButton.addListener(new BuyBuilderListener(this));
			contentTable.add(addButton).height(itemHeight).width(itemWidth).padTop(itemPadding);
		}
		
		// Buildings
		List<BuildingButton> buttons = new ArrayList<BuildingButton>();
		int i = 0;
		Iterator<BuildingType> buildings = BuildingStats.getBuildingsIn(BuildingGroup.RESOURCES).iterator();
		// The iterator comes from a pool and must be freed even if building a button throws.
		try {
			while (buildings.hasNext()) {
				BuildingType building = buildings.next();
				// A type counts as locked once the owned count has reached its maximum for this
				// world, player count and rules.
				boolean locked = BuildingButton.countOwned(building, playerState) >= BuildingStats.getMaxCount(gameApp.getWorld(), building, playerState.getPlayerCount(), playerState.getRules());
				boolean removed = BuildingStats.isEssenceStorage(building);
				// Locked types are dropped only when they are also hidden at their limit; other
				// locked types stay and are shown.
				if (locked && removed) {
					continue;
				}
				BuildingButton button = new BuildingButton(hostScreen, building, playerState, tutorialListener);
				// Levels are numbered from 1 in iteration order, before sorting, so after the sort
				// they need not run in display order.
				button.setLevel(++i);
				TutorialTarget target = getItemTutorialName(building);
				if (target != null) {
					button.setName(target.name());
				}
				buttons.add(button);
			}
		} finally {
			IteratorHelper.markFinished(buildings);
		}
		
		// Sort items by cost or grayed out status

		Collections.sort(buttons, sortComparator);
		
		for (BuildingButton item : buttons) {
			contentTable.add(item).height(itemHeight).width(itemWidth).padTop(itemPadding);
		}
	}
	
	private void animateItems() {
		// The index staggers the start of each actor's animation by 0.08 seconds, so the fifth
		// item starts 0.32 seconds after the first.
		int i = 0;
		for (Actor actor : contentTable.getChildren()) {
			// Start just below full opacity; the sequence fades each actor back in.
			actor.getColor().a = 0.95f;

			aurelienribon.tweenengine.Timeline transAction = aurelienribon.tweenengine.Timeline.createSequence();
			transAction.push(aurelienribon.tweenengine.Tween.to(actor, 5, 0.15f).target(itemSpacing + itemPadding));
			transAction.push(aurelienribon.tweenengine.Tween.to(actor, 5, 0.4f).target(itemSpacing));
			transAction.delay(i * 0.08f);
			transAction.push(aurelienribon.tweenengine.Tween.to(actor, 3, 0f).target(1.0f));
			transAction.start(gameApp.getActionManager());
			
			i++;
		}
	}

	private void buildDefenseItems() {
		// Buildings
		List<BuildingButton> buttons = new ArrayList<BuildingButton>();
		int i = 0;
		Iterator<BuildingType> buildings = BuildingStats.getBuildingsIn(BuildingGroup.DEFENSES).iterator();
		try {
			while (buildings.hasNext()) {
				BuildingType building = buildings.next();
				boolean locked = BuildingButton.countOwned(building, playerState) >= BuildingStats.getMaxCount(gameApp.getWorld(), building, playerState.getPlayerCount(), playerState.getRules());
				boolean removed = BuildingStats.isEssenceStorage(building);
				if (locked && removed) {
					continue;
				}
				BuildingButton button = new BuildingButton(hostScreen, building, playerState, tutorialListener);
				button.setLevel(++i);
				TutorialTarget target = getItemTutorialName(building);
				if (target != null) {
					button.setName(target.name());
				}
				buttons.add(button);
			}
		} finally {
			IteratorHelper.markFinished(buildings);
		}
		
		// Sort items by cost or grayed out status
		Collections.sort(buttons, sortComparator);
		
		for (BuildingButton item : buttons) {
			contentTable.add(item).height(itemHeight).width(itemWidth).padTop(itemPadding);
		}
	}

	/**
	 * Unlike the resource and defense lists, army buttons get no level set.
	 */
	private void buildArmyItems() {
		// Buildings
		List<BuildingButton> buttons = new ArrayList<BuildingButton>();
		Iterator<BuildingType> buildings = BuildingStats.getBuildingsIn(BuildingGroup.ARMY).iterator();
		try {
			while (buildings.hasNext()) {
				BuildingType building = buildings.next();
				boolean locked = BuildingButton.countOwned(building, playerState) >= BuildingStats.getMaxCount(gameApp.getWorld(), building, playerState.getPlayerCount(), playerState.getRules());
				boolean removed = BuildingStats.isEssenceStorage(building);
				if (locked && removed) {
					continue;
				}
				BuildingButton button = new BuildingButton(hostScreen, building, playerState, tutorialListener);
				TutorialTarget target = getItemTutorialName(building);
				if (target != null) {
					button.setName(target.name());
				}
				buttons.add(button);
			}
		} finally {
			IteratorHelper.markFinished(buildings);
		}
		
		// Sort items by cost or grayed out status
		Collections.sort(buttons, sortComparator);
		
		for (BuildingButton item : buttons) {
			contentTable.add(item).height(itemHeight).width(itemWidth).padTop(itemPadding);
		}
	}
	
	private void showTreasurePurchase() {
		if (gameApp.getSessionListener() == null) {
			// SessionListener is not available, so purchasing is not available.
			if (gameApp.getInputHandler().getHud() != null) {
				gameApp.getInputHandler().getCurrentScreen().showTextPopup("PURCHASING_NOT_AVAILABLE");
			}
		} else {
			addPurchaseButtons(hostScreen, purchaseSource, contentTable, new RefreshRunnable(this));
		}
	}
	
	/**
	 * Populates the specified table with purchase cards for all available
	 * purchasable treasure
	 * @param skin			Application skin
	 * @param source		The entry point reported with purchases
	 * @param table			Table to add the purchase cards to
	 * @param onPurchase	Callback when a purchase is made
	 */
	public static void addPurchaseButtons(DependencySkin skin, String source,
			Table table, Runnable onPurchase) {
		GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
		// Only the first card added is built with skipPadding set; every later one has it cleared.
		boolean skipPadding = true;
		int purchaseIndex = 0;
		// One random id is shared by every purchase listener built in this call, tying them to the
		// same visit.
		String id = UUID.randomUUID().toString();
		for (String productName : game.getSessionListener().getNames()) {
			boolean isSupported = game.getSessionListener().isSupported(productName);
			boolean isEnabled = game.getSessionListener().isEnabled(productName);
			boolean containsKey = game.getSessionListener().contains(productName);
			// Skip products already in the player's log and bundles that aren't currently offered.
			if ((isSupported || containsKey || isEnabled) && game.getWorld().hasLogEntry(productName))
				continue;
			if (isSupported && !BuilderEventUtils.shouldShowBuilderPrompt(game.getWorld(), productName))
				continue;
			if (isEnabled && !KeepBoostManager.isKeepBundleOffered(game.getWorld(), productName))
				continue;
			if (containsKey && !SpecialDiamondBundles.isBundleEnabled(game.getWorld(), productName))
				continue;

			ToggleButton button;
			if (isSupported) {
				button = new BuilderBundleButton(skin, productName, purchaseIndex);
			} else if (isEnabled) {
				button = new BuilderBundleWidget(skin, productName, purchaseIndex);
			} else {
				button = new DiamondPurchaseCard(skin, productName, purchaseIndex, skipPadding);
				// The index only advances for diamond cards, so bundle buttons do not shift the
				// diamond card order.
				purchaseIndex++;
			}
			skipPadding = false;
			button.addListener(new ConditionalActionListener(isEnabled, game, source, productName, id));
			// The top padding scales with the item width, so at width 400 and padding 25 it is
			// 281.
			table.add(button).height(itemHeight).width(itemWidth).padTop(itemWidth * 0.64f + itemPadding);
		}
		
		DiamondPurchaseCard button = new DiamondPurchaseCard(skin, DiamondPurchaseCard.TAPJOY_PRODUCT, 0, false);
		button.addListener(new TapjoyListener(game));
		table.add(button).height(itemHeight).width(itemWidth).padTop(itemWidth * 0.64f + itemPadding);
		
		// The resource buy buttons are left out while the tutorial flag hides them, with 15
		// density units of space between each resource group.
		if (!TutorialManager.isFlagActive(game.getWorld(), TutorialFlag.CREATE_MENU_HIDE_BUY_RESOURCES)) {
			table.add().width(UIHelper.scaleForDensity(15));
			addResourceBuyButtons(ResourceType.GOLD, skin, table, onPurchase);
			table.add().width(UIHelper.scaleForDensity(15));
			addResourceBuyButtons(ResourceType.STONE, skin, table, onPurchase);
			table.add().width(UIHelper.scaleForDensity(15));
			addResourceBuyButtons(ResourceType.TITANITE, skin, table, onPurchase);
		}
	}

	/**
	 * Handles sending the user to the website for purchasing or causing the SessionListener to
	 * handle the purchase. Shows a message over the view if purchasing isn't available.
	 * @param source	The user's entry point
	 * @param productName	The product to purchase
	 * @param id	The id reported with the purchase
	 * @return true if the purchase was started or handed off to the website
	 */
	public static boolean handlePurchase(String source, String productName, String id) {
		// Cases that open the website or start the purchase leave this true; only failures clear
		// it.
		boolean isFinished = true; // Stays true unless the purchase could not be started.
		GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
		
		Map<ActionExtraKey, String> logParams = new HashMap<ActionExtraKey, String>();
		logParams.put(ActionExtraKey.ENTRY_POINT, source);
		logParams.put(ActionExtraKey.ID, id);
		logParams.put(ActionExtraKey.PRODUCT_ID, productName);
		// The view is logged before any availability check, so it is recorded even when the
		// purchase cannot start.
		GameActions.userAction(ClientActionType.VIEW_TREASURE, game.getWorld(), logParams, null);
		
		CostTable sessionListener = game.getSessionListener();
		if (sessionListener != null) {
		    if (sessionListener.isLoaded()) {
		        Set<String> productNames = sessionListener.getKeySet();
		        // An in progress purchase only shows a message; the code still goes on to try
		        // starting the purchase.
		        if (productNames != null && productNames.contains(productName)) {
		            // A purchase of this product is already in progress.
	                if (game.getInputHandler().getHud() != null) {
	                    game.getInputHandler().getCurrentScreen().showTextPopup(Localizer.getGenericText("IAP_ERROR_PURCHASE_IN_PROGRESS"));
	                }
	            }
		        
		        // Try to start the purchase.
		        switch (sessionListener.findIndex(productName, source, id)) {
                case -2:
                    // The service is down, so show a message and fail.
                    if (game.getInputHandler().getHud() != null) {
                        game.getInputHandler().getCurrentScreen().showTextPopup("IAP_ERROR_SERVICE_DOWN");
                    }
                    isFinished = false;
                    break;
                case -3:
                    // Show the website.
                    openPurchaseWebsite();
                    break;
                case -4:
                    openPurchaseWebsite();
                    break;
                case -5:
                    game.getInputHandler().showPopup(Localizer.getGenericText("IOS_PURCHASING_UPGRADE"), 10);
                    isFinished = false;
                    break;
                case 1:
                    // The purchase was started.
                    break;
                default:
                    isFinished = false;
                    break;
		        }
		    } else {
                openPurchaseWebsite();
	        }
		} else {
            openPurchaseWebsite();
		}
		
		return isFinished;
	}

	/**
	 * Opens the online store for the player, unless running on iOS.
	 */
	private static void openPurchaseWebsite() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();

        // Nothing opens without a server connection or on iOS, yet callers still count the
        // purchase as handed off.
        if (game.getServerConnection() != null && Gdx.app.getType() != ApplicationType.iOS) {
            String url = String.format("http://store.example/purchase/default.aspx?id=%1$s&dct=%2$d", game.getWorld().getPlayerId(), game.getWorld().getDiamonds());
            game.getServerConnection().openUrl(url);
        }
	}
	
	/**
	 * Adds a purchase button for each fill fraction of the given resource
	 * type to the given table.
	 * @param type			The resource being purchased
	 * @param skin			Application skin
	 * @param table			The table to add this to
	 * @param onPurchase	Callback when a purchase is made
	 */
	public static void addResourceBuyButtons(ResourceType type,
			DependencySkin skin, Table table, Runnable onPurchase) {
		GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
		float[] fractions = ResourceCosts.FILL_FRACTIONS;
		// One button is added for each fill fraction, with the amount scaled by the player's
		// plains base.
		for (float percent : fractions) {
			int amount = ResourceCosts.getMaxRefillAmount(game.getTile(ZoneType.PLAINS), game.getWorld(), percent, type);
			
			ResourcePurchaseButton button = new ResourcePurchaseButton(skin, type, percent, amount);
			button.addListener(new BuyResourceListener(game, amount, type, percent, onPurchase));
			table.add(button).height(itemHeight).width(itemWidth).padTop(itemWidth * 0.64f + itemPadding);
		}
	}
	
	/**
	 * Refreshes all buttons and their states.
	 */
	public void rebuildItems() {
		// Children are cleared before rebuilding so switching categories never stacks old items
		// under new ones.
		contentTable.clearChildren();
		resetScroll();
		// Switching on a null category throws, so a category must be set before this runs.
		switch (selectedCategory) {
		case RESOURCES:
			buildResourceItems();
			break;
		case ARMY:
			buildArmyItems();
			break;
		case DEFENSES:
			buildDefenseItems();
			break;
		case TREASURE:
			showTreasurePurchase();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set the resource bar along the top of the panel.
	 * @param animate	Whether to animate the change
	 */
	public void updateResourceBar(boolean animate) {
		PlayerData world = gameApp.getWorld();
		int gold = BuildingProduction.getPlainsCapacity(ResourceType.GOLD,
				world);
		int stone = BuildingProduction.getPlainsCapacity(ResourceType.STONE,
				world);
		int essence = BuildingProduction.getPlainsCapacity(ResourceType.ESSENCE,
				world);
		int titanite = BuildingProduction.getPlainsCapacity(ResourceType.TITANITE,
				world);

		if (resourceBar == null) {
			resourceBar = new CityResourceTable(hostScreen);
			// The diamonds bar's listeners are replaced only on first creation, so its click opens
			// the treasure view.
			resourceBar.getResourceBar(ResourceType.DIAMONDS).clearListeners();
			resourceBar.getResourceBar(ResourceType.DIAMONDS).addListener(new CityTreasureClickListener(this));
		}
		resourceBar.updateResource(ResourceType.TITANITE, world.getTitanite(),
				titanite, animate);
		resourceBar.updateResource(ResourceType.GOLD, world.getGold(), gold,
				animate);
		resourceBar.updateResource(ResourceType.ESSENCE, world.getEssence(),
				essence, animate);
		resourceBar.updateResource(ResourceType.STONE, world.getStone(), stone,
				animate);
		// Diamonds have no capacity, so zero is passed as the maximum.
		resourceBar.updateResource(ResourceType.DIAMONDS, world.getDiamonds(),
				0, animate);
	}

	public static TutorialTarget getItemTutorialName(BuildingType t) {
		switch (t) {
		case CANNON:
			return TutorialTarget.CREATE_MENU_CANNON;
		case ESSENCE_MILL:
			return TutorialTarget.CREATE_MENU_ESSENCE_MILL;
		case ESSENCE_STORAGE:
			return TutorialTarget.CREATE_MENU_ESSENCE_STORAGE;
		case TITAN_TAVERN:
			return TutorialTarget.CREATE_MENU_TITAN_TAVERN;
		case WARCAMP:
			return TutorialTarget.CREATE_MENU_WARCAMP;
		case BARRACKS:
			return TutorialTarget.CREATE_MENU_BARRACKS;
		case RESEARCH:
			return TutorialTarget.CREATE_MENU_RESEARCH;
		default:
			break;
		}
		return null;
	}
	
	public static TutorialTarget getCategoryTutorialName(BuildingGroup t) {
		switch (t) {
		case ARMY:
			return TutorialTarget.CREATE_MENU_ARMY_TAB;
		case DEFENSES:
			return TutorialTarget.CREATE_MENU_DEFENSESS_TAB;
		case RESOURCES:
			return TutorialTarget.CREATE_MENU_RESOURCES_TAB;
		default:
			break;
		}
		return null;
	}
}
