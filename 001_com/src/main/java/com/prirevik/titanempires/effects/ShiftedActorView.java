/*
 * A decal actor whose 3D offset is shifted once, on the first attach, by an amount chosen from the
 * unit's size.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.ui.DependencySkin;

public class ShiftedActorView extends DecalActor {

    private AbstractEntity unit;
    private boolean offsetApplied;

    public ShiftedActorView(DependencySkin skin, RepresentationManager manager, AbstractEntity unit) {
        super(skin, manager, unit, false, false);
        this.unit = unit;
    }

    @Override
    public void attach(IsoRenderer renderer) {
        // Shift the decal once, depending on the unit's size
        if(!offsetApplied) {
            // Sizes 0, 3, 4 and 5 shift by (0,-1), (1,-1), (1.5,-1.5) and (2,-2). Any other size
            // leaves the offset as is, and the flag is still set.
            if(unit.getSize() == 0) {
                offset3D.add(0, -1, 0);
            }else if(unit.getSize() == 3) {
                offset3D.add(1, -1, 0);
            }else if(unit.getSize() == 4) {
                offset3D.add(1.5f, -1.5f, 0);
            }else if(unit.getSize() == 5) {
                offset3D.add(2, -2, 0);
            }
            offsetApplied = true;
        }
        super.attach(renderer);
    }
}
