/*
 * Builds a two-column libGDX table of a building's level stats, with a text label on the left of
 * each row and a progress bar or text value on the right. All three constructors funnel into the
 * last one, which decides which rows to add by checking the building type and the BuildingStats
 * category tests in turn. Each ResourceBarWidget is given three values: this level, the next level
 * (the same level when not upgrading) and the highest level. From those it can draw the current
 * value, any increase and the scale. The two alignment fields are fixed before any row is added,
 * and every value row reads them.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.building.DamageShape;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.data.unit.TargetZone;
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

/**
 * Table for displaying building stats in the building screen
 */
public class BuildingLevelStatsTable extends Table {

    /**
     * Alignment for the label column, set once in the widest constructor; with center alignment it
     * becomes right so labels sit against the value column.
     */
    private int labelAlign;
    /**
     * Alignment for the value column; with center alignment it becomes left, so a label and its
     * value meet at the column boundary.
     */
    private int valueAlign;

    /**
     * Create a building stats table for a building in the game world
     * 
     * @param skin          The skin to pull drawables from
     * @param building      The building in the game world
     * @param upgrading     Whether to show the stats of the next level
     */
    public BuildingLevelStatsTable(DependencySkin skin, CityBuilding building, boolean upgrading) {
        // The multiplier is the hero bonus read from the building's tile, so a placed building's
        // stats can differ from the base table stats.
        this(skin, building.getBuildingType(), building.getLevel(), upgrading, HeroBonusMath.getHeroBonus(building.getTile()));
    }

