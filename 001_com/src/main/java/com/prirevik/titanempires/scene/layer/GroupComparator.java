/*
 * Orders render groups by ascending zOrder, so the sorted group list in SortedRenderLayer puts
 * lower priorities first; compare only delegates to compareGroups.
 */
package com.prirevik.titanempires.scene.layer;

import java.util.Comparator;

class GroupComparator implements Comparator<RenderGroup> {
    
    final SortedRenderLayer owner;
    
    GroupComparator(SortedRenderLayer owner) {
        this.owner = owner;
    }

    @Override
    public int compare(RenderGroup o1, RenderGroup o2) {
        return compareGroups(o1, o2);
    }
    
    public int compareGroups(RenderGroup o1, RenderGroup o2){
        return o1.zOrder - o2.zOrder;
    }
}
