/*
 * Builds the popup for upgrading one city building to its next level. The constructor first checks
 * whether the owner meets the level requirement. It then picks either a gray research-in-progress
 * button or a timed upgrade button with its cost, plus an optional diamond instant-upgrade button,
 * and lays these out next to the building icon and level stats. Town center, tavern and research
 * buildings also get a sideways-scrolling row of cards describing what the next level opens,
 * filled by the private counting helpers. Button presses go to listener classes that hold this
 * popup and hide it.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingUpgrades;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.BuildingLevelStatsTable;
import com.prirevik.titanempires.ui.widgets.ResearchCard;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.TimedInfoRow;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uses skin, game, titleRow and bodyTable inherited from AccountPopup; the constructor adds a
 * subtitle to titleRow and one of three layouts to bodyTable.
 */
public class BuildingUpgradeTable extends AccountPopup {

    public BuildingUpgradeTable(CityBuilding building) {
        super(Localizer.getBuildingName(building.getBuildingType()));

        // Everything below describes the target level, one above the current one; for example, a
        // level 4 building shows and checks data for level 5.
        int upgradeLevel = building.getLevel() + 1;
        BuildingType buildingType = building.getBuildingType();
        // Upgrading is allowed only when the owner's getPlayerCount reaches the value
        // getAttackIntervalAt gives for the target level; the warning label formats that same
        // value with the town center name. When false, both upgrade buttons are disabled and
        // neither is placed in the layout.
        boolean canUpgrade = building.getOwner().getPlayerCount() >= BuildingStats.getAttackIntervalAt(buildingType, upgradeLevel);

        // Adds top and bottom space around the title before putting the subtitle on its own row
        // beneath it.
        titleRow.padTop(titleRow.getPadTop() + UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(5));
        titleRow.row();
        titleRow.add(new StyledLabel(Localizer.formatText("UPGRADE_BUILDING_SUBTITLE", upgradeLevel), new TextStyle("BD_Hero_Combined", 16, skin.getColor("yellow"),
                TextEffect.SHADOW)));

        // Exactly one of these two becomes non-null, depending on which branch below runs.
        TimedInfoRow upgradeButton = null;
        TextLabelButton researchButton = null;
        PlayerData playerData = game.getPlayerData();
        // A research building with a pending item other than NONE gets a gray button that opens
        // the research view instead of an upgrade button; a null or NONE pending type takes the
        // normal upgrade path.
        if (building.getBuildingType() == BuildingType.RESEARCH && playerData.getPendingItemType() != null && playerData.getPendingItemType() != UnitType.NONE) {
            TextStyle style = new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW);
            researchButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_gray"), Localizer.getGenericText("RESEARCH_IN_PROGRESS"), style, true);
            researchButton.addListener(new ResearchInfoListener(this, building));
        } else {
            // The getExtraCost value for the target level is used as the upgrade time; zero or
            // less relabels the button as an instant upgrade.
            long upgradeTime = BuildingStats.getExtraCost(building.getBuildingType(), building.getLevel() + 1);
            String upgradeText = Localizer.getGenericText("UPGRADE");

            if (upgradeTime <= 0) {
                upgradeText = Localizer.getGenericText("INSTANT_UPGRADE");
            }

            ResourceType upgradeResource = BuildingStats.getCostType(buildingType);
            int upgradeCost = BuildingUpgrades.getUpgradeCost(buildingType, upgradeLevel, playerData);
            // Starts equal to the full cost, so the row shows no reduced price unless the wall
            // case below replaces it.
            int discountCost = upgradeCost;
            if (buildingType == BuildingType.WALL) {
                if (EventWindows.isActive(BonusType.CHEAPER_WALL_UPGRADE, playerData)) {
                    // While a CHEAPER_WALL_UPGRADE event is active, the reduced price comes from
                    // getSplashRadius for the target level; the full cost is still passed to the
                    // row next to it.
                    discountCost = BuildingStats.getSplashRadius(building.getBuildingType(), building.getLevel() + 1);
                }
            }
            upgradeButton = new TimedInfoRow(skin, skin.getDrawable(UIHelper.currencyIconPath(upgradeResource)), upgradeText, upgradeCost, discountCost, upgradeResource, upgradeTime);

            // Diamond-priced upgrades keep the row's default background; every other currency gets
            // the orange one.
            if (BuildingStats.getCostType(buildingType) != ResourceType.DIAMONDS) {
                upgradeButton.setBackgroundDrawable(skin.getDrawable("BaseScreen/buttons/button_orange"));
            }
            upgradeButton.setDisabled(!canUpgrade);

            upgradeButton.addListener(new UpgradeListener(this, building));
            upgradeButton.setName(TutorialTarget.UPGRADE_BUILDING_WINDOW_UPGRADE_BUTTON.name());

            // Colors the price red when the balance of the cost currency is below the full upgrade
            // cost; currencies other than the four handled in getResourceShortfall always count as
            // affordable.
            if (!canAffordResource(game.getPlayerData(), building.getOwner(), BuildingStats.getCostType(buildingType),
                    BuildingUpgrades.getUpgradeCost(buildingType, upgradeLevel, playerData))) {
                upgradeButton.setValueColor(skin.getColor("red"));
            }
        }

