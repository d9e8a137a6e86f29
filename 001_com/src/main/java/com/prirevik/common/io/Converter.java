package com.prirevik.common.io;

/**
 * Strategy for converting the text of a cell into a value
 * 
 * @param <T>
 *            The type to convert into
 */
public interface Converter<T> {
    /**
     * Converts a string into type T
     * 
     * @param obj
     *            The string to convert
     * @return The converted object
     */
    T convert(String obj);
}
