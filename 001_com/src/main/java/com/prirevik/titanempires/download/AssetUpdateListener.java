/*
 * Connects the first CategoryUpdater run to the game. A queued archive list is started at once and
 * progress is shown on the loading screen. Success marks the AssetUpdater finished and clears its
 * pending-download flags. Failure shows a blocking dialog whose only button quits the app.
 */
package com.prirevik.titanempires.download;

import com.prirevik.titanempires.ui.dialog.TextPromptDialog;
import com.prirevik.titanempires.arena.LoadingScreen;
import com.prirevik.titanempires.util.Localizer;

class AssetUpdateListener implements UpdateListener {
    final AssetUpdater owner;
    
    AssetUpdateListener(AssetUpdater owner) {
        this.owner = owner;
    }

    public void onContinue() {
        owner.initialUpdater.proceed();
    }
    
    public void onProgress(int percentComplete, long bytesComplete, long bytesTotal) {
        // Progress is dropped when the current screen is not a LoadingScreen.
        if (this.owner.app.getInputHandler().getCurrentScreen() instanceof LoadingScreen) {
            LoadingScreen loadingScreen = (LoadingScreen)(this.owner.app.getInputHandler()).getCurrentScreen();
            loadingScreen.updateProgress(percentComplete, bytesComplete, bytesTotal);
        }
    }
    
    public void onComplete() {
        this.owner.setState(UpdateState.FINISHED);
        // With these hcPrefs flags cleared, the next start neither pulls in the additional ISO nor
        // treats it or the initial external ISO as missing from preferences.
        this.owner.prefs.putBoolean("shouldDownloadAdditionalISO", false);
        this.owner.prefs.putBoolean("missingAdditionalISO", false);
        this.owner.prefs.putBoolean("missingInitialExternalISO", false);
        this.owner.prefs.flush();
    }

    public void onFailed() {
        new TextPromptDialog(true)
                .applyAnimated(false)
                .setBlocking(true)
                .setTitle(Localizer.getGenericText("CONTENT_UPDATE_FAILED_TITLE"))
                .setMessage(Localizer.getGenericText("CONTENT_UPDATE_FAILED_INFO"))
                .setButtonText(Localizer.getGenericText("QUIT"))
                .setListener(new QuitConfirmListener(this))
                .currentSkin();
    }
    
    public void onCanceled() {
        
    }
}