        // Computed again because the earlier upgradeTime exists only inside the else branch, and
        // the instant-button decision must run in both branches.
        long upgradeTime = BuildingStats.getExtraCost(building.getBuildingType(), building.getLevel() + 1);
        ResourceCostButton instantUpgradeButton = null;
        // The diamond instant-upgrade button exists only for non-diamond upgrades that take time;
        // a diamond cost or a zero time leaves it null, so it is never added.
        if (BuildingStats.getCostType(buildingType) != ResourceType.DIAMONDS && upgradeTime > 0) {
            // Its diamond price comes from getNextUpgradeCost rather than from the regular upgrade
            // cost.
            int nextCost = BuildingUpgrades.getNextUpgradeCost(building, building.getOwner(), game.getPlayerData());
            instantUpgradeButton = new ResourceCostButton(skin, Localizer.getGenericText("UPGRADE_NOW"), ResourceType.DIAMONDS, nextCost, 20);
            instantUpgradeButton.setDisabled(!canUpgrade);
            instantUpgradeButton.addListener(new UpgradeNowListener(this, building));
        }

        // Built in every case but added to the layout only when canUpgrade is false.
        StyledLabel warningLabel = new StyledLabel(Localizer.formatText("UPGRADE_REQUIRES_BUILDING_LEVEL", new Object[] {
                BuildingStats.getAttackIntervalAt(buildingType, upgradeLevel), Localizer.getBuildingName(BuildingType.TOWN_CENTER)
        }), new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
        warningLabel.setWrap(true);
        // centered
        warningLabel.setAlignment(1);

        // Holds the warning row when the upgrade is blocked, then the action buttons side by side,
        // kept the same width by uniformX.
        Table upgradeTable = new Table();
        Drawable bg = skin.getDrawable("BaseScreen/army/info_locked");
        // When blocked, the locked background is applied and the warning spans both button
        // columns; the negative top and bottom pads pull the label toward the background's edges.
        if (!canUpgrade) {
            upgradeTable.setBackground(bg);
            upgradeTable.add(warningLabel).expand().fillX().uniformX().padRight(UIHelper.scaleForDensity(5)).colspan(2).padTop(UIHelper.scaleForDensity(-10)).padBottom(UIHelper.scaleForDensity(-5));
            upgradeTable.row();
        } else {
            // Table.setBackground pads a table by the drawable's insets, so the unblocked table
            // copies the right inset to keep the buttons in the same place in both states.
            upgradeTable.padRight(bg.getRightWidth());
        }
        // The instant button also stays hidden while the HIDE_INSTANT_UPGRADE_BUTTON tutorial flag
        // is active for this player.
        if (canUpgrade && instantUpgradeButton != null && !(TutorialManager.isFlagActive(playerData, TutorialFlag.HIDE_INSTANT_UPGRADE_BUTTON))) {
            upgradeTable.add(instantUpgradeButton).fillX().uniformX();
        }
        // When blocked, the upgrade button is not placed at all. The research button is placed
        // whether or not canUpgrade is true, because it only opens the research view.
        if (canUpgrade && upgradeButton != null) {
            upgradeTable.add(upgradeButton).fillX().padLeft(bg.getRightWidth()).uniformX();
        } else if (researchButton != null) {
            upgradeTable.add(researchButton).fillX().padLeft(bg.getRightWidth()).uniformX();
        }

        Table sunburstTable = new Table();
        sunburstTable.add(new Image(skin.getDrawable("BaseScreen/create/sunburst"), Scaling.fit)).expand();

        Table buildingTable = new Table();
        float topPadding = UIHelper.scaleForDensity(-15f);
        // Defense and storage icons get zero bottom padding; other icons get the same negative
        // inset on all four sides, letting them extend past their cell.
        float bottomPadding = UIHelper.isDefenseOrStorageBuilding(buildingType) ? 0 : topPadding;
        buildingTable.add(UIHelper.buildingIcon(UIHelper.scaleForDensity(100f), buildingType, building.getOwner().getRules(), upgradeLevel, true)).expand().pad(
                UIHelper.scaleForDensity(-15f), UIHelper.scaleForDensity(-15f), bottomPadding, UIHelper.scaleForDensity(-15f));

        // Stack draws its children in the order they were added, so the sunburst sits behind the
        // building icon.
        Stack sunburstStack = new Stack();
        sunburstStack.add(sunburstTable);
        sunburstStack.add(buildingTable);

        // Town center and tavern popups put stats and buttons beside the icon and add a scrolling
        // row of cards for the next level. Research popups do the same with unlock cards. Every
        // other building puts only the stats beside the icon, with the buttons in a full-width row
        // below.
        if (building.getBuildingType() == BuildingType.TOWN_CENTER || building.getBuildingType() == BuildingType.TITAN_TAVERN) {
            Table statsTable = new Table();
            statsTable.add(new BuildingLevelStatsTable(skin, building, true)).expandY();
            statsTable.row();
            statsTable.add(upgradeTable).expand().fillX();

            Table infoTable = new Table();
            infoTable.defaults().padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));
            if (building.getBuildingType() == BuildingType.TOWN_CENTER) {
                // One card per building type whose maximum count grows at the next town center
                // level, showing the increase on PLAINS, with WATER skipped. For example, a
                // maximum of 2 now and 3 next gives a card value of 1.
                for (BuildingType type : getUpgradableBuildings(building.getLevel(), building.getOwner().getRules())) {
                    if (type == BuildingType.WATER) {
                        continue;
                    }
                    int currentValue = BuildingStats.getMaxCount(playerData, type, building.getLevel(), ZoneType.PLAINS);
                    int nextValue = BuildingStats.getMaxCount(playerData, type, building.getLevel() + 1, ZoneType.PLAINS);

                    ResearchCard card = new ResearchCard(skin, type, nextValue - currentValue, "yellow");
                    infoTable.add(card);
                }

                // A single summary card shows how many building levels open, weighted as in
                // getBuildingUpgradeCount; it is omitted when the count is zero.
                int buildingUpgradesCount = getBuildingUpgradeCount(building.getLevel(), building.getOwner().getRules());
                if (buildingUpgradesCount > 0) {
                    Table buildingUpgradesTable = new Table();
                    buildingUpgradesTable.add(new Image(skin.getDrawable("BaseScreen/region_base_new/icon_upgrade"), Scaling.fit)).expand().fill().pad(UIHelper.scaleForDensity(5));

                    ResearchCard card = new ResearchCard(skin, buildingUpgradesTable, Localizer.formatText("TIMES_FORMAT", new Object[] {
                            buildingUpgradesCount
                    }), Localizer.getGenericText("BUILDING_UPGRADES"), "yellow");
                    infoTable.add(card);
                }
            }

