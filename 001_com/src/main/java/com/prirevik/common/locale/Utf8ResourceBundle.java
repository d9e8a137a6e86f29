package com.prirevik.common.locale;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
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
			ret = baseString;
			try {
				// Property files may have been read as ISO-8859-1; if so, getting those bytes back and
				// decoding them as UTF-8 restores the original characters. Values already read as UTF-8
				// are kept as they are.
				byte[] bytes = baseString.getBytes("ISO-8859-1");
				if (new String(bytes, "ISO-8859-1").equals(baseString)) {
					ret = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
				}
			}
			catch (UnsupportedEncodingException e) {
				// ignore
			}
			catch (CharacterCodingException e) {
				// not UTF-8 bytes; keep the value as read
			}
		}
		return ret;
	}
	
}
