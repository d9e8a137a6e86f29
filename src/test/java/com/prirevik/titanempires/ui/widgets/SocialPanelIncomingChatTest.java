/*
 * Checks how the social panel shows chat that a second connected player sends through the server:
 * a message to the global room, and a letter to this game's player. The tests send as the other
 * player, wait on the game thread until the panel's lists change, and then inspect bubbles, tab
 * badges and inbox rows. The panel's private map of room lists is read by reflection.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.CreateMessageThreadRequest;
import com.prirevik.titanempires.messages.SendChatMessage;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chat of the city screen's social panel (F5) as the server stand-in relays another player's message.
 */
public class SocialPanelIncomingChatTest {

    private static RunningGame running;
    private static OtherPlayer other;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
        other = new OtherPlayer(running, "talker-device", ChatMessage.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (other != null) other.close();
        if (running != null) running.close();
    }

    private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!running.onGameThread(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            running.assertFramesRun();
        }
        assertTrue(what, running.onGameThread(condition));
    }

    private static SocialPanel panel() {
        return RunningGame.find(running.game.getInputHandler().getCurrentScreen().getRootGroup(), SocialPanel.class);
    }

    /** The list of the global room in the panel. */
    @SuppressWarnings("unchecked")
    private static com.badlogic.gdx.scenes.scene2d.Group globalList() throws Exception {
        // roomLists is private, so the global room's list is reached through reflection.
        java.lang.reflect.Field lists = SocialPanel.class.getDeclaredField("roomLists");
        lists.setAccessible(true);
        return ((java.util.Map<ChatRoom, com.badlogic.gdx.scenes.scene2d.Group>) lists.get(panel())).get(ChatRoom.GLOBAL);
    }

    private static int globalBubbles() throws Exception {
        int count = 0;
        // Only ChatBubble children count, so other actors in the list leave the number unchanged.
        for (Actor child : globalList().getChildren()) {
            if (child instanceof ChatBubble) count++;
        }
        return count;
    }

    @Test
    public void anotherPlayersGlobalMessageIsListedAndCountedOnItsTab() throws Exception {
        // The player reads the inbox meanwhile.
        int before = running.onGameThread(() -> {
            // With the inbox tab shown, the global message arrives unseen and should count as
            // unread on the global tab.
            panel().selectTab(ChatTab.INBOX);
            return globalBubbles();
        });
        SendChatMessage say = new SendChatMessage();
        say.room = ChatRoom.GLOBAL;
        say.message = "Anyone for a raid?";
        other.send(say);
        // The sender also gets the relayed ChatMessage, which shows the server has taken the
        // message before the panel is waited on.
        other.next(ChatMessage.class);
        // Compared with the count taken before sending, so bubbles from earlier messages do not
        // matter; one new message gives before + 1.
        waitFor(() -> globalBubbles() == before + 1, "the global room lists no new message");
        String text = running.onGameThread(() -> {
            ChatBubble last = null;
            for (Actor child : globalList().getChildren()) {
                // The last bubble in child order is the newest one.
                if (child instanceof ChatBubble) last = (ChatBubble) child;
            }
            return last.getEntry().message.message;
        });
        assertEquals("Anyone for a raid?", text);
        // Unread on the global tab; the badge is drawn over the next frames.
        assertEquals(1, (int) running.onGameThread(() -> panel().getTab(ChatTab.GLOBAL).getBadge().getCount()));
        // Gives the badge time to draw before checking that frames still run.
        Thread.sleep(500);
        running.assertFramesRun();
    }

    /** Another player's letter lists its thread in the inbox with the unread icon at the left of the row, the read icon once marked read. */
    @Test
    public void anotherPlayersLetterIsListedInTheInboxAsUnread() throws Exception {
        CreateMessageThreadRequest write = new CreateMessageThreadRequest();
        write.otherUserId = running.onGameThread(() -> running.game.getWorld().getPlayerId());
        write.message = "Trade some stone?";
        other.send(write);
        // The thread's row appears in the inbox once the server has relayed the letter.
        waitFor(() -> RunningGame.find(panel().inboxList, SenderAvatarItem.class) != null, "the inbox lists no thread");
        boolean unreadIcon = running.onGameThread(() -> {
            SenderAvatarItem row = RunningGame.find(panel().inboxList, SenderAvatarItem.class);
            // The row's first Image is compared by identity with the skin's unread drawable.
            return RunningGame.find(row.getContentTable(), Image.class).getDrawable() == row.skin.getDrawable("BaseScreen/chat/Messages_Unread");
        });
        assertTrue("the unread thread shows the read icon", unreadIcon);
        // marked read, the row shows the read icon
        boolean readIcon = running.onGameThread(() -> {
            // Marks every thread read; the row is then looked up again.
            RunningGame.press(panel(), "MarkAllReadListener");
            SenderAvatarItem row = RunningGame.find(panel().inboxList, SenderAvatarItem.class);
            return RunningGame.find(row.getContentTable(), Image.class).getDrawable() == row.skin.getDrawable("BaseScreen/chat/Messages_Read");
        });
        assertTrue("the thread marked read shows the unread icon", readIcon);
    }
}
