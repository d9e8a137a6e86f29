/*
 * Compiles a distance-field text shader and turns one threshold value into a band of uniforms. The
 * constructor throws a RuntimeException carrying the compile log if compilation fails.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;

public class DistanceFieldShader extends ShaderProgram {

    public DistanceFieldShader(FileHandle vertexFile, FileHandle fragmentFile) {
        super(vertexFile, fragmentFile);

        if (!this.isCompiled())
            throw new RuntimeException("Shader compilation failed:\n" + this.getLog());
    }

    public void setThreshold(float threshold) {
        // Threshold is clamped to 0..1 and halved, giving a band that is symmetric around 0.5:
        // threshold 0.4 gives falloff 0.2, so u_lower is 0.3 and u_upper is 0.7.
        float distFalloff = .5f * MathUtils.clamp(threshold, 0.0f, 1.0f);
        this.setUniformf("u_lower", .5f - distFalloff);
        this.setUniformf("u_upper", .5f + distFalloff);
    }
}
