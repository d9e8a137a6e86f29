/*
 * Runs the game under Robolectric and feeds it Android MotionEvents and KeyEvents through libGDX's
 * AndroidInput and the activity, as a device would, stepping frames after each so the game handles
 * the input. One test opens the build menu from the HUD, closes it with back, then opens the
 * treasure screen and leaves it with back while the activity stays alive. The other taps the first
 * building to select it and drags it eight board units along x, then waits for the server's store
 * to hold the new spot. Each test builds and closes its own game.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.AndroidRunningGame;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A touch on the city's HUD, fed to libGDX's own Android input, reaches the screen's buttons; a finger drags a building. */
@RunWith(RobolectricTestRunner.class)
public class CityTouchTest {

    @Test
    public void aTouchOnTheBuilderButtonOpensTheBuildMenuAndBackClosesIt() throws Exception {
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

            // The menu counts as open only when the panel is a BuildMenu attached to a stage;
            // after back its stage is null.
            assertTrue("the build menu is not open", screen.buildingPanel instanceof BuildMenu && screen.buildingPanel.getStage() != null);

            // Android's back key, as the activity gets it: it closes the menu, then leaves the treasure screen, and the game runs on.
            back(running);
            assertTrue("back left the build menu open", screen.buildingPanel.getStage() == null);
            touch(running, RunningGame.findWithListener(screen.getRootGroup(), "OpenCityInfoListener"));
            // Frames are stepped one at a time until the treasure screen is current or the
            // patience runs out.
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; !(running.game().getInputHandler().getCurrentScreen() instanceof TreasureScreen) && System.currentTimeMillis() < end; ) running.frames(1);
            assertTrue(running.game().getInputHandler().getCurrentScreen() instanceof TreasureScreen);
            back(running);
            assertTrue(running.game().getInputHandler().getCurrentScreen() instanceof CityScreen);
            assertFalse("back finished the activity", running.activity.isFinishing());
        } finally {
            running.close();
        }
    }

    @Test
    public void aFingerDragsTheSelectedBuildingToItsNewSpotAndTheStandInKeepsIt() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            CityScreen screen = (CityScreen) running.game().getInputHandler().getCurrentScreen();
            running.frames(2);
            for (Actor close; (close = screen.getRootGroup().getStage().getRoot().findActor(TutorialTarget.MODAL_WINDOW_CLOSE_BUTTON.name())) != null; ) {
                touch(running, close);
            }
            // The first building in the list is dragged; the target is its x plus 8 and the checks
            // look for x 8, so it has to start at board x 0.
            CityBuilding centre = (CityBuilding) screen.getCity().getBuildingList().first();
            Vector2 from = onScreen(screen, centre.getPosition().x, centre.getPosition().y);
            Vector2 to = onScreen(screen, centre.getPosition().x + 8, centre.getPosition().y);
            // A tap selects it; a finger put on it and moved takes it along.
            finger(running, MotionEvent.ACTION_DOWN, from);
            finger(running, MotionEvent.ACTION_UP, from);
            finger(running, MotionEvent.ACTION_DOWN, from);
            for (int step = 1; step <= 8; step++) {
                // Eight moves along the straight line, e.g. step 4 lands halfway, each followed by
                // a frame, so the game sees a gradual drag rather than a jump.
                finger(running, MotionEvent.ACTION_MOVE, new Vector2(from).lerp(to, step / 8f));
            }
            finger(running, MotionEvent.ACTION_UP, to);

            assertEquals(8f, centre.getPosition().x, 0.01f);
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            // The client's position is checked at once, but the server's copy is polled between
            // frames until it reads 8.
            while (running.store.all().get(0).city.buildings.get(0).position.posX != 8f && System.currentTimeMillis() < end) {
                running.frames(1);
            }
            assertEquals("the stand-in keeps the move", 8f, running.store.all().get(0).city.buildings.get(0).position.posX, 0.01f);
        } finally {
            running.close();
        }
    }

    private static void back(AndroidRunningGame running) {
        // Down and up are both sent, then three frames let the game act on the key.
        running.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        running.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        running.frames(3);
    }

    /** Where a board point shows in the view, in the touch's coordinates (y down). */
    private static Vector2 onScreen(CityScreen screen, float x, float y) {
        // Board to isometric world: x is (x + y) times half a tile width and y is (y - x) times
        // half a tile height, e.g. board (8, 0) gives (8 halfWidth, -8 halfHeight); the camera
        // then projects it into the view.
        Vector3 at = screen.getCamera().project(new Vector3((x + y) * screen.isoRenderer.halfWidth, (y - x) * screen.isoRenderer.halfHeight, 0));
        // The projection counts y upward, while touches count y from the top, so y is flipped
        // against the screen height.
        return new Vector2(at.x, Gdx.graphics.getHeight() - at.y);
    }

    private static void finger(AndroidRunningGame running, int action, Vector2 at) {
        long now = SystemClock.uptimeMillis();
        ((AndroidInput) Gdx.input).onTouch(null, MotionEvent.obtain(now, now, action, at.x, at.y, 0));
        running.frames(1);
    }

    /** A finger down and up at the actor's centre, through AndroidInput as the view hands it its touches. */
    private static void touch(AndroidRunningGame running, Actor actor) {
        // The stage point is flipped to y down as in onScreen, so the touch lands at the actor's
        // centre.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        float x = at.x, y = Gdx.graphics.getHeight() - at.y;
        long down = SystemClock.uptimeMillis();
        AndroidInput input = (AndroidInput) Gdx.input;
        input.onTouch(null, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        running.frames(1);
        // Up comes 100 ms after down by its event time, and three frames follow so listeners
        // reacting to the click can run.
        input.onTouch(null, MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        running.frames(3);
    }
}
