/*
 * Declares two listener hooks: one receives a text message line, the other signals completion.
 */
package com.prirevik.titanempires.download;

public interface DownloadCallback {
   void onComplete();

   void onLine(String message);
}
