/*
 * Notification slot announcing a friend request. Its button opens the friends screen, and the slot
 * can switch that button to a disabled "accepted" state once the cached friend list shows an
 * approved link with a given account.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

public class FriendRequestPanel extends ItemSlot {

    public FriendRequestPanel(final DependencySkin skin, String name, boolean isNotification) {
        // The slot text is always the localized friend request message; the name argument is not
        // used.
        super(skin, Localizer.getGenericText("FRIEND_REQUEST_MESSAGE"), isNotification);
    }

    @Override
    protected ToggleButton createButton() {
        // The button is created once and reused, so a repeated call does not add a second
        // OpenFriendsListener.
        if (this.button == null) {
            this.button = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("VIEW_FRIENDS"), new TextStyle("SoupOfJustice", 24, "white", TextEffect.SHADOW));
            this.button.addListener(new OpenFriendsListener(this));
        }

        return this.button;
    }
    
    public void markAcceptedIfFriend(long accountId) {
        boolean approved = false;
        if (game.getPendingTrades() != null) {
            // The scan looks at entries in order and stops at the first one where either user id
            // equals accountId; later entries for the same account are never examined.
            for (Friend friend : game.getPendingTrades().friends) {
                // Unboxing with longValue means a null userId1 or userId2 here throws.
                if (friend.userId1.longValue() != accountId && friend.userId2.longValue() != accountId) {
                    continue;
                }
                if (friend.status == FriendStatus.APPROVED) {
                    approved = true;
                }
                if (friend.status == FriendStatus.NOT_FRIENDS) {
                }
                break;
            }
        }
        
        // Nothing changes when no approved entry was found or when the button has not been created
        // yet.
        if (approved && this.button != null) {
            this.setButtonText(Localizer.getGenericText("ACCEPTED"));
            this.button.setDisabled(true);
        }
    }
}
