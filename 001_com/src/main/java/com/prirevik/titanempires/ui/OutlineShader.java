/*
 * Distance-field text shader that also passes four outline bounds to the GPU. setOutline only
 * stores the bounds. setThreshold pushes them as uniforms together with the edge band, so new
 * outline values reach the shader only on the next setThreshold call.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;

/**
 * Implements a bitmap font shader that outlines the fonts
 */
public class OutlineShader extends DistanceFieldShader {

    private float outlineMin0;

    private float outlineMin1;
    private float outlineMax0;
    private float outlineMax1;

    public OutlineShader(FileHandle vertexShader, FileHandle fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void setThreshold(float threshold) {
        threshold = MathUtils.clamp(threshold, 0, 1);
        // Example: a threshold of 0.4 is halved to 0.2, which gives u_lower 0.3 and u_upper 0.7. A
        // threshold of 0 collapses both to 0.5.
        threshold *= 0.5f;
        setUniformf("u_lower", 0.5f - threshold);
        setUniformf("u_upper", 0.5f + threshold);

        setUniformf("u_outlineMinVal0", outlineMin0);
        setUniformf("u_outlineMinVal1", outlineMin1);
        setUniformf("u_outlineMaxVal0", outlineMax0);
        setUniformf("u_outlineMaxVal1", outlineMax1);
    }

    public void setOutline(float outlineMin0, float outlineMin1, float outlineMax0, float outlineMax1) {
        this.outlineMin0 = outlineMin0;
        this.outlineMin1 = outlineMin1;
        this.outlineMax0 = outlineMax0;
        this.outlineMax1 = outlineMax1;
    }
}
