/*
 * Draws a building's decal layers at up to four points around it: below, right, left and above
 * along the world axes. The radius is the building size minus one, at least 1, plus an offset. The
 * offset is either fixed at construction or left to a repeating tween. Each attach places every
 * layer's decal through the iso renderer, applies tint, scale and mirroring, and returns its
 * scratch point and vector to the pools.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.ScratchPools;

public class OrbitingIcons extends DecalActor {

    private float offset = -0.5f;
    private AbstractEntity building;

    public OrbitingIcons(DependencySkin skin, RepresentationManager context, CityBuilding building, boolean forceUpdate) {
        super(skin, context, building, false, false);
            this.building = building;
            // With forceUpdate the offset is fixed: 0.8 for walls and 0 otherwise, replacing the
            // -0.5 start.
            if (forceUpdate) {
                if (building.getBuildingType() == BuildingType.WALL) {
                    setRadiusOffset(.8f);
                } else {
                    setRadiusOffset(0);
                }
            } else {
                // Otherwise an endlessly repeating yoyo tween of type 0, lasting 1 second toward
                // 0, runs on this actor under the context's tween manager.
                aurelienribon.tweenengine.Tween.to(this, 0, 1.0F).target(0.0F).repeatYoyo(-1, 0.0F).start(context.getTweenManager());
            }
        }

    public float getRadiusOffset() {
        return offset;
    }

    public void setRadiusOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void attach(IsoRenderer renderer) {
        boolean flipped = Facing.isFlipped(game.getTimeScale());
        // Example: a size 3 building with offset -0.5 gives h = max(1, 2) - 0.5 = 1.5; a size 1
        // building gives 1 - 0.5 = 0.5.
        float h = Math.max(1, building.getSize() - 1) + offset;
        int i = 0;
        // i and v advance together; layers past index 3 match no offset and sit on the building
        // position.
        for (int v = 0; v < layers.size; ++i, ++v) {
            Bounds pt = ScratchPools.obtainPoint3();
            Vector3 e = ScratchPools.obtainVector3();
            e.set(building.getPosition());
            if (i == 0) {
                e.add(0, -h, 0);
            }
            if (i == 1) {
                e.add(h, 0, 0);
            }
            if (i == 2) {
                e.add(-h, 0, 0);
            }
            if (i == 3) {
                e.add(0, h, 0);
            }

            renderer.toIsoCoords(e, pt);
            PooledDecal decal = this.layers.get(v).decal;
            // Each decal records its layer index.
            decal.value = i;

            decal.setColor(tint);
            switch (decal.getMirrorMode()) {
            // MIRROR_ONLY flips the decal horizontally by negating scale x when the facing is
            // flipped.
            case MIRROR_ONLY: // Only mirror
                if (flipped) {
                    decal.setScaleX(-scale.x);
                } else {
                    decal.setScaleX(scale.x);
                }   
                break;
            case FULL: // Scale and rotate
                decal.setScaleX(scale.x);
                decal.setRotationZ(Facing.getRotation(game.getTimeScale()));
                break;
            default: // Regular
                decal.setScaleX(scale.x);
                break;
            }
            decal.setScaleY(scale.y);
            renderer.addDecal(decal, pt);

            // Both scratch objects are freed every iteration after the decal has been queued, so
            // the pools get back what each pass took.
            ScratchPools.freePoint3(pt);
            ScratchPools.freeVector3(e);
        }
    }
}
