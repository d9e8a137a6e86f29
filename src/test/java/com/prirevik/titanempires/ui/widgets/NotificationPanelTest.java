/*
 * Drives the running game's notification HUD two ways: through a second connected player, and
 * directly on the game thread. One test has that player write a letter to this game's player and
 * waits until the HUD holds a toast whose label matches the localized preview. The other adds and
 * dismisses toasts on the HUD itself and checks which stay queued. Both tests reach the HUD
 * through the current screen's stage, do all UI work inside onGameThread calls, and share one game
 * and one other player for the whole class.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.CreateMessageThreadRequest;
import com.prirevik.titanempires.messages.FriendUpdate;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The notification HUD over the city screen (H9): a server event becomes a toast.
 */
public class NotificationPanelTest {

    private static RunningGame running;
    private static OtherPlayer other;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
        other = new OtherPlayer(running, "asking-device", FriendUpdate.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (other != null) other.close();
        if (running != null) running.close();
    }

    /**
     * Polls the condition on the game thread every 100 ms until it holds or RunningGame.PATIENCE
     * milliseconds have passed, checking each round that frames still run. The last check is
     * asserted with the given message, so a timeout fails the test instead of returning quietly.
     */
    private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!running.onGameThread(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            running.assertFramesRun();
        }
        assertTrue(what, running.onGameThread(condition));
    }

    /** The HUD the screen manager puts on the stage for the screen shown. */
    private static NotificationPanel hud() {
        // The panel sits on the stage, so the search starts at the stage's root rather than at the
        // screen's own root group.
        Group root = running.game.getInputHandler().getCurrentScreen().getRootGroup().getStage().getRoot();
        return RunningGame.find(root, NotificationPanel.class);
    }

    @Test
    public void aMessageFromAnotherPlayerShowsAToast() throws Exception {
        // Set on the server's copy of the other player before writing, so the preview the toast
        // shows names Asker.
        other.player.profile.basicInfo.name = "Asker";
        CreateMessageThreadRequest write = new CreateMessageThreadRequest();
        // The player's id is read on the game thread, like every read of game state in these
        // tests.
        write.otherUserId = running.onGameThread(() -> running.game.getWorld().getPlayerId());
        write.message = "Hello there";
        other.send(write);
        // The HUD itself may not be found yet, so both lookups sit inside the polled condition.
        waitFor(() -> hud() != null && RunningGame.find(hud(), NotificationWidget.class) != null, "the HUD shows no toast");
        String shown = running.onGameThread(() -> RunningGame.find(RunningGame.find(hud(), NotificationWidget.class), StyledLabel.class).getText().toString());
        assertEquals(Localizer.formatText("MESSAGE_PREVIEW_TEXT", "Asker", "Hello there"), shown);
    }

    /** A repeated open-ended toast is refused without taking the queued one with the next dismissal. */
    @Test
    public void aRefusedRepeatLeavesTheQueuedToastInPlace() throws Exception {
        waitFor(() -> hud() != null, "no HUD");
        boolean kept = running.onGameThread(() -> {
            NotificationPanel hud = hud();
            long open = hud.addNotification("Open toast", -1, BadgeType.DEFAULT, null, 0);
            long other = hud.addNotification("Other toast", 5, BadgeType.DEFAULT, null, 0);
            // The same text as the first toast, again with -1; this is the repeat the HUD has to
            // refuse.
            hud.addNotification("Open toast", -1, BadgeType.DEFAULT, null, 0);
            // Dismissing the other toast must leave the first open toast queued; the loop then
            // looks for its id among all entries.
            hud.dismiss(other);
            boolean found = false;
            for (PendingEntry e : hud.getAllNotifications()) found |= e.getId() == open;
            // Removes the open toast so it does not stay on the shared HUD for the other test.
            hud.dismiss(open);
            return found;
        });
        assertTrue("the queued open-ended toast was dropped", kept);
    }
}
