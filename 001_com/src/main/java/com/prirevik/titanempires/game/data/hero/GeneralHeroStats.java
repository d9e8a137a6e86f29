/*
 * Reads "herostats.tab" into one shared instance, with a row per UnitKind and a column per
 * UnitStatColumn. Through register, the GeneralStats base calls storeCell for each cell. storeCell
 * parses the text into the right type and puts it in that column's map; the AVAILABLE column fills
 * a set instead. The maps are package-private so that HeroStats can read them directly. Two base
 * hooks are overridden: missing-row reports are limited to real heroes, and the available set is
 * emptied when the base reports a size mismatch.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.unit.AttackCategory;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * Shared per-hero combat stats from one table row per UnitKind; HeroStats reads these maps
 * through its static getters.
 */
public class GeneralHeroStats extends GeneralStats<UnitKind, UnitStatColumn> {

    /**
     * Created when the class is first loaded, which is also when the table is registered.
     */
    private static final GeneralHeroStats INSTANCE = new GeneralHeroStats();

    final EnumMap<UnitKind, BuildingCategory> preferredTargets;
    final EnumMap<UnitKind, AttackCategory> attackTypes;
    final EnumMap<UnitKind, TargetZone> attackLocations;
    final EnumMap<UnitKind, Float> splashRadii;
    final EnumMap<UnitKind, Integer> moveSpeeds;
    /**
     * Holds milliseconds, not the seconds written in the table (see storeCell).
     */
    final EnumMap<UnitKind, Long> attackSpeeds;
    final EnumMap<UnitKind, Float> ranges;
    final EnumMap<UnitKind, EffectType> projectiles;
    final EnumMap<UnitKind, ArtAsset> displays;
    final EnumMap<UnitKind, Long> attackDelays;
    final EnumMap<UnitKind, Integer> walkAnimSpeeds;
    final EnumMap<UnitKind, Integer> healths;
    final EnumMap<UnitKind, Integer> damages;
    /**
     * Holds only the kinds whose AVAILABLE cell parsed as true; a kind with any other value is
     * simply never added.
     */
    final EnumSet<UnitKind> availableHeroes;

    private GeneralHeroStats() {
        this.preferredTargets = new EnumMap<>(UnitKind.class);
        this.attackTypes = new EnumMap<>(UnitKind.class);
        this.attackLocations = new EnumMap<>(UnitKind.class);
        this.splashRadii = new EnumMap<>(UnitKind.class);
        this.moveSpeeds = new EnumMap<>(UnitKind.class);
        this.attackSpeeds = new EnumMap<>(UnitKind.class);
        this.ranges = new EnumMap<>(UnitKind.class);
        this.projectiles = new EnumMap<>(UnitKind.class);
        this.displays = new EnumMap<>(UnitKind.class);
        this.attackDelays = new EnumMap<>(UnitKind.class);
        this.walkAnimSpeeds = new EnumMap<>(UnitKind.class);
        this.healths = new EnumMap<>(UnitKind.class);
        this.damages = new EnumMap<>(UnitKind.class);
        this.availableHeroes = EnumSet.noneOf(UnitKind.class);
        // register runs after every collection exists, so storeCell never writes into a null
        // field.
        register("herostats.tab", UnitKind.class, UnitStatColumn.class);
    }

    public static GeneralHeroStats getInstance() { return INSTANCE; }

    @Override
    protected void storeCell(UnitKind key, UnitStatColumn column, String data) {
        switch (column) {
            case ATTACK_LOC:
                // Enum columns use valueOf, so a cell whose text is not an exact constant name
                // throws IllegalArgumentException.
                attackLocations.put(key, TargetZone.valueOf(data));
                break;
            case RANGE:
                this.ranges.put(key, Float.parseFloat(data));
                break;
            case MOVE_SPEED:
                this.moveSpeeds.put(key, Integer.parseInt(data));
                break;
            case SPLASH_RADIUS:
                this.splashRadii.put(key, Float.parseFloat(data));
                break;
            case PROJECTILE:
                this.projectiles.put(key, EffectType.valueOf(data));
                break;
            case DISPLAY:
                this.displays.put(key, ArtAsset.fromKey(data));
                break;
            case DAMAGE:
                this.damages.put(key, Integer.parseInt(data));
                break;
            case ATTACK_TYPE:
                this.attackTypes.put(key, AttackCategory.valueOf(data));
                break;
            case WALK_ANIM_SPEED:
                this.walkAnimSpeeds.put(key, Integer.parseInt(data));
                break;
            case ATTACK_SPEED:
                // The seconds in the cell become whole milliseconds, and the cast drops any
                // fraction: "1.5" gives 1500, and "0.0015" gives 1.
                this.attackSpeeds.put(key, (long)(Float.parseFloat(data) * 1000));
                break;
            case HP:
                this.healths.put(key, Integer.parseInt(data));
                break;
            case PREFERRED_TARGET:
                this.preferredTargets.put(key, BuildingCategory.valueOf(data));
                break;
            case ATTACK_DELAY:
                // Converted the same way as ATTACK_SPEED, so "0.25" is stored as 250 ms.
                this.attackDelays.put(key, (long)(Float.parseFloat(data) * 1000));
                break;
            case AVAILABLE:
                // Boolean.parseBoolean is true only for "true" in any letter case. Because the set
                // is only ever added to here, a later false cell does not remove a kind that is
                // already in it.
                if (Boolean.parseBoolean(data)) this.availableHeroes.add(key);
                break;
        }
    }

    // Only real heroes are reported; illusions share the original hero's row.
    @Override
    protected void reportMissingRow(String column, UnitKind value) {
        // Kinds that HeroStats.isHero rejects are also skipped, so non-hero rows of UnitKind never
        // raise a report.
        if (!HeroStats.isHero(value) || value == UnitKind.STITCHES_ILLUSION) return;
        super.reportMissingRow(column, value);
    }

    @Override
    protected void onSizeMismatch(int oldSize, int newSize) {
        // Only the available set is emptied before the base handler runs; the maps are left as
        // they are.
        availableHeroes.clear();
        super.onSizeMismatch(oldSize, newSize);
    }
}
