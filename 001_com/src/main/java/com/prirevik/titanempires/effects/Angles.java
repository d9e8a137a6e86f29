/*
 * Declares an empty final class with no fields or methods.
 */
package com.prirevik.titanempires.effects;

public final class Angles {
}
