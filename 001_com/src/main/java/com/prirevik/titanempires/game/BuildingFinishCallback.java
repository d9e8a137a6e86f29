/*
 * Relays the success flag of the finish-build request that BuildingFinishAction sends on to the
 * caller's listener unchanged; with no listener the result is dropped.
 */
package com.prirevik.titanempires.game;

class BuildingFinishCallback implements LoadResultListener
{
    final BuildingFinishAction owner;
    final LoadResultListener callback;
    
    BuildingFinishCallback(final BuildingFinishAction owner, final LoadResultListener callback) {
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
