/*
 * Builds a two-column table of stat rows for one city building, where each row is a label with
 * either a ResourceBarWidget or a plain text value. The BuildingStats type checks decide which
 * rows appear. The constructor stores the building, its type and its level, then adds rows in a
 * fixed order: HP first; for defense towers, damage, an optional dwarven debuff, attack speed,
 * targets and damage shape; then production and storage, storage or army size, fortifications, and
 * barracks speed. Bars are filled from BuildingStats values at the current level, measured against
 * the same values at the top level. updateStats later refills the HP and damage bars from new
 * server building data.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.building.DamageShape;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.logic.HeroBonusMath;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.ColoredLabelStyle;
import com.prirevik.titanempires.ui.dialog.ResourceBarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class BuildingStatsTable extends Table {
    private CityBuilding building;
    private BuildingType buildingType;
    /**
     * These hold the cell alignments as libGDX Align bits for the label and value columns. Both
     * take the constructor's align, except a centered layout, which splits them.
     */
    private int labelAlign;
    /**
     * The level is captured at construction and reused by updateStats, so a refresh changes only
     * the bonus figures, never the level used.
     */
    private int level;
    private ResourceBarWidget primaryBar;
    private ResourceBarWidget secondaryBar;
    private int valueAlign;

    /**
     * Recomputes the HP and damage bars with the same formulas the constructor uses. It re-reads
     * the tile bonus, the server-data bonus and the maximum bonus, but keeps the stored type and
     * level. secondaryBar exists only for defense towers with a center, so this method is meant
     * for those buildings.
     */
    public void updateStats(Building serverBuildingData) {
        int maxLevel = BuildingStats.getLevelCount(this.buildingType);
        float baseOwner = HeroBonusMath.getHeroBonus(this.building.getTile());
        float baseTotal = HeroBonusMath.getHeroBonus(serverBuildingData);
        float heroBonus = HeroBonusMath.getMaxBonus();
        float curHealth = BuildingStats.getDamage(this.buildingType, this.level, false);
        float maxHealth = BuildingStats.getDamage(this.buildingType, maxLevel, false);
        // Each bar gets three rounded numbers: the level's value scaled by the tile bonus, the
        // same value scaled by the server-data bonus, and the top level's value scaled by the
        // maximum bonus. For example, a value of 1000 with bonuses of 1.1 and 1.25 gives 1100 and
        // 1250.
        this.primaryBar.setValues(Math.round(baseOwner * curHealth), Math.round(baseTotal * curHealth), Math.round(heroBonus * maxHealth), false);
        float curDamage = BuildingStats.getSpeedBonus(this.buildingType, this.level, false);
        float maxDamage = BuildingStats.getSpeedBonus(this.buildingType, maxLevel, false);
        this.secondaryBar.setValues(Math.round(baseOwner * curDamage), Math.round(baseTotal * curDamage), Math.round(heroBonus * maxDamage), false);
    }

    public BuildingStatsTable(DependencySkin skin, CityBuilding selectedBuilding, Building serverBuildingData, int align) {
        this.labelAlign = align;
        this.valueAlign = align;
        // centered layout: labels right-aligned, values left-aligned
        if (align == 1) {
            this.labelAlign = 16;
            this.valueAlign = 8;
        }
        this.building = selectedBuilding;
        this.buildingType = selectedBuilding.getBuildingType();
        this.level = selectedBuilding.getLevel();
        // The two bonus multipliers come from different sources, one from the building's own tile
        // and one from the server's Building record. Both are passed to each hero-scaled bar
        // together with the maximum bonus.
        float baseOwner = HeroBonusMath.getHeroBonus(selectedBuilding.getTile());
        float baseTotal = HeroBonusMath.getHeroBonus(serverBuildingData);
        float heroBonus = HeroBonusMath.getMaxBonus();
        int maxLevel = BuildingStats.getLevelCount(this.buildingType);
        float barWidth = UIHelper.scaleForDensity(100.0f);
        Drawable barProgress = skin.getDrawable("BaseScreen/research/hp_progress");
        Drawable barBonus = skin.getDrawable("BaseScreen/research/hp_progress_bonus");
        Drawable barBg = skin.getDrawable("BaseScreen/research/hp_progress_bg");
        TextStyle barLabelStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle barValueStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("dark_brown"), TextEffect.NORMAL);
        ColoredLabelStyle statLabelStyle = new ColoredLabelStyle("BD_Hero_Combined", 14, skin.getColor("white"), skin.getColor("yellow"));
        statLabelStyle.setSecondaryColor(skin.getColor("red"));
        setBackground(skin.getDrawable("BaseScreen/research/middle_bg"));
        // Applies padding of 2 scaled units to every cell added after this line.
        defaults().pad(UIHelper.scaleForDensity(2.0f));
        this.primaryBar = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
        float curHealth = BuildingStats.getDamage(this.buildingType, this.level, false);
        float maxHealth = BuildingStats.getDamage(this.buildingType, maxLevel, false);
        this.primaryBar.setValues(Math.round(curHealth * baseOwner), Math.round(curHealth * baseTotal), Math.round(maxHealth * heroBonus), false);
        StyledLabel hpLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_HP") + ":", barLabelStyle);
        add(hpLabel).align(this.labelAlign);
        // Each bar is 100 scaled units wide and as tall as its label's preferred height, so bars
        // line up with the text of their row.
        add(this.primaryBar).size(barWidth, hpLabel.getPrefHeight()).align(this.valueAlign);
        row();
        // The HP row is built for every type and only then hidden for WATER and WATER2, so it
        // stays in the table but is not drawn.
        if (this.buildingType == BuildingType.WATER || this.buildingType == BuildingType.WATER2) {
            hpLabel.setVisible(false);
            this.primaryBar.setVisible(false);
        }
        if (BuildingStats.isDefenseTowerWithCenter(this.buildingType)) {
            this.secondaryBar = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
            float curDamage = BuildingStats.getSpeedBonus(this.buildingType, this.level, false);
            float maxDamage = BuildingStats.getSpeedBonus(this.buildingType, maxLevel, false);
            this.secondaryBar.setValues(Math.round(curDamage * baseOwner), Math.round(curDamage * baseTotal), Math.round(maxDamage * heroBonus), false);
            StyledLabel damageLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_DAMAGE") + ":", barLabelStyle);
            add(damageLabel).align(this.labelAlign);
            add(this.secondaryBar).size(barWidth, damageLabel.getPrefHeight()).align(this.valueAlign);
            row();
            if (this.buildingType == BuildingType.DWARVEN_TOWER) {
                ResourceBarWidget dwarfBar = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
                dwarfBar.setSubtitle("%");
                // The debuff grows by 5 points per level from a base of 25, so level 3 gives 0.40,
                // shown as 40 with the % subtitle. Hero bonuses do not apply here, which is why
                // the first two values are the same.
                float curDwarfBonus = (0.05f * this.level) + 0.25f;
                float maxDwarfBonus = (0.05f * maxLevel) + 0.25f;
                dwarfBar.setValues(curDwarfBonus * 100.0f, 100.0f * curDwarfBonus, 100.0f * maxDwarfBonus, false);
                StyledLabel dwarfLabel = new StyledLabel(Localizer.getGenericText("DWARVEN_DEBUFF_INFO_LABEL") + ":", barLabelStyle);
                row();
                add(dwarfLabel).align(this.labelAlign);
                add(dwarfBar).size(barWidth, dwarfLabel.getPrefHeight()).align(this.valueAlign);
                row();
            }
            // An empty cell 8 scaled units high acts as a spacer between the bars and the
            // text-only rows.
            add().height(UIHelper.scaleForDensity(8.0f));
            row();
            add(new StyledLabel(Localizer.getGenericText("BUILDING_STAT_ATTACK_SPEED") + ":", barLabelStyle)).align(this.labelAlign);
            // The attack interval (the ATTACK_SPEED column, as a building attacks: CityBuilding.getTimestamp)
            // is read as milliseconds, so 1000 divided by it gives attacks per
            // second. An interval of 500 shows 2.
            add(new StyledLabel(UIHelper.formatNumber(1000.0f / BuildingStats.getBuildTime(this.buildingType, false)) + " / second", barValueStyle)).align(this.valueAlign);
            row();
            add(new StyledLabel(Localizer.getGenericText("BUILDING_STAT_ATTACK_TARGETS") + ":", barLabelStyle)).align(this.labelAlign);
            // The target zone and the damage shape are enum constants, which the helpers below
            // turn into localization keys.
            add(new StyledLabel(attackTypeText(BuildingStats.getDefaultTargetType(this.buildingType)), barValueStyle)).align(this.valueAlign);
            row();
            add(new StyledLabel(Localizer.getGenericText("BUILDING_STAT_DAMAGE_TYPE") + ":", barLabelStyle)).align(this.labelAlign);
            add(new StyledLabel(damageTypeText(BuildingStats.getDefenseStats(this.buildingType)), barValueStyle)).align(this.valueAlign);
        }
        if (BuildingStats.isProducer(this.buildingType)) {
            ResourceBarWidget prodBar = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
            prodBar.setSubtitle("/hr");
            // Producers get two bars with no hero scaling: the getTrainTime value with a per-hour
            // subtitle, and the getProductionRate value labeled as storage, each measured against
            // its top-level value.
            prodBar.setValues(BuildingStats.getTrainTime(this.buildingType, this.level), BuildingStats.getTrainTime(this.buildingType, this.level), BuildingStats.getTrainTime(this.buildingType, maxLevel), false);
            StyledLabel resourcesLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_PRODUCTION") + ":", barLabelStyle);
            add(resourcesLabel).align(this.labelAlign);
            add(prodBar).size(barWidth, resourcesLabel.getPrefHeight()).align(this.valueAlign);
            row();
            ResourceBarWidget storeBar = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
            storeBar.setValues(BuildingStats.getProductionRate(this.buildingType, this.level), BuildingStats.getProductionRate(this.buildingType, this.level), BuildingStats.getProductionRate(this.buildingType, maxLevel), false);
            StyledLabel bigVaultLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_STORAGE") + ":", barLabelStyle);
            add(bigVaultLabel).align(this.labelAlign);
            add(storeBar).size(barWidth, bigVaultLabel.getPrefHeight()).align(this.valueAlign);
            row();
        }
        if (BuildingStats.isStorage(this.buildingType)) {
            ResourceBarWidget storageBar2 = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
            // Storage buildings reuse getProductionRate for their capacity bar. WARCAMP keeps the
            // same bar and only swaps the label text to army size.
            storageBar2.setValues(BuildingStats.getProductionRate(this.buildingType, this.level), BuildingStats.getProductionRate(this.buildingType, this.level), BuildingStats.getProductionRate(this.buildingType, maxLevel), false);
            StyledLabel smallVaultLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_STORAGE") + ":", barLabelStyle);
            if (this.buildingType == BuildingType.WARCAMP) {
                smallVaultLabel.setText(Localizer.getGenericText("BUILDING_STAT_ARMY_SIZE") + ":");
            }
            add(smallVaultLabel).align(this.labelAlign);
            add(storageBar2).size(barWidth, smallVaultLabel.getPrefHeight()).align(this.valueAlign);
            row();
        }
        if (this.buildingType == BuildingType.EMPIRE_CASTLE) {
            ResourceBarWidget fortBar = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
            // The fortification bar is just the castle's level over the level count, for example 4
            // of 10.
            fortBar.setValues(this.level, this.level, maxLevel, false);
            StyledLabel fortLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_FORTIFICATIONS") + ":", barLabelStyle);
            add(fortLabel).align(this.labelAlign);
            add(fortBar).size(barWidth, fortLabel.getPrefHeight());
            row();
        }
        if (this.buildingType == BuildingType.BARRACKS) {
            ResourceBarWidget speedBar = new ResourceBarWidget(barProgress, barBonus, barBg, statLabelStyle);
            speedBar.setSubtitle("%");
            // The getLevelValue result is shown as a fractional speed-up on a 100% base, so 0.25
            // displays as 125%. The top-level figure is built the same way.
            speedBar.setValues((BuildingStats.getLevelValue(this.buildingType, this.level) * 100.0f) + 100.0f, (BuildingStats.getLevelValue(this.buildingType, this.level) * 100.0f) + 100.0f, (BuildingStats.getLevelValue(this.buildingType, maxLevel) * 100.0f) + 100.0f, false);
            StyledLabel speedLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_PRODUCTION_SPEED") + ":", barLabelStyle);
            add(speedLabel).align(this.labelAlign);
            add(speedBar).size(barWidth, speedLabel.getPrefHeight());
            row();
            Table infoBox = new Table();
            infoBox.setBackground(skin.getDrawable("BaseScreen/gifting/gifting_grad_bg"));
            infoBox.padLeft(UIHelper.scaleForDensity(3.0f)).padRight(UIHelper.scaleForDensity(3.0f));
            StyledLabel speedInfoLabel = new StyledLabel(Localizer.getGenericText("BARRACKS_PRODUCTION_SPEED_INFO"), new TextStyle("BD_Hero_Combined", 12, "beige", TextEffect.NORMAL));
            speedInfoLabel.setWrap(true);
            speedInfoLabel.setAlignment(16);
            infoBox.add(speedInfoLabel).width(UIHelper.scaleForDensity(145.0f));
            // The info box spans both columns under the speed row. Its wrapped text is held to 145
            // scaled units and right-aligned, since 16 is Align.right.
            add(infoBox).colspan(2).align(this.labelAlign);
        }
    }

    /**
     * Builds the key from the enum constant's name, so a TargetZone constant named NAME looks up
     * BUILDING_ATTACK_TYPE_NAME. Any new constant needs text under its matching key.
     */
    private static String attackTypeText(TargetZone targetZone) {
        return Localizer.getGenericText("BUILDING_ATTACK_TYPE_" + targetZone.name());
    }

    /**
     * Works the same way as attackTypeText, using the BUILDING_DAMAGE_TYPE_ prefix plus the
     * DamageShape constant's name.
     */
    private static String damageTypeText(DamageShape damageShape) {
        return Localizer.getGenericText("BUILDING_DAMAGE_TYPE_" + damageShape.name());
    }
}
