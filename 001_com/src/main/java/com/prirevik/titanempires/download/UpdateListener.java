package com.prirevik.titanempires.download;

public interface UpdateListener {
    /** Called when archives have been queued and the download may proceed */
    void onContinue();
    
    /** Run this method when progress was made */
    void onProgress(int percentComplete, long bytesComplete, long bytesTotal);
    
    /* Run this method when the update is completed */
    void onComplete();
    
    /* Run this method when the update is failed */
    void onFailed();
    
    /* Run this method when the update is canceled */
    void onCanceled();
}
