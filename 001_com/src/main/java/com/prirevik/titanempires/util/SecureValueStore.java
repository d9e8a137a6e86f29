package com.prirevik.titanempires.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Helper class that stores simple int values multiplied by a random per-key mask.
 */
public class SecureValueStore {

    /** Random number generator for generating the multiplying keys */
    private static final Random random = new Random();

    /**
     * Map of random multiplying keys for each value
     */
    private static Map<String, Integer> keyMasks = new HashMap<String, Integer>();

    /**
     * Map of secure values
     */
    private static Map<String, Integer> encryptedValues = new HashMap<String, Integer>();

    /**
     * Set the value for a key.
     */
    public static void setValue(String key, int value) {
        // A key's mask is fixed on its first set and reused afterwards, so later sets only replace
        // the stored product.
        if (!keyMasks.containsKey(key) ) {
            // Generate random 3-4 digit key
            keyMasks.put(key, random.nextInt(9900) + 100);
        }

        // The product can overflow int: with a mask of 9999, any value above about 214,000 wraps,
        // and getValue then returns a different number.
        encryptedValues.put(key, keyMasks.get(key) * value);
    }

    /**
     * Get the value of a key. The default behavior of a blank value is zero.
     */
    public static int getValue(String key) {
        if (keyMasks.containsKey(key) ) {
            // Exact when no overflow happened, e.g. mask 250 and value 7 store 1750, and 1750/250
            // gives 7 back.
            return encryptedValues.get(key)/keyMasks.get(key);
        } else {
            return 0;
        }
    }

    /**
     * Remove a value completely.
     */
    public static void removeValue(String key) {
        encryptedValues.remove(key);
        keyMasks.remove(key);
    }
}
