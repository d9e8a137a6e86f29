/*
 * Handles the backup index fetched after the main index fails. On success the file goes to the
 * owner's IndexLineParser, which queues archives just as for the main index; on failure the update
 * is reported failed. Progress is ignored, and a cancelled owner gets no further action.
 */
package com.prirevik.titanempires.download;

class BackupIndexListener implements FileDownloadListener {
    final CategoryUpdater owner;
    
    BackupIndexListener(CategoryUpdater owner) {
        this.owner = owner;
    }
    
    public void onComplete(String url, String fileName, String path) {
        if (!owner.cancelled) {
            owner.log("have backup index file");
            owner.downloader.readLines(path, owner.indexLineParser);
        } 
    }
    
    public void onProgress(String url, String fileName, int percentDownload, int percentExtracted, long bytesComplete, long bytesTotal) {
        if (owner.cancelled)
            return; 
    }
    
    public void onFailed(String url, String fileName) {
        if (!owner.cancelled) {
            owner.log("backup index file download failed");
            owner.listener.onFailed();
        } 
    }
}
