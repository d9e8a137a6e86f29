/*
 * Feeds the archive queue of a CategoryUpdater, one archive at a time in queue order. Completion
 * records the archive in the owner's preferences, sends DownloadTime telemetry, pops the head of
 * archiveUrls and starts the next download. Progress becomes an overall percentage across all
 * queued archives. Failure sends telemetry and ends the update through the owner's listener. Every
 * callback does nothing once the owner is cancelled.
 */
package com.prirevik.titanempires.download;

import com.prirevik.titanempires.messages.DownloadTime;

class ArchiveDownloadListener implements FileDownloadListener {
    final CategoryUpdater owner;
    
    ArchiveDownloadListener(CategoryUpdater owner) {
        this.owner = owner;
    }
    
    public void onComplete(String url, String fileName, String path) {
        if (!owner.cancelled) {
            owner.log("completed " + fileName);
            owner.log("adding to prefs: " + url + fileName);
            // The key is url + fileName, and it is flushed at once so the record survives a
            // restart.
            owner.prefs.putBoolean(url + fileName, true);
            owner.prefs.flush();
            
            DownloadTime msg = new DownloadTime();
            if (owner.connectionInfo.isActive()) {
                msg.deviceId = owner.connectionInfo.getSpriteName();
                if (owner.connectionInfo.getSubtitle() == null)
                    msg.connectionType = "NULL";
                else
                    msg.connectionType = owner.connectionInfo.getSubtitle(); 
            } 
            msg.content = DownloadType.ARCHIVE.toString();
            msg.contentSize = owner.archiveBytes;
            msg.successful = true;
            msg.duration = System.currentTimeMillis() - owner.archiveStartTime;
            if (owner.tracker != null)
                owner.tracker.send(msg); 
            
            // The head must be removed before downloadNextArchive, which always fetches index 0;
            // without the removal the same archive would be fetched again.
            owner.archiveUrls.remove(0);
            owner.completedArchives++;
            owner.downloadNextArchive();
        }
    }
    
    public void onProgress(String url, String fileName, int percentDownload, int percentExtracted, long bytesComplete, long bytesTotal) {
        if (!owner.cancelled) {
            owner.log(fileName + " " + percentDownload + "%");
            owner.archiveBytes = bytesTotal;
            // Download and extraction each count for half of one archive. Example: 4 archives with
            // 1 finished, and the current one 60% downloaded and 20% extracted, gives
            // partialPercent 30+10=40, weight 40/4=10, and overall 25+10=35.
            int partialPercent = (int)(percentDownload * 0.5f) + (int)(percentExtracted * 0.5f);
            int partialPercentWeight = (int)(((float) partialPercent / owner.totalArchives));
            int completedPercentWeight = (int)((owner.completedArchives / (float)owner.totalArchives) * 100) + partialPercentWeight;
            owner.listener.onProgress(completedPercentWeight, bytesComplete, bytesTotal);
        }
    }
    
    public void onFailed(String url, String fileName) {
        if (!owner.cancelled) {
            owner.log("archive download failed");
            DownloadTime msg = new DownloadTime();
            if (owner.connectionInfo.isActive()) {
                msg.deviceId = owner.connectionInfo.getSpriteName();
                if (owner.connectionInfo.getSubtitle() == null)
                    msg.connectionType = "NULL";
                else
                    msg.connectionType = owner.connectionInfo.getSubtitle(); 
            } 
            msg.content = DownloadType.ARCHIVE.toString();
            msg.contentSize = owner.archiveBytes;
            msg.successful = false;
            msg.duration = System.currentTimeMillis() - owner.archiveStartTime;
            if (owner.tracker != null)
                owner.tracker.send(msg); 
            // Failure neither pops the queue nor starts another archive, so the whole update ends
            // here.
            owner.listener.onFailed();
        } 
    }
}
