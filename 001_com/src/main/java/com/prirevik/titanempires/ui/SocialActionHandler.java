/*
 * Turns a chosen player action into its effect on the entity this handler was built for. Depending
 * on the action, it sends a request over the app's connection, opens a screen through the input
 * handler, or shows a dialog. The popup is hidden first, then one switch dispatches on the action
 * and reads the ids and label it needs from the host entity.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.AddFriend;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.JoinKingdom;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.RemoveFriendMessage;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.SendInviteMessage;
import com.prirevik.titanempires.messages.UnblockUser;
import com.prirevik.titanempires.messages.VisitCity;
import com.prirevik.titanempires.ui.dialog.ActionBlockCallback;
import com.prirevik.titanempires.ui.dialog.CrownLeaderDialog;
import com.prirevik.titanempires.ui.dialog.DemoteElderDialog;
import com.prirevik.titanempires.ui.dialog.KickFromKingdomDialog;
import com.prirevik.titanempires.ui.dialog.PromoteElderDialog;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.arena.MessagingScreen;
import com.prirevik.titanempires.arena.ProfileScreen;
import com.prirevik.titanempires.arena.ReplayScreen;
import com.prirevik.titanempires.arena.ViewEmpireScreen;
import com.prirevik.titanempires.ui.widgets.ActionPopup;
import com.prirevik.titanempires.ui.widgets.SocialScreen;
import com.prirevik.titanempires.ui.widgets.PlayerAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Classes that have actions that we do with them centralized here
 */
public class SocialActionHandler {
    /**
     * Entity whose ids and label fill every message, screen and dialog created below.
     */
    protected BoardEntity host;

    /**
     * Fetched from the running libGDX application when the handler is constructed, so an
     * application listener must exist by then.
     */
    protected GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

    public SocialActionHandler(BoardEntity host) {
        this.host = host;
    }

    /**
     * Delegates with a null callback. Only the BLOCK case reads the callback.
     */
    public void handleAction(ActionPopup popup, PlayerAction action) {
        handleAction(popup, action, null);
    }

    /**
     * Handles the action of the given action, on the player attached to this
     * popup
     */
    public void handleAction(ActionPopup popup, PlayerAction action, ActionBlockCallback callback) {
        // The popup is hidden before dispatch, so it closes even for actions that do nothing. A
        // null popup is skipped here.
        if (popup != null) {
            popup.hide();
        }

        switch (action) {
            case FRIEND_REMOVE:
                RemoveFriendMessage removeMsg = new RemoveFriendMessage();
                removeMsg.friendId = host.getStartTime();
                app.getConnection().send(removeMsg);
                break;
            case FRIEND_ADD:
                AddFriend addMessage = new AddFriend();
                addMessage.userID = host.getUserId();
                app.getConnection().send(addMessage);
                break;
            case FRIEND_VIEW:
                app.getInputHandler().showScreen(new FriendsScreen(SocialTab.FRIENDS));
                break;
            case SEND_GIFT:
                // If the friends screen is already showing, only its tab switches to gifts, and no
                // new screen is created.
                if (app.getInputHandler().getCurrentScreen() instanceof FriendsScreen) {
                    FriendsScreen ts = (FriendsScreen)app.getInputHandler().getCurrentScreen();
                    ts.setActiveTab(SocialTab.GIFTS);
                } else {
                    app.getInputHandler().showScreen(new FriendsScreen(SocialTab.GIFTS));
                }
                break;
            case COLLECT_SOCIAL_REWARD:
                Map<ActionExtraKey, String> params = new HashMap<ActionExtraKey, String>();
                // The reward request carries the host's Facebook id under the ID key.
                params.put(ActionExtraKey.ID, host.getFacebookId());
                GameActions.userAction(ClientActionType.COLLECT_SOCIAL_REWARD, app.getWorld(), params, null);
                break;
            case BLOCK:
                final com.prirevik.titanempires.ui.dialog.ActionBlockDialog block = new com.prirevik.titanempires.ui.dialog.ActionBlockDialog(host.getUserId(),
                        callback);
                block.show();
                break;
            case UNBLOCK:
                UnblockUser msg = new UnblockUser();
                msg.userID = host.getUserId();
                app.getConnection().send(msg);
                // The local cache is updated right after sending, without waiting for any reply.
                app.getTitanCache().unblockUser(host.getUserId());
                break;
            case KINGDOM_VIEW:
                // The kingdom screen is given host.getEndTime(), which is the same value
                // JOIN_KINGDOM sends as the kingdom id.
                app.getInputHandler().showScreen(new ViewEmpireScreen(host.getEndTime()));
                break;
            case KINGDOM_KICK:
                final KickFromKingdomDialog dialog = new KickFromKingdomDialog(host.getUserId(), host.getLabel());
                dialog.show();
                break;

            case CROWN_LEADER:
                final CrownLeaderDialog _dialog = new CrownLeaderDialog(host.getUserId(), host.getLabel());
                _dialog.show();
                break;
            case DEMOTE_ELDER:
                final DemoteElderDialog demoteDialog = new DemoteElderDialog(host.getUserId(), host.getLabel());
                demoteDialog.show();
                break;
            case PROMOTE_ELDER:
                final PromoteElderDialog promoteDialog = new PromoteElderDialog(host.getUserId(), host.getLabel());
                promoteDialog.show();
                break;
            case KINGDOM_INVITE:
                SendInviteMessage invMsg = new SendInviteMessage();
                invMsg.userID = host.getUserId();
                app.getConnection().send(invMsg);
                break;
            case SEND_MESSAGE:
                long friendUserId = host.getUserId();
                // Searches the cached threads for one whose user id matches the host. The first
                // match opens that thread and returns, which skips the new-thread fallback below.
                Iterator<MessageThreadSummary> it = app.getTitanCache().getMembers().iterator();
                try {
                    while (it.hasNext()) {
                        MessageThreadSummary thread = it.next();
                        if (thread.userInfo.userID == friendUserId) {
                            app.getInputHandler().showScreen(new MessagingScreen(thread));
                            return;
                        }
                    }
                } finally {
                    // Runs on the early return and on normal exit alike, so the iterator is always
                    // marked finished.
                    com.prirevik.common.ui.util.IteratorHelper.markFinished(it);
                }
                // no existing thread with this player, start a new one
                app.getInputHandler().showScreen(new MessagingScreen(host.getUserId(), host.getEndTime(), host.getLabel()));
                break;
            case JOIN_KINGDOM:
                JoinKingdom joinKingdom = new JoinKingdom();
                joinKingdom.kingdomID = host.getEndTime();
                // The join counts as an invite accept only when the popup's context is the kingdom
                // invite message. Because this case reads from the popup, it needs a non-null
                // popup.
                joinKingdom.isInviteAccept = popup.getContext() == SocialScreen.KINGDOM_INVITE_MESSAGE;
                app.getConnection().send(joinKingdom);
                break;

            case VISIT:
                VisitCity visitMsg = new VisitCity();
                visitMsg.visitUserId = host.getUserId();
                app.getConnection().send(visitMsg);
                break;

            case VIEW_PROFILE:
                app.getInputHandler().showScreen(new ProfileScreen(host.getUserId()));
                break;

            case VIEW_REPLAY:
                // The replay screen is given the host's duration value.
                app.getInputHandler().showScreen(new ReplayScreen(host.getDuration()));
                break;

            // Any action not listed here has no effect beyond hiding the popup.
            default:
                break;

        }
    }
}
