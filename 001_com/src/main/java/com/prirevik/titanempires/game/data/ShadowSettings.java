package com.prirevik.titanempires.game.data;

/**
 * Shadow of one obstacle kind: its scale against the obstacle's, its offset in tiles and its
 * alpha (RepresentationManager.addObstacleShadow reads them).
 */
public class ShadowSettings {
    public final float scaleX;
    public final float scaleY;
    public final float offsetX;
    public final float offsetY;
    public final float alpha;

    public ShadowSettings(float scaleX, float scaleY, float offsetX, float offsetY, float alpha) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.alpha = alpha;
    }
}
