/*
 * Drives one libGDX particle effect as a render stage. The constructor borrows position, offset
 * and anchor vectors from ScratchPools, then applies flip, scale and rotation and sets the end
 * time. Each update adds elapsed milliseconds, moves the effect to renderer coordinates after a
 * position change, steps it, and restarts it when it completes early. isDone decides when it ends
 * and stops it once it is past endTime. release undoes scale and rotation, frees a pooled effect
 * and returns the vectors, which are null afterwards.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.RangedNumericValue;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

/**
 * Wraps one pooled particle effect placed on the iso map; it owns its pooled vectors until
 * release frees them.
 */
public class ParticleEffectActor implements RenderStage {

    /**
     * Shared by every actor; getDecalConverter returns it for any renderer.
     */
    private static DecalConverter CONVERTER = new IdentityDecalConverter();
    private boolean dirty = true, worldSpace, persistent;
    private float scale = 1.0f;
    private int layer = 0;
    
    public final EffectType key;
    public final ParticleEffect effect;
    
    private Vector3 position, offset;
    private Vector2 anchor;
    
    private boolean stopped;
    private long elapsed, endTime;
    private float rotation;

    /**
     * A negative msecs gives an end time of Long.MAX_VALUE. If persistent is also false, the actor
     * starts stopped, so the effect plays one cycle without restarting. The offset argument is
     * copied into a pooled anchor, so the caller keeps its own vector.
     */
    public ParticleEffectActor(EffectType key, ParticleEffect effect, Vector2 offset, float scale, float rotation, long msecs, boolean persistent) {
        this.key = key;
        this.effect = effect;
        this.position = ScratchPools.obtainVector3().set(0, 0, 0);
        this.offset = ScratchPools.obtainVector3().set(0, 0, 0);
        this.anchor = ScratchPools.obtainVector2().set(offset);
        this.stopped = !persistent && msecs < 0;
        this.persistent = persistent;
        this.endTime = msecs < 0 ? Long.MAX_VALUE : msecs;
        this.layer = key.getDirection();
        
        effect.setFlip(key.isBlocking(), key.isOverlay());
        effect.scaleEffect(scale);
        this.scale = scale;
        // Rotation is recorded only when it is applied, so release knows how far to turn back.
        if(rotation != 0f) {
            rotateEmitters(rotation);
            this.rotation = rotation;
        }
    }
    
    @Override
    public String toString() {
        return String.format("%s [%d/%d]", key, elapsed, endTime);
    }
    
	public void setWorldSpace(boolean space) {
	    this.worldSpace = space;
	}
	
	public Vector3 getOffset() {
	    return this.offset;
	}
	
	public Vector3 getPosition() {
	    return this.position;
	}

    public void setPosition(Vector3 position) {
        setPositionXYZ(position.x, position.y, position.z);
    }    
	
	/**
	 * Only a real change marks the actor dirty; the set is still done either way. After
	 * release, position is null and this call does nothing.
	 */
	public void setPositionXYZ(float x, float y, float z) {
	    if(this.position != null) {
    	    if(this.position.x != x || this.position.y != y || this.position.z != z) { 
    	        this.dirty = true; }
    	        this.position.set(x, y, z);
	    }
	}
	
	public DecalConverter getDecalConverter(IsoRenderer renderer) {
		return CONVERTER;
	}

	/**
	 * Keys that are not mobile always advance by rawDelta. A zero or negative delta returns before
	 * anything changes, so elapsed time and the effect both stay frozen. Elapsed is a long, so
	 * each frame's milliseconds are truncated: a delta of 0.0167 s adds 16.
	 */
	@Override
	public void update(IsoRenderer parent, float rawDelta, float delta) {
		if(!this.key.isMobile()) {
			delta = rawDelta;
		}
		if(delta <= 0) {
			return;
		}
		elapsed += (1000f * delta);
		if(dirty) {
			// The bounds are borrowed from ScratchPools and given back once used. World-space
			// actors go through toFlatCoords, others through toIsoCoords, and the anchor is then
			// added to the x and y.
			Bounds bounds = ScratchPools.obtainPoint3();
			if(worldSpace) {
				parent.toFlatCoords(position.x, position.y, position.z, bounds);
			} else {
				parent.toIsoCoords(position, bounds);
			}
			// The particles become decals when HCDecalBatch draws the effect.
			this.effect.setPosition(bounds.getX1() + anchor.x, bounds.getY1() + anchor.y);
		    dirty = false;
		    ScratchPools.freePoint3(bounds);
		}
		this.effect.update(delta);
		// A completed effect that is not stopped restarts until elapsed reaches endTime; the
		// reset keeps its scale and rotation.
		if(this.effect.isComplete() && !stopped) {
		    if(endTime < 0 || elapsed < endTime) {
    		    this.effect.reset(false);
		    }
		}
	}
	
