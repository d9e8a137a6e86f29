/*
 * A ShaderProgram with setters for three float uniforms; as with any setUniformf call, the program
 * must be bound first.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class UiShaderProgram extends ShaderProgram {

    private boolean alphaAtlasSupported;

    public UiShaderProgram(String vertexShader, String fragmentShader, boolean alphaAtlasSupported) {
        super(vertexShader, fragmentShader);
        this.alphaAtlasSupported = alphaAtlasSupported;
    }

    public void setRenderType(RenderMode mode) {
        setUniformf("u_renderType", mode.getAmount());
    }

    public void setWidth(float x, float y) {
        setUniformf("u_width", x);
    }

    /**
     * Writes 1.0 to disable and 0.0 otherwise, and sets nothing when alpha-atlas support was off
     * at construction.
     */
    public void setAlphaAtlasDisabled(boolean disable) {
        if(alphaAtlasSupported) setUniformf("u_alphaAtlasDisable", disable ? 1.0f : 0.0f);
    }
}
