package com.prirevik.titanempires.effects;

/**
 * The shaders a render stage can ask the iso renderer for.
 */
public enum ShaderKey {
    DEFAULT
}
