package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

/**
 * Special effect to display a set of chains.
 */
public class ChainEffect implements RenderStage {
    
    /**
     * Swing offset applied on the previous update; update moves the glow by the change from this,
     * not the full offset. Starts at zero.
     */
    private Vector2 lastOffset = new Vector2();
    /**
     * Only the y component is read by update, as the sway amplitude.
     */
    private Vector2 swing = new Vector2(0, 20.0f);
    private Texture linkTexture;
    private Texture glowTexture;
    private Array<ChainSegment> links;
    // Not used
    private final float baseOffset = 0;
    // The current time
    private float time = 0;
    // The chain alpha multiplier
    private float alpha;
    // The mesh for the link texture
    private Mesh linkMesh;
    // The vertices for the glow effect
    private float[] vertices;
    // The mesh for the glow effect
    private Mesh glowMesh;
    
    /**
     * The order is required: buildLinkVertices writes count, startTime and endTime into each
     * ChainSegment of the caller's array, and buildLinkMesh needs the vertex array it returns. Swing
     * is copied into the existing vector, so the caller's vector is not kept.
     */
    public ChainEffect(Texture linkTexture, Texture glowTexture, Array<Rectangle> rects, Array<ChainSegment> links, Vector2 swing, float tileScale, float glowScale, float alpha) {
        this.linkTexture = linkTexture;
        this.glowTexture = glowTexture;
        this.links = links;
        this.alpha = alpha;
        // Build the link mesh (the links that are the actual chain)
        this.linkMesh = this.buildRectMesh(rects, tileScale);
        // We store the link vertices array for the glow effect
        this.vertices = this.buildLinkVertices(glowScale);
        // Build the glow mesh
        this.glowMesh = this.buildLinkMesh(vertices, links.size);
        // Set the swing
        this.swing.set(swing);
    }
    
    /**
     * Every rectangle becomes one quad. The arrays are sized for 4 vertices of 6 floats and 6
     * indices per quad, so a larger quad from MeshFactory would overflow arraycopy.
     */
    private Mesh buildRectMesh(Array<Rectangle> rects, float tileScale) {
        float[] vertices = new float[rects.size * 4 * 6];
        short[] indices = new short[rects.size * 6];
        
        // Track position in the vertex array
        int vp = 0;
        int ip = 0;
        for (int i = 0; i < rects.size; i++) {
            Rectangle rect = rects.get(i);
            float[] vArray = MeshFactory.buildGrid(rect.x, rect.y, rect.width, rect.height, 1, 1, tileScale, tileScale, Color.WHITE, 0, 0);
            short[] iArray = MeshFactory.buildIndices(1, 1);
            
            // Correct the indices to account for buffered vertices
            for (int j = 0; j < iArray.length; j++) {
                // vp counts floats, so vp / 6 is the number of vertices already buffered. Example:
                // the second rectangle starts at vp = 24, so its indices are shifted by 4.
                iArray[j] += vp / 6;
            }
            // Buffer vertices
            System.arraycopy(vArray, 0, vertices, vp, vArray.length);
            // Buffer indices
            System.arraycopy(iArray, 0, indices, ip, iArray.length);
            
            vp += vArray.length;
            ip += iArray.length;
        }
        
        // Vertex layout shared with the glow mesh: 3 position floats, 1 packed colour float, 2
        // texture coordinates, which is 6 floats per vertex.
        Mesh mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, vertices.length / 6, indices.length, new VertexAttribute(Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE), new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE), new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        
        mesh.setVertices(vertices);
        mesh.setIndices(indices);
        
