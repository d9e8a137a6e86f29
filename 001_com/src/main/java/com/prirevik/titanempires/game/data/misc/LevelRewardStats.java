/*
 * Loads per-key resource rewards from splevelrewards.tab and answers gold, stone and titanite
 * lookups. The constructor registers the file with string keys and ResourceType columns. storeCell
 * then parses each cell as an integer into one of three concurrent maps, and the getters read
 * those maps.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.messages.ResourceType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LevelRewardStats extends GeneralStats<String, ResourceType> {
    /**
     * Shared instance, created eagerly when the class loads, so the table is registered before
     * getInstance is first called.
     */
    private static LevelRewardStats instance = new LevelRewardStats();

    public static LevelRewardStats getInstance() {
        return instance;
    }

    private Map<String, Integer> goldByKey = new ConcurrentHashMap<String, Integer>();
    private Map<String, Integer> stoneByKey = new ConcurrentHashMap<String, Integer>();
    private Map<String, Integer> titaniteByKey = new ConcurrentHashMap<String, Integer>();

    public LevelRewardStats() {
        register("splevelrewards.tab", String.class, ResourceType.class);
    }

    @Override
    protected String getPrefix() {
        return TsvLoader.packagePath(LevelRewardStats.class);
    }

    @Override
    protected void storeCell(String key, ResourceType type, String value) {
        // Columns other than GOLD, STONE and TITANITE are dropped. A non-numeric cell in these
        // three columns makes Integer.parseInt throw NumberFormatException.
        switch (type) {
            case GOLD:
                goldByKey.put(key, Integer.parseInt(value));
                break;
            case STONE:
                stoneByKey.put(key, Integer.parseInt(value));
                break;
            case TITANITE:
                titaniteByKey.put(key, Integer.parseInt(value));
                break;
        }
    }

    /**
     * A key with no stored gold cell yields 0, not null; getStone and getTitanite behave the same
     * way.
     */
    public int getGold(String key) {
        Integer v = goldByKey.get(key);
        return v == null ? 0 : v;
    }

    public int getStone(String key) {
        Integer v = stoneByKey.get(key);
        return v == null ? 0 : v;
    }

    public int getTitanite(String key) {
        Integer v = titaniteByKey.get(key);
        return v == null ? 0 : v;
    }
}
