/*
 * Groups, culls and orders decals through libGDX's group-strategy callbacks: beforeGroups binds
 * one shader and sets its uniforms, each group then gets beforeGroup and afterGroup, and
 * afterGroups ends the shader. Opaque decals form group 0 and draw without blending, the rest form
 * group 1 with blending. Before a group draws, decals outside the camera frustum are dropped and
 * the rest are either sorted by DecalDepthComparator or bucketed by value in arrays borrowed from
 * arrayPool.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalMaterial;
import com.badlogic.gdx.graphics.g3d.decals.GroupStrategy;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Frustum;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Sort;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.WarMapScreen;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Group strategy that culls decals outside the camera frustum and orders
 * the rest either with a depth comparator or by their value.
 */
public class DecalBatch implements GroupStrategy, Disposable {
    
    private Sort sorter = new Sort();
    /**
     * A pool of {@link Array}s reused for the value buckets
     */
    Pool<Array<Decal>> arrayPool = new DecalArrayPool(this, 16);
	Array<Array<Decal>> groups = new Array<Array<Decal>>(true, 16);
	/**
	 * Lookup table for Decal arrays by Material
	 */
	ObjectMap<DecalMaterial, Array<Decal>> materialGroups = new ObjectMap<DecalMaterial, Array<Decal>>();
	/**
	 * Buckets indexed by clamped decal value (0 to 9), grown on demand and handed back to
	 * arrayPool after each unsorted pass.
	 */
	private Array<Array<Decal>> zOrderGroups = new Array<Array<Decal>>(true, 16);
	private float alphaTestThreshold = 0.25f;
	private boolean alphaTestEnabled = false;
	private ShaderProgram opaqueShader;
	private ShaderProgram alphaTestShader;
	/**
	 * Holds the camera's own combined matrix object, not a copy, so later camera updates reach the
	 * u_projTrans uniform.
	 */
	private Matrix4 projectionMatrix;
	private boolean sortEnabled = false;
	
	/**
	 * With sorting enabled every decal must be a PooledDecal, because the comparator casts each
	 * argument to it.
	 */
	private final Comparator<Decal> comparator = new DecalDepthComparator(this);
	private OrthographicCamera camera;
	
	/**
	 * Constructs a new DecalBatch utility
	 * 
	 * @param camera Camera whose frustum culls decals and whose combined matrix is used for projection
	 */
	public DecalBatch(OrthographicCamera camera, ShaderProgram opaqueShader, ShaderProgram alphaTestShader) {
		this.opaqueShader = opaqueShader;
		this.alphaTestShader = alphaTestShader;
		this.projectionMatrix = camera.combined;
		this.camera = camera;
	}
	
    /**
     * NaN sorts after every number and two NaNs compare equal, e.g. (NaN, 1) gives 1 and (1, 2)
     * gives -1; 0.0 and -0.0 compare equal because neither < nor > holds.
     */
    static int compareFloats(float f1, float f2) {
        if (Float.isNaN(f1)) {
            if (!Float.isNaN(f2)) {
                return 1;
            }
        } else if (Float.isNaN(f2)) {
            if (!Float.isNaN(f1)) {
                return -1;
            }
        } else {
            if (f1 < f2) {
                return -1;
            }
            if (f1 > f2) {
                return 1;
            }
        }
        return 0;
    }

	@Override
	public int decideGroup(Decal decal) {
		return decal.getMaterial().isOpaque() ? 0 : 1;
	}

