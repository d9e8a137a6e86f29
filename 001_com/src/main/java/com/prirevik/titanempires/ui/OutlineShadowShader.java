/*
 * Distance-field shader that also sets a third, lower bound for an outline or shadow band below
 * the text edge.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;

public class OutlineShadowShader extends DistanceFieldShader {

    public OutlineShadowShader(FileHandle vertexFile, FileHandle fragmentFile) {
        super(vertexFile, fragmentFile);
    }

    @Override
    public void setThreshold(float threshold) {
        float distFalloff = .5f * MathUtils.clamp(threshold, 0.0f, 1.0f);
        float lowerOutlineBound = 0.5f - distFalloff;

        this.setUniformf("u_lower", lowerOutlineBound);
        this.setUniformf("u_upper", .5f + distFalloff);
        // The shadow bound sits below u_lower by 0.3 times (1 - falloff), never going under 0. For
        // threshold 0.4: falloff 0.2, lower 0.3, shadow bound 0.3 - 0.24 = 0.06.
        this.setUniformf("u_outlineShadowLower", Math.max(0, lowerOutlineBound - ((1f - distFalloff) * 0.3f)));
    }
}
