package com.prirevik.common.locale;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Helper class for looking up localized properties and ensuring that they are read in correctly.
 * 
 */
public abstract class LocalizedBundles {

	/**
	 * Obtains a resource bundle for the appropriate locale and ensures that the contents are interpreted properly, even if they're in UTF-8.
	 */
	public static final ResourceBundle getBundle(String baseName, Locale locale) {
		// Throws MissingResourceException from ResourceBundle.getBundle when no bundle matches.
		return wrapUtf8(ResourceBundle.getBundle(baseName, locale));
	}

	private static ResourceBundle wrapUtf8(ResourceBundle templateBundle) {
		// Only property bundles are rewrapped; other bundle types are returned unchanged.
		if (templateBundle instanceof PropertyResourceBundle) {
			return new Utf8ResourceBundle((PropertyResourceBundle)templateBundle);
		}
		return templateBundle;
	}
	
}
