/*
 * Animates a treasure chest from three stacked image layers: chest frames, light-ray frames, and a
 * looping glow drawn on top. showFrame shows the child at one index of a layer and hides the rest.
 * open and close schedule tween callbacks that step the chest and rays through their frames
 * forward or backward, and they set busy until an end callback clears it. act runs the glow loop
 * only while the chest is active and not busy.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.DependencySkin;

public class TreasureChestWidget extends Stack {

    private DependencySkin assets;

    Stack chestLayer;
    Stack rayLayer;
    private Stack glowLayer;

    /**
     * Must equal the number of chest and ray frames added below, since open and close step through
     * indices 0 to frameCount - 1.
     */
    private int frameCount = 11;
    
    private long lastFrameTime;
    private int frameIndex;

    private aurelienribon.tweenengine.TweenManager actionPool;
    private boolean active = false;
    /**
     * Set by open and close and cleared by the tween end callbacks; while it is set, the glow is
     * hidden.
     */
    boolean busy = false;

    public TreasureChestWidget(final DependencySkin assets, aurelienribon.tweenengine.TweenManager actionPool) {
        this.assets = assets;
        this.actionPool = actionPool;

        chestLayer = new Stack();
        rayLayer = new Stack();
        glowLayer = new Stack();
        glowLayer.getColor().a = 0.0f;

        add(chestLayer);
        add(rayLayer);
        add(glowLayer);

        addFrame("BaseScreen/treasure/TreasureChest01", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest02", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest03", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest04", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest05", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest06", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest07", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest08", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest09", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest10", chestLayer);
        addFrame("BaseScreen/treasure/TreasureChest11", chestLayer);

        addFrame("BaseScreen/treasure/LightRays01", rayLayer);
        addFrame("BaseScreen/treasure/LightRays02", rayLayer);
        addFrame("BaseScreen/treasure/LightRays03", rayLayer);
        addFrame("BaseScreen/treasure/LightRays04", rayLayer);
        addFrame("BaseScreen/treasure/LightRays05", rayLayer);
        addFrame("BaseScreen/treasure/LightRays06", rayLayer);
        addFrame("BaseScreen/treasure/LightRays07", rayLayer);
        addFrame("BaseScreen/treasure/LightRays08", rayLayer);
        addFrame("BaseScreen/treasure/LightRays09", rayLayer);
        addFrame("BaseScreen/treasure/LightRays10", rayLayer);
        addFrame("BaseScreen/treasure/LightRays11", rayLayer);

        addFrame("BaseScreen/treasure/LightRays12", glowLayer);
        addFrame("BaseScreen/treasure/LightRays13", glowLayer);
        addFrame("BaseScreen/treasure/LightRays14", glowLayer);
        addFrame("BaseScreen/treasure/LightRays15", glowLayer);
        addFrame("BaseScreen/treasure/LightRays16", glowLayer);

        // Each glow frame is slightly translucent, and the layer alpha set in act multiplies with
        // this 0.85.
        for (Actor actor: glowLayer.getChildren())
        {
            actor.getColor().a = 0.85f;
        }

        showFrame(chestLayer, 0);
        showFrame(rayLayer, 0);
        showFrame(glowLayer, 0);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!busy && active) {
            glowLayer.getColor().a = 1.0f;
            // Advances the glow every 200 ms of wall-clock time, cycling indices 0 to 4 over the
            // five glow frames, so one loop takes a second. lastFrameTime starts at zero, so the
            // first tick is immediate.
            if (System.currentTimeMillis() - lastFrameTime >= 200) {
                lastFrameTime = System.currentTimeMillis();
                showFrame(glowLayer, frameIndex);
                frameIndex ++;
                if (frameIndex == 5) frameIndex = 0;
            }
        }
        else
        {
            glowLayer.getColor().a = 0.0f;
        }
    }

    private void addFrame(String imageName, Stack layer) {
        Image i = new Image(assets.getDrawable(imageName), Scaling.fit);
        i.setVisible(false);
        layer.add(i);
    }

    /**
     * An index past the last child hides every frame.
     */
    void showFrame(Stack layer, int index) {
        int i = 0;
        for (Actor c : layer.getChildren()) {
            c.setVisible(i == index);
            i++;
        }
    }

    /**
     * Jumps the chest and rays straight to the last, fully open frame with no tween steps. busy
     * stays false, so the glow starts at once.
     */
    public void start() {
        active = true;
        showFrame(chestLayer, 10);
        showFrame(rayLayer, 10);
    }

    /**
     * Frame i shows at 0.05 × i seconds, so frame 10 appears at 0.5 s. The end callback clears
     * busy at 11 × 0.05 × 0.65 = 0.3575 s.
     */
    public void open() {
        active = true;
        busy = true;
        for (int i = 0; i < frameCount; i++) {
            // Show each frame after a staggered delay
            aurelienribon.tweenengine.Tween.call(new TreasureOpenStepListener(this, i)).delay(0.05f * i).start(actionPool);
        }
        aurelienribon.tweenengine.Tween.call(new TreasureOpenEndListener(this)).delay(frameCount * 0.05f * 0.65f).start(actionPool);
    }

    public void close() {
        active = false;
        busy = true;
        // Steps run in reverse: frame i shows at 0.33 − 0.03 × i seconds, so frame 10 shows at
        // 0.03 s and frame 0 at 0.33 s, before busy clears at 0.3575 s.
        final float delay = frameCount * 0.03f;
        for (int i = 0; i < frameCount; i++) {
            aurelienribon.tweenengine.Tween.call(new TreasureCloseStepListener(this, i)).delay(delay - i * 0.03f).start(actionPool);
        }
        aurelienribon.tweenengine.Tween.call(new TreasureCloseEndListener(this)).delay(frameCount * 0.05f * 0.65f).start(actionPool);
    }
}
