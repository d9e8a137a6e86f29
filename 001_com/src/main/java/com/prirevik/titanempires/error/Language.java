package com.prirevik.titanempires.error;

/**
 * Languages available for localized error messages.
 */
public enum Language {
    ENGLISH("en", false),
    GERMAN("de", true),
    FRENCH("fr", true),
    SPANISH("es", true);
    
    /**
     * Cached once so getAll() does not copy the array on every call as values() does; callers
     * share this array and must not modify it.
     */
    private static Language[] cachedValues = values();
    
    public static Language[] getAll() {
        return cachedValues;
    }
    
    private String code;
    private boolean extendedCharset;
    
    private Language(String code, boolean extendedCharset) {
        this.code = code;
        this.extendedCharset = extendedCharset;
    }
    
    public String getCode() {
        return this.code;
    }
    
    /**
     * Returns true if this language supports extended characters
     */
    public boolean isExtendedCharset() {
        return this.extendedCharset;
    }
    
    /**
     * Returns a language object for the given locale code, or ENGLISH if none matches
     */
    public static Language fromCode(String locale) {
        if (locale.length() > 2) {
            locale = locale.substring(0, 2);
        }
        for (Language lang : getAll()) {
            if (lang.code.equals(locale)) {
                return lang;
            }
        }
        return ENGLISH;
    }
}
