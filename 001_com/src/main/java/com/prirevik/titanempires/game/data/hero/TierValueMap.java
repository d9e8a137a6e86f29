/*
 * Rarity-to-base-power table for HeroPowerCalculator: COMMON 0, RARE 500, EPIC 1000, LEGENDARY
 * 1500, rising by 500 per tier.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.titanempires.messages.Rarity;

import java.util.EnumMap;

final class TierValueMap extends EnumMap<Rarity, Integer> {
    TierValueMap(Class cls) { // java.lang.Class<Rarity>
        super(cls);
        put(Rarity.COMMON, Integer.valueOf(0));
        put(Rarity.RARE, Integer.valueOf(500));
        put(Rarity.EPIC, Integer.valueOf(1000));
        put(Rarity.LEGENDARY, Integer.valueOf(1500));
    }
}
