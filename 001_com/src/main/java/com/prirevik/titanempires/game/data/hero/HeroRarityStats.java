/*
 * Loads "heroraritystats.tab" into one shared instance, with a row per Rarity and a column per
 * TitanStatType. As the table is read, storeCell puts the cost, health, damage and titan level
 * cells into four maps. The HeroStats getRarity* methods read those maps. Both base hooks are
 * overridden but only pass their arguments on.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.messages.Rarity;

import java.util.EnumMap;

public class HeroRarityStats extends GeneralStats<Rarity, TitanStatType> {

    private static final HeroRarityStats INSTANCE = new HeroRarityStats();

    final EnumMap<Rarity, Integer> costs;
    /**
     * Read as a multiplier: calculateMaxHealth in HeroStats multiplies base health by this value,
     * so a cell of 1.5 raises 1000 to 1500.
     */
    final EnumMap<Rarity, Float> healths;
    /**
     * Likewise multiplies base damage in calculateDamage.
     */
    final EnumMap<Rarity, Float> damages;
    final EnumMap<Rarity, Integer> titanLevels;

    private HeroRarityStats() {
        this.costs = new EnumMap<>(Rarity.class);
        this.healths = new EnumMap<>(Rarity.class);
        this.damages = new EnumMap<>(Rarity.class);
        this.titanLevels = new EnumMap<>(Rarity.class);
        register("heroraritystats.tab", Rarity.class, TitanStatType.class);
    }

    public static HeroRarityStats getInstance() { return INSTANCE; }

    @Override
    protected void storeCell(Rarity key, TitanStatType statType, String data) {
        switch(statType) {
            case Cost:
                // Cost and titan level are parsed as integers and throw NumberFormatException on
                // decimal text.
                this.costs.put(key, Integer.parseInt(data));
                break;
            case Health:
                this.healths.put(key, Float.parseFloat(data));
                break;
            case Damage:
                this.damages.put(key, Float.parseFloat(data));
                break;
            case TitanLevel:
                this.titanLevels.put(key, Integer.parseInt(data));
                break;
        }
    }

    @Override
    protected void reportMissingRow(String s, Rarity rarity) {
        super.reportMissingRow(s, rarity);
    }

    @Override
    protected void onSizeMismatch(int rows, int cols) {
        super.onSizeMismatch(rows, cols);
    }
}
