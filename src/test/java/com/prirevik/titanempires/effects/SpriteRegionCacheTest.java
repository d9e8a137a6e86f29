/*
 * Tests the sprite lookups of SpriteRegionCache: regions kept by animation state, facing and
 * variant with a fallback animation, variant counts that stop at the first gap, and the facing
 * chosen for an angle. A one-time setup installs mock graphics and a GL20 proxy, so a real Texture
 * can be built without a GL context. Every region then wraps that one 1x1 texture. Each region is
 * its own object, so assertSame shows exactly which registered animation a lookup returned.
 */
package com.prirevik.titanempires.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteRegionCacheTest {
    /**
     * Shared by every region; it is made once in makeTexture, which must run before region() is
     * first called.
     */
    private static Texture texture;

    /** A texture for the regions, made through a GL that does nothing. */
    @BeforeClass
    public static void makeTexture() {
        // Pixmap is backed by libGDX native code, so the natives load before the Pixmap below is
        // made.
        GdxNativesLoader.load();
        Gdx.graphics = new MockGraphics();
        // Every GL call the Texture constructor makes lands here: int-returning methods get 0 and
        // all others get null, which void methods ignore.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        texture = new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888));
    }

    private static FrameAnimation still(AtlasRegion region) {
        Array<AtlasRegion> frames = new Array<AtlasRegion>();
        frames.add(region);
        // A one-frame animation lasting 0.1 s; the tests all ask at state time 0f, inside that
        // frame.
        return new FrameAnimation(new float[] {0.1f}, frames);
    }

    private static AtlasRegion region() {
        // A new object per call, so assertSame can tell registered regions apart even though they
        // share texture and bounds.
        return new AtlasRegion(texture, 0, 0, 1, 1);
    }

    @Test
    public void looksUpByStateFacingAndVariantAndFallsBackToTheDefault() {
        AtlasRegion fallback = region(), walkNe = region(), walkNeSecond = region();
        SpriteRegionCache cache = new SpriteRegionCache(still(fallback), MirrorMode.MIRROR_ONLY, false);
        cache.addRegion(AnimationState.WALK, Facing.NE, 0, still(walkNe));
        cache.addRegion(AnimationState.WALK, Facing.NE, 1, still(walkNeSecond));

        // Without a variant argument the lookup returns variant 0, not variant 1.
        assertSame(walkNe, cache.getRegion(AnimationState.WALK, Facing.NE, 0f, true));
        assertSame(walkNeSecond, cache.getRegion(AnimationState.WALK, Facing.NE, 0f, true, 1));
        // ATTACK has nothing registered, so the constructor's fallback animation answers.
        assertSame(fallback, cache.getRegion(AnimationState.ATTACK, Facing.NE, 0f, true));
        assertSame(fallback, cache.getRegion(AnimationState.WALK, Facing.S, 0f, true));
    }

    @Test
    public void countsVariantsUpToTheFirstGap() {
        SpriteRegionCache cache = new SpriteRegionCache(still(region()), MirrorMode.NONE, false);
        cache.addRegion(AnimationState.IDLE, Facing.SE, 0, still(region()));
        cache.addRegion(AnimationState.IDLE, Facing.SE, 1, still(region()));
        cache.addRegion(AnimationState.IDLE, Facing.SE, 3, still(region()));

        // Variants 0 and 1 count; 2 is missing, so variant 3 is never reached and the count is 2,
        // not 3.
        assertEquals(2, cache.countVariants(AnimationState.IDLE, Facing.SE));
        assertEquals(0, cache.countVariants(AnimationState.WALK, Facing.SE));
    }

    @Test
    public void picksTheRegisteredFacingNearestTheAngleMirroringLeftFacings() {
        SpriteRegionCache cache = new SpriteRegionCache(still(region()), MirrorMode.MIRROR_ONLY, false);
        cache.addRegion(AnimationState.WALK, Facing.E, 0, still(region()));
        cache.addRegion(AnimationState.WALK, Facing.NE, 0, still(region()));
        cache.addRegion(AnimationState.WALK, Facing.SE, 0, still(region()));

        // The result is a Facing, not a region: 50 degrees resolves to NE among the three
        // registered facings, and 320 to SE.
        assertEquals(Facing.NE, cache.pickVariant(AnimationState.WALK, 0, 50f));
        assertEquals(Facing.SE, cache.pickVariant(AnimationState.WALK, 0, 320f));
        // 135 degrees faces up-left: drawn as the mirrored up-right facing.
        assertEquals(Facing.NE, cache.pickVariant(AnimationState.WALK, 0, 135f));
        // Nothing registered for this state: the default facing.
        assertEquals(Facing.SE, cache.pickVariant(AnimationState.IDLE, 0, 135f));
    }
}
