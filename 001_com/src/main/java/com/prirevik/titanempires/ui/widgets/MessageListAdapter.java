/*
 * Feeds the recycling scroll pane one bubble per message of the owning panel's current thread.
 * Views are binned by message type ordinal, so a recycled view is reused only for a message of the
 * same type. prepare builds the type-specific widget when there is no old view, and bind fills it
 * with time visibility, compact style for the viewer's own messages, text and type-specific button
 * state. All data (messages, profile, playerId, game, assets) is read live from MessageListPanel,
 * so a new thread is picked up on the next bind. With no thread the count is zero.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.PersonalMessageType;
import com.prirevik.titanempires.messages.PersonalMessage;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.concurrent.TimeUnit;

class MessageListAdapter extends RecyclingAdapter {
    final MessageListPanel owner;
    
    MessageListAdapter(MessageListPanel list) {
        this.owner = list;
    }
    
    @Override
    public int getBinCount() {
        // One bin per message type keeps each recycled widget matched to the subclass that its
        // type needs.
        return PersonalMessageType.getValues().length; 
    }
    
    // Based on type
    @Override
    public int getBinIndex(int index) {
        // owner.messages may be null
        return owner.messages != null ? owner.messages.messages.get(index).extra.type.ordinal() : PersonalMessageType.PRIVATE_MESSAGE.ordinal();
    }
    
    @Override
    public void bind(int index, WidgetGroup actor) {
        // The cast relies on prepare having built the widget for this index's bin.
        MessageBubble bubble = (MessageBubble) actor;
        
        // With no thread getCount is zero, so this only guards calls made outside the normal
        // range.
        if (owner.messages == null) {
            // Don't bind if null
            return;
        }

        // index runs from 0 to getCount() - 1, so the index + 1 lookup below is reached only when
        // a later message exists.
        PersonalMessage message = owner.messages.messages.get(index);
        
        if (index == owner.adapter.getCount() - 1) {
            // Always show last message time
            bubble.setTimeVisible(true);
        } else {
            PersonalMessage next = owner.messages.messages.get(index + 1);
            // With GROUP_WINDOW_MS at one minute: same sender, 30 s apart hides this bubble's
            // time, and 90 s apart shows it. Math.abs makes the check independent of timestamp
            // order.
            if (Math.abs(next.timestamp - message.timestamp) > MessageListPanel.GROUP_WINDOW_MS || next.senderID.longValue() != message.senderID.longValue()) {
                // Too long since next message, or sent from different player, show time
                bubble.setTimeVisible(true);
            } else {
                // Hide if next message from the same sender was <= GROUP_WINDOW_MS apart
                bubble.setTimeVisible(false);
            }
        }
        
        // This is the same type that chose the bin, so the casts below match the widget that
        // prepare built.
        PersonalMessageType type = PersonalMessageType.getValues()[getBinIndex(index)];
        
        // Messages sent by the viewing player's id are drawn in the compact style.
        bubble.setCompact(message.senderID == owner.playerId);
        bubble.setTimeText(ServerTime.toLocalTime(message.timestamp));
        bubble.setTimestamp(message.messageID);
        bubble.setMessage(message.extra);
        
        // Set button state
        switch (type) {
            case KINGDOM_INVITE:
                JoinButtonPanel jbp = (JoinButtonPanel) bubble;
                jbp.setJoinId(message.extra.kingdomId);
                
                // The checks run in order and the first match decides: the viewer is already in
                // that kingdom, the profile user is no longer in the invited kingdom, the invite's
                // flag is set, or else the invite can be joined.
                if (message.extra.kingdomId.longValue() == owner.game.getKingdomInfo().info.kingdomID.longValue()) {
                    // If player is part of kingdom, don't show button pressable
                    jbp.setButtonDisabled(true);
                    jbp.setButtonText(Localizer.getGenericText("JOINED"));
                } else if (owner.profile.userInfo.kingdomID.longValue() != message.extra.kingdomId.longValue()) {
                    // Inviter is no longer in the invited kingdom
                    jbp.setButtonDisabled(true);
                    jbp.setButtonText(Localizer.getGenericText("REWARD_EXPIRED"));
                } else if (message.extra.flag) {
                    // Joined before
                    jbp.setButtonDisabled(true);
                    jbp.setButtonText(Localizer.getGenericText("JOINED"));
                } else {
                    jbp.setButtonDisabled(false);
                    jbp.setButtonText(Localizer.getGenericText("JOIN"));
                }
                bubble.setText(Localizer.getGenericText("GENERIC_KINGDOM_INVITE"));
                
                break;
            case KINGDOM_PROMOTION:
            case KINGDOM_DEMOTION:
                PortraitSlot slot = (PortraitSlot) bubble;
                // Icon for the new rank
                slot.setPortrait(owner.assets.getDrawable(UIHelper.formatNumber(message.extra.rank)));
                bubble.setText(message.extra.text);
                break;
            case FRIEND_REQUEST:
                FriendRequestPanel friendRequest = (FriendRequestPanel) bubble;
                bubble.setText(Localizer.getGenericText("FRIEND_REQUEST_MESSAGE"));
                // Marks the request accepted when the thread's other user is already a friend.
                friendRequest.markAcceptedIfFriend(owner.profile.userInfo.userID);
                break;
            case JOIN_REQUEST:
                JoinKingdomDialog dialog = (JoinKingdomDialog) bubble;
                bubble.setText(Localizer.getGenericText("JOIN_KINGDOM_REQUEST"));
                dialog.setKingdomId(owner.profile.userInfo.userID);
                
                // The button stays enabled only when the profile user's kingdom differs from the
                // viewer's and the message flag is not set.
                if (owner.profile.userInfo.kingdomID.longValue() == owner.game.getKingdomInfo().info.kingdomID.longValue()) {
                    // If player is part of kingdom, don't show button pressable
                    dialog.setButtonDisabled(true);
                } else if (message.extra.flag) {
                    // Already accepted or rejected
                    dialog.setButtonDisabled(true);
                } else {
                    dialog.setButtonDisabled(false);
                }
                break;
            case LEAGUE_REWARD:
                LeagueRewardPanel panel = (LeagueRewardPanel) bubble;
                // Claiming needs at least one world slot; the same check is passed to
                // updateClaimState below.
                panel.setButtonDisabled(owner.game.getWorld().getSlotCount() == 0);
                
                bubble.setText(message.extra.text);
                // The message is stale when its local time is more than STALE_MS (24 h) from now;
                // for example, 30 h old is stale and 2 h old is not.
                panel.updateClaimState(Math.abs(ServerTime.toLocalTime(message.timestamp) - System.currentTimeMillis()) > MessageListPanel.STALE_MS, // Stale
                                       message.extra.flag,
                                       owner.game.getWorld().getSlotCount() > 0 );
                // Expiry is the raw message timestamp plus 86,400,000 ms (one day).
                panel.setExpiryTime(message.timestamp + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
                break;
            case SEASON_REWARD:
                ClaimRewardButton reward = (ClaimRewardButton) bubble;
                bubble.setText(message.extra.text);
                reward.setClaimed(message.extra.flag);
                break;
            case KINGDOM_WAR_END:
                bubble.setTimestamp(message.messageID);
                // The localized war-ended text is appended after a single space.
                bubble.setText(message.extra.text + " " + Localizer.getGenericText("OLD_WAR_HAS_ENDED"));
                break;
            default:
                bubble.setText(message.extra.text);
                break;
        }
    }
    
    @Override
    public int getSpacing(int index) {
        // Every gap is a constant 2 density-scaled units, whatever the index.
        return (int) UIHelper.scaleForDensity(2);
    }
    
    @Override
    public WidgetGroup prepare(int index, WidgetGroup oldView) {
        WidgetGroup bubble;

        // A recycled view comes from the same bin, so it already has the right subclass and bind
        // repaints it for the new index.
        if (oldView != null) {
            bubble = oldView;
        } else {
            // With no thread, getBinIndex reports PRIVATE_MESSAGE, which takes the default plain
            // bubble.
            switch (PersonalMessageType.getValues()[getBinIndex(index)]) {
                case KINGDOM_INVITE:
                    bubble = new JoinButtonPanel(owner.assets, "", true);
                    break;
                case SEASON_REWARD:
                    bubble = new ClaimRewardButton(owner.assets, "");
                    break;
                case LEAGUE_REWARD:
                    bubble = new LeagueRewardPanel(owner.assets, "");
                    break;
                case KINGDOM_PROMOTION:
                case KINGDOM_DEMOTION:
                    bubble = new PortraitSlot(owner.assets, "", true, null);
                    break;
                case FRIEND_REQUEST:
                    bubble = new FriendRequestPanel(owner.assets, "", true);
                    break;
                case JOIN_REQUEST:
                    bubble = new JoinKingdomDialog(owner.assets, "", true);
                    break;
                default:
                    bubble = new MessageBubble(owner.assets, "", true);
                    break;
            }
        }
        
        return bubble;
    }
    
    @Override
    public int getCount() {
        // Zero while no thread is set, leaving the pane with only its empty view.
        return owner.messages != null ? owner.messages.messages.size() : 0;
    }
}
