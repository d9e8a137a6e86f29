/*
 * Tests the Android launcher under Robolectric: starting on the loading screen, typing through the
 * soft keyboard's input connection, logging in to the server, and sending a crash report once a
 * connection exists. Two tests build MainActivity directly, and the first drives AndroidGraphics'
 * surface callbacks by hand on the main thread; the others use AndroidRunningGame, always closed
 * in finally so no later test inherits a running game. Connections are anonymous GameConnection
 * subclasses that only collect what is sent.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.arena.LoadingScreen;
import com.prirevik.titanempires.messages.ErrorReport;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.widgets.EditableText;
import com.prirevik.titanempires.ui.widgets.ExtendedFontStyle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the Android launcher under Robolectric; the GL surface is driven by hand on the main thread
 * with the GL stand-ins (see GameApplicationTest and com.google.android.gles_jni).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheGameOnTheLoadingScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        GL10 gl10 = GameApplicationTest.acceptingGl(GL10.class);
        try {
            graphics.onSurfaceCreated(gl10, null);
            // Gdx.gl and Gdx.gl20 are set after onSurfaceCreated and before the first resize and
            // frame, so those calls reach this GL20.
            Gdx.gl = Gdx.gl20 = GameApplicationTest.acceptingGl(GL20.class);
            // A portrait surface of 480 by 800 pixels.
            graphics.onSurfaceChanged(gl10, 480, 800);
            // A single frame drawn by hand must be enough for the game to have its input handler
            // and show the loading screen.
            graphics.onDrawFrame(gl10);

            assertNotNull(activity.game.getInputHandler());
            assertTrue(activity.game.getInputHandler().getCurrentScreen() instanceof LoadingScreen);
        } finally {
            // It found no server: left running, it would show its reload dialog in a later test's game.
            AndroidRunningGame.stop(graphics, gl10);
        }
    }

    @Test
    public void theKeyboardTypesIntoTheFocusedTextField() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            EditableText field = new EditableText(new ExtendedFontStyle("BD_Hero_Combined", 20, Color.WHITE, TextEffect.NORMAL, new BaseDrawable(), new BaseDrawable()));
            running.game().getUiStage().addActor(field);
            running.game().getUiStage().setKeyboardFocus(field);

            // A keyboard with suggestions types a word as composing text until the word is done.
            InputConnection keyboard = ((AndroidGraphics) Gdx.graphics).getView().onCreateInputConnection(new EditorInfo());
            keyboard.setComposingText("a", 1);
            // Idling the main looper runs whatever the keyboard call queued there, and the one
            // game frame after it lets the field take the input.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            running.frames(1);

            // Composing text already counts as the field's text, before the word is finished.
            assertEquals("a", field.getText().toString());
        } finally {
            running.close();
        }
    }

    @Test
    public void theAndroidStartLogsInToTheServer() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            // The device id is the phone's IMEI; Robolectric has none, so the Android id stands in.
            String deviceId = running.activity.deviceInfo.getLabel();
            // The server's store is keyed by device id, so a missing entry means the start never
            // logged in.
            assertNotNull("no login", running.store.get(deviceId));
            // The user id the server gave the player must be the one the client's world uses as
            // its player id.
            assertEquals((long) running.store.get(deviceId).profile.basicInfo.userID, running.game().getWorld().getPlayerId());
        } finally {
            running.close();
        }
    }

    @Test
    public void aCrashBeforeLoginIsSentOnceTheGameIsConnected() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Copy-on-write because ACRA's thread adds to the list while the test thread reads it in
        // sentReport.
        List<Message> sent = new CopyOnWriteArrayList<>();
        GameConnection connection = new GameConnection(null, null) {
            @Override
            public void send(Message m) {
                sent.add(m);
            }
        };

        // Raised before any connection is attached, so the report has nowhere to go yet.
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));
        // ACRA sends on its own thread; login hands the game's connection over.
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; !sentReport(sent, "boom") && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            activity.attach(connection);
        }

        assertTrue(sentReport(sent, "boom"));
    }

    /**
     * Only ErrorReport messages whose STACK_TRACE entry contains the text match; every other
     * message is skipped.
     */
    private static boolean sentReport(List<Message> sent, String text) {
        for (Message m : sent) {
            if (m instanceof ErrorReport && ((ErrorReport) m).reportData.get("STACK_TRACE").contains(text)) return true;
        }
        return false;
    }
}
