/*
 * Handles the index download for a CategoryUpdater. On success it parses the file at once through
 * IndexLineParser, which queues archives and may start them, and then sends DownloadTime
 * telemetry. On failure it sends failure telemetry and retries with the app's backup URL through
 * BackupIndexListener. Progress only records the index size.
 */
package com.prirevik.titanempires.download;

import com.prirevik.titanempires.messages.DownloadTime;

class IndexDownloadListener implements FileDownloadListener {
    final CategoryUpdater owner;
    
    IndexDownloadListener(CategoryUpdater owner) {
        this.owner = owner;
    }
    
    public void onProgress(String url, String fileName, int percentDownload, int percentExtracted, final long bytesComplete, long bytesTotal) {
        if (!owner.cancelled) {
            // Only the total size is kept; it becomes contentSize in the telemetry message.
            owner.indexBytes = bytesTotal;
        }
    }
    
    public void onComplete(String url, String fileName, String path) {
        if (!owner.cancelled) {
            owner.log("have index file");
            // Parsing runs before the telemetry is built, so the reported duration includes
            // parsing and queueing.
            owner.downloader.readLines(path, owner.indexLineParser);
            
            DownloadTime msg = new DownloadTime();
            if (owner.connectionInfo.isActive()) {
                msg.deviceId = owner.connectionInfo.getSpriteName();
                if (owner.connectionInfo.getSubtitle() == null)
                    msg.connectionType = "NULL";
                else
                    msg.connectionType = owner.connectionInfo.getSubtitle(); 
            }
            msg.content = DownloadType.INDEX.toString();
            msg.contentSize = owner.indexBytes;
            msg.successful = true;
            msg.duration = System.currentTimeMillis() - owner.indexStartTime;
            if (owner.tracker != null)
                owner.tracker.send(msg); 
        } 
    }
    
    public void onFailed(String url, String fileName) {
        if (!owner.cancelled) {
            owner.log("index file download failed");
            DownloadTime msg = new DownloadTime();
            if (owner.connectionInfo.isActive()) {
                msg.deviceId = owner.connectionInfo.getSpriteName();
                if (owner.connectionInfo.getSubtitle() == null)
                    msg.connectionType = "NULL";
                else
                    msg.connectionType = owner.connectionInfo.getSubtitle(); 
            } 
            msg.content = DownloadType.INDEX.toString();
            msg.contentSize = owner.indexBytes;
            msg.successful = false;
            msg.duration = System.currentTimeMillis() - owner.indexStartTime;
            if (owner.tracker != null)
                owner.tracker.send(msg); 
            
            String backupUrl = owner.app.getBackupContentUrl();
            owner.log("getting backup index: " + backupUrl);
            // With no backup URL nothing more happens, and the updater's listener receives no
            // callback.
            if (backupUrl != null) {
                owner.downloader.downloadAsync(backupUrl, owner.backupIndexListener);
            }
        } 
    }
}
