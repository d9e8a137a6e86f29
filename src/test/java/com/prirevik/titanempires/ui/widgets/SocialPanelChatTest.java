package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.SendChatMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chat of the city screen's social panel: what the player types and sends with Enter reaches the server.
 */
public class SocialPanelChatTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(SendChatMessage.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Before
    public void forgetSentMessages() {
        running.received.clear();
    }

    /** Types the keys into the chat box of the screen's social panel; returns the text left in the box. */
    private String type(String keys) throws Exception {
        return running.onGameThread(() -> {
            SocialPanel panel = RunningGame.find(running.game.getInputHandler().getCurrentScreen().getRootGroup(), SocialPanel.class);
            assertNotNull("the city screen holds no social panel", panel);
            Stage stage = panel.chatInput.getStage();
            stage.setKeyboardFocus(panel.chatInput);
            for (char key : keys.toCharArray()) {
                stage.keyTyped(key);
            }
            return panel.chatInput.getText().toString();
        });
    }

    @Test
    public void enterSendsTheTypedMessageToTheRoomOfTheTabAndEmptiesTheBox() throws Exception {
        assertEquals("", type("Hello all\n"));
        SendChatMessage sent = (SendChatMessage) running.next();
        assertNotNull("the server got no chat message", sent);
        assertEquals("Hello all", sent.message);
        assertEquals(ChatRoom.GLOBAL, sent.room);
    }

    @Test
    public void enterOnAnEmptyBoxSendsNothing() throws Exception {
        type("   \n");
        type("\r");
        type("Next\n");
        // The first message the server gets is the later, non-empty one.
        SendChatMessage sent = (SendChatMessage) running.next();
        assertNotNull("the server got no chat message", sent);
        assertEquals("Next", sent.message);
    }
}
