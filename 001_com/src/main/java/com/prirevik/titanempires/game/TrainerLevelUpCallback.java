/*
 * Relays the success flag of the finish-level-up request that TrainerLevelUpOption sends on to the
 * caller's listener unchanged; with no listener the result is dropped.
 */
package com.prirevik.titanempires.game;

class TrainerLevelUpCallback implements LoadResultListener
{
    final TrainerLevelUpOption owner;
    final LoadResultListener callback;
    
    TrainerLevelUpCallback(final TrainerLevelUpOption owner, final LoadResultListener callback) {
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
