/*
 * Platform kinds held and compared by Platform.
 */
package com.prirevik.titanempires;

public enum PlatformType
{
    ANDROID,
    DESKTOP,
    IOS,
    SERVER
}
