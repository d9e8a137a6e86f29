package com.prirevik.titanempires;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.prirevik.titanempires.arena.LoadingScreen;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the Android launcher under Robolectric; the GL surface is driven by hand on the main thread
 * with the GL stand-ins (see GameApplicationTest and com.google.android.gles_jni).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheGameOnTheLoadingScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        GL10 gl10 = GameApplicationTest.acceptingGl(GL10.class);
        graphics.onSurfaceCreated(gl10, null);
        Gdx.gl = Gdx.gl20 = GameApplicationTest.acceptingGl(GL20.class);
        graphics.onSurfaceChanged(gl10, 480, 800);
        graphics.onDrawFrame(gl10);

        assertNotNull(activity.game.getInputHandler());
        assertTrue(activity.game.getInputHandler().getCurrentScreen() instanceof LoadingScreen);
    }
}
