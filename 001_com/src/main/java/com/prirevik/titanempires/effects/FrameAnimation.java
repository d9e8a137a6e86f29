package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Keyframe animation where every frame has its own duration.
 */
public class FrameAnimation {
    // play mode: 0 normal, 2 loop (the only modes frameIndexAt supports)
    private int playMode = 0;
    final float[] frameDurations;
    final TextureRegion[] frames;
    float totalDuration;

    public FrameAnimation(float[] frameDurations, Array<? extends TextureRegion> keyFrames) {
        this.frameDurations = frameDurations;
        this.frames = new TextureRegion[keyFrames.size];
        for (int i = 0, n = keyFrames.size; i < n; i++) {
            frames[i] = keyFrames.get(i);
        }
        // Cached so looping does not re-sum durations every frame; frameDurations is assumed to
        // line up index for index with frames.
        this.totalDuration = sumDurations(frameDurations);
        playMode = 0;
    }

    private float sumDurations(float[] durations) {
        float sum = 0;
        for (float f : durations) {
            sum += f;
        }
        return sum;
    }
    
    /**
     * Temporarily maps the stored mode to its looping or non-looping partner (0↔2, 1↔3), samples a
     * frame, then restores the stored mode. Modes 1 and 3 still throw in frameIndexAt.
     */
    public TextureRegion getFrameWithMode(float stateTime, boolean looping) {
        int foo = playMode;
        if (looping && (playMode == 0 || playMode == 1)) {
            if (playMode == 0) {
                playMode = 2;
            } else {
                playMode = 3;
            }
        } else if (looping && !(playMode == 0 || playMode == 1)) {
            // don't change
        } else if (!looping && (playMode == 0 || playMode == 1)) {
            //don't change
        } else {
            if (playMode == 3) {
                playMode = 1;
            } else {
                playMode = 2;
            }
        }
        TextureRegion tr = getFrame(stateTime);
        playMode = foo;
        return tr;
    }
    
    public TextureRegion getFrame(float stateTime) {
        int frameNumber = frameIndexAt(stateTime);
        return frames[frameNumber];
    }

    /** Returns the current frame index of this animation.
     * @param stateTime Time parameter used to work out the correct frame of animation in keyframe animation.
     * @return The current frame index */
    public int frameIndexAt (float stateTime) {
        // A single frame needs no timing, so this also avoids the modulo on a zero total.
        if (frames.length == 1) return 0;

        switch (playMode) {
        case 0:
            break;
        case 2:
            // Wraps time into one cycle; with durations {0.1, 0.2} a time of 0.35 maps to 0.05,
            // frame 0.
            stateTime = stateTime % totalDuration;
            break;
        default:
            throw new UnsupportedOperationException("Loop and normal are the only modes currently supported");
        }

        float total = 0;
        for (int i = 0; i < frameDurations.length; i++) {
            total += frameDurations[i];
            if (stateTime < total) return i;
        }
        // Times at or past the end hold the last frame; with an empty frameDurations this returns
        // -1.
        return frameDurations.length - 1;
    }
}
