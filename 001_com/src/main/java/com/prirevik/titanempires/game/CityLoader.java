package com.prirevik.titanempires.game;

/**
 * An action that reports its result to a {@link LoadResultListener}.
 */
public interface CityLoader {
    /**
     * Implementations may finish later and must report to the listener instead of returning a
     * result.
     */
    void onLoaded(LoadResultListener listener);
}
