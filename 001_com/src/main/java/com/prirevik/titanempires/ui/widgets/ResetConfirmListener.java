package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.LeaveKingdom;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

/**
 * Confirmation callback for leaving the kingdom; only the second choice acts.
 */
class ResetConfirmListener implements ButtonCallback {
    final KingdomPanel screen;

    ResetConfirmListener(KingdomPanel screen) {
        this.screen = screen;
    }

    @Override
    public void onButtonClicked(ChoiceButton button) {
        if (button == ChoiceButton.BUTTON_2) {
            LeaveKingdom message = new LeaveKingdom();
            this.screen.game.getNetworkClient().send(message);
            // Local empire entries are cleared without waiting for a reply; the screen is refreshed
            // once the leave is stored (EmpireMemberChangeHandler), so it shows no membership.
            this.screen.game.getSocialManager().clearChannel(ChatRoom.KINGDOM);
        }
    }
}
