/*
 * Info popup for a building at a given level. The title row gets a level line; the body shows the
 * building icon over a sunburst with an optional garrisoned hero card, a per-level stats table and
 * a description block. War camps also list the current army, whose slots getArmySlots takes either
 * from a visited city or from the local world. WATER2 uses a single-column layout without the
 * stats table.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.game.logic.HeroBonusMath;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.VisitCityScreen;
import com.prirevik.titanempires.ui.widgets.BuildingLevelStatsTable;
import com.prirevik.titanempires.ui.widgets.CellRow;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.HeroCardOptions;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuildingInfoDialog extends AccountPopup {
    public BuildingInfoDialog(CityBuilding building) {
        // The built flag passed on is true while the building's upgrade time lies after the
        // current server time, and the building's tile is passed as the garrison hero.
        this(building.getBuildingType(), building.getLevel(), building.getOwner().getRules(), building.getUpgradeTime() > ServerTime.currentServerTime(), building.getTile());
    }

    public BuildingInfoDialog(BuildingType buildingType, int buildingLevel, ZoneType terrainType, boolean built, HeroUnit garrison) {
        super(Localizer.getBuildingName(buildingType));
        // Adds 10 scaled units to the title row's existing top pad rather than replacing it.
        this.titleRow.padTop(this.titleRow.getPadTop() + UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(5.0f));
        this.titleRow.row();
        this.titleRow.add(new StyledLabel(Localizer.formatText("LEVEL_FORMAT", new Object[]{Integer.valueOf(buildingLevel)}), new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("white"), TextEffect.SHADOW)));
        StyledLabel name = new StyledLabel(Localizer.getBuildingDescription(buildingType), new TextStyle("BD_Hero_Combined", 20, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        Label description = new StyledLabel(Localizer.getBuildingDesc(buildingType), new TextStyle("BD_Hero_Combined", 14, this.skin.getColor("gray_brown"), TextEffect.NORMAL));
        description.setWrap(true);
        description.setAlignment(1);
        Table descriptionTable = new Table();
        descriptionTable.setBackground(this.skin.getDrawable("BaseScreen/research/middle_bg"));
        descriptionTable.add(name);
        descriptionTable.row();
        descriptionTable.add(description).fillX().expandX();
        Table equipmentTable = new Table();
        Image background = new Image(this.skin.getDrawable("BaseScreen/create/sunburst"), Scaling.fit);
        equipmentTable.add(background).expand();
        Table iconTable = new Table();
        // Defense and storage buildings keep a zero bottom pad; every other type gets -15 so its
        // icon also extends past the bottom of the cell, as it does on the other three sides.
        float extraPad = UIHelper.isDefenseOrStorageBuilding(buildingType) ? 0.0f : UIHelper.scaleForDensity(-15.0f);
        iconTable.add(UIHelper.buildingIcon(UIHelper.scaleForDensity(100.0f), buildingType, terrainType, buildingLevel, true)).expand().pad(UIHelper.scaleForDensity(-15.0f), UIHelper.scaleForDensity(-15.0f), extraPad, UIHelper.scaleForDensity(-15.0f));
        Stack equipmentStack = new Stack();
        equipmentStack.add(equipmentTable);
        equipmentStack.add(iconTable);
        // The hero card is layered on top of the icon only when a garrison is given; a null
        // garrison adds nothing here.
        if (garrison != null) {
            Table garrisonTable = new Table();
            HeroCardOptions heroCardOptions = new HeroCardOptions();
            heroCardOptions.skin = this.skin;
            heroCardOptions.hero = garrison;
            heroCardOptions.showLevel = true;
            heroCardOptions.showBackground = true;
            heroCardOptions.useCompactArt = false;
            heroCardOptions.inset = 0.15f;
            HeroCard heroCard = new HeroCard(heroCardOptions);
            garrisonTable.add(new StyledLabel(Localizer.getGenericText("GARRISONED"), new TextStyle("SoupOfJustice", 14, this.skin.getColor("yellow"), TextEffect.SHADOW))).expandX().left().padTop(UIHelper.scaleForDensity(3.0f));
            garrisonTable.row();
            // The card is pinned to the top-left of the 150-unit stack at a fixed 40-unit size.
            garrisonTable.add(heroCard).expand().top().left().padTop(UIHelper.scaleForDensity(0.0f)).size(UIHelper.scaleForDensity(40.0f));
            equipmentStack.add(garrisonTable);
        }
        Table statsTable = new Table();
        // The garrison is also passed to HeroBonusMath, whose result goes into the stats table;
        // that call happens even when garrison is null.
        statsTable.add(new BuildingLevelStatsTable(this.skin, buildingType, buildingLevel, built, HeroBonusMath.getHeroBonus(garrison))).top().padTop(UIHelper.scaleForDensity(5.0f));
        // Only the war camp adds the army grid below the stats.
        if (buildingType == BuildingType.WARCAMP) {
            CellRow grid = new CellRow(this.skin, 6, UIHelper.scaleForDensity(40.0f), 12);
            Iterator slotIterator = getArmySlots().iterator();
            while (slotIterator.hasNext()) {
                UnitSummary slot = (UnitSummary) slotIterator.next();
                // Each slot goes into the first free grid cell, in the order getArmySlots returns
                // them; level and count are unboxed, so both must be non-null.
                grid.assignFirstAvailable(slot.type, slot.level.intValue(), slot.count.intValue());
            }
            statsTable.row();
            statsTable.add(new StyledLabel(Localizer.getGenericText("CURRENT_ARMY"), new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL))).expand().bottom().padTop(UIHelper.scaleForDensity(10.0f));
            statsTable.row();
            statsTable.add(grid);
        }
        // WATER2 skips statsTable: the icon is centered with 75-unit side pads, the description
        // goes on the next row, and the early return keeps the two-column layout below from being
        // added.
        if (buildingType == BuildingType.WATER2) {
            this.bodyTable.add(equipmentStack).size(UIHelper.scaleForDensity(150.0f)).padLeft(UIHelper.scaleForDensity(75.0f)).padRight(UIHelper.scaleForDensity(75.0f));
            this.bodyTable.row();
            this.bodyTable.add(descriptionTable).expand().fillX();
            return;
        }
        this.bodyTable.add(equipmentStack).size(UIHelper.scaleForDensity(150.0f));
        this.bodyTable.add(statsTable).top().padTop(UIHelper.scaleForDensity(5.0f));
        this.bodyTable.row();
        // The description spans both columns and asks for 70 percent of the screen width, e.g. 700
        // on a 1000-pixel-wide screen.
        this.bodyTable.add(descriptionTable).width(((float) Gdx.graphics.getWidth()) * 0.7f).expand().fillX().colspan(2);
    }

    /**
     * When visiting another city, the slots come from that screen's getUnitCounts(); otherwise
     * they are built from the local world's unit stats.
     */
    private List<UnitSummary> getArmySlots() {
        if (this.game.getInputHandler().getCurrentScreen() instanceof VisitCityScreen) {
            return ((VisitCityScreen) this.game.getInputHandler().getCurrentScreen()).getUnitCounts();
        }
        List<UnitSummary> slots = new ArrayList<>();
        // Local path: one slot per stat type, with count from getStat and level from the world's
        // object count for that kind.
        UnitStatProvider stats = this.game.getWorld().getNotifierView();
        Iterator statTypeIterator = stats.getStatTypes().iterator();
        while (statTypeIterator.hasNext()) {
            // The catch marks the iterator finished before rethrowing, matching the markFinished
            // call after the loop, so the iterator is finished on both normal and failing exits.
            try {
                UnitKind unitType = (UnitKind) statTypeIterator.next();
                UnitSummary slot = new UnitSummary();
                slot.count = stats.getStat(unitType);
                slot.level = this.game.getWorld().getObjectCount(unitType);
                slot.type = unitType;
                slots.add(slot);
            } catch (Throwable th) {
                IteratorHelper.markFinished(statTypeIterator);
                throw th;
            }
        }
        IteratorHelper.markFinished(statTypeIterator);
        return slots;
    }
}