    /**
     * Create a building stats table
     * 
     * @param skin          The skin to pull drawables from
     * @param type          The building type  
     * @param level         The level of the building 
     * @param upgrading     Whether to show the stats of the next level
     * @param multiplier    Amount to multiply stats by
     */
    public BuildingLevelStatsTable(DependencySkin skin, BuildingType type, int level, boolean upgrading, float multiplier) {
        // Delegates with Align.center, which the widest constructor turns into right-aligned
        // labels and left-aligned values.
        this(skin, type, level, upgrading, Align.center, multiplier);
    }
    

    
    /**
     * Create a building stats table
     * 
     * @param skin          The skin to pull drawables from
     * @param type          The building type  
     * @param level         The level of the building 
     * @param upgrading     Whether to show the stats of the next level
     * @param statAlign     The align value for the stats; center puts labels right and values left
     * @param multiplier    Amount to multiply stats by
     */
    public BuildingLevelStatsTable(DependencySkin skin, BuildingType type, int level, boolean upgrading, int statAlign, float multiplier) {   
        // Both columns start with the caller's alignment; only the center case is split into two
        // different sides.
        labelAlign = statAlign;
        valueAlign = statAlign;
        if (labelAlign == Align.center) {
            labelAlign = Align.right;
            valueAlign = Align.left;
        }
        
        // When not upgrading, nextLevel equals level, so every bar gets the same current and next
        // value and shows no increase segment.
        int nextLevel = level;
        if (upgrading){
            nextLevel++;
        }
        // The level count is used as the top level for each bar's scale, e.g. a building with 10
        // levels compares every value against level 10.
        int maxLevel = BuildingStats.getLevelCount(type);

        // Fixed bar width, scaled for screen density so it keeps the same physical size across
        // devices.
        float LBL_WIDTH = UIHelper.scaleForDensity(100f);

        Drawable keepHpDrawable = skin.getDrawable("BaseScreen/research/hp_progress");
        Drawable keepHpIncrease = skin.getDrawable("BaseScreen/research/hp_progress_bonus");
        Drawable keepHpBg       = skin.getDrawable("BaseScreen/research/hp_progress_bg");
        TextStyle textStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle textStyleVal = new TextStyle("BD_Hero_Combined", 14, skin.getColor("dark_brown"), TextEffect.NORMAL);
        ColoredLabelStyle barLabelStyle = new ColoredLabelStyle("BD_Hero_Combined", 14, skin.getColor("white"), skin.getColor("yellow"));        

        setBackground(skin.getDrawable("BaseScreen/research/middle_bg"));
        // Padding applies as a default to every cell added after this call, including the spacer
        // and the barracks note.
        defaults().pad(UIHelper.scaleForDensity(2));

        // hit points
        ResourceBarWidget hpBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
        // When not upgrading, the second and third bar values are these multiplied figures, while
        // the first argument is always the unmultiplied level value.
        float hitPointsAtThisLevel = BuildingStats.getDamage(type, level, false)*multiplier;
        float hitPointsAtMaxLevel = BuildingStats.getDamage(type, maxLevel, false)*multiplier;
        hpBarComponent.setValues(BuildingStats.getDamage(type, level, false),
                upgrading ? BuildingStats.getDamage(type, nextLevel, false) : hitPointsAtThisLevel,
                upgrading ? BuildingStats.getDamage(type, maxLevel, false) : hitPointsAtMaxLevel,
                false);
        
        StyledLabel hpLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_HP") + ":", textStyle);
        add(hpLabel).align(labelAlign);
        // The bar's height is taken from the label's preferred height so the bar lines up with one
        // line of text in its row.
        add(hpBarComponent).size(LBL_WIDTH, hpLabel.getPrefHeight()).align(valueAlign);
        row();

        // Water buildings don't show the HP bar
        if(type == BuildingType.WATER || type == BuildingType.WATER2) {
            // The HP row is already added, so only the widgets are hidden; their cells remain in
            // the table.
            hpLabel.setVisible(false);
            hpBarComponent.setVisible(false);
        }
        
        // Tower types get a block of combat rows: a damage bar, an optional debuff bar, a spacer,
        // then attack speed, attack targets and damage type as text.
        if (BuildingStats.isDefenseTowerWithCenter(type)) {
            // Damage
            float damageAtThisLevel = BuildingStats.getSpeedBonus(type, level, false)*multiplier;
            float damageAtMaxLevel = BuildingStats.getSpeedBonus(type, maxLevel, false)*multiplier;
            
            ResourceBarWidget damageBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
            // Same argument pattern as the HP bar: unmultiplied current value, then next and top
            // values that are multiplied only when not upgrading.
            damageBarComponent.setValues(BuildingStats.getSpeedBonus(type, level, false),
                    upgrading ? BuildingStats.getSpeedBonus(type, nextLevel, false) : damageAtThisLevel,
                    upgrading ? BuildingStats.getSpeedBonus(type, maxLevel, false) : damageAtMaxLevel,
                    false);
            StyledLabel damageLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_DAMAGE") + ":", textStyle);
            add(damageLabel).align(labelAlign);
            add(damageBarComponent).size(LBL_WIDTH, damageLabel.getPrefHeight()).align(valueAlign);
            row();
            
            // Dwarven tower debuff percentage
            if(type == BuildingType.DWARVEN_TOWER){
                ResourceBarWidget dwarfInfo = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
                dwarfInfo.setSubtitle("%");
                // The debuff percentage grows linearly by 5 points per level from a 25% base; at
                // level 3 upgrading to 4 the bar shows 40% rising to 45%, and with 10 levels the
                // scale tops at 75%.
                dwarfInfo.setValues((0.25f + 0.05f * level) * 100, (0.25f + 0.05f * nextLevel) * 100, (0.25f + 0.05f * maxLevel) * 100, false);
                StyledLabel dwarfLabel = new StyledLabel(Localizer.getGenericText("DWARVEN_DEBUFF_INFO_LABEL") + ":", textStyle);
                row();
                add(dwarfLabel).align(labelAlign);
                add(dwarfInfo).size(LBL_WIDTH, dwarfLabel.getPrefHeight()).align(valueAlign);
                row();

            }
            
            // An empty cell with a fixed height acts as a vertical gap between the bars and the
            // text-only combat rows.
            add().height(UIHelper.scaleForDensity(8));
            row();
            
            // Attack speed line
            add(new StyledLabel(Localizer.getGenericText("BUILDING_STAT_ATTACK_SPEED") + ":" , textStyle)).align(labelAlign);
            // The attack interval (the ATTACK_SPEED column, as a building attacks: CityBuilding.getTimestamp)
            // is treated as milliseconds, so 1000 divided by it gives attacks
            // per second. For example, an interval of 500 shows 2 / second. A zero interval would
            // make the float division produce Infinity.
            add(new StyledLabel(UIHelper.formatNumber(1000f / BuildingStats.getBuildTime(type, false)) + " / second", textStyleVal)).align(valueAlign);
            row();
            
            // Attack targets
            add(new StyledLabel(Localizer.getGenericText("BUILDING_STAT_ATTACK_TARGETS") + ":" , textStyle)).align(labelAlign);
            // The label text is looked up by a key built from the enum constant's name, so each
            // TargetZone constant needs a matching localized key.
            add(new StyledLabel(attackTypeText(BuildingStats.getDefaultTargetType(type)), textStyleVal)).align(valueAlign);
            row();
            
            // Damage type line
            add(new StyledLabel(Localizer.getGenericText("BUILDING_STAT_DAMAGE_TYPE") + ":", textStyle)).align(labelAlign);
            // As with attack targets, the shape of the damage from the type's defense stats
            // selects a localized key by its enum name.
            add(new StyledLabel(damageTypeText(BuildingStats.getDefenseStats(type)), textStyleVal)).align(valueAlign);
            
        }

        // Producers get two bars: an hourly production figure from getTrainTime and a storage
        // figure from getProductionRate, each for this, next and top level.
        if (BuildingStats.isProducer(type)) {
            // Production
            ResourceBarWidget productionBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
            // The subtitle is appended to the bar's values, so the bar reads as an hourly figure.
            productionBarComponent.setSubtitle("/hr");
            productionBarComponent.setValues(BuildingStats.getTrainTime(type, level),
                    BuildingStats.getTrainTime(type, nextLevel),
                    BuildingStats.getTrainTime(type, maxLevel),
                    false);
            StyledLabel productionLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_PRODUCTION") + ":", textStyle);
            add(productionLabel).align(labelAlign);
            add(productionBarComponent).size(LBL_WIDTH, productionLabel.getPrefHeight()).align(valueAlign);
            row();
    
            // Storage
            ResourceBarWidget storageBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
            storageBarComponent.setValues(BuildingStats.getProductionRate(type, level),
                    BuildingStats.getProductionRate(type, nextLevel),
                    BuildingStats.getProductionRate(type, maxLevel),
                    false);
            StyledLabel storageLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_STORAGE") + ":", textStyle);
            add(storageLabel).align(labelAlign);
            add(storageBarComponent).size(LBL_WIDTH, storageLabel.getPrefHeight()).align(valueAlign);
            row();
        }
        
        // Storage-type buildings get a single capacity bar; TOWN_CENTER and WARCAMP reuse it under
        // a different label.
        if (BuildingStats.isStorage(type)) {
            // Storage
            ResourceBarWidget storageBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
            storageBarComponent.setValues(BuildingStats.getProductionRate(type, level),
                    BuildingStats.getProductionRate(type, nextLevel),
                    BuildingStats.getProductionRate(type, maxLevel),
                    false);
            StyledLabel storageLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_STORAGE") + ":", textStyle);
            // The label is created with the generic storage text first and overwritten for these
            // two types, so every other storage type keeps the default wording.
            if(type == BuildingType.TOWN_CENTER){
                storageLabel.setText(Localizer.getGenericText("TITANITE_STORAGE") + ":");
            }
            
            if(type == BuildingType.WARCAMP){
                storageLabel.setText(Localizer.getGenericText("BUILDING_STAT_ARMY_SIZE") + ":");
            }
            
            add(storageLabel).align(labelAlign);
            add(storageBarComponent).size(LBL_WIDTH, storageLabel.getPrefHeight()).align(valueAlign);
            row();
            
        }
        
        // The tavern bar's values come from HeroRestrictionStats capacity rather than
        // BuildingStats, read at this, next and top tavern level.
        if (type == BuildingType.TITAN_TAVERN) {
            ResourceBarWidget TavernBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
            TavernBarComponent.setValues(HeroRestrictionStats.getTavernCapacityAt(level),
                    HeroRestrictionStats.getTavernCapacityAt(nextLevel),
                    HeroRestrictionStats.getTavernCapacityAt(BuildingStats.getLevelCount(BuildingType.TITAN_TAVERN)),
                    false);
            StyledLabel tavernLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_MAX_TITAN_LEVEL") + ":", textStyle);
            add(tavernLabel).align(labelAlign);
            // This value cell, like the fortification and barracks bars, sets no alignment, so it
            // uses the table's default cell alignment.
            add(TavernBarComponent).size(LBL_WIDTH, tavernLabel.getPrefHeight());
            row();
        }

        // EMPIRE_CASTLE shows its level itself as the fortification value
        if (type == BuildingType.EMPIRE_CASTLE) {
            ResourceBarWidget fortBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
            // The level numbers themselves are passed as bar values, e.g. level 4 upgrading to 5
            // out of 10 draws 4 with an increase to 5 on a scale of 10.
            fortBarComponent.setValues(level, nextLevel, maxLevel, false);
            StyledLabel fortLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_FORTIFICATIONS") + ":", textStyle);
            add(fortLabel).align(labelAlign);
            add(fortBarComponent).size(LBL_WIDTH, fortLabel.getPrefHeight());
            row();
        }
        if (type == BuildingType.BARRACKS) {
            ResourceBarWidget barracksBarComponent = new ResourceBarWidget(keepHpDrawable, keepHpIncrease, keepHpBg, barLabelStyle);
            barracksBarComponent.setSubtitle("%");
            // The level value is treated as a fraction added to a 100% base; a level value of 0.2
            // shows as 120%.
            barracksBarComponent.setValues(100f + 100f * BuildingStats.getLevelValue(type, level),
                                           100f + 100f * BuildingStats.getLevelValue(type, nextLevel),
                                           100f + 100f * BuildingStats.getLevelValue(type, maxLevel),
                                           false);
            StyledLabel prodLabel = new StyledLabel(Localizer.getGenericText("BUILDING_STAT_PRODUCTION_SPEED") + ":",
                                                    textStyle);
            add(prodLabel).align(labelAlign);
            add(barracksBarComponent).size(LBL_WIDTH, prodLabel.getPrefHeight());
            row();
            
            // A nested table holds the explanatory note so it can have its own background and side
            // padding apart from the stat rows.
            Table table = new Table();
            table.setBackground(skin.getDrawable("BaseScreen/gifting/gifting_grad_bg"));
            table.padLeft(UIHelper.scaleForDensity(3)).padRight(UIHelper.scaleForDensity(3));
            StyledLabel miniLabel = new StyledLabel(Localizer.getGenericText("BARRACKS_PRODUCTION_SPEED_INFO"),
                    new TextStyle("BD_Hero_Combined", 12, "beige", TextEffect.NORMAL));
            // Wrapping needs the fixed cell width set below; without a width the label would lay
            // out as a single line.
            miniLabel.setWrap(true);
            miniLabel.setAlignment(Align.right);
            table.add(miniLabel).width(UIHelper.scaleForDensity(145f));
            // The note spans both columns so it runs under the whole stat list instead of sitting
            // in the label column.
            add(table).colspan(2).align(labelAlign);
        }
    }
    
    /**
     * Builds the localization key from the TargetZone constant's name, so adding a constant needs
     * a matching key in the localized text.
     */
    private static String attackTypeText(TargetZone type) {
        return Localizer.getGenericText("BUILDING_ATTACK_TYPE_" + type.name());
    }
    
    /**
     * Same key scheme for DamageShape: the prefix plus the constant name selects the localized
     * text.
     */
    private static String damageTypeText(DamageShape type) {
        return Localizer.getGenericText("BUILDING_DAMAGE_TYPE_" + type.name());
    }

}