	/**
	 * Scales the emitters by the ratio to the current scale, so going from 2 to 3 multiplies each
	 * value by 1.5. Passing the current scale changes nothing.
	 */
	public void setScale(float scale) {
	    if(scale != this.scale) {
	        scaleEmitters(scale / this.scale);
	        this.scale = scale;
	    }
	}
	
	/**
	 * Multiplies the size, velocity, wind, gravity and offset ranges of every emitter. The
	 * iterator still reaches IteratorHelper.markFinished if scaling throws.
	 */
	private void scaleEmitters(float scale) {
	    Iterator<ParticleEmitter> emitters = effect.getEmitters().iterator();
	    try {
    	    while(emitters.hasNext()){
    	        ParticleEmitter emitter = emitters.next();
    	        scaleValue(emitter.getXScale(), scale);
    	        scaleValue(emitter.getYScale(), scale);
    	        scaleValue(emitter.getVelocity(), scale);
    	        scaleValue(emitter.getWind(), scale);
    	        scaleValue(emitter.getGravity(), scale);
    	        scaleValue(emitter.getXOffsetValue(), scale);
    	        scaleValue(emitter.getYOffsetValue(), scale);
    	    }
	    } finally {
	        IteratorHelper.markFinished(emitters);
	    }
	}
	
	/** Turns the emission angle and the particles' own rotation of every emitter by the degrees. */
	private void rotateEmitters(float degrees) {
	    for(ParticleEmitter emitter : effect.getEmitters()) {
	        for(ScaledNumericValue value : new ScaledNumericValue[] {emitter.getAngle(), emitter.getRotation()}) {
	            value.setLow(value.getLowMin() + degrees, value.getLowMax() + degrees);
	            value.setHigh(value.getHighMin() + degrees, value.getHighMax() + degrees);
	        }
	    }
	}

	/**
	 * Ranged values have only a low range, so only that range is scaled.
	 */
	private void scaleValue(RangedNumericValue value, float scale) {
	    value.setLow(value.getLowMin() * scale, value.getLowMax() * scale);
	}
	
    private void scaleValue(ScaledNumericValue value, float scale) {
        value.setLow(value.getLowMin() * scale, value.getLowMax() * scale);
        value.setHigh(value.getHighMin() * scale, value.getHighMax() * scale);
    }
    
    /**
     * The new end is counted from the current elapsed time: at 500 ms elapsed, extend(2000) ends
     * at 2500.
     */
    public void extend(long msecs) {
        this.endTime = elapsed + msecs;
    }

    @Override
    public void attach(IsoRenderer parent) {
        parent.getDecalBatch().draw(this.effect, parent.getLayer(), getDecalConverter(parent));
    }

    /**
     * A positive key timeout ends the actor once elapsed passes it. A stopped actor is done when
     * its effect completes. An actor whose effect is still running is not done, but once elapsed
     * exceeds endTime it is stopped here so its particles can finish. An effect that is complete
     * but not stopped counts as done.
     */
    public boolean isDone() {
        boolean result = true;
        long timeout = this.key.getTimeoutMillis();
        if(timeout > 0 && elapsed > timeout) {
            result = true;
        } else if(stopped) {
            result = this.effect.isComplete();
        } else if(!this.effect.isComplete()){
            if(elapsed > endTime) {
                stop();
            }
            result = false;
        }
        return result;
    }
    
    @Override
    public boolean isRunning() {
        return !isDone();
    }
    
    /**
     * Scale and rotation go back to 1 and 0 before a pooled effect is freed, so the pool's next
     * user does not inherit them. The null check on position makes a second call free nothing.
     */
    @Override
    public void release(SoundEffect provider) {
    	if(this.effect instanceof PooledEffect && this.position != null) {
    	    if(scale != 1.0f) {
    	        setScale(1.0f);
    	    }
    	    if(rotation != 0f) {
    	        rotateEmitters(-rotation);
    	        rotation = 0f;
    	    }
    	    ((PooledEffect)this.effect).free();
    	}
        if(this.position != null) {
            ScratchPools.freeVector3(this.position);
            ScratchPools.freeVector3(this.offset);
            ScratchPools.freeVector2(anchor);
        }
        this.position = null;
        this.offset = null;
        this.anchor = null;
    }
    
    public void setLayer(int layer) {
        this.layer = layer;
    }
    
    /**
     * allowCompletion lets the live particles finish; the stopped flag keeps update from
     * restarting the effect.
     */
    public void stop() {
        this.effect.allowCompletion();
        stopped = true;
    }
}
