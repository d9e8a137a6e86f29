/*
 * Clears ChestOpener's daily-shard pending flag when the request completes, whether or not it
 * succeeded.
 */
package com.prirevik.titanempires.game;

final class DailyShardCallback implements LoadResultListener {
    @Override
    public void onResult(boolean success) {
        ChestOpener.instance.dailyShardPending = false;
    }
}
