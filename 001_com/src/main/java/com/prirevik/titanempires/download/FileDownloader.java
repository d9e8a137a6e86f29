/*
 * Provides the file work the updaters need. It starts a download task on a new thread and reads a
 * downloaded text file line by line into a callback. It also finds Assets and Downloads folders
 * under a base folder on external storage, or on local storage when external storage is
 * unavailable.
 */
package com.prirevik.titanempires.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.prirevik.titanempires.GameApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileDownloader {
	
	static GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
	
	public void downloadAsync(String url, FileDownloadListener callback) {
		// Each call starts its own thread, so several downloads may run at once; results arrive
		// only through the listener.
		FileDownloadTask downloader = 
				new FileDownloadTask(url, callback);
		(new Thread(downloader)).start();
	}
	
	public void readLines(String path, DownloadCallback callback) {
		BufferedReader reader = null;
		FileInputStream fileIn = null;
		FileHandle fileHandle;
		// External storage is preferred over local storage, as in getBaseDir.
		if (Gdx.files.isExternalStorageAvailable()) 
			fileHandle = Gdx.files.external(path);
		else if(Gdx.files.isLocalStorageAvailable()) 
			fileHandle = Gdx.files.local(path); 
		else 
			fileHandle = null; 
		boolean shouldCheckForFile = true;
		
		// A missing file skips reading, but onComplete still runs, so a parser sees an empty file
		// and queues nothing.
		if (shouldCheckForFile && fileHandle != null)
			shouldCheckForFile = fileHandle.exists();
		
		if (shouldCheckForFile) {
			try {
				fileIn = new FileInputStream(fileHandle.file());
				reader = new BufferedReader(new InputStreamReader(fileIn));
				String line = null;
				while ((line = reader.readLine()) != null) {
					callback.onLine(line);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fileIn != null) {
					try {
						fileIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) { }
				}
			}
		}
		// Also called after an IOException, so the caller always gets a completion signal.
		callback.onComplete(); 
	}
	
	public static FileHandle getAssetsDir() {
		FileHandle baseDir = getBaseDir();
		// Both folders are created on demand each time they are requested.
		FileHandle assetDir = baseDir.child("Assets" + File.separator);
		assetDir.mkdirs();
		return assetDir;
	}
	
	public static FileHandle getDownloadsDir() {
		FileHandle baseDir = getBaseDir();
		FileHandle downsDir = baseDir.child("Downloads" + File.separator);
		downsDir.mkdirs();
		return downsDir;
	}
	
	private static FileHandle getBaseDir() {
		FileHandle baseDir = null;
		if (Gdx.files.isExternalStorageAvailable())
			baseDir = Gdx.files.external(File.separator + "HeroCities" + File.separator);
		else {
			if (Gdx.files.isLocalStorageAvailable())
				baseDir = Gdx.files.local("");
		}
		
		if (baseDir != null) {
			if (!baseDir.exists())
				baseDir.mkdirs();
		}
		
		return baseDir;
	}
}
