/*
 * Text rendering effects; StyledLabel picks its shader from these.
 */
package com.prirevik.titanempires.ui;

public enum TextEffect {
    NORMAL,
    SHADOW,
    OUTLINE;
}
