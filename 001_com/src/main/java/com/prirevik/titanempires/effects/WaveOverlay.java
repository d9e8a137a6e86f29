/*
 * Draws an animated water surface as three textured grid meshes over one rectangle: a base layer
 * with baseTexture, then two overlay layers with overlayTexture blended on top. Each vertex takes
 * six floats: x, y, z, packed color, u, v. update edits the arrays in place each frame. It sways
 * alternate rows of the overlays in opposite directions, pulses the overlays' alphas in
 * counter-phase, scrolls every layer's UVs at its own rate, and pulls UVs back by whole units as
 * they drift. attach re-uploads and draws the arrays, and release disposes the meshes.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.ScratchPools;

public class WaveOverlay implements RenderStage {
    /**
     * Base layer vertices; update changes only their u and v.
     */
    private float[] fullVerts;
    private float elapsedTime = 0;
    
    /**
     * Overlay layer whose rows sway and whose alpha pulses.
     */
    private float[] halfVerts;
    /**
     * Second overlay, built at 0.85 of halfScale with a UV offset of ringRadius; it sways opposite
     * to halfVerts and its alpha pulses in counter-phase.
     */
    private float[] faintVerts;
    
    /**
     * attach re-uploads their arrays each frame; they are null after release.
     */
    private Mesh fullMesh;
    private Mesh halfMesh;
    private Mesh faintMesh;
    
    private Texture baseTexture;
    private Texture overlayTexture;
    
    /**
     * UV offset of the faint layer on both axes.
     */
    private final float ringRadius = 0.5f;
    
    /**
     * Normalised flow direction with y flipped; buildVertexGrid reads it, so the constructor sets
     * it before building any grid.
     */
    private Vector2 direction = new Vector2();
    
    /**
     * UV scroll per second used by update; the scale parameter of buildVertexGrid is a separate,
     * per-layer value.
     */
    private float scale = 1f / 500f;
    
    /**
     * Kept so update can work out each vertex's row from its array index.
     */
    private int segmentsX;
    private int segmentsY;
    
    /**
     * Sway offset applied last frame, so update moves vertices only by the change.
     */
    private Vector2 lastOffset = new Vector2();
    
    /**
     * Sway amplitude on x and y; the constructor overwrites this default.
     */
    private Vector2 scrollSpeed = new Vector2(0, 20f);

    public WaveOverlay(Texture baseTexture, Texture overlayTexture, float x, float y, float width, float height, int segmentsX, 
            int segmentsY, Vector2 direction, float scrollSpeedX, float scrollSpeedY, float fullScale, float halfScale, float scale) {
        this.baseTexture = baseTexture;
        this.overlayTexture = overlayTexture;
        this.direction.set(direction).nor();
        this.scale = scale;
        this.direction.y *= -1;
        fullVerts = buildVertices(x, y, width, height, segmentsX, segmentsY, fullScale,
                new Color(1f, 1f, 1f, 1f));
        // The overlays' starting alpha of 0.3 is replaced on update's first call.
        halfVerts = buildVertices(x, y, width, height, segmentsX, segmentsY, halfScale,
                new Color(1f, 1f, 1f, .3f));
        faintVerts = buildVertexGrid(x, y, width, height, segmentsX, segmentsY, halfScale * 0.85f,
                new Color(1f, 1f, 1f, .3f), ringRadius, ringRadius);
        this.segmentsX = segmentsX;
        this.segmentsY = segmentsY;
        fullMesh = buildMesh(fullVerts, segmentsX, segmentsY);
        halfMesh = buildMesh(halfVerts, segmentsX, segmentsY);
        faintMesh = buildMesh(faintVerts, segmentsX, segmentsY);
        scrollSpeed.set(scrollSpeedX, scrollSpeedY);
    }


    private float[] buildVertices(float baseX, float baseY, float w, float h, int segX, int segY, float scale, Color color) {
        return buildVertexGrid(baseX, baseY, w, h, segX, segY, scale, color, 0, 0);
    }
    
    private float[] buildVertexGrid(float baseX, float baseY, float w, float h, int segX, int segY, float scale, Color color, float uOffset, float vOffset) {
        // The grid holds (segX+1)·(segY+1) vertices laid out row by row with u changing fastest;
        // e.g. 2x2 segments give 9 vertices and 54 floats.
        float[] verts = new float[((segX + 1) * (segY + 1)) * 6];
        int v = 0;
        int grid_v_size = segY + 1;
        int grid_u_size = segX  + 1;
        float dirAngle = direction.angle();
        // direction rotated 90° counter-clockwise; texture u runs along direction and v along
        // leftFacing.
        Vector2 leftFacing = new Vector2(MathUtils.cosDeg(dirAngle + 90), MathUtils.sinDeg(dirAngle + 90));
        Vector2 center = new Vector2(baseX + w / 2, baseY + h / 2);
        // Corner of the rotated frame: the centre minus half of (direction + leftFacing), scaled
        // by w and h.
        Vector2 origin = new Vector2(center.x - ((direction.x + leftFacing.x) * w / 2), center.y - ((direction.y + leftFacing.y) * h / 2));
        for (int grid_v = 0; grid_v < grid_v_size; grid_v++) {
            for (int grid_u = 0; grid_u < grid_u_size; grid_u++) { 
                float grid_u_percent = grid_u / (float) segX;
                float grid_v_percent = grid_v / (float) segY;
                // Positions stay an axis-aligned grid at z −0.5; only the texture coordinates are
                // rotated.
                verts[v] = baseX + w * grid_u_percent;
                verts[v + 1] = baseY + h * grid_v_percent;
                verts[v + 2] = -0.5f;
                verts[v + 3] = color.toFloatBits();
                // UVs are the rotated-frame position divided by scale, so a larger scale repeats
                // the texture fewer times: with direction (1,0), baseX 0, w 1000 and scale 500, u
                // runs from 0 to 2 across the grid.
                verts[v + 4] = uOffset + ((direction.x * grid_u_percent * w) + (leftFacing.x * grid_v_percent * h) + origin.x) / scale;
                // v is negated, with vOffset added before the negation.
                verts[v + 5] = -(vOffset + ((direction.y * grid_u_percent * w) + (leftFacing.y * grid_v_percent * h) + origin.y) / scale);
                v += 6;
            }
        }
        return verts;
    }

    private Mesh buildMesh(float[] verts, int segX, int segY) {
        int v = 0;
        int grid_u_size = segX + 1;
        // Two triangles per cell, six indices: (ul, ur, ll) and (ur, lr, ll). The vertex at row r,
        // column c is r·(segX+1)+c, so with segX 2 the first cell uses 0, 1, 3 and 4. GL reads the
        // shorts as unsigned, which limits a grid to 65536 vertices.
        short[] s = new short[segX * segY * 6];
        for (int grid_v = 0; grid_v < segY; grid_v++) {
            for (int grid_u = 0; grid_u < segX; grid_u++) {
                short ul = (short) (grid_v * grid_u_size + grid_u);
                short ur = (short) (grid_v * grid_u_size + grid_u + 1);
                short ll = (short) ((grid_v + 1) * grid_u_size + grid_u);
                short lr = (short) ((grid_v + 1) * grid_u_size + grid_u + 1);
                s[v] = ul;
                s[v + 1] = ur;
                s[v + 2] = ll;
                s[v + 3] = ur;
                s[v + 4] = lr;
                s[v + 5] = ll;
                v += 6;
            }
        }
        // The attributes match the six-float layout: 3 for position, one float holding 4 packed
        // color bytes, and 2 texture coordinates; vertex-array storage and a non-static mesh suit
        // re-uploading every frame.
        Mesh m = new Mesh(VertexDataType.VertexArray, false,
                verts.length / 6, s.length,
                new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(
                Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
        m.setVertices(verts);
        m.setIndices(s);
        return m;
    }


    @Override
    public void update(IsoRenderer isoRenderer, float updateTime, float totalTime) {
        float lastTime = elapsedTime;
        elapsedTime += updateTime;
        // The time factor.
        float freqY = 1.7951958f;
        // Phases are taken modulo 2π to keep sin arguments small as elapsed time grows.
        float lastPhaseY = (lastTime * freqY) % MathUtils.PI2;
        float phaseY = (elapsedTime * freqY) % MathUtils.PI2;
                
        float freqX = 1.1423974f;
        float lastPhaseX = (lastTime * freqX) % MathUtils.PI2;
        float phaseX = (elapsedTime * freqX) % MathUtils.PI2;
        
        
        // Absolute sway: the sine of each phase times scrollSpeed on that axis.
        Vector2 currentOffset = ScratchPools.obtainVector2().set(MathUtils.sin(phaseX) * scrollSpeed.x , MathUtils.sin(phaseY) * scrollSpeed.y);
        // Applying only the delta keeps each vertex's total displacement equal to currentOffset.
        Vector2 deltaOffset = ScratchPools.obtainVector2().set(currentOffset).sub(lastOffset);
        lastOffset.set(currentOffset);
        
        // Scroll first layer downhill.
        float vScroll = -scale * updateTime; 
        float wave = MathUtils.sin((elapsedTime * freqX) % MathUtils.PI2);
        // alpha = 0.25·(1 + sin), so it ranges over 0..0.5 and is 0.25 when the sine is 0.
        float alpha = .5f * (1 + wave) * .5f;
        float color = Color.toFloatBits(1f, 1f, 1f, alpha);        
        for (int i = 0; i < halfVerts.length; i += 6) {
            // Each row holds (segmentsX+1)·6 floats, so this division gives the row.
            int grid_v = (i / ((segmentsX + 1) * 6));
            int grid_u = (i % ((segmentsX + 1) * 6))/6;
            // Even rows move with the sway and odd rows against it, so adjacent rows shift apart.
            if (grid_v % 2 == 0) {
                halfVerts[i] += deltaOffset.x;
                halfVerts[i + 1] += deltaOffset.y;
            } else {
                halfVerts[i] -= deltaOffset.x;
                halfVerts[i + 1] -= deltaOffset.y;
            }
            halfVerts[i + 3] = color;
            // Only when alpha is exactly 0, while the layer is invisible, do its UVs jump 0.28 on
            // both axes; otherwise vScroll is added at index 4, the u coordinate.
            if (alpha == 0) {
                halfVerts[i + 4] += 0.28f;
                halfVerts[i + 5] += 0.28f;  
            } else {
                halfVerts[i + 4] += vScroll;
                halfVerts[i + 5] += 0;
            }
        }
        // Scroll second layer downhill at a different rate.
        float vScroll2 = vScroll * .85f; 
        float uScroll2 = 0 * .92f;
        // alpha2 = 0.5 − alpha, so the two overlays' alphas always add up to 0.5: a sine of 1
        // gives 0.5 and 0.
        float alpha2 = .5f - alpha;
        
        float color2 = Color.toFloatBits(1f, 1f, 1f, alpha2);        
        for (int i = 0; i < faintVerts.length; i += 6) {
            int grid_v = (i / ((segmentsX  + 1) * 6));
            // Sways opposite to the half layer.
            if (grid_v % 2 == 0) {
                faintVerts[i] -= deltaOffset.x;
                faintVerts[i + 1] -= deltaOffset.y;
            } else {
                faintVerts[i] += deltaOffset.x;
                faintVerts[i + 1] += deltaOffset.y;
            }
            faintVerts[i + 3] = color2;
            if (alpha2 == 0) {
                faintVerts[i + 4] += 0.28f;
                faintVerts[i + 5] += 0.28f;  
            } else {
                faintVerts[i + 4] += vScroll2;
                faintVerts[i + 5] += uScroll2;
            }
            
        }
        
        // Scroll third layer downhill at half the speed of the front layer.
        vScroll2 = vScroll / 2; 
        uScroll2 = 0 / 2;
        // Only the base layer's UVs change; its positions and color stay as built.
        for (int i = 0; i < fullVerts.length; i+= 6) {
            int grid_u = (i / 6);
            if (grid_u % 2 == 1) {
            } 
            fullVerts[i + 4] += vScroll2;
            fullVerts[i + 5] += uScroll2;
        }
        // Each layer is wrapped after scrolling so its UV values stay bounded.
        wrapUvs(fullVerts);
        wrapUvs(halfVerts);
        wrapUvs(faintVerts);
        ScratchPools.freeVector2(currentOffset);
        ScratchPools.freeVector2(deltaOffset);
        
    }
    
    /**
     * Moves every u (or v) by one whole unit when the minimum has drifted more than twice the
     * layer's span past zero: with a span of 2 and minU −4.1, 1 is added to every u. Under
     * repeating texture wrap a whole-unit shift samples the same texels while keeping values small
     * for float precision. At most one unit per axis is applied per call.
     */
    private void wrapUvs(float[] verts) {
        float minU = Float.MAX_VALUE;
        float maxU = -Float.MAX_VALUE;
        float minV = Float.MAX_VALUE;
        float maxV = -Float.MAX_VALUE;
        if (verts == null || verts.length == 0) {
            return;
        }
        for (int i = 0; i < verts.length; i += 6) {
            minU = Math.min(minU, verts[i + 4]);
            maxU = Math.max(maxU, verts[i + 4]);
            minV = Math.min(minV, verts[i + 5]);
            maxV = Math.max(maxV, verts[i + 5]);
        }
        float uDelta = 0;
        float vDelta = 0;
        float uSpan = Math.abs(maxU - minU);
        float vSpan = Math.abs(maxV - minV);
        
        if (minU < -uSpan * 2) {
            uDelta = 1;
        } else if (minU > uSpan * 2){
            uDelta = -1;
        }
        
        if (minV < -vSpan * 2) {
            vDelta = 1;
        } else if (minV > vSpan * 2){
            vDelta = -1;
        }
        if (uDelta != 0 || vDelta != 0) {
            for (int i = 0; i < verts.length; i += 6) {
                verts[i + 4] += uDelta;
                verts[i + 5] += vDelta;
            }
        }  
    }


    @Override
    public void attach(IsoRenderer isoRenderer) {
        // With culling off, triangles draw whatever their winding; it is left off afterwards.
        Gdx.gl.glDisable(GL20.GL_CULL_FACE);
        
        ShaderProgram shader = isoRenderer.getShader();
        shader.begin();
        // All three draws share the renderer layer's projection and sample texture unit 0.
        shader.setUniformMatrix("u_projTrans", isoRenderer.getLayer().combined);
        shader.setUniformi("u_texture", 0);
        // The arrays are re-uploaded because update edited them in place.
        fullMesh.setVertices(fullVerts);
        baseTexture.bind(0);
        fullMesh.render(shader, GL20.GL_TRIANGLES);
        
        // The base layer is drawn before blending is turned on; the overlays blend with whatever
        // blend function is current, since this method doesn't set one.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        halfMesh.setVertices(halfVerts);
        overlayTexture.bind(0);
        halfMesh.render(shader, GL20.GL_TRIANGLES);
        
        faintMesh.setVertices(faintVerts);
        faintMesh.render(shader, GL20.GL_TRIANGLES);
        
        // Blending is switched off again for later stages.
        Gdx.gl.glDisable(GL20.GL_BLEND);
        
        shader.end();
    }

    @Override
    public boolean isRunning() {
        // Always reports running; the stage never ends on its own.
        return true;
    }

    @Override
    public void release(SoundEffect provider) {
        // Disposes and nulls the meshes; the textures are not disposed here, and attach must not
        // run after release.
        if (fullMesh != null) {
            fullMesh.dispose();
            fullMesh = null;
        }
        if (halfMesh != null) {
            halfMesh.dispose();
            halfMesh = null;
        }
        if (faintMesh != null) {
            faintMesh.dispose();
            faintMesh = null;
        }
    }

}
