/*
 * Tween callback for the season popup that, when it fires, sets an image to 70% opacity, shakes
 * the popup content by a density-scaled 5 units and spawns particles.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.titanempires.util.UIHelper;

class ImageFadeCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    final Image image;
    ImageFadeCallback(SeasonPopup screen, Image image) {
        this.parentScreen = screen;
        this.image = image;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        // The alpha is changed on the image's own Color, so the new opacity stays in effect for
        // later draws.
        image.getColor().a = 0.7F;
        parentScreen.shakeContent(UIHelper.scaleForDensity(5.0F));
        parentScreen.spawnParticles();
    }
}
