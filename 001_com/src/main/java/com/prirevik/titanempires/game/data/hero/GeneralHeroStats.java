package com.prirevik.titanempires.game.data.hero;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.unit.AttackCategory;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.messages.UnitType2;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * Shared per-hero combat stats from one table row per UnitType2; HeroStats reads these maps
 * through its static getters.
 */
public class GeneralHeroStats extends GeneralStats<UnitType2, UnitStatColumn> {

    private static final GeneralHeroStats INSTANCE = new GeneralHeroStats();

    /**
     * Package-private so HeroStats can read the maps directly.
     */
    final EnumMap<UnitType2, BuildingCategory> preferredTargets;
    final EnumMap<UnitType2, AttackCategory> attackTypes;
    final EnumMap<UnitType2, TargetZone> attackLocations;
    final EnumMap<UnitType2, Float> splashRadii;
    final EnumMap<UnitType2, Integer> moveSpeeds;
    final EnumMap<UnitType2, Long> attackSpeeds;
    final EnumMap<UnitType2, Float> ranges;
    final EnumMap<UnitType2, EffectType> projectiles;
    final EnumMap<UnitType2, ArtAsset> displays;
    final EnumMap<UnitType2, Long> attackDelays;
    final EnumMap<UnitType2, Integer> walkAnimSpeeds;
    final EnumMap<UnitType2, Integer> healths;
    final EnumMap<UnitType2, Integer> damages;
    final EnumSet<UnitType2> availableHeroes;

    /**
     * All maps and the set must be built before register, which loads rows into them.
     */
    private GeneralHeroStats() {
        this.preferredTargets = new EnumMap<>(UnitType2.class);
        this.attackTypes = new EnumMap<>(UnitType2.class);
        this.attackLocations = new EnumMap<>(UnitType2.class);
        this.splashRadii = new EnumMap<>(UnitType2.class);
        this.moveSpeeds = new EnumMap<>(UnitType2.class);
        this.attackSpeeds = new EnumMap<>(UnitType2.class);
        this.ranges = new EnumMap<>(UnitType2.class);
        this.projectiles = new EnumMap<>(UnitType2.class);
        this.displays = new EnumMap<>(UnitType2.class);
        this.attackDelays = new EnumMap<>(UnitType2.class);
        this.walkAnimSpeeds = new EnumMap<>(UnitType2.class);
        this.healths = new EnumMap<>(UnitType2.class);
        this.damages = new EnumMap<>(UnitType2.class);
        this.availableHeroes = EnumSet.noneOf(UnitType2.class);
        register("herostats.tab", UnitType2.class, UnitStatColumn.class);
    }

    public static GeneralHeroStats getInstance() { return INSTANCE; }

    @Override
    protected void storeCell(UnitType2 key, UnitStatColumn column, String data) {
        switch (column) {
            case ATTACK_LOC:
                // valueOf throws on any text that is not an exact constant name.
                attackLocations.put(key, TargetZone.valueOf(data));
                break;
            case RANGE:
                this.ranges.put(key, Float.parseFloat(data));
                break;
            case MOVE_SPEED:
                // Kept in hundredths; HeroStats.getMoveSpeed multiplies by 0.01.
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
                // Seconds in the table, milliseconds in the map: 1.5 becomes 1500.
                this.attackSpeeds.put(key, (long)(Float.parseFloat(data) * 1000));
                break;
            case HP:
                this.healths.put(key, Integer.parseInt(data));
                break;
            case PREFERRED_TARGET:
                this.preferredTargets.put(key, BuildingCategory.valueOf(data));
                break;
            case ATTACK_DELAY:
                // Seconds are converted to milliseconds, as for ATTACK_SPEED.
                this.attackDelays.put(key, (long)(Float.parseFloat(data) * 1000));
                break;
            case AVAILABLE:
                // Only a true value adds the hero; false or any other text leaves it out, and
                // nothing ever removes one here.
                if (Boolean.parseBoolean(data)) this.availableHeroes.add(key);
                break;
        }
    }

    // Only real heroes are reported; illusions share the original hero's row.
    @Override
    protected void reportMissingRow(String column, UnitType2 value) {
        // Non-heroes are skipped, so their missing cells are not reported.
        if (!HeroStats.isHero(value) || value == UnitType2.STITCHES_ILLUSION) return;
        super.reportMissingRow(column, value);
    }

    @Override
    protected void onSizeMismatch(int oldSize, int newSize) {
        // Cleared so no hero added before the size change stays in the set.
        availableHeroes.clear();
        super.onSizeMismatch(oldSize, newSize);
    }
}
