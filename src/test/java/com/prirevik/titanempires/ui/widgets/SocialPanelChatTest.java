/*
 * Tests the city screen's social panel chat by typing keys into its input on the game thread and
 * reading the SendChatMessage records the server keeps. The running game records each
 * SendChatMessage the server gets; every test starts with that record emptied, and running.next
 * hands over the first one left. The fortify test adds a second player, edits its server data
 * under locks, and drives the UI by calling listeners directly.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuildingFortified;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.CreateKingdomRequest;
import com.prirevik.titanempires.messages.JoinKingdom;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.UserKingdomUpdate;
import com.prirevik.titanempires.ui.dialog.FortifyPanel;
import com.prirevik.titanempires.messages.SendChatMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chat of the city screen's social panel: what the player types and sends with Enter reaches the server;
 * a kingdom-mate's fortify request in the FORTIFY tab is fortified there (kingdom help).
 */
public class SocialPanelChatTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        // Only SendChatMessage is recorded, so running.next returns nothing else.
        running = new RunningGame(SendChatMessage.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Before
    public void forgetSentMessages() {
        // Clears what earlier tests sent, so each test's running.next sees only its own messages.
        running.received.clear();
    }

    /** Types the keys into the chat box of the screen's social panel; returns the text left in the box. */
    private String type(String keys) throws Exception {
        return running.onGameThread(() -> {
            SocialPanel panel = RunningGame.find(running.game.getInputHandler().getCurrentScreen().getRootGroup(), SocialPanel.class);
            assertNotNull("the city screen holds no social panel", panel);
            Stage stage = panel.chatInput.getStage();
            // Keyboard focus decides which actor stage.keyTyped feeds; without it the keys would
            // miss the chat box.
            stage.setKeyboardFocus(panel.chatInput);
            for (char key : keys.toCharArray()) {
                stage.keyTyped(key);
            }
            return panel.chatInput.getText().toString();
        });
    }

    @Test
    public void enterSendsTheTypedMessageToTheRoomOfTheTabAndEmptiesTheBox() throws Exception {
        // Enter after the text sends it and clears the box, so the text left is empty, and the
        // message goes to the default tab's room, GLOBAL.
        assertEquals("", type("Hello all\n"));
        SendChatMessage sent = (SendChatMessage) running.next();
        assertNotNull("the server got no chat message", sent);
        assertEquals("Hello all", sent.message);
        assertEquals(ChatRoom.GLOBAL, sent.room);
    }

    @Test
    public void aMatesFortifyRequestIsFortifiedFromTheFortifyTab() throws Exception {
        // The mate founds a kingdom, which the player joins under a name, and asks to fortify its castle.
        OtherPlayer mate = new OtherPlayer(running, "fortify-mate", UserKingdomUpdate.class, BuildingFortified.class);
        try {
            // Enough gold for the CREATE_EMPIRE action paid just below, which goes before the
            // kingdom form.
            mate.player.inventory.gold = 5000L;
            ClientAction pay = new ClientAction();
            pay.command = ClientActionType.CREATE_EMPIRE;
            pay.time.setTime(System.currentTimeMillis());
            mate.connection.sendAction(pay);
            CreateKingdomRequest form = new CreateKingdomRequest();
            form.name = "Bulwark";
            form.description = "";
            form.newMemberPolicy = MemberPolicy.ANYONE;
            form.minInfluence = 0;
            mate.send(form);
            // The mate's first UserKingdomUpdate carries the new kingdom's id.
            long kingdomId = mate.next(UserKingdomUpdate.class).kingdomId;
            // The store's first player is renamed so the fortifier's name can be checked as Warden
            // at the end.
            running.store.all().get(0).profile.basicInfo.name = "Warden";
            JoinKingdom join = new JoinKingdom();
            join.kingdomID = kingdomId;
            join.isInviteAccept = false;
            running.game.getConnection().send(join);
            long castle;
            // Server data is changed only while holding FRAMES and then the player, in that order,
            // so the edit cannot race other work on the same data.
            synchronized (RunningGame.FRAMES) {
                synchronized (mate.player) {
                    CityWorld city = new CityWorld(mate.player.city.zone, 1.0f);
                    // The saved city is loaded into a CityWorld so a level-1 EMPIRE_CASTLE can be
                    // added under the next free building id; the world is then converted back to
                    // save data.
                    ProtoConverter.loadSave(mate.player.city, city);
                    CityBuilding building = new CityBuilding(city);
                    building.setId(castle = city.getNextBuildingId());
                    building.setBuildingType(BuildingType.EMPIRE_CASTLE);
                    building.setLevel(1);
                    city.addUnitEntry(building);
                    com.prirevik.titanempires.messages.City saved = ProtoConverter.toSaveData(city);
                    // The old save's cityId and zone are copied onto the new save before it
                    // replaces the old one.
                    saved.cityId = mate.player.city.cityId;
                    saved.zone = mate.player.city.zone;
                    mate.player.city = saved;
                }
            }
            // The fortify request is sent only once the player belongs to the mate's kingdom.
            waitFor(() -> running.game.getWorld().getKingdomId() == kingdomId);
            ClientAction request = new ClientAction();
            request.command = ClientActionType.FORTIFY_REQUEST;
            request.elmId = castle;
            request.time.setTime(System.currentTimeMillis());
            mate.connection.sendAction(request);

            // The request's bubble in the FORTIFY tab opens the mate's requests; its Fortify button fortifies it.
            waitFor(() -> panel().fortifyMessages.getChildren().size == 1);
            running.onGameThread(() -> {
                for (Object listener : panel().fortifyMessages.getChildren().first().getListeners()) {
                    if (listener instanceof BubbleClickListener) ((BubbleClickListener) listener).clicked(new com.badlogic.gdx.scenes.scene2d.InputEvent(), 0, 0);
                }
                return null;
            });
            // The fortify panel is looked up among the screen's own actors, not inside the social
            // panel.
            FortifyPanel fortify = running.onGameThread(() -> {
                for (com.badlogic.gdx.scenes.scene2d.Actor shown : running.game.getInputHandler().getCurrentScreen().getActors()) {
                    if (shown instanceof FortifyPanel) return (FortifyPanel) shown;
                }
                return null;
            });
            assertNotNull("the FORTIFY tab's request opens no fortify panel", fortify);
            // The Fortify button is pressed by its listener's name.
            running.onGameThread(() -> RunningGame.press(fortify, "FortifyListener"));
            // The mate is told its castle was fortified, with the player, Warden, named as the
            // fortifier.
            BuildingFortified fortified = mate.next(BuildingFortified.class);
            assertEquals(castle, (long) fortified.buildingId);
            assertEquals("Warden", fortified.fortifiedByUser.info.name);
            // The request comes back fortified by the player, whose builder is on it (the finish-now button).
            waitFor(() -> RunningGame.findWithListener(fortify, "FinishFortifyListener") != null);
        } finally {
            // The mate is disconnected even when an assertion fails, because the running game is
            // shared with the class's other tests.
            mate.close();
        }
    }

    private static SocialPanel panel() {
        return RunningGame.find(running.game.getInputHandler().getCurrentScreen().getRootGroup(), SocialPanel.class);
    }

    /**
     * Polls every 100 ms until RunningGame.PATIENCE ms pass, like the other tests' waitFor but
     * without a message and without checking that frames run.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!running.onGameThread(condition) && System.currentTimeMillis() < end) Thread.sleep(100);
        assertTrue(running.onGameThread(condition));
    }

    @Test
    public void enterOnAnEmptyBoxSendsNothing() throws Exception {
        // First a box of only spaces, then a lone carriage return; neither may send anything.
        type("   \n");
        type("\r");
        type("Next\n");
        // The first message the server gets is the later, non-empty one.
        SendChatMessage sent = (SendChatMessage) running.next();
        assertNotNull("the server got no chat message", sent);
        assertEquals("Next", sent.message);
    }
}
