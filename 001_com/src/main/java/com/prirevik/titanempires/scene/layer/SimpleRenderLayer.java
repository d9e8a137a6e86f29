/*
 * Keeps render stages in one list in insertion order. update advances running stages and disposes
 * and drops finished ones; draw attaches every stage to the renderer without flushing; dispose
 * releases all stages with the given context and empties the list.
 */
package com.prirevik.titanempires.scene.layer;

import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.effects.RenderStage;

public class SimpleRenderLayer implements RenderLayer {
    /**
     * Delayed-removal list: removals made between begin and end are applied at end, so loops over
     * it keep stable indices.
     */
    protected DelayedRemovalArray<RenderStage> items = new DelayedRemovalArray<RenderStage>(true, 32, RenderStage.class);
    
    private RenderLayerType layer;
    private SoundEffect context;
    
    public SimpleRenderLayer(RenderLayerType layer, SoundEffect context) {
        this.layer = layer;
        this.context = context;
    }
    
    @Override
    public void add(RenderStage item) {
        this.items.add(item);
    }

    @Override
    public void remove(RenderStage item) {
        this.items.removeValue(item, true);
    }

    @Override
    public void update(IsoRenderer renderer, float delta, float dt) {
        this.items.begin();
        // Removing index i is queued until end, so later stages keep their indices and none is
        // skipped in this pass.
        int maxItems = this.items.size;
        for(int i = 0 ; i < maxItems ; ++i) {
            RenderStage rs = this.items.items[i];
            if(rs.isRunning()) {
                rs.update(renderer, delta, dt);
            } else {
                // Finished stages are disposed with the context given to the constructor, then
                // queued for removal.
                rs.dispose(this.context);
                this.items.removeIndex(i);
            }
        }
        this.items.end();
    }

    public Iterable<RenderStage> iterateItems() {
        return this.items;
    }
    
    public DelayedRemovalArray<RenderStage> getItems() {
        return this.items;
    }
    
    /**
     * Draws the list of enqueued render stages.
     */
    @Override
    public void draw(IsoRenderer r) {
        this.items.begin();
        for(int i = 0, maxItems = this.items.size ; i < maxItems ; ++i) {
            this.items.items[i].attach(r);
        }
        this.items.end();
    }

    /**
     * Iterate all enqueued items and call their dispose method.
     */
    @Override
    public void dispose(SoundEffect context) {
        this.items.begin();
        int maxItems = this.items.size;
        for(int i = 0 ; i < maxItems ; ++i) {
            this.items.items[i].dispose(context);
        }
        this.items.end();
        this.items.clear();
    }

    @Override
    public RenderLayerType getLayer() {
        return this.layer;
    }
}
