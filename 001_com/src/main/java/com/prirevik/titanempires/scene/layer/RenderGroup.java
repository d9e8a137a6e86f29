/*
 * Holds the render stages that share one zOrder in a SortedRenderLayer; items is a delayed-removal
 * array so stages can be removed while the layer iterates.
 */
package com.prirevik.titanempires.scene.layer;

import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.prirevik.titanempires.effects.RenderStage;

class RenderGroup {
    final SortedRenderLayer owner;
    public final DelayedRemovalArray<RenderStage> items; 
    public final int zOrder;
    
    public RenderGroup(SortedRenderLayer owner, int zOrder) {
        this.owner = owner;
        this.items = new DelayedRemovalArray<RenderStage>(true, 32, RenderStage.class);
        this.zOrder = zOrder;
    }
}
