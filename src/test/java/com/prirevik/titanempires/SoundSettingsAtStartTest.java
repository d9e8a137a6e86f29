/*
 * Stores sound on and music off in the "hcPrefs" preferences, then starts MainActivity and drives
 * its AndroidGraphics surface callbacks with GameApplicationTest's accepting GL proxies so the
 * game initialises. It checks the sound manager's flags and the toggle buttons' click sound
 * against the stored values. The finally block stops the game whether or not the assertions pass.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.prirevik.titanempires.ui.widgets.ToggleButton;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sound and music settings the settings popup stored hold when the game starts again. */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingsAtStartTest {

    @Test
    public void storedSettingsHoldFromTheStart() throws Exception {
        // commit writes synchronously, so the values are stored before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("hcPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("soundSettingKey", true).putBoolean("musicSettingKey", false).commit();
        // Cleared so the non-null check below proves that this start loaded the click sound, not
        // an earlier test.
        ToggleButton.clickSound = null;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        GL10 gl10 = GameApplicationTest.acceptingGl(GL10.class);
        try {
            graphics.onSurfaceCreated(gl10, null);
            // Set after onSurfaceCreated and before onSurfaceChanged, so the 800x480 resize runs
            // on the GL20 proxy.
            Gdx.gl = Gdx.gl20 = GameApplicationTest.acceptingGl(GL20.class);
            graphics.onSurfaceChanged(gl10, 800, 480);

            assertTrue(activity.game.getSoundManager().isSoundEnabled());
            assertNotNull("the buttons make no click sound", ToggleButton.clickSound);
            assertFalse(activity.game.getSoundManager().isMusicEnabled());
        } finally {
            // It found no server: left running, it would show its reload dialog in a later test's game.
            AndroidRunningGame.stop(graphics, gl10);
        }
    }
}
