package com.prirevik.titanempires.game;

/**
 *  An interface used to return the result of a load to a listener
 */
public interface LoadResultListener {

    /**
     * @param result the boolean result of the load
     */
    void onResult(boolean result);
}
