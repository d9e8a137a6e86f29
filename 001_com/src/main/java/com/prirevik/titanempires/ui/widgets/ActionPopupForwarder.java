/*
 * Passes each action chosen on an action button to the popup's owner, handing it the popup too, so
 * the handler can read where the popup was shown.
 */
package com.prirevik.titanempires.ui.widgets;

class ActionPopupForwarder implements ActionSelectListener {
    
    final ActionPopup popup;
    
    ActionPopupForwarder(ActionPopup popup){
        this.popup=popup;
    }

    @Override
    public void onActionSelected(PlayerAction selectedAction) {
        popup.owner.handleAction(popup, selectedAction);
    }
}
