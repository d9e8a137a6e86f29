package com.prirevik.titanempires.download;

public interface FileDownloadListener {
    /** Run this method when this file has been downloaded */
    public void onComplete(String clientID, String assetName, String assetPath);
    
    /** Run this method when progress has been made */
    public void onProgress(String clientID, String assetName, int percentDownloaded, int percentExtracted, long bytesDownloaded, long totalSize);
    
    /** Run this method when the request failed */
    public void onFailed(String clientID, String assetName);
}
