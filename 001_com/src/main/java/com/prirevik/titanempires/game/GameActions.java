/*
 * Turns a player's choices about buildings, rows of walls or water, obstacles, the city, the
 * account, heroes and hero skills into client-side game-state changes. The get…Options methods
 * build the list of UnitSlot choices a menu shows. Each slot names a ClientActionType and, where
 * needed, a price, a cost resource, an event end time or an index. The matching …Action methods
 * take one of those types. Dialog and screen types only open UI. State-changing types may first
 * stop at a PurchaseDialog when a logic class returns a QueuedAction. Otherwise the change runs
 * between ActionLog begin and end calls, and the callback gets false on a ClientErrorException and
 * true otherwise.
 */
package com.prirevik.titanempires.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.BuildingEvent;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.entity.ProfileField;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.BuildingBoosts;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.BuildingRules;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.game.logic.BuildingUpgrades;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.game.logic.GiftLogic;
import com.prirevik.titanempires.game.logic.HeroBonusMath;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.logic.KingdomHelper;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.ObstacleRemoval;
import com.prirevik.titanempires.game.logic.QuestHelper;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.logic.ResourceCosts;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.RewardRecord;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.logic.VipUtils;
import com.prirevik.titanempires.game.logic.WarRewards;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.game.logic.ZoneUnlocks;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.ReviewResponse;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.ui.dialog.BuildingInfoDialog;
import com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable;
import com.prirevik.titanempires.ui.dialog.BuyDiamondsPopup;
import com.prirevik.titanempires.ui.dialog.ConfirmDialog;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.ui.dialog.FortificationRequestDialog;
import com.prirevik.titanempires.ui.dialog.GarrisonTowerDialog;
import com.prirevik.titanempires.ui.dialog.JoinKingdomDialog;
import com.prirevik.titanempires.ui.dialog.KeepBoostWindow;
import com.prirevik.titanempires.ui.dialog.PurchaseDialog;
import com.prirevik.titanempires.ui.dialog.ResearchDialog;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.arena.BaseEditorScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.KingdomTabScreen;
import com.prirevik.titanempires.arena.TavernScreen;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.error.ServerError;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and no fields, so all state it touches lives in the passed city,
 * player and building objects and in the GameApplication reached through Gdx.app.
 */
public class GameActions {

    /**
     * Returns a one-entry list offering EDITOR_PICK_UP_BUILDING; the building, city and player are
     * not read, so every building gets the same single choice here.
     */
    public static List<UnitSlot> getEditorPickUpOptions(CityBuilding building, CityWorld city, PlayerData player) {
        List<UnitSlot> options = new ArrayList<>();
        options.add(new UnitSlot(ClientActionType.EDITOR_PICK_UP_BUILDING));
        return options;
    }
    
