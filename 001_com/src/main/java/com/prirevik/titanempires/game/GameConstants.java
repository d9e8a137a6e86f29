/*
 * Keeps game tuning values in three enum-keyed maps (string, int and float) and answers lookups
 * from them. On the server, a static block seeds the int and float maps with built-in numbers; on
 * other platforms the maps start empty until setValues swaps in whole maps. Lookups of absent keys
 * fall back to zero, and one int key is overridden while a bonus event window is active.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.GameConstant;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * This file contains a number of game constants.
 */
public abstract class GameConstants {

    /**
     * EnumMap keeps one slot per GameConstant. These references are replaced wholesale by
     * setValues, not merged.
     */
    private static Map<GameConstant, String> stringValues = new EnumMap<>(GameConstant.class);
    private static Map<GameConstant, Integer> intValues = new EnumMap<>(GameConstant.class);
    private static Map<GameConstant, Float> floatValues = new EnumMap<>(GameConstant.class);

    static {
        // Only the server gets defaults here. On other platforms every getter returns 0 until
        // setValues is called.
        if (Platform.isServer()) {
            intValues.put(GameConstant.STARTING_STORAGE_ESSENCE, 12);
            intValues.put(GameConstant.FIRST_WIN_BONUS, 10);
            intValues.put(GameConstant.DIAMONDS_PER_RANK, 5);
            intValues.put(GameConstant.DIAMONDS_PER_MASTER_RANK, 5);
            intValues.put(GameConstant.SOCIAL_FRIEND_REWARD, 25);
            intValues.put(GameConstant.MIN_DIAMONDS_PER_GIFT, 1);
            intValues.put(GameConstant.MAX_DIAMONDS_PER_GIFT, 5);
            intValues.put(GameConstant.MAX_UNOPENED_GIFTS, 20);
            intValues.put(GameConstant.MAX_GIFTS_PER_DAY, 20);
            intValues.put(GameConstant.COMBAT_VERSION, 7);
            intValues.put(GameConstant.FB_CONNECT_REWARD, 30);
            intValues.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
            intValues.put(GameConstant.BOOST_SPEED, 2);
            // 12 hours converts to 43,200,000 ms, which fits an int; the int range covers about
            // 24.8 days of milliseconds.
            intValues.put(GameConstant.BASE_PROTECTION_TIME, (int) TimeUnit.MILLISECONDS.convert(12L, TimeUnit.HOURS));
            intValues.put(GameConstant.WAR_REWARD_ITEM_SHARDS, 10);
            intValues.put(GameConstant.WAR_REWARD_TITAN_SHARDS, 3);
            intValues.put(GameConstant.IOS_DOUBLE_QUEST_REWARD_HOURS, 10 * 60);
            // 4 hours is 14,400,000 ms, in the same int-millisecond form as the protection time;
            // the attack cooldown below uses it too.
            intValues.put(GameConstant.WAR_OCCUPY_DURATION, (int) TimeUnit.HOURS.toMillis(4));
            intValues.put(GameConstant.WAR_REWARD_DIAMOND_WEIGHT, 0);
            intValues.put(GameConstant.WAR_REWARD_GOLD_WEIGHT, 200);
            intValues.put(GameConstant.WAR_REWARD_STONE_WEIGHT, 200);
            intValues.put(GameConstant.WAR_REWARD_TITANITE_WEIGHT, 200);
            intValues.put(GameConstant.WAR_REWARD_TITAN_SHARD_WEIGHT, 150);
            intValues.put(GameConstant.WAR_REWARD_ITEM_SHARD_WEIGHT, 150);
            intValues.put(GameConstant.WAR_ATTACK_COOLDOWN, (int) TimeUnit.HOURS.toMillis(4));
            intValues.put(GameConstant.MAX_ATTACKS_PER_WAR, 4);

            floatValues.put(GameConstant.HERO_TO_HERO_DAMAGE_MULT, 0.25f);
            floatValues.put(GameConstant.CRIT_DAMAGE_MULT, 2.f);
            floatValues.put(GameConstant.RAIDER_WALL_MULT, 2.f);
            floatValues.put(GameConstant.HAMMERSMITH_SHOCKWAVE_MULT, 3.f);
            floatValues.put(GameConstant.TRAIN_ESSENCE_PER_MINUTE, 0.5f);
            floatValues.put(GameConstant.TC_DAMAGE_SHIELD_PERCENT, 0.5f);
            floatValues.put(GameConstant.WAR_REWARD_DIAMOND_MULT, 1.0F);
            floatValues.put(GameConstant.WAR_REWARD_GOLD_MULT, 0.10F);
            floatValues.put(GameConstant.WAR_REWARD_STONE_MULT, 0.10F);
            floatValues.put(GameConstant.WAR_REWARD_TITANITE_MULT, 0.10F);
            floatValues.put(GameConstant.WAR_REWARD_TITAN_SHARD_MULT, 1.0F);
            floatValues.put(GameConstant.WAR_REWARD_ITEM_SHARD_MULT, 1.0F);
            floatValues.put(GameConstant.WAR_FINISH_COOLDOWN_COST_MULT, 1.82F);
            floatValues.put(GameConstant.WAR_LOSS_REWARD_MULT, 0.2F);
            floatValues.put(GameConstant.WAR_BONUS_CONQUEST_MULT, 0.5F);
        }
    }

    /**
     * Stores the given maps themselves, so later changes the caller makes to them show through
     * here, and any key they lack reads as zero. A null map makes the next lookup on it throw.
     */
    public static void setValues(Map<GameConstant, String> stringValues, Map<GameConstant, Integer> intValues, Map<GameConstant, Float> floatValues) {
        GameConstants.stringValues = stringValues;
        GameConstants.intValues = intValues;
        GameConstants.floatValues = floatValues;
    }

    public static int getIntValue(GameConstant constant) {
        // During an active DOUBLE_SOCIAL_GIFTS window on the server, the gift cap reads 10 instead
        // of the seeded 5. The check runs before the map lookup, so it wins over any map entry.
        if (constant == GameConstant.MAX_DIAMONDS_PER_GIFT && Platform.isServer() && EventWindows.isActive(BonusType.DOUBLE_SOCIAL_GIFTS, null)) {
            return 10;
        } else {
            Integer value = intValues.get(constant);
            // An absent key gives null, which is turned into 0 here rather than unboxed, which
            // would throw.
            return (value == null ? 0 : value);
        }
    }

    public static float getFloatValue(GameConstant constant) {
        Float value = floatValues.get(constant);
        // Same zero fallback for floats: a missing constant reads as 0.0f.
        return (value == null ? 0 : value);
    }
}
