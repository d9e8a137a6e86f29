/*
 * Opens the kingdom creation form once for the class and checks it on the game thread. A name is
 * typed into the text panel that the name field opens, the create button is fired, and a
 * SettingsSync marker sent after it shows whether any other message reached the server first.
 * Refusals are read from the screen's private lastPopupKey, which each test first clears, and
 * compared with the localized text of the expected server error.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.SettingsSync;
import com.prirevik.titanempires.ui.widgets.ChatPanel;
import com.prirevik.titanempires.ui.widgets.EditableText;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The kingdom form (F2): its name comes from the text panel and the create button checks it before any action is sent.
 */
public class CreateKingdomScreenTest {

    private static RunningGame running;
    /**
     * Shared by every test; each one types over the previous name instead of opening a new form.
     */
    private static CreateKingdomScreen screen;

    @BeforeClass
    public static void openTheForm() throws Exception {
        running = new RunningGame(ClientAction.class, ActionGroup.class, SettingsSync.class);
        // What the kingdom tab's create button (CreateKingdomListener) does.
        screen = new CreateKingdomScreen();
        running.onGameThread(() -> {
            // Shown as the kingdom tab's create button shows it; the loop below waits for both the
            // screen and its nameField.
            running.game.getScreenManager().showScreen(screen);
            return null;
        });
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        // Checked on the game thread every 100 ms, with a check that frames still run, until the
        // form is current with its field or the patience ends.
        while (running.onGameThread(() -> running.game.getInputHandler().getCurrentScreen() != screen || screen.nameField == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            running.assertFramesRun();
        }
        assertTrue("the kingdom form did not open", running.onGameThread(() -> screen.nameField != null));
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Before
    public void forget() throws Exception {
        // Cleared before each test, so a popup left by an earlier refusal cannot pass for this
        // test's.
        Field key = BaseScreen.class.getDeclaredField("lastPopupKey");
        key.setAccessible(true);
        running.onGameThread(() -> {
            key.set(screen, null);
            return null;
        });
        // Emptied so assertNothingSent sees only what this test's press sent.
        running.received.clear();
    }

    /** Taps the name field and types the keys into the text panel it opens, then Enter. */
    private static void typeName(String keys) {
        for (EventListener listener : screen.nameField.getListeners()) {
            // Each click listener on the field is called directly with an empty event at (0, 0),
            // opening the panel without a touch.
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
        }
        ChatPanel panel = RunningGame.find(running.game.getUiStage().getRoot(), ChatPanel.class);
        assertNotNull("the name field opened no text panel", panel);
        EditableText input = RunningGame.find(panel, EditableText.class);
        Stage stage = input.getStage();
        // The panel's text is emptied and the cursor put at the start, so earlier typing is not
        // kept.
        input.setText("");
        input.setCursorPosition(0);
        // Each character goes through the stage's keyTyped as a keyboard would deliver it, then
        // Enter is sent as a key down.
        for (char key : keys.toCharArray()) stage.keyTyped(key);
        stage.keyDown(Keys.ENTER);
    }

    private static void pressCreate() {
        Actor create = RunningGame.findWithListener(screen.getRootGroup(), "CreateEmpireListener");
        assertNotNull("the form has no create button", create);
        // Fired as a ChangeEvent, what the button's listener handles on a press.
        create.fire(new ChangeEvent());
        // A settings message after whatever the button sent: the connection keeps the order.
        SettingsSync marker = new SettingsSync();
        // This setting is only there to build the marker; its content is not checked.
        marker.settings.put("marker", 1);
        running.game.getConnection().send(marker);
    }

    /** The text of the last popup the form showed. */
    private static String lastPopup() throws Exception {
        Field key = BaseScreen.class.getDeclaredField("lastPopupKey");
        key.setAccessible(true);
        // Read on the game thread, where the form sets it.
        String shown = running.onGameThread(() -> (String) key.get(screen));
        assertNotNull("the form showed no popup", shown);
        return shown;
    }

    private static String messageOf(ServerError error) throws Exception {
        // The expected text is the error's message in the game's current language, so the check
        // does not depend on which language is set.
        return running.onGameThread(() -> ErrorMessages.getMessage(running.game.getWorld().getLanguage(), error));
    }

    private static void assertNothingSent() throws Exception {
        // The first message received must be the marker; any action the form sent would come
        // before it, since the connection keeps order.
        Object first = running.next();
        assertTrue("the server got " + first + " before the marker", first instanceof SettingsSync);
    }

    @Test
    public void theNameTakesAtMostFifteenTypedCharacters() throws Exception {
        String name = running.onGameThread(() -> {
            // Sixteen characters are typed: "Sixteen" (7), a space (1) and "letterss" (8); the
            // name keeps the first fifteen, dropping the final s.
            typeName("Sixteen letterss");
            return screen.getName();
        });
        assertEquals("Sixteen letters", name);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        running.onGameThread(() -> {
            // A name of three spaces only is refused as no name, with nothing sent.
            typeName("   ");
            pressCreate();
            return null;
        });
        assertNothingSent();
        assertEquals(messageOf(ServerError.NO_EMPIRE_NAME), lastPopup());
    }

    @Test
    public void aNameWithABlockedWordIsRefused() throws Exception {
        running.onGameThread(() -> {
            // This name is refused with the illegal-name error before any action is sent.
            typeName("ShadowEmpire");
            pressCreate();
            return null;
        });
        assertNothingSent();
        assertEquals(messageOf(ServerError.ILLEGAL_EMPIRENAME), lastPopup());
    }
}
