package com.prirevik.titanempires;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Receives a picture loaded for an id, on the render thread.
 */
public interface DrawableCallback {
    void onImageLoaded(String id, Drawable drawable);
}
