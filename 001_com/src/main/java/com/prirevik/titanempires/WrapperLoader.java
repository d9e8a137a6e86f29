/*
 * Copies a jar bundled in the app assets into a private app directory and builds a DexClassLoader
 * over it, with the app's class loader as parent, so its classes can be looked up by name through
 * findClass. The copy and loader setup run in the constructor.
 */
package com.prirevik.titanempires;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.acra.ACRA;

/**
 * This class loads classes from a secondary dex bundled in the assets.
 */
public class WrapperLoader {
    
    private ClassLoader classLoader;
    
    public WrapperLoader(Context context) {
        loadSecondaryDex(context);
    }
    
    /**
     * Copies the asset on each call, overwriting any file from an earlier run, before building the
     * loader.
     */
    public void loadSecondaryDex(Context context) {
        File dexFile = new File(context.getDir("dex", 0), "secondary_dex.jar");
        try {
            BufferedInputStream in = new BufferedInputStream(context.getAssets().open("secondary_dex.jar"));
            OutputStream out = new BufferedOutputStream(new FileOutputStream(dexFile));
            byte[] buffer = new byte[8192];
            int size;
            // read returns -1 at end of stream, which ends the loop; data is copied in 8 KB
            // chunks.
            while ((size = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, size);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Log.e("error", "error", e);
            ACRA.getErrorReporter().handleSilentException(e);
        }
        
        // Directory where DexClassLoader writes its optimized output.
        File dexOptDir = context.getDir("outdex", 0);
        classLoader = new DexClassLoader(dexFile.getAbsolutePath(), dexOptDir.getAbsolutePath(), null, context.getClassLoader());
    }
    
    /**
     * Throws ClassNotFoundException when neither this jar nor the parent loader has the class.
     */
    public Class<?> findClass(String className) throws ClassNotFoundException {
        return classLoader.loadClass(className);
    }
}
