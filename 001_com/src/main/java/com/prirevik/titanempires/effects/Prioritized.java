/*
 * Lets an object report an integer priority through getPriority.
 */
package com.prirevik.titanempires.effects;

public interface Prioritized {
    int getPriority();
}
