/*
 * Render modes, each carrying the float that UiShaderProgram writes into its render-type uniform.
 */
package com.prirevik.titanempires.ui;

public enum RenderMode {
    NORMAL(0.0f),
    DESATURATED(1.0f),
    BRIGHTEN(2.0f),
    TREASURE_GRADIENT(3.0f);

    private float amount;

    private RenderMode(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
