package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.SocialGift;
import com.prirevik.titanempires.ui.SocialTab;
import com.prirevik.titanempires.ui.widgets.SocialTabButton;
import com.prirevik.titanempires.ui.widgets.ToolsPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Gifts (H2): a gift a friend sent arrives from the server (SocialGift, kept by PlayerStateHandler); the
 * friends screen, opened from the city's tools drawer gift icon, counts it on its tab badge until it is opened.
 */
public class ReceivedGiftBadgeTest {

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
    public void anUnopenedGiftIsCountedOnTheFriendsScreensBadge() throws Exception {
        SocialGift gift = new SocialGift();
        gift.fromUserID = 77L;
        gift.fromSocialID = "friend-77";
        gift.timeReceived = System.currentTimeMillis();
        running.store.get(new DesktopLauncher().getLabel()).session.send(gift);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (running.onGameThread(() -> running.game.getWorld().getHeroes().iterator().hasNext()) == Boolean.FALSE) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the client kept no gift");
            Thread.sleep(50);
        }
        running.onGameThread(() -> RunningGame.press(
                RunningGame.find(running.currentScreen().getRootGroup(), ToolsPanel.class), "GiftClickListener"));
        FriendsScreen friends = running.awaitScreen(FriendsScreen.class);
        // Not signed in to a social network: the CONNECT tab stands where GIFTS would, with the same count.
        Label badge = running.onGameThread(() -> {
            for (Object tab : friends.itemList) {
                SocialTabButton button = (SocialTabButton) tab;
                if (button.getAction() == SocialTab.CONNECT) return RunningGame.find(button.getBadge(), Label.class);
            }
            return null;
        });
        assertNotNull("the friends screen has no connect tab badge", badge);
        assertEquals("1", running.onGameThread(() -> badge.getText().toString()));
        assertTrue(running.onGameThread(badge::isVisible));
    }
}
