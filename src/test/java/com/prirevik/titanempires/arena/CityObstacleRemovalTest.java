package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.effects.RenderStage;
import com.prirevik.titanempires.effects.ParticleEffectActor;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.messages.ObstacleData;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.scene.layer.RenderLayer;
import com.prirevik.titanempires.scene.layer.SimpleRenderLayer;
import com.prirevik.titanempires.ui.dialog.PurchaseDialog;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Removing an obstacle from the city (B6) as the player does it: the tree is tapped, the action ring's remove
 * button pressed and the purchase confirmed; ObstacleRemoval then posts the refund (ItemCountEvent), which the
 * city screen's ObjectSelectionListener shows: a flash at the tree's spot and the diamonds flying to the bar.
 * The stand-in keeps the removal.
 */
public class CityObstacleRemovalTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Test
    public void aRemovedTreeFlashesAndItsDiamondsFly() throws Exception {
        // A new player's city has the obstacles the game's data names (StartingCity); the first tree is removed.
        CityScreen screen = cityWithTree();

        Object[] shown = running.onGameThread(() -> {
            ObstacleImpl tree = tree(screen);
            int coinsBefore = screen.getContentGroup().getChildren().size;
            screen.selectEntity(tree, false, false);
            RunningGame.press(screen.getRootGroup(), "PurchaseClickListener");
            for (Actor actor : new java.util.ArrayList<>(screen.getActors())) {
                if (actor instanceof PurchaseDialog) RunningGame.press((PurchaseDialog) actor, "PurchaseOptionListener");
            }
            return new Object[] {coinsBefore, screen.getContentGroup().getChildren().size, flash(screen, tree), tree.getId()};
        });
        running.assertFramesRun();

        assertNull("the tree still stands", running.onGameThread(() -> screen.getCity().findEffectById((long) shown[3])));
        assertNotNull("no flash at the tree's spot", shown[2]);
        assertTrue("no diamonds fly from the tree", (int) shown[1] > (int) shown[0]);
        // The stand-in keeps the removal (REMOVE_OBSTACLE through ObstacleRemoval) for the next login.
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        boolean kept = true;
        while (kept && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            kept = false;
            for (ObstacleData o : running.store.all().get(0).city.obstacles) kept |= o.obstacleId == (long) shown[3];
        }
        assertFalse("the stand-in keeps the tree", kept);
    }

    /** Waits until the city screen on top shows the player's city, a tree in it. */
    private static CityScreen cityWithTree() throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            running.assertFramesRun();
            CityScreen screen = running.onGameThread(() -> {
                BaseScreen top = running.currentScreen();
                return top instanceof CityScreen && ((CityScreen) top).getState() == LoadState.CREATED
                        && tree((CityScreen) top) != null ? (CityScreen) top : null;
            });
            if (screen != null) return screen;
            Thread.sleep(50);
        }
        throw new AssertionError("the city screen shows no tree");
    }

    private static ObstacleImpl tree(CityScreen screen) {
        for (Obstacle o : screen.getCity().getListeners()) {
            if (o.getType() == ObstacleType.TREE_3X3) return (ObstacleImpl) o;
        }
        return null;
    }

    /** The impact effect the city view plays at the tree's spot, if any. */
    @SuppressWarnings("unchecked")
    private static ParticleEffectActor flash(CityScreen screen, ObstacleImpl tree) throws Exception {
        Field field = screen.cityOverlay.getClass().getDeclaredField("layers");
        field.setAccessible(true);
        for (RenderLayer layer : (Array<RenderLayer>) field.get(screen.cityOverlay)) {
            if (!(layer instanceof SimpleRenderLayer)) continue;
            for (RenderStage stage : ((SimpleRenderLayer) layer).getItems()) {
                if (stage instanceof ParticleEffectActor && ((ParticleEffectActor) stage).key == EffectType.Impact
                        && ((ParticleEffectActor) stage).getPosition().x == tree.getPosition().x
                        && ((ParticleEffectActor) stage).getPosition().y == tree.getPosition().y) {
                    return (ParticleEffectActor) stage;
                }
            }
        }
        return null;
    }
}
