/*
 * Builds a table with one row per building type that a reward upgrades, putting each type's owned
 * level and count beside the level and count after the reward. The constructor filters the
 * reward's per-building level pairs and sorts them with the window's comparator. It then groups
 * them by building type, in order of first appearance, and hands each group to addGroupRow.
 * addGroupRow scans the PLAINS tile for owned buildings of that type and draws a before tile and
 * an after tile through createLevelStack. It then adds unlocked hero icons, unlocked research
 * units or a stat bar comparing current and upgraded values.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.collect.Pair;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.RewardRecord;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.Badge;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class BuildingSummaryRow extends Table {
    /**
     * Owning window; it supplies the game world, the skin and the entry comparator used
     * throughout.
     */
    final KeepBoostWindow screen;

    public BuildingSummaryRow(KeepBoostWindow keepBoostWindow, RewardRecord reward) {
        this.screen = keepBoostWindow;
        // A null reward leaves the table empty.
        if (reward != null) {
            BuildingEntry entry;
            int rewardsAdded;
            List<BuildingEntry> entries = new ArrayList<>();
            // For each unit id, the pair's first value becomes currentLevel and its second becomes
            // upgradedLevel.
            for (Map.Entry<Long, Pair<Integer, Integer>> r : reward.rewardsByTime.entrySet()) {
                ArmyUnit building = reward.owner.getUnitById(r.getKey());
                // Keeps only ids that resolve to a unit, pairs whose first and second differ under
                // ==, and buildings other than the town center.
                if (!(building == null || r.getValue().getFirst() == r.getValue().getSecond() || building.getBuildingType() == BuildingType.TOWN_CENTER)) {
                    entry = new BuildingEntry(keepBoostWindow);
                    entry.building = building;
                    entry.currentLevel = r.getValue().getFirst();
                    entry.upgradedLevel = r.getValue().getSecond();
                    entries.add(entry);
                }
            }
            // Sorting before grouping fixes the row order: each group sits where its first entry
            // falls in the sorted list, and entries inside a group keep the sorted order.
            Collections.sort(entries, keepBoostWindow.entryComparator);
            List<BuildingGroup> groups = new ArrayList();
            for (BuildingEntry e : entries) {
                rewardsAdded = 0;
                // Group types are unique, so an entry matches at most one group; rewardsAdded acts
                // as a found flag, and a type with no group yet starts a new one.
                for (BuildingGroup g : groups) {
                    if (g.buildingType == e.building.getBuildingType()) {
                        g.entries.add(e);
                        rewardsAdded = 1;
                    }
                }
                if (rewardsAdded == 0) {
                    BuildingGroup g2 = new BuildingGroup(keepBoostWindow);
                    g2.buildingType = e.building.getBuildingType();
                    g2.entries.add(e);
                    groups.add(g2);
                }
            }
            // The row index drives the alternating background in addGroupRow.
            for (int i = 0; i < groups.size(); i++) {
                addGroupRow(groups.get(i), i);
            }
        }
    }

    /**
     * Lays out one row for a group: a before tile, an arrow, an after tile, then detail that
     * depends on the type. Owned buildings come from the world's PLAINS tile, not from the reward,
     * so the before tile counts every owned building of the type, upgraded or not.
     */
    private void addGroupRow(BuildingGroup group, int rowIndex) {
        int level;
        // Lowest level among the existing buildings of this type; "+" is shown when their levels differ.
        int minCurrent = Integer.MAX_VALUE;
        int homeCount = 0;
        boolean ragged = false;
        // The iterator is handed to IteratorHelper.markFinished in the finally block even if the
        // loop throws.
        Iterator it = this.screen.game.getWorld().getTile(ZoneType.PLAINS).getUnits().iterator();
        try {
            while (it.hasNext()) {
                ArmyUnit unit = (ArmyUnit) it.next();
                if (unit.getBuildingType() == group.buildingType) {
                    homeCount++;
                    // The building's level, from getLevel().
                    if (unit.getLevel() < minCurrent) {
                        minCurrent = unit.getLevel();
                    } else if (unit.getLevel() > minCurrent) {
                        ragged = true;
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        // With no owned buildings, minCurrent stays at Integer.MAX_VALUE, so level falls back to
        // 0; that also blanks the level text and picks the ground icon.
        if (homeCount == 0) {
            level = 0;
        } else {
            level = minCurrent;
        }
        // Highest target level among the group's entries; the after tile shows it for the whole
        // group.
        int maxUpgraded = 0;
        for (BuildingEntry entry : group.entries) {
            if (entry.upgradedLevel > maxUpgraded) {
                maxUpgraded = entry.upgradedLevel;
            }
        }
        String raggedSuffix = "";
        if (level > 0) {
            raggedSuffix = Localizer.formatText("LEVEL_FORMAT", new Object[]{Integer.valueOf(level)});
            if (ragged) {
                raggedSuffix = raggedSuffix + "+";
            }
        }
        String levelCountText = "x" + homeCount;
        Stack currentStack = createLevelStack(group.buildingType, level, raggedSuffix, levelCountText, false, false);
        String levelText = Localizer.formatText("LEVEL_FORMAT", new Object[]{Integer.valueOf(maxUpgraded)});
        String countText = "x" + group.entries.size();
        // The level text turns yellow when maxUpgraded exceeds the owned minimum. The count turns
        // yellow when the reward covers more buildings than are owned: 2 owned and 3 entries shows
        // x3 in yellow.
        Stack upgradedStack = createLevelStack(group.buildingType, maxUpgraded, levelText, countText, maxUpgraded > level, group.entries.size() > homeCount);
        Table layout = new Table();
        layout.add(currentStack).size(UIHelper.scaleForDensity(60.0f)).padLeft(UIHelper.scaleForDensity(10.0f)).padTop(UIHelper.scaleForDensity(3.0f)).padBottom(UIHelper.scaleForDensity(3.0f));
        layout.add(new Image(this.screen.skin.getDrawable("BaseScreen/heroes/arrow_horiz"), Scaling.fit)).size(UIHelper.scaleForDensity(25.0f)).padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        layout.add(upgradedStack).size(UIHelper.scaleForDensity(60.0f));
        TextStyle title2 = new TextStyle("SoupOfJustice", 12, this.screen.skin.getColor("white"), TextEffect.SHADOW);
        TextStyle valueText = new TextStyle("SoupOfJustice", 12, this.screen.skin.getColor("black"), TextEffect.NORMAL);
        // Tavern rows show one hero per level gained, so level 2 upgraded to 5 shows the heroes
        // for levels 3, 4 and 5. count % 4 starts a new table row before every fourth icon,
        // including the first.
        if (group.buildingType == BuildingType.TITAN_TAVERN) {
            Table heroes = new Table();
            int count = 0;
            for (int i = level + 1; i <= maxUpgraded; i++) {
                if (count % 4 == 0) {
                    heroes.row();
                }
                UnitKind hero = HeroRestrictionStats.getHeroAtLevel(i);
                Image heroIcon = new Image(this.screen.skin.getDrawable(UIHelper.unitIconPath(hero)), Scaling.fit);
                Stack heroStack = new Stack();
                heroStack.add(heroIcon);
                Badge newBadge = new Badge(this.screen.skin, Localizer.getGenericText("NEW"));
                Table padDown = new Table();
                // The negative top pad lifts the NEW badge by half its height at the icon's top
                // right, and a second row underneath holds the hero name.
                padDown.add(newBadge).expand().top().right().padTop(newBadge.getPrefHeight() * -0.5f).padRight(UIHelper.scaleForDensity(-3.0f));
                heroStack.add(padDown);
                StyledLabel ovr = new StyledLabel(Localizer.getUnitName(hero), title2);
                padDown.row();
                padDown.add(ovr).expandX();
                heroes.add(heroStack).size(UIHelper.scaleForDensity(40.0f)).padRight(UIHelper.scaleForDensity(5.0f)).padBottom(UIHelper.scaleForDensity(3.0f));
                count++;
            }
            layout.add(heroes).expandX().left().padLeft(UIHelper.scaleForDensity(15.0f));
        } else if (group.buildingType == BuildingType.RESEARCH) {
            Table list = new Table();
            List<UnitKind> heroList = new ArrayList();
            // Collects the unit for each unit research whose getTcLevel(t, 1) falls in the range
            // above level and up to maxUpgraded.
            for (UnitType t : UnitType.cachedValues()) {
                if (ResearchLogic.isUnitResearch(t)) {
                    int level2 = ResearchStats.getTcLevel(t, 1);
                    if (level2 > level && level2 <= maxUpgraded) {
                        heroList.add(ResearchLogic.getUnitForResearch(t));
                    }
                }
            }
            int count = 0;
            // Uses the same four-per-row layout and NEW badge as the tavern branch.
            for (UnitKind hero2 : heroList) {
                if (count % 4 == 0) {
                    list.row();
                }
                Image heroIcon2 = new Image(this.screen.skin.getDrawable(UIHelper.unitIconPath(hero2)), Scaling.fit);
                Stack heroStack2 = new Stack();
                heroStack2.add(heroIcon2);
                Badge newBadge2 = new Badge(this.screen.skin, Localizer.getGenericText("NEW"));
                Table padDown2 = new Table();
                padDown2.add(newBadge2).expand().top().right().padTop(newBadge2.getPrefHeight() * -0.5f).padRight(UIHelper.scaleForDensity(-3.0f));
                heroStack2.add(padDown2);
                StyledLabel label = new StyledLabel(Localizer.getUnitName(hero2), title2);
                padDown2.row();
                padDown2.add(label).expandX();
                list.add(heroStack2).size(UIHelper.scaleForDensity(40.0f)).padRight(UIHelper.scaleForDensity(5.0f)).padBottom(UIHelper.scaleForDensity(3.0f));
                count++;
            }
            layout.add(list).expandX().left().padLeft(UIHelper.scaleForDensity(15.0f));
        } else {
            // Current is summed over the entries at their own levels, and upgraded is the value at
            // maxUpgraded times the entry count. Two storages at levels 1 and 2 going to 3 compare
            // rate(1)+rate(2) with rate(3)*2. The checks run in turn, so a type passing more than
            // one keeps the last, and the switch then overrides three types outright.
            float currentStat = 0.0f;
            float upgradedStat = 0.0f;
            String statName = "";
            if (BuildingStats.isDefenseTowerWithCenter(group.buildingType)) {
                currentStat = 0.0f;
                for (BuildingEntry entry2 : group.entries) {
                    currentStat += BuildingStats.getSpeedBonus(group.buildingType, entry2.currentLevel, false);
                }
                upgradedStat = BuildingStats.getSpeedBonus(group.buildingType, maxUpgraded, false) * group.entries.size();
                statName = Localizer.getGenericText("DAMAGE");
            }
            if (BuildingStats.isStorage(group.buildingType)) {
                currentStat = 0.0f;
                for (BuildingEntry entry22 : group.entries) {
                    currentStat += BuildingStats.getProductionRate(group.buildingType, entry22.currentLevel);
                }
                upgradedStat = BuildingStats.getProductionRate(group.buildingType, maxUpgraded) * group.entries.size();
                statName = Localizer.getGenericText("MAX_STORAGE");
            }
            if (BuildingStats.isProducer(group.buildingType)) {
                currentStat = 0.0f;
                for (BuildingEntry entry222 : group.entries) {
                    currentStat += BuildingStats.getProductionRate(group.buildingType, entry222.currentLevel);
                }
                upgradedStat = BuildingStats.getProductionRate(group.buildingType, maxUpgraded) * group.entries.size();
                statName = Localizer.getGenericText("BUILDING_STAT_PRODUCTION");
            }
            switch (group.buildingType) {
                case WARCAMP:
                    // Housing starts from the world's max army and adds, per entry, the rate at
                    // maxUpgraded minus the rate at its current level: 40 plus one camp moving
                    // from rate 10 to 15 gives 45.
                    currentStat = RewardGranter.getMaxArmy(this.screen.game.getWorld());
                    upgradedStat = currentStat;
                    for (BuildingEntry entry4 : group.entries) {
                        upgradedStat += BuildingStats.getProductionRate(BuildingType.WARCAMP, maxUpgraded) - BuildingStats.getProductionRate(BuildingType.WARCAMP, entry4.currentLevel);
                    }
                    statName = Localizer.getGenericText("KEEP_TOTAL_HOUSING_SPACE");
                    break;
                case BARRACKS:
                    // Barracks use the lowest owned level rather than per-entry levels; a level
                    // value of 0.25 shows as 125.
                    currentStat = 100.0f + (BuildingStats.getLevelValue(BuildingType.BARRACKS, level) * 100.0f);
                    upgradedStat = 100.0f + (BuildingStats.getLevelValue(BuildingType.BARRACKS, maxUpgraded) * 100.0f);
                    statName = Localizer.getGenericText("BUILDING_STAT_PRODUCTION") + ":";
                    break;
                case EMPIRE_CASTLE:
                    // The castle bar compares the raw levels themselves.
                    currentStat = level;
                    upgradedStat = maxUpgraded;
                    statName = Localizer.getGenericText("BUILDING_STAT_FORTIFICATIONS") + ":";
                    break;
                default:
                    break;
            }
            ColoredLabelStyle white = new ColoredLabelStyle("BD_Hero_Combined", 14, this.screen.skin.getColor("white"), this.screen.skin.getColor("orange"));
            Drawable progressFill = this.screen.skin.getDrawable("BaseScreen/research/hp_progress");
            Drawable progressBonus = this.screen.skin.getDrawable("BaseScreen/research/hp_progress_bonus");
            ResourceBarWidget progress = new ResourceBarWidget(progressFill, progressBonus, this.screen.skin.getDrawable("BaseScreen/research/hp_progress_bg"), white);
            progress.setValues(currentStat, upgradedStat, upgradedStat, false);
            StyledLabel description = new StyledLabel(statName, valueText);
            // 16 is libGDX Align.right, so the stat name sits flush against the bar.
            description.setAlignment(16);
            Table d = layout;
            d.add(description).minWidth(UIHelper.scaleForDensity(80.0f)).fillX().pad(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(10.0f));
            d.add(progress).expandX().fillX().padRight(UIHelper.scaleForDensity(15.0f));
        }
        Stack row = new Stack();
        // Even rows pass 0.1 as the fourth value and odd rows pass 0, so consecutive rows
        // alternate in look.
        row.add(UIHelper.createBackgroundImage(this.screen.skin, 0.0f, 0.0f, 0.0f, rowIndex % 2 == 0 ? 0.1f : 0.0f, false));
        row.add(layout);
        // Each group fills a full-width row of this table; row() closes it so the next group
        // starts below.
        add(row).expandX().fillX();
        row();
    }

    /**
     * Builds one tile on a yellow background: the building icon at the given level, or the ground
     * icon when level is 0 or less; the name on top; then level and count text along the bottom.
     * The two flags turn the level and count labels yellow.
     */
    private Stack createLevelStack(BuildingType type, int level, String levelText, String countText, boolean levelMaxND, boolean countMaxND) {
        Stack stack = new Stack();
        stack.add(UIHelper.createBackgroundImage(this.screen.skin, "keep_bundle_yellow", true));
        if (level > 0) {
            stack.add(UIHelper.buildingIcon(UIHelper.scaleForDensity(50.0f), type, ZoneType.PLAINS, level, true));
        } else {
            stack.add(UIHelper.groundIcon(type));
        }
        Table textTable = new Table();
        TextStyle nameStyle = new TextStyle("SoupOfJustice", 14, this.screen.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel nameLabel = new StyledLabel(Localizer.getBuildingName(type), nameStyle);
        nameLabel.setWrap(true);
        // Alignment 1 is libGDX Align.center.
        nameLabel.setAlignment(1);
        TextStyle levelStyle = new TextStyle("BD_Hero_Combined", 12, this.screen.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel levelLabel = new StyledLabel(levelText, levelStyle);
        if (levelMaxND) {
            levelLabel.setColor(Colors.get("yellow"));
        }
        StyledLabel countLabel = new StyledLabel(countText, levelStyle);
        if (countMaxND) {
            countLabel.setColor(Colors.get("yellow"));
        }
        // The name spans both columns, so the next row can put the level at left and the count at
        // right.
        textTable.add(nameLabel).colspan(2).expand().fillX().top();
        textTable.row();
        textTable.add(levelLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3.0f));
        textTable.add(countLabel).expandX().right().padRight(UIHelper.scaleForDensity(3.0f));
        stack.add(textTable);
        return stack;
    }
}
