package com.prirevik.common.util;

import java.util.EnumSet;

/** Utils for parsing/retrieving Enums */
public abstract class EnumUtil {
    /**
     * Convenient way to parse an Enum from a String. Returns null if there's no match
     * 
     * @param enumClass The Enum class
     * @param name Name of the Enum constant
     * @return {@link Enum} matching the given string
     */
    public static <E extends Enum<E>> E parseEnum(Class<E> enumClass, String name) {
        return parseEnumOr(enumClass, name, null);
    }

    /**
     * Convenient way to parse an Enum from a String.
     * 
     * @param enumClass The Enum class
     * @param name Name of the Enum constant
     * @param fallback The value to be returned if there is no enum with the given name
     * @return {@link Enum} matching the given string, or {@code fallback}
     */
    public static <E extends Enum<E>> E parseEnumOr(Class<E> enumClass, String name, E fallback) {
        try {
            // Any failure, including a null name, which throws NullPointerException, or an unknown
            // constant, returns the fallback.
            return Enum.valueOf(enumClass, name);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Convenient way to parse an Enum from an int.
     * 
     * @param enumClass The Enum class
     * @param enumIndex Index value corresponding to the Enum constant
     * @param defaultValue Default to return, if the given value doesn't exist
     * @return {@link Enum} matching the given index
     */
    public static <E extends Enum<E>> E enumAt(Class<E> enumClass, int enumIndex, E defaultValue) {
        // getEnumConstants returns a fresh copy on each call, so this lookup copies the array
        // twice.
        if (enumIndex < 0 || enumIndex >= enumClass.getEnumConstants().length) {
            return defaultValue;
        } else {
            return enumClass.getEnumConstants()[enumIndex];
        }
    }

    /**
     * Constructs an {@link EnumSet} of a specific enum class, putting in all valid inputs
     * 
     * Works like EnumSet.of(...), but accepts mixed arguments; elements of an iterable
     * are taken up to the first one that is not of type clazz
     * 
     * @param clazz Class of the EnumSet item
     * @param inputs Things to filter from - may be of type clazz, or an iterable of it
     * @return EnumSet of type clazz with all elements in it
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T extends Enum<T>> EnumSet<T> enumSetOf(Class<T> clazz, Object... inputs) {
        EnumSet<T> result = EnumSet.noneOf(clazz);

        for (Object o : inputs) {
            if (clazz.isInstance(o)) {
                result.add(clazz.cast(o));
            } else if (o instanceof Iterable) {
                Iterable<Object> iterable = (Iterable) o;

                for (Object o2 : iterable) {
                    if (clazz.isInstance(o2)) {
                        result.add(clazz.cast(o2));
                    } else {
                        // The rest of this iterable is dropped at the first non-matching element,
                        // including null, while later inputs are still read.
                        break;
                    }
                }
            }
        }

        return result;
    }
}
