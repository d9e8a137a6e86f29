/*
 * Handles the deferred background download. When archives are queued it starts them on
 * downloadUpdater, and any progress report sets the AssetUpdater's progressed flag. Every other
 * event is only logged, so completion, failure or cancellation changes no state or screen.
 */
package com.prirevik.titanempires.download;

class AsyncUpdateListener implements UpdateListener {
    final AssetUpdater owner;
    
    AsyncUpdateListener(AssetUpdater owner) {
        this.owner = owner;
    }
    
    public void onContinue() {
        owner.downloadUpdater.proceed();
    }
    
    public void onProgress(int percentComplete, long bytesComplete, long bytesTotal) {
        AssetUpdater.log("async progress: " + percentComplete);
        owner.progressed = true;
    }
    
    public void onComplete() {
        AssetUpdater.log("async update complete");
    }
    
    public void onFailed() {
        AssetUpdater.log("async update failed");
    }
    
    public void onCanceled() {
        AssetUpdater.log("async update canceled");
    }
}
