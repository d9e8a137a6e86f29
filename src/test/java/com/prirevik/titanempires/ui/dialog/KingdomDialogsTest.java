/*
 * Drives the kingdom member dialogs and the claim dialog on a running game and checks the request
 * message that each confirm sends. The game records only the five message classes passed to
 * DialogGame. next() reads those recordings in order and skips other types. Each test shows a
 * dialog and presses its confirm button on the game thread, then reads the recorded message on the
 * test thread. Before each test, closeDialogs hides any open dialog and also clears the messages
 * recorded earlier.
 */
package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.ClaimInactiveEmpire;
import com.prirevik.titanempires.messages.CrownLeaderRequest;
import com.prirevik.titanempires.messages.DemoteFromElder;
import com.prirevik.titanempires.messages.KickFromKingdom;
import com.prirevik.titanempires.messages.PromoteToElder;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.widgets.PlayerAction;
import com.prirevik.titanempires.ui.SocialActionHandler;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The kingdom member dialogs (F3) as a member's popup opens them through SocialActionHandler, and the
 * claim dialog as the kingdom panel opens it; each confirm sends its request.
 */
public class KingdomDialogsTest {

    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = new DialogGame(KickFromKingdom.class, PromoteToElder.class, DemoteFromElder.class,
                CrownLeaderRequest.class, ClaimInactiveEmpire.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (game != null) game.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        game.closeDialogs();
    }

    /** A kingdom member as the member rows hand it to the popup. */
    private static BoardEntity member(long id, String name) {
        // Builds a BoardEntity as a dynamic proxy. Only getUserId and getLabel answer with the
        // given values. Other methods that return long, int or float return zero, those that
        // return boolean return false, and all the rest return null.
        return (BoardEntity) Proxy.newProxyInstance(BoardEntity.class.getClassLoader(), new Class<?>[] {BoardEntity.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getUserId": return id;
                    case "getLabel": return name;
                    default:
                        Class<?> r = method.getReturnType();
                        if (r == long.class) return 0L;
                        if (r == int.class) return 0;
                        if (r == boolean.class) return false;
                        if (r == float.class) return 0f;
                        return null;
                }
            });
    }

    /** Runs the member popup's action and presses the confirm button of the dialog it shows. */
    private static void confirm(PlayerAction action, Class<? extends ModalWindow> dialog, String listener) throws Exception {
        game.running.onGameThread(() -> {
            // The handler is built for member 42, so every request sent from its dialogs should
            // name user 42.
            new SocialActionHandler(member(42L, "Member")).handleAction(null, action);
            // shown() returns the first actor of the dialog's class on the current screen, and
            // fire() asserts that a button carrying the listener exists under it.
            DialogGame.fire(game.shown(dialog), listener);
            return null;
        });
    }

    @Test
    public void kickingAMemberSendsTheKick() throws Exception {
        confirm(PlayerAction.KINGDOM_KICK, KickFromKingdomDialog.class, "KickConfirmListener");
        // next() waits up to PATIENCE for a KickFromKingdom and drops any recorded messages of
        // other types.
        assertEquals(Long.valueOf(42L), game.next(KickFromKingdom.class).userToKick);
    }

    @Test
    public void promotingDemotingAndCrowningSendTheirRequests() throws Exception {
        // No dialog is hidden between the three confirms. Each new dialog is still found by its
        // own class among the earlier ones, and each next() takes the message of its own type.
        confirm(PlayerAction.PROMOTE_ELDER, PromoteElderDialog.class, "PromoteElderListener");
        assertEquals(Long.valueOf(42L), game.next(PromoteToElder.class).userToPromote);
        confirm(PlayerAction.DEMOTE_ELDER, DemoteElderDialog.class, "DemoteElderListener");
        assertEquals(Long.valueOf(42L), game.next(DemoteFromElder.class).userToDemote);
        confirm(PlayerAction.CROWN_LEADER, CrownLeaderDialog.class, "CrownLeaderListener");
        assertEquals(Long.valueOf(42L), game.next(CrownLeaderRequest.class).userToCrown);
    }

    @Test
    public void claimingAnIdleKingdomSendsTheClaim() throws Exception {
        game.running.onGameThread(() -> {
            // The claim dialog is built and shown directly with kingdom id 9, and its confirm must
            // send that id.
            ClaimLeadershipDialog dialog = new ClaimLeadershipDialog(9L);
            dialog.show();
            DialogGame.fire(dialog, "ClaimLeadershipListener");
            return null;
        });
        // next() is declared here to return a Message, so the result is cast to read kingdomID.
        Message claim = game.next(ClaimInactiveEmpire.class);
        assertEquals(Long.valueOf(9L), ((ClaimInactiveEmpire) claim).kingdomID);
    }
}