    /**
     * Builds the option list for one building from its timers: INFO always comes first, then the
     * choices for a building still under construction, one being upgraded, or one that is idle.
     * The order of the add calls is the order of the returned list. The GameApplication is fetched
     * once for the kingdom registry and the current-screen checks further down.
     */
    public static List<UnitSlot> getBuildingOptions(CityBuilding building, CityWorld city, PlayerData player) {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        List<UnitSlot> options = new ArrayList<>();
        options.add(new UnitSlot(ClientActionType.INFO));
        
        // Both timers below are compared in server time, so the device clock is converted first; a
        // build end time later than now means the building is still under construction.
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        // While under construction only INFO, cancel and finish are offered, because every other
        // option below sits inside the else branch.
        if (building.getBuildEndTime() > localTime) {
            // Building not done
            options.add(new UnitSlot(ClientActionType.SHOW_CANCEL_BUILD));
            // The finish price is handed over as a BuildDiamondCostSource over the player and
            // building rather than as a fixed count, unlike the boost and upgrade slots, which
            // pass a count and a ResourceType.
            options.add(new UnitSlot(ClientActionType.FINISH_BUILD, new BuildDiamondCostSource(player, building)));
        } else {
            // An upgrade in progress offers boost, cancel and finish but no upgrade or collect
            // options; the type-specific switch further down still runs for it.
            if (building.getUpgradeTime() > localTime) {
                // Upgrading
                if (BuildingBoosts.canBoost(building, localTime, true)) {
                    // The slot starts with the price from getBoostCost with true, shown in
                    // diamonds. While CHEAPER_BARRACKS_BOOST is active for this player, the count
                    // is replaced by getBoostCost with false, the slot is enabled, and it carries
                    // the event's end time.
                    UnitSlot boostItem = new UnitSlot(ClientActionType.SHOW_BOOST, BuildingBoosts.getBoostCost(building, player, true), ResourceType.DIAMONDS);
                    if (EventWindows.isActive(BonusType.CHEAPER_BARRACKS_BOOST, player)) {
                        boostItem.setCount(BuildingBoosts.getBoostCost(building, player, false));
                        boostItem.setEnabled(true);
                        boostItem.setTime(EventWindows.getEnd(BonusType.CHEAPER_BARRACKS_BOOST));
                    }
                    options.add(boostItem);
                }
                
                // SHOW_CANCEL_UPGRADE changes no state itself; in buildingAction it only opens a
                // yes/no dialog with a CancelUpgradeClickListener.
                options.add(new UnitSlot(ClientActionType.SHOW_CANCEL_UPGRADE));
                // As with FINISH_BUILD, the finish price comes from a source object, here an
                // UpgradeDiamondCostSource over the same player and building.
                options.add(new UnitSlot(ClientActionType.FINISH_UPGRADE, new UpgradeDiamondCostSource(player, building)));
            } else {
                // Normal, upgrade or nothing
                
                if (BuildingBoosts.canBoost(building, localTime, true)) {
                    // Same boost slot as in the upgrading branch, so an idle building that
                    // canBoost accepts gets it with the same event handling.
                    UnitSlot boostItem = new UnitSlot(ClientActionType.SHOW_BOOST, BuildingBoosts.getBoostCost(building, player, true), ResourceType.DIAMONDS);
                    if (EventWindows.isActive(BonusType.CHEAPER_BARRACKS_BOOST, player)) {
                        boostItem.setCount(BuildingBoosts.getBoostCost(building, player, false));
                        boostItem.setEnabled(true);
                        boostItem.setTime(EventWindows.getEnd(BonusType.CHEAPER_BARRACKS_BOOST));
                    }
                    options.add(boostItem);
                }
                
                // Upgrade is offered only when BuildingUpgrades.canUpgrade passes at the current
                // server time, and it is priced for the next level.
                if (BuildingUpgrades.canUpgrade(player, building, city, localTime)) {
                    // When the building's cost type is DIAMONDS the count is -1 instead of a
                    // computed price; for any other cost type it is the upgrade cost to level + 1
                    // for this player, so a level 4 building is priced at its level 5 cost.
                    int upgradeCost = ResourceType.DIAMONDS.equals(BuildingStats.getCostType(building.getBuildingType())) ? -1 : BuildingUpgrades.getUpgradeCost(building.getBuildingType(), building.getLevel() + 1, player);
                    UnitSlot upgradeItem = new UnitSlot(ClientActionType.SHOW_UPGRADE, upgradeCost, BuildingStats.getCostType(building.getBuildingType()));
                    // During the CHEAPER_WALL_UPGRADE event a wall's slot is enabled, carries the
                    // event end time, and gets its index from BuildingStats.getSplashRadius at the
                    // next level.
                    if (building.getBuildingType() == BuildingType.WALL && EventWindows.isActive(BonusType.CHEAPER_WALL_UPGRADE, player)) {
                        upgradeItem.setCount(upgradeItem.getCount());
                        upgradeItem.setEnabled(true);
                        upgradeItem.setTime(EventWindows.getEnd(BonusType.CHEAPER_WALL_UPGRADE));
                        upgradeItem.setIndex(BuildingStats.getSplashRadius(building.getBuildingType(), building.getLevel() + 1));
                    }
                    options.add(upgradeItem);
                }
                
                // Collect options are added only for idle buildings, one per producing type, plus
                // SHOW_RESEARCH for the research building; other types add nothing in this switch.
                switch (building.getBuildingType()) {
                    case GOLD_MINE: {
                        options.add(new UnitSlot(ClientActionType.COLLECT_GOLD));
                        break;
                    }
                    case STONE_QUARRY: {
                        options.add(new UnitSlot(ClientActionType.COLLECT_STONE));
                        break;
                    }
                    case ESSENCE_MILL: {
                        options.add(new UnitSlot(ClientActionType.COLLECT_ESSENCE));
                        break;
                    }
                    case TITAN_TAVERN: {
                        options.add(new UnitSlot(ClientActionType.COLLECT_TITANITE));
                        break;
                    }
                    case RESEARCH: {
                        options.add(new UnitSlot(ClientActionType.SHOW_RESEARCH));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            // This switch runs for upgrading and idle buildings alike, so the tavern, barracks,
            // town center and castle shortcuts stay available during an upgrade.
            switch (building.getBuildingType()) {
                case TITAN_TAVERN: {
                    options.add(new UnitSlot(ClientActionType.SHOW_TITANS));
                    break;
                }
                case BARRACKS: {
                    options.add(new UnitSlot(ClientActionType.SHOW_EDIT_ARMY));
                    break;
                }
                case TOWN_CENTER:
                    // When the keep can be built now, the slot is enabled with the player's keep
                    // deadline as its time.
                    if (KeepBoostManager.canBuildKeep(player, city, localTime)) {
                        UnitSlot boostItem = new UnitSlot(ClientActionType.SHOW_KEEP_BOOST);
                        boostItem.setEnabled(true);
                        boostItem.setTime(KeepBoostManager.getKeepDeadline(player));
                        options.add(boostItem);
                    } else {
                        // Uses the last kingdom that still has a keep boost running
                        boolean hasKeepBoost = false;
                        // The loop overwrites this with each enabled kingdom whose keep bundle is
                        // offered, so the last such kingdom in registry order is the one whose
                        // remaining time is shown; with no match no slot is added.
                        String defaultKingdomId = "";
                        for (String kingdomId : app.getKingdomRegistry().getNames()) {
                            if (app.getKingdomRegistry().isEnabled(kingdomId) && KeepBoostManager.isKeepBundleOffered(player, kingdomId)) {
                                hasKeepBoost = true;
                                defaultKingdomId = kingdomId;
                            }
                        }
                        if (hasKeepBoost) {
                            UnitSlot boostItem = new UnitSlot(ClientActionType.SHOW_KEEP_BOOST);
                            boostItem.setEnabled(true);
                            // getKeepBoostRemaining yields a duration, so localTime is added to
                            // make a point in time; with 3,600,000 ms remaining, the slot's time
                            // is one hour after now.
                            boostItem.setTime(KeepBoostManager.getKeepBoostRemaining(player, defaultKingdomId, localTime) + localTime);
                            options.add(boostItem);
                        }
                    }
                    break;
                case EMPIRE_CASTLE: {
                    options.add(new UnitSlot(ClientActionType.EMPIRE));
                    break;
                }
                default: 
                    break;
            }
            // Removal and selection options exist only for water and wall types, and only while
            // CityScreen is current, because the row and connected selections are done by that
            // screen.
            if (BuildingStats.isWaterOrWall(building.getBuildingType()) && app.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                options.add(new UnitSlot(ClientActionType.REMOVE_BUILDING));
                options.add(new UnitSlot(ClientActionType.SHOW_REMOVE_ALL_BUILDING));
                // SELECT_ROW depends on the screen's canSelectRow; SELECT_CONNECTED below depends
                // only on the type being WATER or WATER2.
                if (((CityScreen) app.getScreenManager().getCurrentScreen()).canSelectRow()) {
                    options.add(new UnitSlot(ClientActionType.SELECT_ROW));
                }
                if (building.getBuildingType() == BuildingType.WATER || building.getBuildingType() == BuildingType.WATER2) {
                    options.add(new UnitSlot(ClientActionType.SELECT_CONNECTED));
                }
            }
            // Fortification eligibility is checked against a fresh ServerTime.currentServerTime
            // reading rather than the localTime taken above.
            if (FortifyLogic.isFortifiable(player, building, ServerTime.currentServerTime())) {
                options.add(new UnitSlot(ClientActionType.SHOW_REQUEST_FORTIFICATION));
            }
            // Types for which isDefenseTowerNoCenter holds get the titan garrison option, which
            // buildingAction answers with a GarrisonTowerDialog.
            if (BuildingStats.isDefenseTowerNoCenter(building.getBuildingType())) {
                options.add(new UnitSlot(ClientActionType.SHOW_GARRISON_TITAN));
            }
        }
        return options;
    }
    
    /**
     * Builds the options for a selected row. The row's type is read from its first building, so
     * the list is expected to hold one type. An empty list, or any screen other than CityScreen,
     * yields an empty result.
     */
    public static List<UnitSlot> getRowOptions(List<CityBuilding> list, CityWorld city, PlayerData player) {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        List<UnitSlot> options = new ArrayList<>();
        if (!list.isEmpty()) {
            if (!(app.getScreenManager().getCurrentScreen() instanceof CityScreen)) {
                return options;
            }
            switch (list.get(0).getBuildingType()) {
                case WALL: {
                    CityScreen screen = (CityScreen)app.getScreenManager().getCurrentScreen();
                    // Finds the lowest level in the row; only buildings at that level are priced,
                    // so a row upgrade lifts its lowest walls by one step. Levels 3, 3 and 5 give
                    // oldestLevel 3 and a cost of two level-4 upgrades.
                    int oldestLevel = Integer.MAX_VALUE;
                    for (CityBuilding b : list) {
                        oldestLevel = Math.min(oldestLevel, b.getLevel());
                    }
                    int rowUpgradeCost = 0;
                    // No upgrade slot is added once the lowest level is no longer below the wall
                    // level count.
                    if (oldestLevel < BuildingStats.getLevelCount(BuildingType.WALL)) {
                        for (CityBuilding b : list) {
                            if (b.getLevel() == oldestLevel) {
                                rowUpgradeCost += BuildingUpgrades.getUpgradeCost(b.getBuildingType(), b.getLevel() + 1, player);
                            }
                        }
                        UnitSlot upgradeItem = new UnitSlot(ClientActionType.UPGRADE_ROW, rowUpgradeCost, BuildingStats.getCostType(BuildingType.WALL));
                        if (EventWindows.isActive(BonusType.CHEAPER_WALL_UPGRADE, player)) {
                            upgradeItem.setCount(upgradeItem.getCount());
                            upgradeItem.setEnabled(true);
                            upgradeItem.setTime(EventWindows.getEnd(BonusType.CHEAPER_WALL_UPGRADE));
                            // The index divides the count by the fraction left after
                            // WALL_PERCENT_OFF. With a count of 800 and a constant of 20 it is 800
                            // / 0.8 = 1000, truncated to int.
                            upgradeItem.setIndex((int) (upgradeItem.getCount() / (1 - (EventWindows.getConstant(EventConstantKey.WALL_PERCENT_OFF) / 100f))));
                        }
                        options.add(upgradeItem);
                    }
                    // Remove-all and rotate are always offered for a wall row, and SELECT_ROW_MORE
                    // only when the screen allows more selection.
                    options.add(new UnitSlot(ClientActionType.SHOW_REMOVE_ALL_BUILDING));
                    options.add(new UnitSlot(ClientActionType.ROTATE_ROW));
                    if (screen.canSelectMore()) {
                        options.add(new UnitSlot(ClientActionType.SELECT_ROW_MORE));
                    }
                    break;
                }
                // Water rows get the same remove, rotate and select-more choices as walls, without
                // any upgrade slot.
                case WATER:
                case WATER2: {
                    CityScreen screen = (CityScreen)app.getScreenManager().getCurrentScreen();
                    options.add(new UnitSlot(ClientActionType.SHOW_REMOVE_ALL_BUILDING));
                    options.add(new UnitSlot(ClientActionType.ROTATE_ROW));
                    if (screen.canSelectMore()) {
                        options.add(new UnitSlot(ClientActionType.SELECT_ROW_MORE));
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return options;
    }
    
    /**
     * A single removal option whose price and cost resource come from ObstacleStats for the
     * obstacle's type; city and player are not read.
     */
    public static List<UnitSlot> getObstacleOptions(ObstacleImpl obstacle, CityWorld city, PlayerData player) {
        List<UnitSlot> options = new ArrayList<>();
        options.add(new UnitSlot(ClientActionType.REMOVE_OBSTACLE, ObstacleStats.getRemovalCost(obstacle.getType()), ObstacleStats.getCostType(obstacle.getType())));
        return options;
    }
    
    /**
     * Short form with ignoreCurrency false, so actions that have a purchase offer show the
     * purchase dialog before anything changes.
     */
    public static void buildingAction(CityBuilding building, ClientActionType actionType, CityWorld city, PlayerData player, Map<ActionExtraKey, String> tags, LoadResultListener callback) {
        buildingAction(building, actionType, city, player, tags, false, callback);
    }
    
    /**
     * Runs one building action. The first switch handles types that only select, open a dialog or
     * change screen, and these touch no ActionLog. Every other type falls to default. That path
     * may stop at a PurchaseDialog. Otherwise it applies the change inside ActionLog.beginAction
     * and endAction, reports to callback and refreshes the current screen.
     */
    public static void buildingAction(CityBuilding building, ClientActionType actionType, CityWorld city, PlayerData player, Map<ActionExtraKey, String> tags, boolean ignoreCurrency, LoadResultListener callback) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        switch (actionType) {
            // Only clears the editor selection when the base editor is showing; callback is not
            // called for this case.
            case EDITOR_PICK_UP_BUILDING:
                if (game.getScreenManager().getCurrentScreen() instanceof BaseEditorScreen) {
                    ((BaseEditorScreen) game.getScreenManager().getCurrentScreen()).clearSelection();
                }
                break;
            case INFO:
                new BuildingInfoDialog(building).show();
                if (callback != null) {
                    callback.onResult(true);
                }
                break;
            case SHOW_RESEARCH:
                new ResearchDialog(city).show();
                if (callback != null) {
                    callback.onResult(true);
                }
                break;
            case SHOW_UPGRADE:
                new BuildingUpgradeTable(building).show();
                if (callback != null) {
                    callback.onResult(true);
                }
                break;
            // The selection and remove-all cases act only when CityScreen is current, but report
            // true to callback either way.
            case SELECT_ROW:
                if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                    ((CityScreen)game.getScreenManager().getCurrentScreen()).selectRow(building);
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                break;
            case SELECT_CONNECTED:
                if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                    ((CityScreen)game.getScreenManager().getCurrentScreen()).selectConnected(building);
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                break;
            case SHOW_REMOVE_ALL_BUILDING:
                if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                    ((CityScreen)game.getScreenManager().getCurrentScreen()).showRemoveAll(building);
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                break;
            // A single-building upgrade-all is forwarded to buildingListAction, which replaces the
            // one-element list with every city unit of the same type; false is passed there for
            // ignoreCurrency whatever this call received.
            case UPGRADE_ALL_BUILDING:
                List<CityBuilding> buildings = new ArrayList<CityBuilding>();
                buildings.add(building);
                buildingListAction(buildings, actionType, city, player, tags, false, callback);
                break;
            // This case and the fortification, garrison, tavern and keep-boost cases below return
            // without calling callback.
            case SHOW_EDIT_ARMY:
                new BarracksWindow(building).show();
                break;
            case EMPIRE:
                // A world kingdom id of 0 opens the JOIN_KINGDOM tab; any other value opens
                // YOUR_KINGDOM.
                if (game.getWorld().getKingdomId() == 0L) {
                    game.getScreenManager().showScreen(new KingdomTabScreen(RankingTab.JOIN_KINGDOM));
                } else {
                    game.getScreenManager().showScreen(new KingdomTabScreen(RankingTab.YOUR_KINGDOM));
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                break;
            case SHOW_REQUEST_FORTIFICATION:
                // Here the player's kingdom id is read, and zero or below leads to the join
                // upsell. Its body names the building and a text key built from FORTIFIED_ plus
                // the type name, so a wall uses FORTIFIED_WALL.
                if (player.getKingdomId() <= 0L) {
                    new JoinKingdomDialog(
                            Localizer.getGenericText("FORTIFY_UPSELL_TITLE"),
                            Localizer.formatText("FORTIFY_UPSELL_BODY", Localizer.getBuildingName(building.getBuildingType()), Localizer.getGenericText("FORTIFIED_"+building.getBuildingType().name()))
                            ).show();
                } else {
                    new FortificationRequestDialog(building).show();
                }
                break;
            case SHOW_GARRISON_TITAN:
                new GarrisonTowerDialog(building).show();
                break;
            case SHOW_CANCEL_UPGRADE:
                // Cancelling is two-step: this only shows a NO/YES dialog and hands building,
                // city, player, tags, ignoreCurrency and callback to a CancelUpgradeClickListener,
                // leaving callback to that listener.
                new DualButtonDialog()
                    .setTitle(Localizer.getGenericText("CANCEL_UPGRADE_TITLE"))
                    .setMessage(Localizer.getGenericText("CANCEL_UPGRADE_MESSAGE"))
                    .setLeftButtonText(Localizer.getGenericText("NO"))
                    .setRightButtonText(Localizer.getGenericText("YES"))
                    .setCallback(new CancelUpgradeClickListener(building, city, player, tags, ignoreCurrency, callback))
                    .show();
                break;
            case SHOW_CANCEL_BUILD:
                // Same two-step shape for a build still in progress, with a
                // CancelBuildClickListener.
                new DualButtonDialog()
                    .setTitle(Localizer.getGenericText("CANCEL_BUILD_TITLE"))
                    .setMessage(Localizer.getGenericText("CANCEL_BUILD_MESSAGE"))
                    .setLeftButtonText(Localizer.getGenericText("NO"))
                    .setRightButtonText(Localizer.getGenericText("YES"))
                    .setCallback(new CancelBuildClickListener(building, city, player, tags, ignoreCurrency, callback))
                    .show();
                break;
            case SHOW_BOOST:
                // The dialog receives both boost prices, getBoostCost with false and then with
                // true. Its body shows the boost speed constant and the boost duration in minutes,
                // so 5,400,000 ms / 1000 / 60 = 90.
                new ConfirmDialog(BuildingBoosts.getBoostCost(building, player, false), BuildingBoosts.getBoostCost(building, player, true), Localizer.getGenericText("BOOST"))
                    .setTitle(Localizer.getGenericText("BOOST_TITLE"))
                    .setBody(Localizer.formatText("BOOST_MESSAGE", GameConstants.getIntValue(GameConstant.BOOST_SPEED), (BuildingBoosts.getBoostDuration(building) / 1000L / 60L)))
                    .setCallback(new BoostClickListener(building, city, player, tags, ignoreCurrency, callback))
                    .show();
                break;
            case SHOW_TITANS:
                game.getScreenManager().showScreen(new TavernScreen());
                break;
            case SHOW_KEEP_BOOST:
                new KeepBoostWindow().show();
                break;
            default:
                // State-changing actions start here; one server-time reading is used for the
                // purchase offer, the log entry and the logic call, so all three agree on the
                // moment.
                long localTime = ServerTime.toServerTime(System.currentTimeMillis());
                if (!ignoreCurrency) {
                    // Actions that need extra currency go through the purchase dialog first
                    QueuedAction queuedAction = null;
                    // A null result lets the action run at once; a QueuedAction sends it through
                    // the purchase dialog. Types without a case here never get an offer.
                    switch (actionType) {
                        case UPGRADE:
                            queuedAction = BuildingUpgrades.getUpgradeOffer(building, city, player, localTime);
                            break;
                        case PLACE_BUILDING:
                            queuedAction = BuildingRules.placeBuildingResult(building, city, player, localTime);
                            break;
                        case TRAIN_UNIT:
                            // TRAIN_UNIT needs tags whose TYPE names a UnitKind constant and whose
                            // AMOUNT is a decimal integer; a null map or a bad value throws before
                            // any ActionLog call.
                            queuedAction = UnitTraining.createTrainOrder(UnitKind.valueOf(tags.get(ActionExtraKey.TYPE)), Integer.parseInt(tags.get(ActionExtraKey.AMOUNT)), building, city, player, localTime);
                            break;
                        case FINISH_UNITS:
                            queuedAction = UnitTraining.createFinishOrder(building, player, localTime);
                            break;
                        case RETRAIN_UNITS:
                            queuedAction = UnitTraining.createRetrainOrder(player, localTime);
                            break;
                        case FINISH_BUILD:
                        case FINISH_UPGRADE:
                            // Finishing a build and finishing an upgrade share one offer from
                            // buildFinishNowOffer.
                            queuedAction = BuildingTiming.buildFinishNowOffer(building, city, player, localTime);
                            break;
                        default:
                            break;
                    }
                    // The offer is stamped with the reading time, the caller's callback as
                    // context, and a CityLoadCallback holding this action's arguments. The method
                    // then returns without logging, changing state or calling callback.
                    if (queuedAction != null) {
                        queuedAction.time = localTime;
                        queuedAction.context = callback;
                        queuedAction.handler = new CityLoadCallback(building, actionType, city, player, tags);
                        new PurchaseDialog(queuedAction).show();
                        return;
                    }
                }
                try {
                    // Opens the log entry with the city and building ids before any change; it is
                    // closed by endAction on success or by dispatchAction on a
                    // ClientErrorException.
                    ActionLog.beginAction(actionType, city.getId(), building.getId(), tags, localTime);
                    switch (actionType) {
                        case UPGRADE:
                            // The sound depends on type: walls play WALL_BUILD, and every other
                            // upgraded building plays CONSTRUCTION.
                            BuildingUpgrades.startUpgrade((ArmyUnit) building, (BattleState) city, (Player) player, localTime);
                            if (building.getBuildingType() != BuildingType.WALL) {
                                game.getSettings().playSound(SoundEffect.CONSTRUCTION);
                            } else {
                                game.getSettings().playSound(SoundEffect.WALL_BUILD);
                            }
                            break;
                        case PLACE_BUILDING: {
                            // Types for which hasBuildingType holds are completed at once. They
                            // pass a limit check and a position check, are added to the city, go
                            // through removeGarrison with the top type count, then through
                            // applyBuildingCompletion. Other types take the construction path in
                            // the else branch.
                            if (BuildingRules.hasBuildingType(building.getBuildingType(), city)) {
                                BuildingRules.validateBuildLimit(building.getBuildingType(), city, game.getWorld(), localTime);
                                // The position is checked after the build limit, and either
                                // failure throws before addUnitEntry, so a rejected spot never
                                // adds the building.
                                if (!city.getGame().canPlaceEntity(building)) {
                                    throw new ClientErrorException(ServerError.INVALID_BUILDING_POSITION);
                                }
                                city.addUnitEntry((ArmyUnit) building);
                                
                                city.removeGarrison(BuildingRules.getTopTypeCount(building.getBuildingType(), city));
                                building.setStateDirty(true);
                                BuildingRules.applyBuildingCompletion(building, city, localTime);
                            } else {
                                // The position is checked before validateBuild charges the cost.
                                if (!city.getGame().canPlaceEntity(building)) {
                                    throw new ClientErrorException(ServerError.INVALID_BUILDING_POSITION);
                                }
                                BuildingRules.validateBuild(building.getBuildingType(), city, game.getWorld(), localTime);
                                building.setStateDirty(true);
                                BuildingRules.startConstruction((ArmyUnit) building, (BattleState) city, (Player) game.getWorld(), localTime);
                                // Added once under construction: a warcamp counts its capacity when it completes, not twice.
                                city.addUnitEntry((ArmyUnit) building);
                            }
                            // Its collect clock starts with the action, at the time the server gets with it.
                            building.setCollectTime(localTime);
                            // The action carries what was placed where, as MOVE_BUILDING carries
                            // the new position.
                            if (tags == null) {
                                // A null tags map is replaced by an EnumMap; after TYPE and
                                // POSITION are filled, setActionTags hands the map to the open log
                                // entry.
                                tags = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                            }
                            tags.put(ActionExtraKey.TYPE, building.getBuildingType().name());
                            tags.put(ActionExtraKey.POSITION, building.getPosition().toString());
                            ActionLog.setActionTags(tags);
                            break;
                        }
                        case TRAIN_UNIT:
                            UnitTraining.trainUnit(UnitKind.valueOf(tags.get(ActionExtraKey.TYPE)), Integer.parseInt(tags.get(ActionExtraKey.AMOUNT)), (ArmyUnit) building, (BattleState) city, (Player) player, localTime);
                            break;
                        case FINISH_UNITS:
                            UnitTraining.finishTraining((ArmyUnit) building, (Player) player, localTime);
                            break;
                        case RETRAIN_UNITS:
                            UnitTraining.retrainUnits(building, city, player, localTime);
                            break;
                        case FINISH_BUILD:
                            // FINISH_BUILD and FINISH_UPGRADE pass true as the last argument,
                            // while COMPLETE_BUILD and COMPLETE_UPGRADE below pass false.
                            BuildingRules.finishConstruction(building, city, player, localTime, true);
                            break;
                        case FINISH_UPGRADE:
                            BuildingUpgrades.finishUpgrade(building, city, player, localTime, true);
                            break;
                        case COMPLETE_BUILD:
                            BuildingRules.cancelConstruction(building, player, localTime, false);
                            break;
                        case COMPLETE_UPGRADE:
                            BuildingUpgrades.completeUpgrade(building, city, player, localTime, false);
                            // After a completed upgrade the collect clock restarts at the action
                            // time, as it does after placement.
                            building.setCollectTime(localTime);
                            break;
                        case CANCEL_UPGRADE:
                            BuildingUpgrades.cancelUpgrade(building, city, player, localTime);
                            // After the cancel, an UPGRADE_CANCELLED event for the building is
                            // posted on the EventBus.
                            EventBus.post(EventFactory.createDualEntity(building, BuildingEvent.UPGRADE_CANCELLED));
                            break;
                        case UPGRADE_NOW:
                            BuildingUpgrades.upgradeNow(building, city, player, localTime);
                            break;
                        case COLLECT_GOLD:
                        case COLLECT_STONE:
                        case COLLECT_ESSENCE:
                        case COLLECT_TITANITE: {
                            // All four collect types share one path. The amount collected is shown
                            // by CityScreen when it is current, and only an essence mill also
                            // posts the ESSENCE_COLLECTED tutorial event.
                            int collected = BuildingProduction.collectResources(building, city, player, localTime);
                            if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                                ((CityScreen)game.getScreenManager().getCurrentScreen()).showCollected(collected, building, player);
                            }
                            if (building.getBuildingType() == BuildingType.ESSENCE_MILL) {
                                EventBus.post(EventFactory.createTutorial(player, TutorialEvent.ESSENCE_COLLECTED));
                            }
                            break;
                        }
                        case CANCEL_BUILD:
                            BuildingRules.refundConstruction(building, city, player);
                            break;
                        case MOVE_BUILDING:
                            // removePlaced decides the move. On true the new position is written
                            // into tags and given to the log. On false the entry is discarded,
                            // callback gets false, and the method returns without a refresh. tags
                            // must be non-null here, as buildingListAction supplies it.
                            if (city.removePlaced((AbstractEntity) building)) {
                                tags.put(ActionExtraKey.POSITION, building.getPosition().toString());
                                ActionLog.setActionTags(tags);
                            } else {
                                ActionLog.discardAction();
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                                return;
                            }
                            break;
                        case REMOVE_BUILDING:
                            BuildingRules.removeBuilding(building, city);
                            break;
                        case REMOVE_ALL_BUILDING:
                            // Removes every building of this building's type from the city, not
                            // only this one.
                            BuildingRules.removeBuildingsOfType(building.getBuildingType(), city);
                            break;
                        case UNTRAIN_UNIT:
                            // Needs TYPE and AMOUNT tags in the same form as TRAIN_UNIT.
                            UnitTraining.removeUnits(UnitKind.valueOf(tags.get(ActionExtraKey.TYPE)), Integer.parseInt(tags.get(ActionExtraKey.AMOUNT)), building, player, localTime);
                            break;
                        case FORTIFY_REQUEST:
                            FortifyLogic.requestFortify(building, city, player, localTime);
                            // A fortify request also advances the RAISE_THE_BULWARK achievement by
                            // one step.
                            player.getGameState().onStep(player, AchievementType.RAISE_THE_BULWARK, 1);
                            break;
                        case BOOST:
                            BuildingBoosts.boostBuilding(building, player, localTime);
                            break;
                        case GARRISON_TITAN: {
                            // ID holds the titan id as a decimal long. If another building already
                            // holds that titan it is emptied first, so the titan ends up set on
                            // this building alone; if it is already here, it is simply set again.
                            long titanId = Long.parseLong(tags.get(ActionExtraKey.ID));
                            HeroUnit titan = player.findCity(titanId);
                            CityBuilding other = (CityBuilding) HeroBonusMath.findGarrisonBuilding(player, titanId);
                            if (other != null && other != building) {
                                other.setTile((HeroUnit) null);
                            }
                            building.setTile(titan);
                            break;
                        }
                        case KEEP_BOOST:
                            // Builds the keep and records the reward expiry under ID in the log
                            // tags. The rewards are animated when CityScreen is current, and
                            // setLoadPending(true) is then called on the game.
                            RewardRecord rewards = KeepBoostManager.buildKeep(city, player, localTime, 0L, true, false);
                            if (tags == null) {
                                tags = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                            }
                            tags.put(ActionExtraKey.ID, Long.toString(rewards.expiresAt));
                            ActionLog.setActionTags(tags);
                            if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                                ((CityScreen)game.getScreenManager().getCurrentScreen()).animateUpgradeRewards(rewards);
                            }
                            game.setLoadPending(true);
                            break;
                        default:
                            // An unhandled type is logged with a new Exception for its stack
                            // trace; no ClientErrorException is thrown, so the action still ends
                            // and callback gets true.
                            Gdx.app.error("TAG", "No handling for command " + actionType + " in buildingAction", new Exception());
                    }
                    ActionLog.endAction();
                } catch (ClientErrorException x) {
                    // A rule violation from any logic call goes to dispatchAction. The method then
                    // reports false and returns before placeBuilding, the callback and the
                    // refresh.
                    ActionLog.dispatchAction(x);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                // Runs only after the log entry closed normally, so a rejected placement never
                // reaches placeBuilding.
                if (actionType == ClientActionType.PLACE_BUILDING) {
                    city.placeBuilding(building, UpgradeResearchType.NONE);
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                // The screen refresh comes after the callback and happens only on this success
                // path.
                game.getScreenManager().getCurrentScreen().refresh();
        }
    }
    
    /**
     * Short form with ignoreCurrency false for list actions.
     */
    public static void buildingListAction(List<CityBuilding> list, ClientActionType actionType, CityWorld city, PlayerData player, Map<ActionExtraKey, String> tags, LoadResultListener callback) {
        buildingListAction(list, actionType, city, player, tags, false, callback);
    }
    
    /**
     * Runs an action on several buildings. An empty list reports success at once. Selection and
     * dialog types act on the first building and return. Upgrade-all first rebuilds the list from
     * the city. Move, remove-all and the upgrades then run inside one ActionLog session.
     */
    public static void buildingListAction(List<CityBuilding> list, ClientActionType actionType, CityWorld city, PlayerData player, Map<ActionExtraKey, String> tags, boolean ignoreCurrency, LoadResultListener callback) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        if (list.isEmpty()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        switch (actionType) {
            case INFO:
                new BuildingInfoDialog(list.get(0)).show();
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            case SHOW_REMOVE_ALL_BUILDING:
                if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                    ((CityScreen)game.getScreenManager().getCurrentScreen()).showRemoveAll(list.get(0));
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            case UPGRADE_ALL_BUILDING: {
                BuildingType buildingType = list.get(0).getBuildingType();
                // The given list is only used for its type; it is replaced by every city unit of
                // that type, each cast to CityBuilding.
                list = new ArrayList<CityBuilding>();
                Iterator<? extends ArmyUnit> iterator = city.getUnits().iterator();
                try {
                    while (iterator.hasNext()) {
                        ArmyUnit unit = iterator.next();
                        if (unit.getBuildingType() == buildingType) {
                            list.add((CityBuilding) unit);
                        }
                    }
                } finally {
                    // markFinished sits in a finally block so the helper is told the iteration
                    // ended even if a cast throws.
                    IteratorHelper.markFinished(iterator);
                }
                break;
            }
            case SELECT_ROW_MORE:
                if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                    ((CityScreen)game.getScreenManager().getCurrentScreen()).selectRow(list.get(0));
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            case ROTATE_ROW:
                if (game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
                    ((CityScreen)game.getScreenManager().getCurrentScreen()).rotateRow();
                }
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            default:
                break;
        }
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        if (!ignoreCurrency) {
            QueuedAction queuedAction = null;
            switch (actionType) {
                case UPGRADE_ALL_BUILDING:
                case UPGRADE_ROW:
                    // Upgrade-all and row upgrades share one row offer over the whole list; a
                    // non-null offer defers everything to the purchase dialog with a
                    // ListCityLoadCallback.
                    queuedAction = BuildingUpgrades.getWallRowUpgradeOffer(list, city, player, localTime);
                    break;
                default:
                    break;
            }
            if (queuedAction != null) {
                queuedAction.time = localTime;
                queuedAction.context = callback;
                queuedAction.handler = new ListCityLoadCallback(list, actionType, city, player, tags);
                new PurchaseDialog(queuedAction).show();
                return;
            }
        }
        try {
            // One session wraps all per-building actions, and a ClientErrorException thrown
            // directly in this block aborts it. Each buildingAction call catches its own
            // ClientErrorException, so one rejected building does not abort the session.
            ActionLog.beginSession(localTime, false);
            switch (actionType) {
                case MOVE_BUILDING:
                    // Keep moving buildings that have a valid spot until none is left
                    Set<CityBuilding> movingBuildings = new HashSet<CityBuilding>(list);
                    Map<ActionExtraKey, String> moveTags;
                    // Each pass scans the remaining set, moves the first building whose spot is
                    // free, removes it and restarts with a new iterator, so the set is never
                    // changed under a live iterator. A move changes the city, which is why the
                    // scan restarts; a pass that moves nothing ends the loop and leaves the rest
                    // unmoved.
                    reattach:
                        while (!movingBuildings.isEmpty()) {
                            Iterator<CityBuilding> it = movingBuildings.iterator();
                            while (it.hasNext()) {
                                CityBuilding b = it.next();
                                if (city.getGame().canPlaceEntity(b)) {
                                    // Each move gets a fresh tag map holding the position, which
                                    // the MOVE_BUILDING case writes into, and a null callback, so
                                    // only the list callback reports the outcome.
                                    moveTags = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                                    moveTags.put(ActionExtraKey.POSITION, b.getPosition().toString());
                                    buildingAction(b, ClientActionType.MOVE_BUILDING, city, player, moveTags, null);
                                    movingBuildings.remove(b);
                                    continue reattach;
                                }
                            }
                            break reattach;
                        }
                    break;
                case REMOVE_ALL_BUILDING:
                    BuildingRules.removeBuildingsOfType(list.get(0).getBuildingType(), city);
                    break;
                case UPGRADE_ALL_BUILDING:
                case UPGRADE_ROW:
                    // Same lowest-level rule as getRowOptions: only buildings at the minimum level
                    // are upgraded, each by its own UPGRADE action with null tags and callback.
                    // With levels 2, 2 and 3, only the two level-2 walls go up.
                    int oldestLevel = Integer.MAX_VALUE;
                    for (CityBuilding b : list) {
                        oldestLevel = Math.min(oldestLevel, b.getLevel());
                    }
                    if (oldestLevel < BuildingStats.getLevelCount(BuildingType.WALL)) {
                        for (CityBuilding b : list) {
                            if (b.getLevel() == oldestLevel) {
                                // These inner calls use the short buildingAction, so
                                // ignoreCurrency is false and each may stop at its own offer from
                                // getUpgradeOffer.
                                buildingAction(b, ClientActionType.UPGRADE, city, player, null, null);
                            }
                        }
                    }
                default:
                    break;
            }
            ActionLog.endSession();
        } catch (ClientErrorException x) {
            ActionLog.abortSession(x);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // A session that ends normally reports true even when some per-building actions were
        // rejected inside their own calls.
        if (callback != null) {
            callback.onResult(true);
        }
    }
    
    /**
     * Short form with ignoreCurrency false for obstacle actions.
     */
    public static void obstacleAction(ObstacleImpl obstacle, ClientActionType actionType, CityWorld city, PlayerData player, Map<ActionExtraKey, String> tags, LoadResultListener callback) {
        obstacleAction(obstacle, actionType, city, player, tags, false, callback);
    }
    
    /**
     * Obstacle removal may divert to the purchase dialog with an ArmyLoadCallback. Otherwise
     * removeObstacle runs with -1 as its last argument and returns the diamonds spent.
     */
    public static void obstacleAction(ObstacleImpl obstacle, ClientActionType actionType, CityWorld city, PlayerData player, Map<ActionExtraKey, String> tags, boolean ignoreCurrency, LoadResultListener callback) {
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        if (!ignoreCurrency) {
            QueuedAction queuedAction = null;
            switch (actionType) {
                case REMOVE_OBSTACLE:
                    queuedAction = ObstacleRemoval.buildObstacleRemovalReward(obstacle, city, player, localTime);
                    break;
                default:
                    break;
            }
            if (queuedAction != null) {
                queuedAction.time = localTime;
                queuedAction.context = callback;
                queuedAction.handler = new ArmyLoadCallback(obstacle, actionType, city, player, tags);
                new PurchaseDialog(queuedAction).show();
                return;
            }
        }
        try {
            ActionLog.beginAction(actionType, city.getId(), obstacle.getId(), tags, localTime);
            switch (actionType) {
                case REMOVE_OBSTACLE:
                    int diamondsSpent = ObstacleRemoval.removeObstacle(obstacle, city, player, localTime, -1);
                    ((GameApplication)Gdx.app.getApplicationListener()).getSettings().playSound(SoundEffect.CONSTRUCTION);
                    // A null tags map is replaced before the spent diamonds are written under
                    // DIAMONDS and handed to the open log entry.
                    if (tags == null) {
                        tags = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                    }
                    tags.put(ActionExtraKey.DIAMONDS, Integer.toString(diamondsSpent));
                    ActionLog.setActionTags(tags);
                    break;
                default:
                    Gdx.app.error("TAG", "No handling for command " + actionType
                            + " in obstacleAction", new Exception());
            }
            ActionLog.endAction();
        } catch (ClientErrorException x) {
            ActionLog.dispatchAction(x);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }
    
    /**
     * Short form with ignoreCurrency false for city actions.
     */
    public static void cityAction(CityWorld city, ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, LoadResultListener callback) {
        cityAction(city, actionType, player, tags, false, callback);
    }
    
    /**
     * City-wide research. RESEARCH needs a TYPE tag naming a UnitType, and FINISH_RESEARCH reads
     * no tags. Either may first divert to the purchase dialog with an ItemLoadCallback. The log
     * entry uses the city id for both target ids.
     */
    public static void cityAction(CityWorld city, ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, boolean ignoreCurrency, LoadResultListener callback) {
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        if (!ignoreCurrency) {
            QueuedAction queuedAction = null;
            switch (actionType) {
                case RESEARCH:
                    queuedAction = ResearchLogic.startResearchWithCost(UnitType.valueOf(tags.get(ActionExtraKey.TYPE)), city, player, localTime);
                    break;
                case FINISH_RESEARCH:
                    // FINISH_RESEARCH builds its offer with the startResearchWithCost overload
                    // that takes no type.
                    queuedAction = ResearchLogic.startResearchWithCost(city, player, localTime);
                    break;
                default:
                    break;
            }
            if (queuedAction != null) {
                queuedAction.time = localTime;
                queuedAction.context = callback;
                queuedAction.handler = new ItemLoadCallback(city, actionType, player, tags);
                new PurchaseDialog(queuedAction).show();
                return;
            }
        }
        try {
            ActionLog.beginAction(actionType, city.getId(), city.getId(), tags, localTime);
            switch (actionType) {
                case RESEARCH:
                    ResearchLogic.startResearch(UnitType.valueOf(tags.get(ActionExtraKey.TYPE)), (BattleState) city, (Player) player, localTime);
                    break;
                case FINISH_RESEARCH:
                    ResearchLogic.finishResearchWithDiamonds((BattleState) city, (Player) player, localTime);
                    break;
                default:
                    Gdx.app.error("TAG", "No handling for command " + actionType + " in cityAction", new Exception());
            }
            ActionLog.endAction();
        } catch (ClientErrorException x) {
            ActionLog.dispatchAction(x);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }
    
    /**
     * Short form with ignoreCurrency false for account actions.
     */
    public static void userAction(ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, LoadResultListener callback) {
        userAction(actionType, player, tags, false, callback);
    }
    
    /**
     * Account-level actions with no city or building, so the log entry carries 0 for both ids.
     * Types in the first switch may divert to a purchase dialog with a PlayerActionCallback, and
     * the rest run at once. Any type that ZoneUnlocks.isZoneUnlocked accepts bypasses the second
     * switch.
     */
    public static void userAction(ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, boolean ignoreCurrency, LoadResultListener callback) {
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        GameApplication game = (GameApplication)Gdx.app.getApplicationListener();
        if (!ignoreCurrency) {
            QueuedAction queuedAction = null;
            switch (actionType) {
                case UNLOCK_ARMY_UNIT_SLOT:
                    queuedAction = RewardGranter.createUnlockSlotReward(player);
                    break;
                case CREATE_EMPIRE:
                    queuedAction = KingdomHelper.buildCreateKingdomDialog(player);
                    break;
                case FORTIFY:
                    queuedAction = FortifyLogic.createPendingFortifyReport(player, localTime);
                    break;
                case FINISH_FORTIFY:
                    // FINISH_FORTIFY parses ID as a decimal long already in the offer step, so its
                    // tags must be present before any purchase check.
                    queuedAction = FortifyLogic.createFinishFortifyNowReport(player, Long.parseLong(tags.get(ActionExtraKey.ID)), localTime);
                    break;
                case WAKE_UP_ALL_HEROES:
                    queuedAction = TitanLogic.buildWakeAllHeroesReward(player, localTime);
                    break;
                case WAKE_UP_HEROES_FINISH_UNITS:
                    queuedAction = TitanLogic.buildWakeAllHeroesAndBarracksReward(player, localTime);
                    break;
                case CRAFT_TITAN:
                    // CRAFT_TITAN reads TYPE as a UnitKind and TIER as a Rarity, both here and
                    // again when the craft itself runs.
                    queuedAction = TitanLogic.buildCraftTitanReward(player, UnitKind.valueOf(tags.get(ActionExtraKey.TYPE)), Rarity.valueOf(tags.get(ActionExtraKey.TIER)), localTime);
                    break;
                case CHARGE_FOR_MATCH:
                    queuedAction = MatchRecords.createFindMatchOrder(player, localTime);
                    break;
                case FINISH_WAR_ATTACK_COOLDOWN:
                    queuedAction = WarLogic.createCooldownUpsell(player, localTime);
                    break;
                default:
                    break;
            }
            if (queuedAction != null) {
                queuedAction.time = localTime;
                queuedAction.context = callback;
                queuedAction.handler = new PlayerActionCallback(actionType, player, tags);
                new PurchaseDialog(queuedAction).show();
                return;
            }
        }
        try {
            ActionLog.beginAction(actionType, 0L, 0L, tags, localTime);
            if (ZoneUnlocks.isZoneUnlocked(actionType)) {
                ZoneUnlocks.unlockZone(actionType, player, localTime, false);
            } else {
                switch (actionType) {
                    case UNLOCK_ARMY_UNIT_SLOT:
                        RewardGranter.unlockUnitSlot((Player) player);
                        break;
                    case WAKE_UP_ALL_HEROES:
                        TitanLogic.wakeAllHeroes((Player) player, localTime);
                        break;
                    case COMPLETE_QUEST:
                        // COMPLETE_QUEST needs ID as a decimal int naming the quest to claim.
                        QuestHelper.claimQuest(Integer.valueOf(tags.get(ActionExtraKey.ID)), (Player) player);
                        break;
                    case BUY_BUILDER:
                        BuilderUtils.addBuilder(player);
                        game.getScreenManager().showPopupOfType(
                                Localizer.formatText("YOU_ADDED_A_BUILDER", Localizer.getRandomTip(false)), 4,
                                BadgeType.BUILDER);
                        break;
                    case COLLECT_ALL_GIFTS:
                        GiftLogic.openGifts(player, localTime);
                        // After the gifts are opened, a pair event for the GIFTS profile field is
                        // posted on the EventBus.
                        EventBus.post(EventFactory.createPair(player, ProfileField.GIFTS));
                        break;
                    case CREATE_EMPIRE:
                        KingdomHelper.createKingdom((Player) player);
                        break;
                    case FORTIFY:
                        FortifyLogic.fortifyWithBuilder((Player) player, Long.parseLong(tags.get(ActionExtraKey.ID)), localTime);
                        break;
                    case FINISH_FORTIFY: {
                        // Only the presence of DIAMONDS matters, not its value; ID is still parsed
                        // below, so tags must not be null for this case.
                        boolean useDiamonds = tags != null && tags.containsKey(ActionExtraKey.DIAMONDS);
                        FortifyLogic.finishFortifyWithDiamonds(player, Long.parseLong(tags.get(ActionExtraKey.ID)), localTime, useDiamonds);
                        break;
                    }
                    case WAKE_UP_HEROES_FINISH_UNITS:
                        TitanLogic.wakeHeroesAndFinishUnits((Player) player, localTime);
                        break;
                    case CRAFT_TITAN:
                        TitanLogic.craftTitan(player, UnitKind.valueOf(tags.get(ActionExtraKey.TYPE)), Rarity.valueOf(tags.get(ActionExtraKey.TIER)));
                        break;
                    case CHARGE_FOR_MATCH:
                        MatchRecords.chargeMatchFee(player);
                        break;
                    case FINISH_WAR_ATTACK_COOLDOWN:
                        WarRewards.finishWarAttackCooldown(player, localTime);
                        break;
                    case COLLECT_LEAGUE_REWARDS:
                        // The popup shows the league reward amount returned by claimLeagueReward,
                        // with the diamonds badge.
                        int reward = RewardGranter.claimLeagueReward(player, localTime);
                        game.getScreenManager().showPopupOfType(
                                Localizer.formatText("COLLECT_LEAGUE_REWARDS_INFO", reward), 4, BadgeType.DIAMONDS);
                        break;
                    case COLLECT_SEASON_REWARDS:
                        // no-op
                        break;
                    case COLLECT_WAR_REWARDS:
                        RewardGranter.claimWarRewards(player);
                        break;
                    case BUY_RESOURCE: {
                        // Defaults are amount 0, empty reason and upsell, and no resource type. A
                        // non-numeric AMOUNT throws NumberFormatException before TYPE is read, so
                        // both stay at their defaults; AMOUNT "abc" gives 0 and null.
                        int amount = 0;
                        String reason = "";
                        String upsell = "";
                        ResourceType resourceType = null;
                        try {
                            if (tags != null) {
                                amount = Integer.valueOf(tags.get(ActionExtraKey.AMOUNT));
                                resourceType = ResourceType.valueOf(tags.get(ActionExtraKey.TYPE));
                            }
                        } catch (NumberFormatException x) {
                            // Amount stays 0 and no resource type is passed on
                        }
                        if (tags != null) {
                            if (tags.get(ActionExtraKey.REASON) != null) {
                                reason = tags.get(ActionExtraKey.REASON);
                            }
                            if (tags.get(ActionExtraKey.REASON_2) != null) {
                                upsell = tags.get(ActionExtraKey.REASON_2);
                            }
                        }
                        // The fourth argument is true unless the UPSELL key is present, and its
                        // value is not read.
                        ResourceCosts.purchaseResource(player, resourceType, amount, !tags.containsKey(ActionExtraKey.UPSELL), localTime, reason, upsell);
                        break;
                    }
                    case EVENTS_VIEWED:
                        // Stores the action's server time as the moment events were last viewed.
                        player.getProfileData().eventsViewedTime = localTime;
                        break;
                    case BUY_TRAINER:
                        TitanLogic.addTrainer(player);
                        break;
                    case REVIEW_APP:
                    case SKIPPED_REVIEW:
                        // no-op
                        break;
                    case NEVER_REVIEW:
                        // Records a NEVER review response on the player, while REVIEW_APP and
                        // SKIPPED_REVIEW change nothing.
                        player.setPendingAction(ReviewResponse.NEVER);
                        break;
                    case BUY_NEW_ACCOUNT:
                        RewardGranter.buyAccount(player);
                        break;
                    case COLLECT_SOCIAL_REWARD:
                        // The friend id is optional and null tags pass null; the popup shows the
                        // SOCIAL_FRIEND_REWARD constant as the amount.
                        RewardGranter.addSocialFriendReward(player, (tags != null) ? tags.get(ActionExtraKey.ID) : null);
                        game.getScreenManager().showPopupOfType(
                                Localizer.formatText("COLLECT_SOCIAL_REWARD_INFO", GameConstants.getIntValue(GameConstant.SOCIAL_FRIEND_REWARD)), 4, BadgeType.DIAMONDS);
                        break;
                    case VIEW_BATTLE_LOG:
                        // Stores the viewed log id from ID and sets the world info's unseen count
                        // to zero.
                        player.getProfileData().lastViewedBattleLogId = Long.parseLong(tags.get(ActionExtraKey.ID));
                        game.getWorldInfo().unseenCount = 0;
                        break;
                    case VIEW_TREASURE:
                    case SET_FB_LIKED:
                        // no-op
                        break;
                    case COLLECT_PHASE_4_CONVERSION_REWARDS:
                        // Claims the reward under the COLLECTED_PHASE_4_REWARDS flag, with
                        // "phase4" as its label.
                        RewardGranter.claimReward(player, PlayerFlag.COLLECTED_PHASE_4_REWARDS, "phase4");
                        break;
                    case BUY_VIP:
                        // Missing tags or a non-numeric AMOUNT leave amount at 0, which is still
                        // passed to buyVip.
                        int amount = 0;
                        try {
                            if (tags != null) {
                                amount = Integer.parseInt(tags.get(ActionExtraKey.AMOUNT));
                            }
                        } catch (NumberFormatException x) {
                            amount = 0;
                        }
                        VipUtils.buyVip(player, amount, localTime);
                        break;
                    case UPDATE_QUESTS:
                        // Calls claimRandomQuest until it returns zero or less; the work happens
                        // in the calls, and the loop body is empty.
                        while (QuestHelper.claimRandomQuest((Player) player) > 0) {
                            // repeat until no quest changes any more
                        }
                        break;
                    case NOTIFY_QUESTS_VIEWED:
                        player.setQuestsViewedTime(localTime);
                        break;
                    case COLLECT_WAR_BASE:
                        // Records the action time as the WAR_LOOT_LAST_COLLECTED timer.
                        player.setTimer(com.prirevik.titanempires.messages.LimitedEventType.WAR_LOOT_LAST_COLLECTED, localTime);
                        break;
                    case VIEW_WAR_RESULTS:
                        // Clears the unviewed war results flag once the results have been opened.
                        player.setFlag(PlayerFlag.HAS_UNVIEWED_WAR_RESULTS, false);
                        break;
                    case SOCIAL_CLICK:
                    case INBOX_MARK_ALL_READ:
                    case INBOX_DISABLE_INVITES:
                    case SET_DAILY_SHARD_REWARD:
                    case SET_AUTO_QUEUE_WAR:
                        // no-op
                        break;
                    default:
                        Gdx.app.error("TAG", "No handling for command " + actionType
                                + " in userAction", new Exception());
                }
            }
            ActionLog.endAction();
        } catch (ClientErrorException x) {
            ActionLog.dispatchAction(x);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }
    
    /**
     * Short form with ignoreCurrency false for hero actions.
     */
    public static void heroAction(HeroUnit hero, ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, LoadResultListener callback) {
        heroAction(hero, actionType, player, tags, false, callback);
    }
    
    /**
     * Hero actions. Waking and titan level-up may divert to the purchase dialog with a
     * HeroActionCallback. The log entry carries 0 as the city id and the hero id as target, and
     * this beginAction call passes no time.
     */
    public static void heroAction(HeroUnit hero, ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, boolean ignoreCurrency, LoadResultListener callback) {
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        if (!ignoreCurrency) {
            QueuedAction queuedAction = null;
            switch (actionType) {
                case WAKE_UP_HERO:
                    queuedAction = TitanLogic.buildWakeHeroReward(hero, player, localTime);
                    break;
                case LEVEL_UP_TITAN:
                    queuedAction = TitanLogic.buildLevelUpTitanReward(hero, player, localTime);
                    break;
                default:
                    break;
            }
            if (queuedAction != null) {
                queuedAction.time = localTime;
                queuedAction.context = callback;
                queuedAction.handler = new HeroActionCallback(hero, actionType, player, tags);
                new PurchaseDialog(queuedAction).show();
                return;
            }
        }
        try {
            ActionLog.beginAction(actionType, 0L, hero.getId(), tags);
            switch (actionType) {
                case WAKE_UP_HERO:
                    TitanLogic.wakeHero(hero, player, localTime, false);
                    break;
                case LEVEL_UP_TITAN:
                    TitanLogic.levelUpTitan(hero, (Player) player, localTime);
                    break;
                case EQUIP_ITEM:
                    // Equip, unequip and item level-up hand the raw tags map to TitanLogic to
                    // read.
                    TitanLogic.equipItem(hero, player, tags);
                    break;
                case UNEQUIP_ITEM:
                    TitanLogic.getItemForHero(hero, player, tags, false);
                    break;
                case CONVERT_TITAN:
                    TitanLogic.convertTitan(hero, player);
                    break;
                case FINISH_LEVEL_UP_TITAN:
                    // The diamonds flag is true only when tags exist and hold DIAMONDS; null tags
                    // count as false.
                    TitanLogic.finishLevelUpTitan(hero, player, localTime, (tags != null) ? tags.containsKey(ActionExtraKey.DIAMONDS) : false);
                    break;
                case COMPLETE_LEVEL_UP_TITAN:
                    TitanLogic.applyLevelUp(player, hero);
                    break;
                case UPGRADE_TITAN_RARITY:
                    TitanLogic.upgradeTitanRarity(player, hero);
                    break;
                case LEVEL_UP_ITEM:
                    TitanLogic.levelUpItem(hero, player, tags);
                    break;
                default:
                    Gdx.app.error("TAG", "No handling for command " + actionType + " in heroAction", new Exception());
            }
            ActionLog.endAction();
        } catch (ClientErrorException x) {
            ActionLog.dispatchAction(x);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }
    
    /**
     * Short form with ignoreCurrency false for skill actions.
     */
    public static void heroSkillAction(HeroUnit titan, Skill skill, ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, LoadResultListener callback) {
        heroSkillAction(titan, skill, actionType, player, tags, false, callback);
    }
    
    /**
     * Skill actions for one titan. Only starting a skill level-up can divert to a purchase dialog,
     * with a HeroSkillActionCallback.
     */
    public static void heroSkillAction(HeroUnit hero, Skill skill, ClientActionType actionType, PlayerData player, Map<ActionExtraKey, String> tags, boolean ignoreCurrency, LoadResultListener callback) {
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        if (!ignoreCurrency) {
            QueuedAction queuedAction = null;
            switch (actionType) {
                case START_LEVEL_UP_TITAN_SKILL:
                    queuedAction = TitanLogic.buildLevelUpSkillReward(hero, skill, player, localTime);
                    break;
                default:
                    break;
            }
            if (queuedAction != null) {
                queuedAction.time = localTime;
                queuedAction.context = callback;
                queuedAction.handler = new HeroSkillActionCallback(hero, skill, actionType, player, tags);
                new PurchaseDialog(queuedAction).show();
                return;
            }
        }
        // Past the purchase check, tags is created if null and ID is set to the skill's type, so
        // the log entry and the finish case see a non-null map; any ID already in the caller's map
        // is overwritten.
        if (tags == null) {
            tags = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
        }
        tags.put(ActionExtraKey.ID, skill.type.toString());
        try {
            ActionLog.beginAction(actionType, 0L, hero.getId(), tags);
            switch (actionType) {
                case START_LEVEL_UP_TITAN_SKILL:
                    TitanLogic.levelUpTitanSkill(player, hero, skill, localTime);
                    break;
                case COMPLETE_LEVEL_UP_TITAN_SKILL:
                    TitanLogic.applySkillLevelUp(player, skill);
                    break;
                case FINISH_LEVEL_UP_TITAN_SKILL:
                    // Diamond use is signalled by the presence of the DIAMONDS key, as in the
                    // other finish actions.
                    TitanLogic.finishLevelUpTitanSkill(player, hero, skill, localTime, tags.containsKey(ActionExtraKey.DIAMONDS));
                    break;
                // Any other type does nothing but still opens and ends a log entry and reports
                // true.
                default:
                    break;
            }
            ActionLog.endAction();
        } catch (ClientErrorException x) {
            ActionLog.dispatchAction(x);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }
    
    /**
     * Shows a ClientErrorException to the player. NOT_ENOUGH_DIAMONDS opens a BuyDiamondsPopup,
     * and any other code shows its message, localized for the current language, on the current
     * screen with 5.0f as the display time argument.
     */
    public static void showActionError(ClientErrorException ex, ClientAction action) {
        if (ex.getErrorCode() == ServerError.NOT_ENOUGH_DIAMONDS) {
            new BuyDiamondsPopup().show();
        } else {
            GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
            String reason = ErrorMessages.getMessage(Localizer.getCurrentLanguage(), ex);
            game.getScreenManager().getCurrentScreen().showMessage(reason, 5.0f);
        }
    }
}
