/*
 * Callback with no arguments that a TutorialStep can carry.
 */
package com.prirevik.titanempires.game.tutorial;

public interface TutorialCallback {
    
    void run();
}
