/*
 * Buckets render stages into groups keyed by the priority of Prioritized stages, or 0 for any
 * other stage, and keeps the groups sorted by ascending zOrder. update advances running stages and
 * disposes finished ones group by group. draw attaches each group's stages and flushes the
 * renderer after every group, so a lower zOrder group is flushed before a higher one. Groups are
 * created on first use and stay, even when empty, until dispose clears everything.
 */
package com.prirevik.titanempires.scene.layer;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.effects.Prioritized;
import com.prirevik.titanempires.effects.RenderStage;

import java.util.Comparator;
import java.util.Iterator;

public class SortedRenderLayer implements RenderLayer {
    /**
     * No two groups share a zOrder, because add reuses an existing group before creating one.
     */
    protected Array<RenderGroup> groups = new Array<RenderGroup>();
    protected Comparator<RenderGroup> groupComparator = new GroupComparator(this);
    
    private RenderLayerType layer;
    private SoundEffect context;
    
    public SortedRenderLayer(RenderLayerType layer, SoundEffect context) {
        this.layer = layer;
        this.context = context;
    }
    
    /**
     * Gets the appropriate render group, creating it if needed, and adds the render stage to it.
     */
    @Override
    public void add(RenderStage item) {
        int zOrder = 0;
        if(item instanceof Prioritized) {
            zOrder = ((Prioritized)item).getPriority();
        }
        RenderGroup grp = this.findGroup(zOrder);
        if(grp == null) {
            grp = new RenderGroup(this, zOrder);
            this.groups.add(grp);
            // Sorting after each new group keeps iteration in ascending zOrder; adding priorities
            // 5, -1 and 3 yields the group order -1, 3, 5.
            this.groups.sort(this.groupComparator);
        }
        grp.items.add(item);
    }
    
    /**
     * Linear scan; returns null when no group has this zOrder yet.
     */
    private RenderGroup findGroup(int zOrder) {
        for(int i = 0, maxG = this.groups.size ; i < maxG ; ++i) {
            RenderGroup grp = this.groups.get(i);
            if(grp.zOrder == zOrder) {
                return grp;
            }
        }
        return null;
    }

    @Override
    public void remove(RenderStage item) {
        // The group is found from the item's priority at the time of removal; if no group matches,
        // nothing happens.
        int zOrder = 0;
        if(item instanceof Prioritized) {
            zOrder = ((Prioritized)item).getPriority();
        }
        RenderGroup grp = this.findGroup(zOrder);
        if(grp != null) {
            grp.items.removeValue(item, true);
        }
    }
    
    @Override
    public void update(IsoRenderer renderer, float delta, float dt) {
        Iterator<RenderGroup> iterator = this.groups.iterator();
        try {
            while (iterator.hasNext()) {
                DelayedRemovalArray<RenderStage> items = iterator.next().items; 
                items.begin();
                // Stages run in insertion order within a group; removals during the loop are
                // deferred by begin and end, so indices stay stable.
                for(int i = 0, maxItems = items.size ; i < maxItems ; ++i) {
                    RenderStage rs = items.items[i];
                    if(rs.isRunning()) {
                        rs.update(renderer, delta, dt);
                    } else {
                        rs.dispose(this.context);
                        items.removeIndex(i);
                    }
                }
                items.end();
            }
        } finally {
            // Sits in finally so markFinished is called on the iterator even if a stage throws.
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Draws each render group's stages and flushes the renderer after each group.
     */
    @Override
    public void draw(IsoRenderer r) {
        Iterator<RenderGroup> iterator = this.groups.iterator();
        try {
            while (iterator.hasNext()) {
                DelayedRemovalArray<RenderStage> items = iterator.next().items; 
                items.begin();
                for(int i = 0, maxItems = items.size ; i < maxItems ; ++i) {
                    items.items[i].attach(r);
                }
                items.end();
                // Flushing per group draws each group as its own batch, passing the layer's
                // animated flag.
                r.flush(this.getLayer().animated);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Iterate all enqueued items and call their dispose method.
     */
    @Override
    public void dispose(SoundEffect context) {
        Iterator<RenderGroup> iterator = this.groups.iterator();
        try {
            while (iterator.hasNext()) {
                DelayedRemovalArray<RenderStage> items = iterator.next().items;
                items.begin();
                for(int i = 0, maxItems = items.size ; i < maxItems ; ++i) {
                    items.items[i].dispose(context);
                }
                items.end();
                // Each group is emptied here, then the group list itself is cleared, so later adds
                // start new groups.
                items.clear();
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        this.groups.clear();
    }

    @Override
    public RenderLayerType getLayer() {
        return this.layer;
    }
}
