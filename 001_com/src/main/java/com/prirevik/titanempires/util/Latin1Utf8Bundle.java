/*
 * Wraps a PropertyResourceBundle and repairs values that were read as Latin-1 from a UTF-8 file,
 * passing keys through unchanged.
 */
package com.prirevik.titanempires.util;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

class Latin1Utf8Bundle extends ResourceBundle {
    PropertyResourceBundle bundle;

    Latin1Utf8Bundle(PropertyResourceBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public Enumeration<String> getKeys() {
        return this.bundle.getKeys();
    }

    @Override
    protected Object handleGetObject(String key) {
        String result = null;
        String decodedResult = this.bundle.getString(key);

        if (decodedResult != null) {
            try {
                // Turning each char back into one ISO-8859-1 byte recovers the file's original
                // bytes, which are then decoded as UTF-8; the pair Ã© becomes é. On an encoding
                // error, null is returned.
                result = new String(decodedResult.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Ditch it
            }
        }
        
        return result;
    }
}