            // Tavern cards appear only below the last tavern level, because they describe the next
            // one.
            if (building.getBuildingType() == BuildingType.TITAN_TAVERN && building.getLevel() < BuildingStats.getLevelCount(BuildingType.TITAN_TAVERN)) {
                // Card for the unit that HeroRestrictionStats assigns to the next tavern level.
                UnitKind nextHero = HeroRestrictionStats.getHeroAtLevel(building.getLevel() + 1);

                Table heroIcon = new Table();
                heroIcon.add(new Image(skin.getDrawable(UIHelper.unitIconPath(nextHero)), Scaling.fit)).expand().fill().pad(UIHelper.scaleForDensity(5));
                ResearchCard heroCard = new ResearchCard(skin, heroIcon, Localizer.getGenericText("NEW_TITAN"), Localizer.getUnitName(nextHero), "yellow");
                infoTable.add(heroCard);

                // An extra slot card appears only at levels where hasNewHeroAt is true.
                if (HeroRestrictionStats.hasNewHeroAt(building.getLevel() + 1)) {
                    Table slotIcon = new Table();
                    slotIcon.add(new Image(skin.getDrawable("BaseScreen/army/loadout_empty"), Scaling.fit)).expand().fill().pad(UIHelper.scaleForDensity(5));

                    ResearchCard slotCard = new ResearchCard(skin, slotIcon, Localizer.getGenericText("TITAN_SLOT"), "x1", "yellow");

                    infoTable.add(slotCard);
                }

                // The last card shows the getTavernCapacityAt value for the next level, formatted
                // as the maximum titan level.
                int tavernCapacityAt = HeroRestrictionStats.getTavernCapacityAt(building.getLevel() + 1);
                Table levelIcon = new Table();
                levelIcon.add(new Image(skin.getDrawable("BaseScreen/heroes/icon_levelup_timer"), Scaling.fit)).expand().fill().pad(UIHelper.scaleForDensity(5));
                ResearchCard levelCard = new ResearchCard(skin, levelIcon, Localizer.getGenericText("MAX_TITAN_LEVEL"), Localizer.formatText("MAX_TITAN_LEVEL_INFO", new Object[] {
                        tavernCapacityAt
                }), "yellow");
                infoTable.add(levelCard);
            }

