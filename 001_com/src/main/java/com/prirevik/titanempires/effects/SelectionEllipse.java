/*
 * Decal actor that draws a selection ellipse at a war building. On creation it pops: tween type 6
 * goes to 1.2 over 0.3 s, then a second tween, starting 0.3 s later, settles it back to 1.0 over
 * 0.5 s. Each attach places every layer's decal at the building's projected position with tint,
 * scale and mirroring applied.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.WarBuilding;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.ScratchPools;
import aurelienribon.tweenengine.Tween;

public class SelectionEllipse extends DecalActor
{
    private WarBuilding hero;

    /**
     * Atlas file path and region name, joined by a colon.
     */
    public static String getAtlasRegion() {
        return "iso/env/WarTestTiles.atlas:ellipse_selection";
    }

    public SelectionEllipse(final DependencySkin dependencySkin, final RepresentationManager representationManager, final WarBuilding hero, final boolean b) {
        super(dependencySkin, representationManager, hero, false, false);
        this.hero = hero;
        Tween.to(this, 6, 0.3f).target(1.2f).start(this.tweenManager);
        Tween.to(this, 6, 0.5f).delay(0.3f).target(1.0f).start(this.tweenManager);
    }

    @Override
    public void attach(final IsoRenderer isoRenderer) {
        // Both the mirror flag and the rotation come from passing the game's time scale value to
        // Facing.
        final boolean c = Facing.isMirrored(this.game.getTimeScale());
        int n = 0;
        for (int i = 0; i < this.layers.size; ++i) {
            // A scratch point and a scratch vector are taken from the pool for each layer and
            // returned at the end of that iteration.
            final Bounds obtainPoint3 = ScratchPools.obtainPoint3();
            final Vector3 obtainVector3 = ScratchPools.obtainVector3();
            obtainVector3.set(this.hero.getPosition());
            isoRenderer.toFlatCoords(obtainVector3, obtainPoint3);
            final PooledDecal decal = this.layers.get(i).decal;
            final int n2 = n + 1;
            // value records the layer index, because n advances in step with i.
            decal.value = n;
            decal.setColor(this.tint);
            // MIRROR_ONLY negates the x scale when mirrored. FULL keeps a positive x scale and
            // rotates instead. Other modes only scale.
            switch (decal.getMirrorMode()) {
                case MIRROR_ONLY: {
                    if (c) {
                        decal.setScaleX(-this.scale.x * this.scaleMultiplier);
                        break;
                    }
                    decal.setScaleX(this.scale.x * this.scaleMultiplier);
                    break;
                }
                case FULL: {
                    decal.setScaleX(this.scale.x * this.scaleMultiplier);
                    decal.setRotationZ(Facing.getRotation(this.game.getTimeScale()));
                    break;
                }
                default: {
                    decal.setScaleX(this.scale.x * this.scaleMultiplier);
                    break;
                }
            }
            decal.setScaleY(this.scale.y * this.scaleMultiplier);
            isoRenderer.addDecal(decal, obtainPoint3);
            ScratchPools.freeVector3(obtainVector3);
            ScratchPools.freePoint3(obtainPoint3);
            n = n2;
        }
    }
}