        return mesh;
    }
    
    /**
     * Per link: two 4x4 grids, 32 vertices, 192 floats. Vertices are stored row by row (pass), 4
     * per row, which is the stride buildLinkMesh assumes.
     */
    private float[] buildLinkVertices(float glowScale) {
        // Each grid is a 4x4 set of points, two grids per link, with 6 values per vertex (3 for position, 1 for color, 2 for texture coordinates)
        float[] vertices = new float[32 * links.size * 6];
        
        // Track position in the vertex array
        int vp = 0;
        for (int linkIter = 0; linkIter < links.size; linkIter++) {
            ChainSegment link = links.get(linkIter);
            
            // Grab references to the various variables used to make the link
            Vector2 start = link.start;
            Vector2 end = link.end;
            // The link is centred on start: the grid's first column starts half the thickness back
            // along the perpendicular to direction.
            float thickness = link.thickness;
            
            // Vector from start to end
            Vector2 dir = new Vector2().set(end).sub(start);
            
            // Move to the starting point for the link effect
            float x = start.x - (MathUtils.cosDeg(link.direction.angle() + 90)) * thickness / 2;
            float y = start.y - (MathUtils.sinDeg(link.direction.angle() + 90)) * thickness / 2;
            
            // Track the texture coordinate bounds
            float minTX = Float.MAX_VALUE;
            float maxTX = -Float.MAX_VALUE;
            float minTY = Float.MAX_VALUE;
            float maxTY = -Float.MAX_VALUE;
            // Store the base count of the current segment for later reference
            link.count = vp;
            
            // Two copies of the 4x4 grid per link
            for (int rep = 0; rep < 2; rep++) {
                float mX = 0;
                float mY = 0;
                // Go through the drawing process so that we get the proper size so we can create our mesh
                for (int pass = 0; pass < 4; pass++) {
                    
                    // Row offsets along direction add up. Rows sit at 0, lifetime, len - minAlpha
                    // and len, so the last row lies dir.len() along direction from the first.
                    switch (pass) {
                        case 1:
                            // Move in the direction of the link
                            mX += link.direction.x * link.lifetime;
                            mY += link.direction.y * link.lifetime;
                            break;
                        case 2:
                            // Move in the direction of the link
                            float m = dir.len() - (link.lifetime + link.minAlpha);
                            mX += link.direction.x * m;
                            mY += link.direction.y * m;
                            break;
                        case 3:
                            // Move in the direction of the link
                            mX += link.direction.x * link.minAlpha;
                            mY += link.direction.y * link.minAlpha;
                            break;
                    }
                    // The column position restarts for every row, while mX and mY carry over
                    // between rows and reset only per copy.
                    float px = x;
                    float py = y;
                    for (int i = 0; i < 4; i++) {
                        // Columns across the link sit at 0, fadeOut, thickness - fadeIn and
                        // thickness.
                        switch (i) {
                            case 1:
                                // Move the x and y vertex to the left along the direction vector
                                px += (MathUtils.cosDeg(link.direction.angle() + 90)) * link.fadeOut;
                                py += (MathUtils.sinDeg(link.direction.angle() + 90)) * link.fadeOut;
                                break;
                            case 2:
                                float dist = thickness - (link.fadeOut + link.fadeIn);
                                // Move the x and y vertex to the right along the direction vector
                                px += (MathUtils.cosDeg(link.direction.angle() + 90)) * (dist);
                                py += (dist) * MathUtils.sinDeg(link.direction.angle() + 90);
                                break;
                            case 3:
                                // Move the x and y vertex to the right along the direction vector
                                px += (MathUtils.cosDeg(link.direction.angle() + 90)) * link.fadeIn;
                                py += (MathUtils.sinDeg(link.direction.angle() + 90)) * link.fadeIn;
                                break;
                        }
                        float vx = px + mX;
                        float vy = py + mY;
                        
                        // Store position
                        vertices[vp] = vx;
                        vp++;
                        vertices[vp] = vy;
                        vp++;
                        // Fixed depth for every glow vertex.
                        vertices[vp] = -0.5f;
                        vp++;
                        
                        // Store color (if it is along the edge, make it completely transparent, because that will have our gradient look)
                        if (pass != 0 && pass != 3 && i != 0 && i != 3) {
                            // Set the color as opaque white
                            vertices[vp] = Color.WHITE.toFloatBits();
                            vp++;
                        } else {
                            // Make it transparent
                            vertices[vp] = Color.toFloatBits(1, 1, 1, 0);
                            vp++;
                        }
                        
                        // Store texture coordinates
                        vertices[vp] = (rep / 3f) + (vx / glowScale);
                        vp++;
                        vertices[vp] = (rep / 3f) + (vy / glowScale);
                        vp++;
                        
                        // The second copy's coordinates are shifted by 1/3 in u and v, so the two
                        // layers don't line up. Example: vx = 30 with glowScale = 60 gives u = 0.5
                        // for copy 0 and about 0.833 for copy 1.
                        minTX = Math.min(minTX, (rep / 3f) + (vx / glowScale));
                        minTY = Math.min(minTY, (rep / 3f) + (vy / glowScale));
                        maxTX = Math.max(maxTX, (rep / 3f) + (vx / glowScale));
                        maxTY = Math.max(maxTY, (rep / 3f) + (vy / glowScale));
                    }
                }
            }
            
            // Store the texture coordinate extents
            link.startTime = Math.abs(maxTX - minTX);
            link.endTime = Math.abs(maxTY - minTY);
        }
        return vertices;
    }
    
    /**
     * 108 indices per link: 9 quads, 2 triangles each, 3 indices each, 2 copies. Indices are
     * shorts, so vertex numbers past 32767 (more than 1024 links) wrap.
     */
    private Mesh buildLinkMesh(float[] vertices, int linkSize) {
        // The indices are all going to be the same due to how we made the grid
        // The size is going to be 3 * 3 = 9 quads * 2 triangles per quad * 3 points to a triangle
        // * 2 variants (top and bottom) * linkSize
        short[] indices = new short[3 * 3 * 2 * 3 * 2 * linkSize];
        
        // Track index position
        int v = 0;
        
        // The copy's base is a vertex number, link * 32 + forward * 16, not a float offset.
        for (int link = 0; link < linkSize; link++) {
            
            // There should be two parts for the animation, one in each direction
            for (int forward = 0; forward < 2; forward++) {
                
                // Get offset for this range
                int count = (link * 32) + (forward * 16);
                
                // Grid is 3x3, with a top right and bottom left point for each quad = 9
                // Order is:
                // 012
                // 345
                // 678
                
                for (int i = 0; i < 3; i++) {
                    // Example: i = 1, o = 2 gives corners TL 6, TR 7, BL 10, BR 11. The quad is
                    // drawn as triangles (TL, TR, BL) and (TR, BR, BL).
                    for (int o = 0; o < 3; o++) {
                        // Get the top right point
                        short topRight = (short) (((i) * 4) + o + 1);
                        // Get the bottom left point
                        short bottomLeft = (short) (((i + 1) * 4) + o);
                        // Top left point (base)
                        indices[v] = (short) (((i) * 4) + (o) + count);
                        v++;
                        
                        // Top right point
                        indices[v] = (short) (count + topRight);
                        v++;
                        // Bottom left point
                        indices[v] = (short) (count + bottomLeft);
                        v++;
                        
                        // Top right point
                        indices[v] = (short) (topRight + count);
                        v++;
                        // Bottom right point
                        indices[v] = (short) (count + (short) ((i + 1) * 4 + o + 1));
                        v++;
                        // Bottom left point
                        indices[v] = (short) (count + bottomLeft);
                        v++;
                        
                    }
                }
            }
        }
        Mesh mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, vertices.length / 6, indices.length, new VertexAttribute(Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE), new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE), new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        
        mesh.setVertices(vertices);
        mesh.setIndices(indices);
        
        return mesh;
    }
    
    /**
     * Edits the vertex array in place, so every change builds on the last frame. Nothing rebuilds
     * the grid.
     */
    @Override
    public void update(IsoRenderer renderer, float dt, float radians) {
        
        // Update the time
        this.time += dt;
        
        // Get the vertical offset due to the swing
        Vector2 offset = ScratchPools.obtainVector2().set(0, (MathUtils.sin(this.time + MathUtils.PI2) * this.swing.y));
        
        // Get the diff so that we can offset how much we move because it is being offset by the swing
        Vector2 flip = ScratchPools.obtainVector2().set(offset).sub(lastOffset);
        
        // sin(time + 2π) equals sin(time). The sway is applied as the change since the last frame.
        lastOffset.set(offset);
        
        // Normalize the sine so that it is between 0.0 and 1.0
        float sw = (MathUtils.sin(this.time) + 1);
        // sw runs from 0 to 1. Layer 0 uses sw and layer 1 uses 1 - sw, so the two cross-fade.
        sw *= 0.5f;
        
        // Go through the segments
        Iterator<ChainSegment> iterator = this.links.iterator();
        while (iterator.hasNext()) {
            try {
                ChainSegment segment = iterator.next();
                // The wrap offsets set on the previous frame are applied once to every vertex of
                // the segment now, then cleared.
                float ox = segment.offsetX;
                float oy = segment.offsetY;
                segment.offsetX = 0;
                segment.offsetY = 0;
                // Texture scroll for this frame in x and y
                float mx = -segment.direction.x * segment.length * dt;
                // Texture scroll runs against direction, length units per second.
                float my = -segment.direction.y * segment.length * dt;
                
                // For every simultaneous link section
                for (int links = 0; links < 2; links++) {
                    
                    // Inside this loop, links is the layer index (0 or 1), not the field.
                    float animAlpha = 0;
                    if (links % 2 == 0) {
                        // It is moving forward, so the alpha should be increased by forward time
                        animAlpha = sw;
                    } else {
                        // It is moving backwards, so the alpha should be backward time
                        animAlpha = 1 - sw;
                    }
                    
                    // For every vertex
                    for (int i = 0; i < 16; i++) {
                        // Calculate fade in and out
                        float color = Color.toFloatBits(1, 1, 1, this.alpha * animAlpha);
                        
                        // Border vertices
                        if (i < 4 || i >= 12 || (i % 4 == 0) || (i + 1) % 4 == 0) {
                            // Make it transparent so that it looks like a smooth gradient
                            color = Color.toFloatBits(1, 1, 1, 0 * animAlpha);
                        }
                        
                        // count is a float offset (vertex * 6). Layer 1 starts 96 floats later.
                        // Example: the third link has count 384.
                        int vp = (segment.count + (links * 16 * 6) + (i * 6));
                        
                        // Move it backwards and forwards
                        if (i % 8 < 4) {
                            // Only rows 0 and 2 (i % 8 < 4) sway. The two layers sway in opposite
                            // directions.
                            if (links % 2 == 0) {
                                this.vertices[vp] += flip.x;
                                this.vertices[vp + 1] += flip.y;
                            } else {
                                this.vertices[vp] -= flip.x;
                                this.vertices[vp + 1] -= flip.y;
                            }
                        }
                        
                        // Set the color
                        this.vertices[vp + 3] = color;
                        
                        // Move it
                        this.vertices[vp + 4] += mx + ox;
                        // A vertex beyond twice the span sets a whole-unit shift back for the
                        // entire segment on the next frame. The last vertex checked decides the
                        // sign.
                        this.vertices[vp + 5] += my + oy;
                        
                        // Push the texture coordinates back when they leave the bounds
                        if (this.vertices[vp + 4] > segment.startTime * 2) {
                            segment.offsetX = -1;
                        } else if (this.vertices[vp + 4] < -segment.startTime * 2) {
                            segment.offsetX = 1;
                        }
                        if (this.vertices[vp + 5] > segment.endTime * 2) {
                            segment.offsetY = -1;
                        } else if (this.vertices[vp + 5] < -segment.endTime * 2) {
                            segment.offsetY = 1;
                        }
                    }
                }
                
            } catch (Throwable e) {
                // The iterator is marked finished on both the normal and the exceptional exit.
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(iterator);
        // Free temp vectors
        ScratchPools.freeVector2(offset);
        ScratchPools.freeVector2(flip);
    }
    
    /**
     * Culling is off so triangles draw whatever their winding. Order matters: the links draw first
     * without blending, then the glow with blending. The glow vertices are uploaded again each
     * call because update changes only the array.
     */
    @Override
    public void attach(IsoRenderer renderer) {
        // Disable face culling
        Gdx.gl.glDisable(GL20.GL_CULL_FACE);

        // Get the shader program from the RenderStage
        ShaderProgram shader = renderer.getShader();

        // Begin the shader program
        shader.begin();

        // Set matrices
        shader.setUniformMatrix("u_projTrans", renderer.getLayer().combined);
        shader.setUniformi("u_texture", 0);

        // Render non transparent tile pieces
        linkTexture.bind(0);

        // Render the mesh
        this.linkMesh.render(shader, GL20.GL_TRIANGLES);

        // Render transparent tile pieces
        Gdx.gl.glEnable(GL20.GL_BLEND);

        // Update the mesh
        glowMesh.setVertices(vertices);

        // Set the texture and render it
        glowTexture.bind(0);

        // Render the mesh
        glowMesh.render(shader, GL20.GL_TRIANGLES);

        Gdx.gl.glDisable(GL20.GL_BLEND);

        // End the shader program
        shader.end();

    }

    @Override
    public boolean isRunning() {
        // Always running; both meshes are built in the constructor.
        return true;
    }

	@Override
	public void release(SoundEffect sfxProvider) {
        // Disposes both meshes and ignores the argument. The null checks make repeat calls
        // harmless, but attach cannot run afterwards.
        if (this.glowMesh != null) {
        	this.glowMesh.dispose();
            this.glowMesh = null;
        }
        if (this.linkMesh != null) {
        	this.linkMesh.dispose();
            this.linkMesh = null;
        }
	}
}
