/*
 * Names each render layer and tags it with two flags fixed per constant; getLayer on a RenderLayer
 * returns one of these.
 */
package com.prirevik.titanempires.scene.layer;

public enum RenderLayerType {
	BASE_WATER_LAYER(true, false),
	RIPPLE_LAYER(true, true),
	WAR_TILE_LAYERS(true, true),
	WAR_HIGHLIGHT(true, true),
	MAIN_ENV_LAYER(true, false),
    WATERFALL_LAYER(true, true),
    DEBUG_GROUND(true, true),
    DYNAMIC_WATER(true, false),
    GROUND_PATCHES(true, false),
    PLACEMENT(true, false),
    SHADOWS(true, false),
	GROUND_UI(true, false),
    PLACEMENT_BOUNDS(true, false),
    GROUND_UI2(true, false),
    PARTICLES_GROUND(true, true),
    ENTITIES(false, true),
    BUBBLES(false, true),
    PARTICLES(true, true),
    PARTICLES_ABOVE_ENTITIES(true, true),
    CLOUDS(true, true);
    
    /**
     * ENTITIES and BUBBLES are the only constants with this set to false.
     */
    public final boolean background;
    /**
     * SortedRenderLayer passes this to the renderer's flush after drawing each group;
     * PLACEMENT_BOUNDS has it false.
     */
    public final boolean animated;
    
    private RenderLayerType(boolean background, boolean animated) {
        this.background = background;
        this.animated = animated;
    }
};
