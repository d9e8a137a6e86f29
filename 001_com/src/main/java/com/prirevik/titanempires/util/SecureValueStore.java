package com.prirevik.titanempires.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Helper class that stores simple int values combined with a random per-key mask.
 */
public class SecureValueStore {

    /** Random number generator for generating the mask keys */
    private static final Random random = new Random();

    /**
     * Map of random mask keys for each value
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
        // the stored masked value.
        if (!keyMasks.containsKey(key) ) {
            // Generate random 3-4 digit key
            keyMasks.put(key, random.nextInt(9900) + 100);
        }

        // The value is XORed with the mask, which cannot overflow and round-trips every int.
        encryptedValues.put(key, keyMasks.get(key) ^ value);
    }

    /**
     * Get the value of a key. The default behavior of a blank value is zero.
     */
    public static int getValue(String key) {
        if (keyMasks.containsKey(key) ) {
            // XORing with the same mask again gives the original value back.
            return encryptedValues.get(key) ^ keyMasks.get(key);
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
