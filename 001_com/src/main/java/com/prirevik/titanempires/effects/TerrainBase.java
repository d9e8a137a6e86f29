package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class TerrainBase {
    /**
     * The arrays are ordered, so insertion order is kept. The references are final, but their
     * contents can still change.
     */
    public final Array<Rectangle> rectangles = new Array<Rectangle>(true);
    public final Array<SpriteFrame> frontSprites = new Array<SpriteFrame>(true);
    public final Array<Pebble> backSprites = new Array<Pebble>(true);
    public final Array<BarrierSet> overlays = new Array<BarrierSet>(true);
    public final Array<EffectSet> decorations = new Array<EffectSet>(true);
    public final float width;
    public final float height;
    
    public TerrainBase(final float width, final float height) {
        this.width = width;
        this.height = height;
    }
}
