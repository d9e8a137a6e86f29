package com.prirevik.titanempires.game.tutorial;

/**
 * Screen area a tile-pointer prompt points at, in pixels.
 */
public class TutorialBounds {

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public TutorialBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
