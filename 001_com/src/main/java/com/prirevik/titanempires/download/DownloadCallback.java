package com.prirevik.titanempires.download;

public interface DownloadCallback {
   void onComplete();

   void onError(String message);
}
