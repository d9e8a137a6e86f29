package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.facebook.Session;
import com.prirevik.titanempires.AndroidRunningGame;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.game.logic.GiftLogic;
import com.prirevik.titanempires.messages.GetExistingUsersMessage;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.SendGiftsToFriendsMessage;
import com.prirevik.titanempires.messages.SocialGift;
import com.prirevik.titanempires.messages.SocialNetworkFriendList;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SocialTab;
import com.prirevik.titanempires.ui.dialog.ManageAccountsScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gifts on Android (H2): the player signs in to Facebook from the friends screen (a test signs the account in at
 * the Facebook login), which then shows the gifts tab; the player's logins reach the stand-in from the accounts
 * screen; a gift sent from the gifts panel reaches the friend, and the friend's gift is opened there for the
 * diamonds GiftLogic gives.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    private AndroidRunningGame running;

    private BaseScreen screen() {
        return running.game().getInputHandler().getCurrentScreen();
    }

    private void until(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!condition.call()) {
            assertTrue(what, System.currentTimeMillis() < end);
            running.frames(1);
            Thread.sleep(20);
        }
    }

    private static SocialTabButton tab(Group group, SocialTab which) {
        for (Actor child : group.getChildren()) {
            if (child instanceof SocialTabButton && ((SocialTabButton) child).getAction() == which) return (SocialTabButton) child;
            if (child instanceof Group) {
                SocialTabButton found = tab((Group) child, which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The city's tools drawer's gift button: the friends screen. */
    private void openFriendsScreen() throws Exception {
        if (!(screen() instanceof CityScreen)) running.game().getScreenManager().showScreen(new CityScreen(ZoneType.PLAINS, false));
        until(() -> screen() instanceof CityScreen && RunningGame.findWithListener(screen().getRootGroup(), "GiftClickListener") != null,
                "back on the city screen");
        RunningGame.press(screen().getRootGroup(), "GiftClickListener");
        until(() -> screen() instanceof FriendsScreen && tab(screen().getRootGroup(), SocialTab.FRIENDS) != null, "no friends screen");
    }

    @Test
    public void aGiftSentFromThePanelReachesTheFriendAndTheFriendsGiftIsOpenedForDiamonds() throws Exception {
        // The accounts a person signs in with at Facebook's login: the player 1001, whose friend 1002 plays too.
        Session.signIn(new JSONObject().put("id", "1001").put("name", "Ada Lang").put("first_name", "Ada").put("last_name", "Lang"),
                new JSONArray().put(new JSONObject().put("id", "1002").put("name", "Bertram Roe").put("installed", true)));
        running = new AndroidRunningGame();
        OtherPlayer friend = null;
        try {
            friend = new OtherPlayer(running.store, "friend-device", SocialGift.class);
            // The friend's client tells the stand-in its Facebook login (its accounts screen).
            GetExistingUsersMessage friendLogins = new GetExistingUsersMessage();
            friendLogins.privateLoginInfo.facebookId = 1002L;
            friend.send(friendLogins);
            PlayerStore.Player me = running.store.all().get(0);
            OtherPlayer theFriend = friend;
            until(() -> theFriend.player.account.facebookId == 1002L, "the stand-in did not keep the friend's Facebook login");

            // Signed out, the friends screen has no gifts tab; its connect tab signs in.
            openFriendsScreen();
            assertNull(tab(screen().getRootGroup(), SocialTab.GIFTS));
            tab(screen().getRootGroup(), SocialTab.CONNECT).getButton().setChecked(true);
            until(() -> RunningGame.findWithListener(screen().getRootGroup(), "FacebookConnectListener") != null, "no connect button");
            RunningGame.press(screen().getRootGroup(), "FacebookConnectListener");
            until(() -> RunningGame.findWithListener(screen().getRootGroup(), "SendGiftsListener") != null, "the gifts panel is not shown");
            assertNull(tab(screen().getRootGroup(), SocialTab.CONNECT));
            assertNotNull(tab(screen().getRootGroup(), SocialTab.GIFTS));

            // The invite tab asks Facebook for the player's profile; the accounts screen sends the logins.
            tab(screen().getRootGroup(), SocialTab.INVITE).getButton().setChecked(true);
            until(() -> RunningGame.find(screen().getRootGroup(), FriendInviteTab.class) != null, "no invite tab");
            new ManageAccountsScreen().show();
            until(() -> me.account.facebookId == 1001L, "the stand-in did not get the player's Facebook login");

            // The gifts panel sends the day's gifts to the Facebook friends.
            openFriendsScreen();
            until(() -> RunningGame.findWithListener(screen().getRootGroup(), "SendGiftsListener") != null, "no gifts panel");
            RunningGame.press(screen().getRootGroup(), "SendGiftsListener");
            SocialGift sent = friend.next(SocialGift.class);
            assertEquals(me.profile.basicInfo.userID, sent.fromUserID);
            assertEquals("1001", sent.fromSocialID);
            assertEquals("1002", sent.toSocialID);
            assertEquals(1, friend.player.inventory.achievements.size());
            assertFalse(friend.player.inventory.achievements.get(0).claimed);
            // Sent today: the panel shows the sent state, not the send button.
            until(() -> RunningGame.find(screen().getRootGroup(), GiftsPanel.class).getChildren().size > 0
                    && RunningGame.findWithListener(screen().getRootGroup(), "SendGiftsListener") == null, "the panel still offers to send");

            // The friend's gift reaches the panel, which opens it.
            SendGiftsToFriendsMessage back = new SendGiftsToFriendsMessage();
            SocialNetworkFriendList to = new SocialNetworkFriendList();
            to.socialNetworkType = LoginType.FACEBOOK;
            to.friendIDs.add("1001");
            back.gifts.add(to);
            // Each gift opened the same day pays by its place in the day's count, on the client as on the stand-in.
            for (int opened = 0; opened < 2; opened++) {
                int count = opened + 1;
                friend.send(back);
                until(() -> RunningGame.findWithListener(screen().getRootGroup(), "CollectAllListener") != null, "the friend's gift is not shown");
                int before = running.game().getWorld().getDiamonds();
                int keptBefore = me.profile.diamonds;
                RunningGame.press(screen().getRootGroup(), "CollectAllListener");
                // Read under the kept player's lock, which the stand-in holds until the whole claim is kept.
                until(() -> {
                    synchronized (me) {
                        return me.inventory.achievements.size() == count && me.inventory.achievements.get(count - 1).claimed;
                    }
                }, "the stand-in kept no claim");
                // A frame: the client's own claim is in before its diamonds are read.
                running.frames(1);
                assertEquals(before + GiftLogic.getGiftDiamonds(opened), running.game().getWorld().getDiamonds());
                assertEquals(keptBefore + GiftLogic.getGiftDiamonds(opened), (int) me.profile.diamonds);
                // The opened gifts leave the panel, which offers invites again.
                until(() -> RunningGame.findWithListener(screen().getRootGroup(), "CollectAllListener") == null
                        && RunningGame.findWithListener(screen().getRootGroup(), "InviteListener") != null, "the opened gift stays in the panel");
            }
        } finally {
            // Signed out again (the active session lives as long as the process).
            Session.signIn(null, new JSONArray());
            if (Session.getActiveSession() != null) Session.getActiveSession().closeAndClearTokenInformation();
            if (friend != null) friend.close();
            running.close();
        }
    }

    /** Built signed out, the panel's banner offers the sign-in, which signs in and shows the gifts. */
    @Test
    public void theSignedOutPanelsSignInButtonSignsIn() throws Exception {
        Session.signIn(new JSONObject().put("id", "1001").put("name", "Ada Lang"), new JSONArray());
        running = new AndroidRunningGame();
        try {
            openFriendsScreen();
            GiftsPanel panel = new GiftsPanel(screen().getSkin());
            RunningGame.press(panel, "SignInListener");
            until(() -> RunningGame.findWithListener(panel, "InviteListener") != null, "the panel did not sign in");
        } finally {
            Session.signIn(null, new JSONArray());
            if (Session.getActiveSession() != null) Session.getActiveSession().closeAndClearTokenInformation();
            running.close();
        }
    }

    /** Built after the day's gifts were sent, the panel's send button, back once the day turns, offers to send. */
    @Test
    public void theSendButtonBackAfterTheDayTurnsOffersToSend() throws Exception {
        Session.signIn(new JSONObject().put("id", "1001").put("name", "Ada Lang"), new JSONArray());
        running = new AndroidRunningGame();
        try {
            Session.openActiveSession(null, true, (session, state, exception) -> { });
            openFriendsScreen();
            java.lang.reflect.Field skin = BaseScreen.class.getDeclaredField("skin");
            skin.setAccessible(true);
            running.game().getWorld().getProfileData().lastGift = ServerTime.currentServerTime();
            GiftsPanel panel = new GiftsPanel((DependencySkin) skin.get(screen()));
            assertNull(RunningGame.findWithListener(panel, "SendGiftsListener"));

            running.game().getWorld().getProfileData().lastGift = ServerTime.currentServerTime() - 2 * 86400000L;
            panel.act(0f);
            TextLabelButton send = (TextLabelButton) RunningGame.findWithListener(panel, "SendGiftsListener");
            assertEquals(Localizer.getGenericText("SEND_GIFTS").toUpperCase(java.util.Locale.US), send.getLabel().getText().toString());
        } finally {
            Session.signIn(null, new JSONArray());
            if (Session.getActiveSession() != null) Session.getActiveSession().closeAndClearTokenInformation();
            running.close();
        }
    }
}
