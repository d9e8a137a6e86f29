/*
 * Relays the success flag of the finish-obstacle request that BuildingFinishAction sends on to the
 * caller's listener unchanged; with no listener the result is dropped.
 */
package com.prirevik.titanempires.game;

class ObstacleFinishCallback implements LoadResultListener
{
    final BuildingFinishAction owner;
    final LoadResultListener callback;
    
    ObstacleFinishCallback(final BuildingFinishAction owner, final LoadResultListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public void onResult(final boolean success) {
        if (this.callback != null) {
            this.callback.onResult(success);
        }
    }
}
