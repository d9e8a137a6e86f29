/*
 * Render stage that draws one textured mesh, which FogMeshBuilder builds from the city world. It
 * never reports finished and does nothing per frame. The mesh changes only when rebuildMesh is
 * called, and it is disposed on release.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.util.FogMeshBuilder;

public class TexturedMeshRenderer implements RenderStage
{
    private Mesh mesh;
    private Texture texture;

    /**
     * rebuildMesh runs first, while the mesh is still null.
     */
    public TexturedMeshRenderer(final CityWorld city2, final IsoRenderer isoRenderer, final Texture texture) {
        this.rebuildMesh(city2, isoRenderer);
        this.texture = texture;
    }

    @Override
    public void attach(final IsoRenderer isoRenderer) {
        final ShaderProgram shader = isoRenderer.getShader();
        shader.begin();
        shader.setUniformMatrix("u_projTrans", isoRenderer.getLayer().combined);
        shader.setUniformi("u_texture", 0);
        this.texture.bind();
        // Primitive type 4 is GL_TRIANGLES. The texture is bound to unit 0 to match the u_texture
        // uniform.
        this.mesh.render(shader, 4);
        shader.end();
    }

    @Override
    public void update(final IsoRenderer isoRenderer, final float n, final float n2) {
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public void release(final SoundEffect soundEffect) {
        this.mesh.dispose();
    }

    public void rebuildMesh(final CityWorld city2, final IsoRenderer isoRenderer) {
        // The current mesh is passed to the builder along with the world and renderer.
        this.mesh = FogMeshBuilder.buildMesh(city2, this.mesh, isoRenderer);
    }
}
