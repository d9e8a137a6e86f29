/*
 * Drives the settings popup and the name dialog it opens on a live game, pressing widgets on the
 * game thread and reading what reached the server with running.next(). One RunningGame, built once
 * with SettingsSync and SetPlayerName, serves every test. Because it is shared, each test first
 * hides any ModalWindow left on the screen and clears running.received. The refusal tests prove
 * that nothing was sent by sending a marker SettingsSync after the dialog's presses and checking
 * that the marker is the first message to arrive.
 */
package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.messages.SetPlayerName;
import com.prirevik.titanempires.messages.SettingsSync;
import com.prirevik.titanempires.ui.widgets.ToggleSwitch;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings popup as the city screen's tools drawer opens it, and the name dialog it opens.
 */
public class SettingsScreenTest {

    /**
     * Shared by all tests, so a name set by one test stays on the player for the next; the refusal
     * test therefore reads the name first instead of assuming a value.
     */
    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        // The two message classes handed over are the types the tests cast running.next() to.
        running = new RunningGame(SettingsSync.class, SetPlayerName.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Checked for null because the constructor in startGame may have thrown before running was
        // assigned.
        if (running != null) running.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        // The lambda returns null only because onGameThread expects a value back.
        running.onGameThread(() -> {
            // A copy is walked so that windows leaving the screen as they hide do not change the
            // list under the loop.
            for (Actor actor : new ArrayList<>(screen().getActors())) {
                if (actor instanceof ModalWindow) ((ModalWindow) actor).hide();
            }
            return null;
        });
        // Cleared after the hiding, so the first running.next() in a test sees only that test's
        // messages.
        running.received.clear();
    }

    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    /**
     * Searches only the screen's top-level actors, not their children, which is where popups are
     * added; returns the first instance of type, or null.
     */
    private static <T> T shown(Class<T> type) {
        for (Actor actor : screen().getActors()) {
            if (type.isInstance(actor)) return type.cast(actor);
        }
        return null;
    }

    /** Presses the settings button of the tools drawer; the settings popup it shows. */
    private static SettingsScreen openSettings() {
        // The button is found by the simple class name of a listener it carries, searched from the
        // screen's root group down.
        Actor button = RunningGame.findWithListener(screen().getRootGroup(), "ToolSettingClickListener");
        assertNotNull("the city screen has no settings button", button);
        // A ChangeEvent runs the button's change listeners directly, with no simulated touch;
        // every caller does this inside onGameThread.
        button.fire(new ChangeEvent());
        // Looked up right after the fire, so the listener must have shown the popup synchronously.
        SettingsScreen settings = shown(SettingsScreen.class);
        assertNotNull("the settings popup is not shown", settings);
        return settings;
    }

    /** Opens the name dialog from the settings' name button. */
    private static ChangeNameDialog openNameDialog() {
        // Each call opens a fresh settings popup before the name dialog.
        openSettings().nameButton.fire(new ChangeEvent());
        ChangeNameDialog dialog = shown(ChangeNameDialog.class);
        assertNotNull("the name dialog is not shown", dialog);
        return dialog;
    }

    /** Puts the name in the dialog's field and presses its change button. */
    private static void submit(ChangeNameDialog dialog, String name) {
        // The text is handed over as given, padding included; the first name test counts on the
        // dialog trimming it.
        dialog.nameField.setText(name);
        dialog.changeButton.fire(new ChangeEvent());
    }

    /** Sends a settings message after whatever the dialog sent: the connection keeps the order. */
    private static void sendMarker() throws Exception {
        SettingsSync marker = new SettingsSync();
        marker.settings.put("marker", 1);
        // Both callers send this inside the same onGameThread call as the dialog's presses, after
        // them.
        running.game.getConnection().send(marker);
    }

    /** The server gets the marker before any name, so the dialog sent none. */
    private static void assertMarkerComesFirst() throws Exception {
        // A name sent by the dialog would be read here instead of the marker; a null result also
        // fails the instanceof check.
        Object first = running.next();
        assertTrue("the server got " + first + " before the marker",
                first instanceof SettingsSync && ((SettingsSync) first).settings.containsKey("marker"));
    }

