package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.AndroidRunningGame;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A touch on the city's HUD, fed to libGDX's own Android input, reaches the screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class CityTouchTest {

    @Test
    public void aTouchOnTheBuilderButtonOpensTheBuildMenu() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            CityScreen screen = (CityScreen) running.game().getInputHandler().getCurrentScreen();
            running.frames(2);
            // The login's offers open first; a player closes each.
            for (Actor close; (close = screen.getRootGroup().getStage().getRoot().findActor(TutorialTarget.MODAL_WINDOW_CLOSE_BUTTON.name())) != null; ) {
                touch(running, close);
            }
            Actor builder = RunningGame.findWithListener(screen.getRootGroup(), "OpenCityScreenListener");
            assertNotNull("the city has no builder button", builder);
            touch(running, builder);

            assertTrue("the build menu is not open", screen.buildingPanel instanceof BuildMenu && screen.buildingPanel.getStage() != null);
        } finally {
            running.close();
        }
    }

    /** A finger down and up at the actor's centre, through AndroidInput as the view hands it its touches. */
    private static void touch(AndroidRunningGame running, Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        float x = at.x, y = Gdx.graphics.getHeight() - at.y;
        long down = SystemClock.uptimeMillis();
        AndroidInput input = (AndroidInput) Gdx.input;
        input.onTouch(null, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        running.frames(1);
        input.onTouch(null, MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        running.frames(3);
    }
}