	@Override
	public void beforeGroup(int group, Array<Decal> contents) {
		switch (group) {
		case 0:
			Gdx.gl.glDisable(GL20.GL_BLEND);
			break;
		case 1:
			Gdx.gl.glEnable(GL20.GL_BLEND);
			break;
		}
		// Walks backwards so removeIndex only shifts entries that were already checked.
		for (int i = contents.size - 1; i >= 0; i--) {
		    Decal d = contents.get(i);
		    if (!isVisible(d, camera.frustum)) {
		        contents.removeIndex(i);
		    }
		}
		if (sortEnabled) {
		    try {
		        sorter.sort(contents, comparator);
		    } catch (Exception re) {
		        System.out.println("Sort failed!!" + re);
		        sorter = new Sort();
                sorter.sort(contents, comparator);
		    }
		} else {
		    Iterator<Decal> iterator = contents.iterator();
		    while (iterator.hasNext()) {
		        try {
		            Decal d = iterator.next();
		            // Values above 9 share the last bucket and z must be at least 0 for get to
		            // succeed; e.g. values 3, 0, 12, 3 land in buckets 3, 0, 9, 3 and come out as
		            // 0, 3, 3, 12, the two 3s in their original order.
		            int z = Math.min(d.value, 9);
		            // Adds pooled arrays until index z exists, e.g. z of 3 on an empty list adds
		            // four arrays.
		            while (z >= zOrderGroups.size) {
		                zOrderGroups.add(arrayPool.obtain());
		            }
		            zOrderGroups.get(z).add(d);
		        } catch (Throwable t) {
		            IteratorHelper.markFinished(iterator);
		            throw t;
		        }
		    }
		    IteratorHelper.markFinished(iterator);
		    contents.clear();
		    Iterator<Array<Decal>> bucketIterator = zOrderGroups.iterator();
		    while (bucketIterator.hasNext()) {
		        try {
		            Array<Decal> bucket = bucketIterator.next();
		            contents.addAll(bucket);
		            // Clearing here means each bucket goes back to the pool empty.
		            bucket.clear();
		        } catch (Throwable t) {
		            IteratorHelper.markFinished(bucketIterator);
		            throw t;
		        }
		    }
		    IteratorHelper.markFinished(bucketIterator);
		    arrayPool.freeAll(zOrderGroups);
		    zOrderGroups.clear();
		}
		materialGroups.clear();
		arrayPool.freeAll(groups);
		groups.clear();
	}

    /**
     * Pooled decals flagged as from the pool skip culling. Others stay if their box, grown by full
     * width and height times 1.5 on WarMapScreen (else 1), overlaps x between frustum corners 0
     * and 1 and y between corners 0 and 2; e.g. x 100, width 20 on WarMapScreen gives w 30, culled
     * on the left only when 130 is below corner 0's x. The app listener must be a GameApplication.
     */
    public static boolean isVisible (Decal mesh, Frustum frustum) {
        if (mesh instanceof PooledDecal && ((PooledDecal) mesh).isFromPool()) {
            return true;
        }
        float radiusScale = 1.0f;
        if (((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen() instanceof WarMapScreen) {
            radiusScale = 1.5f;
        }
        float w = mesh.getWidth() * radiusScale;
        float h = mesh.getHeight() * radiusScale;
        
        if (mesh.getX() + w < frustum.planePoints[0].x)
            return false;
        if (mesh.getX() - w > frustum.planePoints[1].x)
            return false;

        if (mesh.getY() + h < frustum.planePoints[0].y)
            return false;
        if (mesh.getY() - h > frustum.planePoints[2].y)
            return false;

        return true;
    }

	@Override
	public ShaderProgram getGroupShader(int group) {
		return currentShader();
	}

	private ShaderProgram currentShader() {
		return alphaTestEnabled ? alphaTestShader : opaqueShader;
	}

	@Override
	public void afterGroup(int group) {
		// Only group 1 turns blending off here, so blending is disabled after either group
		// finishes.
		switch (group) {
		case 1:
			Gdx.gl.glDisable(GL20.GL_BLEND);
			break;
		}
	}

	@Override
	public void beforeGroups() {
		ShaderProgram shader = currentShader();
		if (shader != null) {
			shader.begin();
			// Texture unit 0 is bound to u_texture; u_alphaTest is set only while alpha testing is
			// on.
			shader.setUniformMatrix("u_projTrans", projectionMatrix);
			shader.setUniformi("u_texture", 0);
			if (alphaTestEnabled)
				shader.setUniformf("u_alphaTest", alphaTestThreshold);
		}
	}

	@Override
	public void afterGroups() {
		// Ends whichever shader currentShader picks now, so alphaTestEnabled must not change
		// between beforeGroups and afterGroups.
		currentShader().end();
	}
	
	@Override
	public void dispose() {
		if (opaqueShader != null)
			opaqueShader.dispose();
		if (alphaTestShader != null)
			alphaTestShader.dispose();
	}

    public void setAlphaTestEnabled(boolean alphaTestEnabled) {
        this.alphaTestEnabled = alphaTestEnabled;
    }

    /**
     * Sets whether sorting is enabled
     */
    public void setSortEnabled(boolean sortEnabled) {
        // True makes beforeGroup use the depth comparator; false makes it use value buckets.
        this.sortEnabled = sortEnabled;
    }

}