    @Test
    public void theSoundToggleSwitchesSoundAndSyncsItToTheServer() throws Exception {
        // Returns the state before the toggle, so the checks below can expect the opposite
        // whichever way the sound started.
        boolean wasOn = running.onGameThread(() -> {
            // The first ToggleSwitch inside the popup is taken as the sound switch.
            ToggleSwitch sound = RunningGame.find(openSettings(), ToggleSwitch.class);
            boolean on = sound.isOn();
            sound.toggle();
            return on;
        });
        SettingsSync sync = (SettingsSync) running.next();
        assertNotNull("the server got no settings", sync);
        // Sound is synced as an integer: if wasOn is true, sound is now off and 0 is expected;
        // otherwise 1.
        assertEquals(Integer.valueOf(wasOn ? 0 : 1), sync.settings.get("sound"));
        assertEquals(!wasOn, running.game.getSoundManager().isSoundEnabled());
        // The preference is read with the old state as its default, so a missing key fails the
        // check instead of passing by chance.
        assertEquals(!wasOn, Gdx.app.getPreferences("hcPrefs").getBoolean("soundSettingKey", wasOn));
    }

    @Test
    public void theNameDialogChangesTheNameAndSendsIt() throws Exception {
        boolean hidden = running.onGameThread(() -> {
            ChangeNameDialog dialog = openNameDialog();
            // Padding on both sides; the sent name and the player's name are both expected as "Ser
            // Tester".
            submit(dialog, "  Ser Tester ");
            return shown(ChangeNameDialog.class) == null;
        });
        SetPlayerName sent = (SetPlayerName) running.next();
        assertNotNull("the server got no name", sent);
        assertEquals("Ser Tester", sent.playerName);
        assertEquals("Ser Tester", running.game.getPlayer().getName());
        assertTrue("the name dialog stays open", hidden);
    }

    @Test
    public void anEmptyOrTooLongNameIsRefusedAndNothingSent() throws Exception {
        String before = running.onGameThread(() -> running.game.getPlayer().getName());
        boolean[] state = running.onGameThread(() -> {
            ChangeNameDialog dialog = openNameDialog();
            // Whitespace only, which trims to nothing; "Seventeen letters" below is 17 characters,
            // one past 16.
            submit(dialog, "   ");
            submit(dialog, "Seventeen letters");
            boolean stillShown = shown(ChangeNameDialog.class) != null;
            // String.valueOf on both sides lets two null names compare equal instead of throwing.
            boolean nameKept = String.valueOf(before).equals(String.valueOf(running.game.getPlayer().getName()));
            // Typing past 16 characters disables the change button.
            dialog.nameField.setText("");
            Stage stage = dialog.nameField.getStage();
            // keyTyped goes to the keyboard focus, so without this the typed keys would reach no
            // field.
            stage.setKeyboardFocus(dialog.nameField);
            // "Seventeenletterss" is 17 characters, so the last key takes the text past 16.
            for (char key : "Seventeenletterss".toCharArray()) stage.keyTyped(key);
            boolean disabled = dialog.changeButton.isDisabled();
            sendMarker();
            return new boolean[] {stillShown, nameKept, disabled};
        });
        assertTrue("a refused name closed the dialog", state[0]);
        assertTrue("a refused name changed the player's name", state[1]);
        assertTrue("17 typed characters leave the change button enabled", state[2]);
        // Runs after the game-thread call returns and reads the first message received since the
        // @Before cleared the list.
        assertMarkerComesFirst();
    }

    @Test
    public void aNameWithABlockedWordIsRefused() throws Exception {
        running.onGameThread(() -> {
            ChangeNameDialog dialog = openNameDialog();
            // The name contains a blocked word; as above, the dialog must stay open and the marker
            // must arrive first.
            submit(dialog, "PrirevikFan");
            assertNotNull("a blocked name closed the dialog", shown(ChangeNameDialog.class));
            sendMarker();
            return null;
        });
        assertMarkerComesFirst();
    }
}
