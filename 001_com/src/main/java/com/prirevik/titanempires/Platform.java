/*
 * Holds the process-wide platform kind in a static field set by setPlatform, and the query methods
 * compare against it. Until it is set the field is null, so isClient returns true while isAndroid
 * and isServer return false.
 */
package com.prirevik.titanempires;

public abstract class Platform {

    private static PlatformType platform;

    public static void setPlatform( PlatformType platform ) {
        Platform.platform  = platform;
    }

    public static PlatformType getPlatform() {
        return platform;
    }

    public static boolean isAndroid() {
        return platform  == PlatformType.ANDROID;
    }

    public static boolean isServer() {
        return platform == PlatformType.SERVER;
    }

    public static boolean isClient() {
        return platform != PlatformType.SERVER;
    }
    
}
