package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Color;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Highlights the footprint or range of a building, optionally pulsing.
 */
public class PulsingBuildingRenderer extends DecalActor {
    
    // Scale that the highlight should be rendered at
    float pulseScale = 0;
    
    // Color tint to apply to pulsing box
    Color tint2 = new Color(1,1,1,1);
    
    // Reference to the building we're attached to
    private CityBuilding building;
    
    // Tween group used for the pulse animation
    private aurelienribon.tweenengine.Timeline pulseAction;

    private boolean highlighted = false;
    
    // True if we're rendering the range of the building instead of its footprint
    private boolean useRange = false;

    // True for an overlay that stays when the others fade out, such as the castle range
    private boolean persistent = false;
    
    public PulsingBuildingRenderer(DependencySkin rm, RepresentationManager repMgr, CityBuilding reference, boolean useRange, boolean pulse, boolean isSelected){
        super(rm, repMgr, reference, false, false);
        this.building = reference;
        this.useRange = useRange;
        
        // Create the action that will be used for animation
        if(pulse && !useRange) {
            aurelienribon.tweenengine.Timeline scale = aurelienribon.tweenengine.Timeline.createParallel();
            scale.push(aurelienribon.tweenengine.Tween.to(this, 0, 1.0f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(1.0f));
            scale.push(aurelienribon.tweenengine.Tween.to(this.tint2, 1, 1.0f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(0.0f));

            pulseAction = aurelienribon.tweenengine.Timeline.createSequence();
            pulseAction.push(aurelienribon.tweenengine.Tween.call(new ScaleResetListener(this)));
            pulseAction.push(scale);
            // A repeat count of -1 means the tween never stops on its own, which is why dispose
            // must kill it.
            pulseAction.repeat(-1, 0.5f);

            pulseAction.start(repMgr.getTweenManager());
        }
        //If selected, make this actor a bit bigger
        if (isSelected){
            this.scaleMultiplier = 1.1f;
            aurelienribon.tweenengine.Tween.to(this, 6, 0.25f).target(1).start(repMgr.getTweenManager());
        }
    }
    
    public float getPulseScale() {
        return this.pulseScale;
    }
    
    public void setPulseScale(float scale){
    	this.pulseScale = scale;
    }

    /**
     * Sizes each layer's decal to the building's footprint or range and adds it to the renderer.
     */
    @Override
    public void attach(IsoRenderer renderer) {
        int index = 0;
        boolean mirror = Facing.isMirrored(game.getFacingAngle());
        // A tile radius becomes a diameter in tiles, for example radius 2 gives 2*2+1 = 5 tiles.
        int radius = (int) BuildingStats.getAuraRange(building.getBuildingType());
        if(useRange) {
            radius = (int) BuildingStats.getRange(building.getBuildingType());
        }
        radius = radius * 2 + 1;
        // The layer width is scaled by the tile diameter, so the decal spans the whole footprint
        // or range.
        float standScale = renderer.width * radius;
        for (int i = 0 ; i < this.layers.size; i++){
            Bounds tmpBounds = ScratchPools.obtainPoint3();
            renderer.toIsoCoords(this.building.getPosition(), tmpBounds);
            PooledDecal decal = this.layers.get(i).decal;
            decal.value = index++;
            // Layer 0 keeps the actor's normal tint and full size. The other layers take the
            // pulsing tint and pulseScale, so they grow from 0 and fade out over the base highlight.
            if(i > 0) {
                decal.setColor(tint2);
            } else {
                decal.setColor(tint);
            }
            // The divisor 2 * decal height turns the span into a scale factor for this decal. If
            // pulseScale is 0, the pulsing layers are drawn at zero size.
            float decalScale = standScale / (2 * decal.getHeight());
            if(i > 0) {
                decalScale *= this.pulseScale;
            }
            // This overwrites the shared scale field on every layer, so the value left behind is
            // the last layer's.
            scale.x = this.scaleMultiplier * decalScale;
            scale.y = this.scaleMultiplier * decalScale;
            switch(decal.getMirrorMode()) {
                case MIRROR_ONLY:
                    if(mirror) {
                        decal.setScaleX(-scale.x);
                    } else {
                        decal.setScaleX(scale.x);
                    }
                    break;
                case FULL:
                    decal.setScaleX(scale.x);
                    decal.setRotationZ(Facing.getRotation(game.getFacingAngle()));
                    break;
                default:
                    decal.setScaleX(scale.x);
                    break;
            }
            decal.setScaleY(scale.y);
            renderer.addDecal(decal, tmpBounds);
            ScratchPools.freePoint3(tmpBounds);
        }
    }

    @Override
    public void dispose(SoundEffect provider) {
        super.dispose(provider);

        // Only pulsing footprint highlights create a pulseAction; for range highlights or
        // non-pulsing ones it stays null.
        if(this.pulseAction != null) {
            this.pulseAction.kill();
        }
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
