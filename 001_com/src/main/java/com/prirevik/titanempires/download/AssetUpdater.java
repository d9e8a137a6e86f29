/*
 * Plans content downloads in two stages, each run by its own CategoryUpdater. start uses
 * preferences and file checks to pick the categories fetched right away and defers the others into
 * pendingCategories. It then starts the index download with an AssetUpdateListener. startDownload,
 * reached through scheduleStart and a timer task, later fetches the deferred categories with an
 * AsyncUpdateListener. Categories whose sample file is absent are passed as missing, so their
 * archives are queued again even if recorded as done.
 */
package com.prirevik.titanempires.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.AssetFileResolver;
import com.prirevik.titanempires.util.Localizer;

import java.util.ArrayList;
import java.util.List;

public class AssetUpdater {
    /**
     * Categories deferred to the second stage; start appends to it and startDownload reads it.
     */
    private List<AssetCategory> pendingCategories;
    
    GameApplication app;
    
    final Preferences prefs;
    
    CategoryUpdater initialUpdater;
    
    CategoryUpdater downloadUpdater;
    
    public void start() {
        log("starting");
        // If the additional ISO is flagged missing and errors are already ignored, start shows a
        // popup and stays NOT_ACTIVE; otherwise it turns ignoreErrors on and continues.
        if (prefs.getBoolean("missingAdditionalISO")) {
            if (app.isIgnoreErrors()) {
                this.state = UpdateState.NOT_ACTIVE;
                app.getInputHandler().showPopup(Localizer.getGenericText("COULD_NOT_FIND_REQUIRED_CONTENT"), -1.0f);
                return;
            } else {
                app.setIgnoreErrors(true);
            }
        }
        
        initialUpdater = new CategoryUpdater();
        
        List<AssetCategory> categoriesToDownload = new ArrayList<>();
        List<AssetCategory> missingCategories = new ArrayList<AssetCategory>();
        
        categoriesToDownload.add(AssetCategory.ISO_INITIAL_EXTERNAL);
        // The additional ISO is deferred unless preferences ask for it or flag it missing; in that
        // case it joins the first download and a popup is shown.
        if (!prefs.getBoolean("shouldDownloadAdditionalISO") && !prefs.getBoolean("missingAdditionalISO")) {
            pendingCategories.add(AssetCategory.ISO_ADDITIONAL);
        } else {
            this.app.getInputHandler().showPopup(Localizer.getGenericText("RESTARTED_TO_DOWNLOAD_CONTENT"), 10.0f);
            categoriesToDownload.add(AssetCategory.ISO_ADDITIONAL);
        }
        pendingCategories.add(AssetCategory.UI_DYNAMIC);
        pendingCategories.add(AssetCategory.SOUND);
        
        if (AssetUpdater.isCategoryMissing(AssetCategory.UI_DYNAMIC)) {
            missingCategories.add(AssetCategory.UI_DYNAMIC);
        }
        // The initial external ISO counts as missing if its sample file is absent or the
        // preference flag is set.
        if (isCategoryMissing(AssetCategory.ISO_INITIAL_EXTERNAL) || prefs.getBoolean("missingInitialExternalISO")) {
            missingCategories.add(AssetCategory.ISO_INITIAL_EXTERNAL);
        }
        if (prefs.getBoolean("missingAdditionalISO")) {
            missingCategories.add(AssetCategory.ISO_ADDITIONAL);
        }
        
        AssetUpdateListener assetUpdateListener = new AssetUpdateListener(this);
        initialUpdater.setListener(assetUpdateListener);
        initialUpdater.setCategories(categoriesToDownload);
        initialUpdater.setMissingCategories(missingCategories);
        
        initialUpdater.downloadIndex(app.getClientId());
        
        // ACTIVE is set after downloadIndex returns; stop cancels only while the state is ACTIVE.
        setState(UpdateState.ACTIVE);
    }
    
    public void stop() {
        if (state == UpdateState.ACTIVE) {
            if (initialUpdater != null) {
                initialUpdater.cancel();
            }
            if (downloadUpdater != null) {
                downloadUpdater.cancel();
            }
            setState(UpdateState.NOT_ACTIVE);
        }
    }
    
    public static boolean verbose = false;
    private UpdateState state = UpdateState.NOT_ACTIVE;
    
    static void log(String message) {
        Gdx.app.log("AssetUpdater", message);
    }
    
    public AssetUpdater() {
        this.pendingCategories = new ArrayList<AssetCategory>();
        
        app = (GameApplication)Gdx.app.getApplicationListener();
        prefs = Gdx.app.getPreferences("hcPrefs");
    }
    
    void setState(UpdateState state) {
        log("update state: " + state);
        this.state = state;
    }
    
    public void scheduleStart(long millis) {
        // libGDX Timer takes seconds, so 5000 ms becomes a 5.0 s delay.
        Timer.schedule(new StartDownloadTask(this), millis / 1000f);
    }
    
    final void startDownload() {        
        downloadUpdater = new CategoryUpdater();
        // Reset so that progressed tells whether this run has reported any progress.
        progressed = false;
        
        AsyncUpdateListener updateListener = new AsyncUpdateListener(this);
        List<AssetCategory> categoriesMissingAssets = new ArrayList<AssetCategory>();
        
        // Only file checks decide missing categories here; unlike start, no preference flags are
        // read.
        for (AssetCategory cat : this.pendingCategories) {
            if (isCategoryMissing(cat)) {
                categoriesMissingAssets.add(cat);
            }
        }
        
        downloadUpdater.setListener(updateListener);
        downloadUpdater.setCategories(pendingCategories);
        downloadUpdater.setMissingCategories(categoriesMissingAssets);
        downloadUpdater.downloadIndex(app.getClientId());
    }
    
    boolean progressed;

    public UpdateState getState() {
        return this.state;
    }
    
    /**
     * Checks one representative file of the category. Returns true only when the category has a
     * path and the resolved file does not exist, so a null path counts as not missing.
     */
    public static boolean isCategoryMissing(AssetCategory mightBeMissing) {
        boolean didDetectMissingCopies = false;
        AssetFileResolver assetResolver = new AssetFileResolver();
        String someAssetPath = AssetFileResolver.getCategoryPath(mightBeMissing);
        
        System.out.println("getRandomExternalPath(" + mightBeMissing + ")=" + someAssetPath);
        if (someAssetPath != null) {
            FileHandle checkFileHandle = assetResolver.resolve(someAssetPath);
            if (checkFileHandle.exists()) {
                System.out.println("isMissingExternals()=" + false);
            } else {
                AssetUpdater.log("did not find asset in category " + mightBeMissing + " checked file: " + checkFileHandle.path());
                System.out.println("isMissingExternals()=" + true);
                didDetectMissingCopies = true;
            }
        }
        return didDetectMissingCopies;
    }
}
