package com.prirevik.titanempires.assets;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.prirevik.titanempires.effects.ShaderKey;

/**
 * Hands the iso renderer its shaders.
 */
public interface ShaderProvider {
    ShaderProgram getShader();

    ShaderProgram getShaderFor(ShaderKey key);
}
