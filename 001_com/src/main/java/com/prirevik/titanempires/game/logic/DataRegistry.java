/*
 * Static registry of reward bundles. At class load, every bundle in the fixed handlers list is
 * indexed by its key in handlersById. Season status overrides are merged in through addOverrides.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.messages.SeasonStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DataRegistry {

  private static RewardBundle defaultHandler = new RewardBundle();
  private static final List<RewardBundle> handlers = Arrays.asList(
  );
  private static final Map<String, RewardBundle> handlersById = new ConcurrentHashMap<>();
  private static final Map<String, SeasonStatus> overrides = new ConcurrentHashMap<>();

  static {
    for (RewardBundle handler : handlers) {
      // A later bundle with the same key replaces the earlier one in the index.
      handlersById.put(handler.key, handler);
    }

    if(Platform.isServer()) {
    }
  }

  public static Iterable<RewardBundle> getHandlers() {
    return handlers;
  }

  /**
   * Entries merge by key, so a repeated key replaces the earlier status; as a ConcurrentHashMap,
   * it throws on a null key or value.
   */
  public static void addOverrides(Map<String, SeasonStatus> map) {
    overrides.putAll(map);
  }
}
