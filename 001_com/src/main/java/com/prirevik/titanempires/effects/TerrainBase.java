/*
 * Stores a terrain's fixed width and height with five ordered, growable lists of blockers,
 * sprites, pebbles, barrier sets and effect sets. The lists start empty, and other code fills
 * them.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class TerrainBase {
    /**
     * The final fields fix which list object is used, but entries can still be added or removed.
     */
    public final Array<Rectangle> blockers = new Array<Rectangle>(true, 16);
    public final Array<SpriteFrame> sprites = new Array<SpriteFrame>(true, 16);
    public final Array<Pebble> pebbles = new Array<Pebble>(true, 16);
    public final Array<BarrierSet> barrierSets = new Array<BarrierSet>(true, 16);
    public final Array<EffectSet> effectSets = new Array<EffectSet>(true, 16);
    public final float width;
    public final float height;
    
    public TerrainBase(final float width, final float height) {
        this.width = width;
        this.height = height;
    }
}
