/*
 * Downloads one URL into the downloads directory, then moves the file into the assets directory
 * or, if it is a zip archive, extracts it there. run splits the URL into a base and a file name,
 * and download streams the body through openOutput while sending percentages to the listener. When
 * the stream ends early, download retries by calling itself. unzip handles archives. Each listener
 * callback names the file by that base and file name, and each failure is also reported to the
 * server connection.
 */
package com.prirevik.titanempires.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.prirevik.titanempires.GameApplication;

import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask implements Runnable {
   private String url;
   private FileDownloadListener listener;

   public FileDownloadTask(String url, FileDownloadListener listener) {
      this.url = url;
      this.listener = listener;
   }

   public void run() {
      // The file name is the text after the last slash, with any query removed, so
      // "a/b/pack.zip?x=1" gives "pack.zip" and the base "a/b/".
      String fileName = this.url.substring(this.url.lastIndexOf("/") + 1, this.url.length());
      if (fileName.contains("?")) {
         fileName = fileName.substring(0, fileName.indexOf("?"));
      }

      String baseUrl = this.url.substring(0, this.url.lastIndexOf("/") + 1);
      this.download(fileName, baseUrl, 0);
   }

   private void download(String fileName, String baseUrl, int retryCount) {
      InputStream input = null;
      FileOutputStream out = null;
      URLConnection conn = null;

      try {
         conn = (new URL(this.url)).openConnection();

         // retries ask the server to close the connection afterwards
         if (retryCount > 0 && retryCount <= 5) {
            try {
               conn.setRequestProperty("Connection", "close");
            } catch (Exception ignored) {
            }
         }

         // A content length of -1 means the server sent no size.
         long totalSize = (long)conn.getContentLength();
         boolean sizeUnknown = totalSize == -1L;
         input = conn.getInputStream();
         out = this.openOutput(fileName);
         if (out == null) {
            this.listener.onFailed(baseUrl, fileName);
            FileDownloader.app.getServerConnection().reportError(new Exception("could not create download output stream"));
         } else {
            byte[] buffer = new byte[10240];
            long amountReadSoFar = 0L;
            int lastPercent = 0;
            int count;
            while((count = input.read(buffer)) >= 0) {
               amountReadSoFar += (long)count;
               if (sizeUnknown) {
                  // With no known size, the total follows the bytes read, so percent is always 100
                  // and no progress is sent during the loop.
                  totalSize = amountReadSoFar;
               }

               if (totalSize != 0L) {
                  // For example, a declared size of 51200 gives 20 after the first full 10240-byte
                  // buffer.
                  int percent = (int)(100L * amountReadSoFar / totalSize);
                  if (percent < 0) {
                     percent = 100;
                  }

                  if (percent != lastPercent) {
                     lastPercent = percent;
                     // The 100 report is held back until the file has been moved or extracted, so
                     // listeners see 100 only once the file is in place.
                     if (percent != 100) {
                        this.listener.onProgress(baseUrl, fileName, percent, 0, amountReadSoFar, totalSize);
                     }
                  }
               }

               out.write(buffer, 0, count);
            }

            out.close();
            Gdx.app.log("FileDownloader", "Done Downloading " + fileName + " bytes read " + amountReadSoFar);
            // Any name containing ".zip" is extracted instead of being moved.
            if (fileName.contains(".zip")) {
               this.unzip(baseUrl, fileName, totalSize);
            } else {
               FileHandle downloaded = FileDownloader.getDownloadsDir().child(fileName);
               downloaded.moveTo(FileDownloader.getAssetsDir().child(fileName));
               this.listener.onProgress(baseUrl, fileName, 100, 100, totalSize, totalSize);
               // The non-zip path reports the full asset path, while unzip reports only the zip's
               // name.
               this.listener.onComplete(baseUrl, fileName, FileDownloader.getAssetsDir().child(fileName).path());
            }
         }
      } catch (EOFException e) {
         // Retries are counted from 0, so an early end of stream is retried six times, seven
         // attempts in all, before it is treated as a failure.
         if (retryCount > 5) {
            this.listener.onFailed(baseUrl, fileName);
            FileDownloader.app.getServerConnection().reportError(e);
         } else {
            try {
               if (conn instanceof HttpURLConnection) {
                  ((HttpURLConnection)conn).disconnect();
                  // Clearing conn keeps this attempt's finally block from disconnecting a second
                  // time. The retry runs inside this catch, so this attempt's streams close only
                  // after the retry returns.
                  conn = null;
               }
            } catch (Exception ignored) {
            }

            // The retry opens the output file again, and a new FileOutputStream truncates it, so
            // the partial data is overwritten.
            this.download(fileName, baseUrl, retryCount + 1);
         }
      } catch (Exception e) {
         // Other errors fail at once, with no retry.
         this.listener.onFailed(baseUrl, fileName);
         FileDownloader.app.getServerConnection().reportError(e);
      } finally {
         if (input != null) {
            try {
               input.close();
            } catch (IOException ignored) {
            }
         }

         if (out != null) {
            try {
               out.close();
            } catch (IOException ignored) {
            }
         }

         try {
            if (conn instanceof HttpURLConnection) {
               ((HttpURLConnection)conn).disconnect();
            }
         } catch (Exception ignored) {
         }
      }
   }

   private FileOutputStream openOutput(String fileName) throws IOException {
      FileHandle downloadDir = FileDownloader.getDownloadsDir();
      if (!downloadDir.exists()) {
         downloadDir.mkdirs();
      }

      FileHandle fileHandle = downloadDir.child(fileName);
      if (!fileHandle.exists()) {
         // Both the downloads directory and an empty file are created if missing before the stream
         // is opened.
         fileHandle.file().createNewFile();
      }

      return new FileOutputStream(fileHandle.file());
   }

   private void unzip(String baseUrl, String fileName, long totalSize) throws CloneNotSupportedException {
      FileHandle downloadDir = FileDownloader.getDownloadsDir();
      FileHandle fileHandle = downloadDir.child(fileName);
      Gdx.app.log("FileDownloader", "unzipping: " + fileHandle.path());

      try {
         net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(fileHandle.file());
         // Entries are written under the assets directory's absolute path.
         zipFile.extractAll(FileDownloader.getAssetsDir().file().getAbsolutePath());
      } catch (net.lingala.zip4j.exception.ZipException e) {
         Gdx.app.log("FileDownloader", "Error unzipping", e);
         ((GameApplication)Gdx.app.getApplicationListener()).getServerConnection().reportError(e);
         // On an extraction error, the zip file stays in the downloads directory.
         this.listener.onFailed(baseUrl, fileName);
         return;
      }

      Gdx.app.log("FileDownloader", "done unzipping: " + fileName);
      // A failed delete is only logged, and the download is still reported complete.
      if (fileHandle.delete()) {
         Gdx.app.log("FileDownloader", "deleted zip file");
      } else {
         Gdx.app.log("FileDownloader", "note: could not delete zip file");
      }

      Gdx.app.log("FileDownloader", "Download and unzip complete: " + fileName);
      this.listener.onProgress(baseUrl, fileName, 100, 100, totalSize, totalSize);
      this.listener.onComplete(baseUrl, fileName, fileHandle.name());
   }
}
