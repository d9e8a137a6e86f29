/*
 * Tutorial hint that draws a pointing finger over a pulsing glow, both placed around the hint's
 * own origin.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

/**
 * TutorialPrompt style for finger hints.
 */
public class TutorialFingerHint extends TutorialHint {

    private Image fingerImage;
    private Image glowImage;

    public TutorialFingerHint(final DependencySkin assets, TutorialPrompt prompt) {
        super(assets, prompt);
        fingerImage = new Image(assets.getDrawable("BaseCityScreen/tutorial/tutorial_finger"));
        glowImage = new Image(assets.getDrawable("BaseCityScreen/tutorial/tutorial_finger_glow"));
        UIHelper.fitToPrefSize(fingerImage);
        UIHelper.fitToPrefSize(glowImage);

        // These fixed density-scaled sizes replace the preferred sizes set just above: the glow is
        // 50 units and the finger 100.
        glowImage.setSize(UIHelper.scaleForDensity(50), UIHelper.scaleForDensity(50));
        fingerImage.setSize(UIHelper.scaleForDensity(100), UIHelper.scaleForDensity(100));

        addActor(glowImage);
        addActor(fingerImage);

        // The glow pulses forever, fading out over one second and back in over one.
        glowImage.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1.0f), Actions.fadeIn(1.0f))));
    }

    // Lay out actors
    @Override
    public void layout() {
        // The glow is centred on the origin. The finger sits a quarter of the glow's width right
        // of the glow's left edge, with its top level with the glow's top. At scale 1 the glow is
        // at (-25, -25) and the finger at (-12.5, -75), both topping out at y = 25.
        glowImage.setPosition(-glowImage.getWidth() / 2.0f, -glowImage.getHeight() / 2.0f);
        fingerImage.setPosition(glowImage.getX() + glowImage.getWidth() / 4.0f, -fingerImage.getHeight() + glowImage.getHeight() / 2.0f);
    }

    // Sized to the glow image
    @Override
    public float getPrefWidth() {
        // Uses the glow image's preferred size, not the 50-unit size set on it.
        return glowImage.getPrefWidth();
    }

    // Sized to the glow image
    @Override
    public float getPrefHeight() {
        return glowImage.getPrefHeight();
    }
}
