package com.prirevik.common.locale;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A resource bundle that ensures its values are decoded from UTF-8.
 * 
 */
class Utf8ResourceBundle extends ResourceBundle {

	PropertyResourceBundle properties;

	Utf8ResourceBundle(PropertyResourceBundle properties) {
		this.properties = properties;
	}

	@Override
	public Enumeration<String> getKeys () {
		// Keys are not re-decoded; only values are.
		return properties.getKeys();
	}

	@Override
	protected Object handleGetObject(String key) {
		String ret = null;
		// getString throws on a missing key rather than returning null, so the null check does not
		// handle absent keys.
		String baseString = properties.getString(key);
		if (baseString != null) {
			try {
				// Property files are read as ISO-8859-1, so getting those bytes back and decoding
				// them as UTF-8 restores the original characters.
				ret = new String(baseString.getBytes("ISO-8859-1"), "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
				// ignore
			}
		}
		return ret;
	}
	
}
