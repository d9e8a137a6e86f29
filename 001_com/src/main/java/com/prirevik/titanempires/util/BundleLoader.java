package com.prirevik.titanempires.util;

import com.prirevik.titanempires.Platform;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A class that loads resource bundles for a locale and re-decodes property
 * bundles as UTF-8 where needed
 */
public abstract class BundleLoader {

	/**
	 * Retrieves a bundle with the given name and locale
	 * 
	 * @param bundleName
	 *            the bundle base name
	 * @param loc
	 *            the locale to load
	 * @return decoded resource bundle
	 */
	public static final ResourceBundle getBundle(String bundleName, Locale loc) {
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName, loc);
		return wrapBundle(bundle);
	}

    /**
     * Only property bundles off the client are wrapped; every other bundle is returned unchanged.
     */
    private static ResourceBundle wrapBundle(ResourceBundle bundle) {
        ResourceBundle toReturn = bundle;
        if (bundle instanceof PropertyResourceBundle && !Platform.isClient()) {
            // Re-decode the Latin-1 read values as UTF-8
            toReturn = new Latin1Utf8Bundle((PropertyResourceBundle) bundle);
        }
        return toReturn;
    }

}
