/*
 * Checks, under a headless libGDX backend started once for the whole class, that the battle's
 * assets exist and load. One test reads SoundEffect's public static String fields by reflection
 * and collects the names of those whose .ogg or .mp3 value has no internal file. The other builds
 * a SoundEffect on a plain internal resolver, then obtains, briefly runs and frees a pooled
 * particle effect for each EffectType.
 */
package com.prirevik.titanempires.assets;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.prirevik.titanempires.effects.EffectType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What a battle loads ships: every sound and music file SoundEffect names, and a particle effect
 * for every EffectType, which the battle's representations take from SoundEffect.obtainEffect.
 */
public class BattleAssetsTest {

    private static HeadlessApplication gdx;

    @BeforeClass
    public static void headlessBackend() {
        // Gdx.files and the other Gdx statics are only set once a backend exists; the empty
        // adapter gives it nothing to run.
        gdx = new HeadlessApplication(new ApplicationAdapter() { });
    }

    @AfterClass
    public static void stopBackend() {
        gdx.exit();
    }

    @Test
    public void everySoundNamedShips() throws Exception {
        StringBuilder missing = new StringBuilder();
        for (Field field : SoundEffect.class.getFields()) {
            // Only static String fields are read, because field.get(null) needs no instance only
            // for static fields; values without an .ogg or .mp3 suffix are skipped.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                String name = (String) field.get(null);
                if ((name.endsWith(".ogg") || name.endsWith(".mp3")) && !Gdx.files.internal(name).exists()) {
                    missing.append(field.getName()).append(' ');
                }
            }
        }
        // Every missing field is gathered before the single assertion, so one run reports all gaps
        // rather than only the first.
        assertTrue("missing: " + missing, missing.length() == 0);
    }

    @Test
    public void everyEffectTypeLoadsAsAParticleEffect() {
        // fx/ names stand outside the density folders AssetFileResolver adds for ui/ and iso/
        SoundEffect assets = new SoundEffect(new InternalFileHandleResolver());
        try {
            for (EffectType type : EffectType.values()) {
                PooledEffect effect = assets.obtainEffect(type);
                // Starting and updating for half a second runs the effect's emitters once; free
                // hands it back to its pool.
                effect.start();
                effect.update(0.5f);
                effect.free();
            }
        } finally {
            // dispose runs even when an effect fails to load or run, so what the SoundEffect
            // loaded is released.
            assets.dispose();
        }
    }
}
