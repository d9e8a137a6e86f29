/*
 * Dialog callback for joining a kingdom. It acts only on the second choice button. It sends a join
 * request for the stored kingdom id, and for an invite-only kingdom it also shows a notice and
 * disables the panel's join/leave button.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.JoinKingdom;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;
import com.prirevik.titanempires.util.Localizer;

class JoinInviteListener implements ButtonCallback {
    final KingdomPanel screen;
    final long kingdomId;

    JoinInviteListener(KingdomPanel screen, long kingdomId) {
        this.screen = screen;
        this.kingdomId = kingdomId;
    }

    @Override
    public void onButtonClicked(ChoiceButton button) {
        // Any other button closes the choice without sending anything.
        if (button == ChoiceButton.BUTTON_2) {
            JoinKingdom message = new JoinKingdom();
            message.kingdomID = this.kingdomId;
            // The request is a plain join, not the acceptance of an invite.
            message.isInviteAccept = false;
            this.screen.game.getNetworkClient().send(message);
            // The request is sent whatever the policy is. Only the notice and the disabled button
            // depend on the policy being INVITE.
            if (this.screen.empireInfo.kingdomInfo.accessPolicy == MemberPolicy.INVITE) {
                this.screen.game.getScreenManager().showPopupOfType(Localizer.formatText("JOIN_INVITE_ONLY_EMPIRE_NOTIF", this.screen.empireInfo.kingdomInfo.basicInfo.name), 3.0f, BadgeType.DEFAULT);
                this.screen.joinLeaveButton.setDisabled(true);
            }
        }
    }
}
