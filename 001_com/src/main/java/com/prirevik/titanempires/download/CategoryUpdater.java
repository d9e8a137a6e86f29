/*
 * Runs one update pass for a list of asset categories: fetch an index file, keep the rows that
 * match this device, queue archive URLs and download them one after another. downloadIndex records
 * the environment and the primary and fallback density and compression, then starts the index
 * download with IndexDownloadListener. The parser calls queueArchives, which calls the listener's
 * onContinue, and proceed then starts the chain driven by ArchiveDownloadListener. The helper
 * listeners read and write this object's package-level fields directly. Per-archive done flags
 * live in the hc_archive_prefs preferences.
 */
package com.prirevik.titanempires.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.GameSettings;
import com.prirevik.titanempires.ServerEndpoint;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.util.DisplayDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryUpdater {
    private List<AssetCategory> categories = new ArrayList<AssetCategory>();
    
    /**
     * Categories whose archives are queued even when already recorded as downloaded.
     */
    private List<AssetCategory> missingCategories = new ArrayList<AssetCategory>();
    
    String environment;
    
    String density;
    
    String compression;
    
    String fallbackDensity;
    
    String fallbackCompression;
    
    final Preferences prefs;
    
    /**
     * Queue length when queueArchives finished; the denominator for overall progress.
     */
    int totalArchives;
    
    /**
     * Archives finished in this pass; together with totalArchives it gives the completed share.
     */
    int completedArchives;
    
    /**
     * Download queue; index 0 is the archive in flight.
     */
    List<String> archiveUrls;
    
    /**
     * Once true, the listeners and the parser ignore further callbacks.
     */
    boolean cancelled;
    
    GameApplication app;
    
    DisplayDefinition connectionInfo;
    
    FileDownloader downloader;
    
    GameConnection tracker;
    
    /**
     * Start time and total size of the current archive, reported as telemetry.
     */
    long archiveStartTime;
    
    long archiveBytes;
    
    long indexStartTime;
    
    long indexBytes;
    
    private FileDownloadListener indexListener;
    
    private FileDownloadListener archiveListener;
    
    FileDownloadListener backupIndexListener;
    
    DownloadCallback indexLineParser;
    
    UpdateListener listener;
    
    public void setCategories(List<AssetCategory> categories) {
        this.categories = categories;
    }
    
    public void setMissingCategories(List<AssetCategory> missingCategories) {
        this.missingCategories = missingCategories;
    }
    
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }
    
    public void downloadIndex(String clientId) {
        // A null or empty category list completes at once without any download.
        if (this.categories != null && this.categories.size() != 0) {
            if (this.downloader == null) {
                log("downloader is null");
                this.listener.onFailed();
            } else {
                log("starting " + this.categories);
                
                this.environment = BuildEnvironment.BETA.name();
                // LIVE and AUS servers use LIVE rows; every other server uses BETA rows.
                if (GameSettings.server == ServerEndpoint.LIVE || GameSettings.server == ServerEndpoint.AUS) {
                    this.environment = BuildEnvironment.LIVE.name();
                }
                
                this.density = this.app.getScreenDensity(false).name();
                
                this.compression = this.app.getMediaFormat(false).name();
                
                // The fallback density and compression filter the rows used for sound categories.
                this.fallbackDensity = this.app.getScreenDensity(true).name();
                
                this.fallbackCompression = this.app.getMediaFormat(true).name();
                
                log("getting index: " + clientId);
                this.indexStartTime = System.currentTimeMillis();
                this.indexBytes = 0L;
                // The clientId string itself is passed as the location to fetch.
                this.downloader.downloadAsync(clientId, this.indexListener);
            } 
        } else {
            log("nothing to download, update complete");
            this.listener.onComplete();
        } 
    }
    
    /**
     * Sets the flag and notifies the listener; callbacks from downloads already started are then
     * ignored by the listeners, which check the flag.
     */
    public void cancel() {
        this.cancelled = true;
        if (this.listener != null)
            this.listener.onCanceled(); 
    }
    
    final void queueArchives(List<Map<String, String>> rows, List<Map<String, String>> fallbackRows) {
        if (AssetUpdater.verbose)
            log("categories to update: " + this.categories); 
        if (AssetUpdater.verbose)
            log("categories missing assets: " + this.missingCategories); 
        for (AssetCategory category : this.categories) {
            // Sound categories read the rows filtered by fallback density and compression; all
            // other categories read the primary rows.
            if (category.isSound()) {
                for (Map<String, String> row : fallbackRows) {
                    if (row.get("Category") != null && row.get("Category").equals(category.name())) {
                        String url = row.get("URL");
                        // A URL is queued when hc_archive_prefs has no true flag for it or its
                        // category is marked missing. Rows arrive sorted, so lower Revision values
                        // are queued first.
                        if (!this.prefs.getBoolean(url, false) || this.missingCategories.contains(category))
                            this.archiveUrls.add(url); 
                    } 
                } 
                continue;
            } 
            for (Map<String, String> row : rows) {
                if (row.get("Category") != null && row.get("Category").equals(category.name())) {
                    String url = row.get("URL");
                    if (!this.prefs.getBoolean(url, false) || this.missingCategories.contains(category))
                        this.archiveUrls.add(url); 
                } 
            } 
        } 
        if (AssetUpdater.verbose)
            log("archives to download: " + this.archiveUrls); 
        // totalArchives is set only when there is work; an empty queue completes at once.
        if (this.archiveUrls.size() > 0) {
            this.totalArchives = this.archiveUrls.size();
            this.listener.onContinue();
        } else {
            log("nothing to download, update complete");
            this.listener.onComplete();
        } 
    }
    
    public void proceed() {
        downloadNextArchive();
    }
    
    final void downloadNextArchive() {
        // An empty queue is the normal end of the chain started by proceed.
        if (this.archiveUrls.size() == 0) {
            log("update complete");
            this.listener.onComplete();
        } else {
            String url = this.archiveUrls.get(0);
            this.archiveStartTime = System.currentTimeMillis();
            this.archiveBytes = 0L;
            this.downloader.downloadAsync(url, this.archiveListener);
        } 
    }
    
    void log(String message) {
        Gdx.app.log("CategoryUpdater", message);
    }
    
    public CategoryUpdater() {
        // A preferences file separate from the hcPrefs used by AssetUpdater.
        this.prefs = Gdx.app.getPreferences("hc_archive_prefs");
        this.totalArchives = 0;
        this.completedArchives = 0;
        this.archiveUrls = new ArrayList<>();
        this.cancelled = false;
        // The listeners and the parser all share this instance and its fields.
        this.indexListener = new IndexDownloadListener(this);
        this.backupIndexListener = new BackupIndexListener(this);
        this.indexLineParser = new IndexLineParser(this);
        this.archiveListener = new ArchiveDownloadListener(this);
        this.app = (GameApplication)Gdx.app.getApplicationListener();
        this.downloader = new FileDownloader();
        this.connectionInfo = this.app.getDeviceInfo();
        this.tracker = this.app.getConnection();
    }
}
