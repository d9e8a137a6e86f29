package com.prirevik.titanempires.flags;

import java.lang.reflect.Field;

/**
 * Resolves a given string to a valid global option name. Returns the
 * string as-is if it cannot be parsed as a valid option name.
 *
 */
public class OptionNameResolver {
    
    /**
     * Throws NullPointerException on null input.
     */
    public static String resolveOptionName(String rawOptionName) {
        String result = rawOptionName;
        
        // Only strings starting with "opt" are searched; any other input is returned unchanged
        // without reflection.
        if (result.startsWith("opt")) {
            // Searches public fields of each nested class of OptionKeys and returns the name of
            // the first field whose static value equals the input.
            for (Class<?> optionClass : OptionKeys.class.getDeclaredClasses()) {
                for (Field optionClassField : optionClass.getFields()) {
                    try {
                        // get(null) reads a static field; instance fields throw, which the catch
                        // below swallows so the search goes on.
                        if (result.equals(optionClassField.get(null))) {
                            result = optionClassField.getName();
                            return result;
                        }
                    } catch (Exception e) {
                        // Ignore -- keep trying
                    }
                }
            }
        }
        
        return result;
    }

}