            ScrollPane sc = new ScrollPane(infoTable);
            // Only horizontal scrolling is enabled, so a long row of cards scrolls sideways; the
            // cell below caps its width at 80% of the screen.
            sc.setScrollingDisabled(false, true);

            // The icon and the stats share the first row; the scrolling cards span both columns in
            // the second row.
            bodyTable.add(sunburstStack).size(UIHelper.scaleForDensity(150));
            bodyTable.add(statsTable).fill();
            bodyTable.row();
            bodyTable.add(sc).maxWidth(Gdx.graphics.getWidth() * 0.8f).expand().fillX().colspan(2);
        } else if (building.getBuildingType() == BuildingType.RESEARCH) {
            Table statsTable = new Table();
            statsTable.add(new BuildingLevelStatsTable(skin, building, true)).expandY();
            statsTable.row();
            statsTable.add(upgradeTable).expand().fillX();

            Table unlocks = new Table();
            unlocks.defaults().padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));
            // Cards are added in this order: units from getNewHeroes, then research types from
            // getNewResearch, then one summary card. Both helpers return a HashSet, so the order
            // of cards within each group is not fixed.
            for (UnitKind hero : getNewHeroes(building.getLevel(), building.getOwner())) {
                ResearchCard card = new ResearchCard(skin, skin.getDrawable(UIHelper.unitIconPath(hero)), Localizer.getUnitName(hero), "", "yellow");
                unlocks.add(card);
            }
            for (UnitType research : getNewResearch(building.getLevel(), playerData)) {
                ResearchCard card = new ResearchCard(skin, skin.getDrawable(UIHelper.researchIconPath(research)), Localizer.getGenericText("NEW_PREFIX_RESEARCH"), Localizer.getGenericText("NEW_TITAN_RESEARCH"),
                        "yellow");
                unlocks.add(card);
            }

            int researchUpgradeCount = getResearchUpgradeCount(building.getLevel());
            if (researchUpgradeCount > 0) {
                Table researchImage = new Table();
                researchImage.add(new Image(skin.getDrawable("BaseScreen/region_base_new/icon_research"), Scaling.fit)).expand().fill().pad(UIHelper.scaleForDensity(5));
                ResearchCard card = new ResearchCard(skin, researchImage, Localizer.formatText("TIMES_FORMAT", new Object[] {
                        researchUpgradeCount
                }), Localizer.getGenericText("RESEARCH_UPGRADES"), "yellow");
                unlocks.add(card);
            }

            ScrollPane sc = new ScrollPane(unlocks);
            sc.setScrollingDisabled(false, true);

            bodyTable.add(sunburstStack).size(UIHelper.scaleForDensity(150));
            bodyTable.add(statsTable).fill();
            bodyTable.row();
            bodyTable.add(sc).maxWidth(Gdx.graphics.getWidth() * 0.8f).expand().fillX().colspan(2);
        } else {
            bodyTable.add(sunburstStack).size(UIHelper.scaleForDensity(150));
            bodyTable.add(new BuildingLevelStatsTable(skin, building, true)).top().padTop(UIHelper.scaleForDensity(5));
            bodyTable.row();
            bodyTable.add(upgradeTable).expand().fillX().colspan(2);
        }
    }

    // Amount of the resource the player has left after paying the cost; 0 for other resource types.
    private static int getResourceShortfall(Player player, BattleState battleState, ResourceType resourceType, int resourceCost) {
        // For example, 120 gold against a cost of 150 gives -30, which canAffordResource treats as
        // unaffordable; 150 against 150 gives 0, which counts as affordable.
        int shortfall;
        switch (resourceType) {
            case GOLD:
                shortfall = player.getGold() - resourceCost;
                break;
            case STONE:
                shortfall = player.getStone() - resourceCost;
                break;
            case ESSENCE:
                shortfall = player.getEssence() - resourceCost;
                break;
            case DIAMONDS:
                shortfall = player.getDiamonds() - resourceCost;
                break;
            // Any other currency gives 0, so it always passes the affordability check.
            default:
                shortfall = 0;
                break;
        }
        return shortfall;
    }

    /**
     * True when the player's balance of the currency is at least the cost.
     */
    private static boolean canAffordResource(Player player, BattleState battleState, ResourceType resourceType, int resourceCost) {
        return getResourceShortfall(player, battleState, resourceType, resourceCost) >= 0;
    }

    /**
     * Lists building types whose maximum count rises between the given town center level and the
     * next one. At or above the top town center level there is no next level, so the list is
     * empty.
     */
    private List<BuildingType> getUpgradableBuildings(int townCenterLevel, ZoneType terrain) {
        List<BuildingType> results = new ArrayList<BuildingType>();
        if (townCenterLevel < BuildingStats.getLevelCount(BuildingType.TOWN_CENTER)) {
            for (BuildingType type : BuildingType.getValues()) {
                if (BuildingStats.getMaxCount(game.getPlayerData(), type, townCenterLevel, terrain) < BuildingStats.getMaxCount(game.getPlayerData(), type, townCenterLevel + 1,
                        terrain)) {
                    results.add(type);
                }
            }
        }
        return results;
    }

    /**
     * A research type qualifies when its level-1 getTcLevel equals the given level plus one; types
     * accepted by ResearchLogic.isUnitResearch are skipped. The caller passes the research
     * building's own level. The set is empty at or above that building's level count.
     */
    private Set<UnitType> getNewResearch(int townCenterLevel, Player player) {
        Set<UnitType> results = new HashSet<UnitType>();
        if (townCenterLevel < BuildingStats.getLevelCount(BuildingType.RESEARCH)) {
            for (UnitType type : UnitType.getCachedValues()) {
                if (ResearchLogic.isUnitResearch(type)) {
                    continue;
                }
                int maxLevel = townCenterLevel + 1;
                if (ResearchStats.getTcLevel(type, 1) == maxLevel) {
                    results.add(type);
                }
            }
        }
        return results;
    }

    /**
     * Collects UnitKind entries, excluding those HeroStats marks as heroes, whose getRange equals
     * the next level. The player argument is not read.
     */
    private Set<UnitKind> getNewHeroes(int townCenterLevel, BattleState player) {
        Set<UnitKind> results = new HashSet<UnitKind>();
        // Bounded by the research building's level count. For example, a given level of 2 collects
        // kinds whose getRange is 3.
        if (townCenterLevel < BuildingStats.getLevelCount(BuildingType.RESEARCH)) {
            for (UnitKind type : UnitKind.getCachedValues()) {
                if (HeroStats.isHero(type)) {
                    continue;
                }
                int maxLevel = townCenterLevel + 1;
                if (UnitStats.getRange(type) == maxLevel) {
                    results.add(type);
                }
            }
        }
        return results;
    }

    /**
     * Counts building levels whose getAttackIntervalAt equals the next town center level, weighted
     * by how much each type's maximum count rises. For example, a type going from 1 to 3 buildings
     * with two such levels adds (3 - 1) * 2 = 4. A type whose maximum count does not change adds
     * nothing.
     */
    private int getBuildingUpgradeCount(int townCenterLevel, ZoneType terrain) {
        int buildingUpgradesCount = 0;
        if (townCenterLevel < BuildingStats.getLevelCount(BuildingType.TOWN_CENTER)) {
            for (BuildingType buildingType : BuildingType.getValues()) {
                int maxLevel = 0;
                // Levels run from 1 up to getLevelCount inclusive.
                for (int i = 1; i <= BuildingStats.getLevelCount(buildingType); i++) {
                    if (townCenterLevel + 1 == BuildingStats.getAttackIntervalAt(buildingType, i)) {
                        maxLevel++;
                    }
                }

                buildingUpgradesCount += (BuildingStats.getMaxCount(game.getPlayerData(), buildingType, townCenterLevel + 1, terrain) - BuildingStats.getMaxCount(game
                        .getPlayerData(), buildingType, townCenterLevel, terrain))
                        * maxLevel;
            }
        }
        return buildingUpgradesCount;
    }

    /**
     * Counts every pair of research type and level whose getTcLevel equals the next level; a type
     * with levels 2 and 3 both mapped to that value adds 2. Unlike getNewResearch, no types are
     * skipped. Returns 0 at or above the research level count.
     */
    private int getResearchUpgradeCount(int townCenterLevel) {
        int researchUpgradeCount = 0;
        if (townCenterLevel < BuildingStats.getLevelCount(BuildingType.RESEARCH)) {
            for (UnitType researchType : UnitType.getCachedValues()) {
                int maxLevel = 0;
                for (int i = 1; i <= ResearchStats.getMaxLevel(researchType); i++) {
                    if (townCenterLevel + 1 == ResearchStats.getTcLevel(researchType, i)) {
                        maxLevel++;
                    }
                }
                researchUpgradeCount += maxLevel;
            }
        }
        return researchUpgradeCount;
    }


}
