/*
 * Button handler whose first button either re-runs checkAppUpdated with the stored message key or
 * opens the fallback key's URL, depending on exitAfter; the app then exits after any choice.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class DialogButtonListener implements ButtonCallback {
    final GameApplication owner;
    final boolean exitAfter;
    final String messageKey;
    final String fallbackKey;

    DialogButtonListener(GameApplication thisobject, boolean exitAfter,
            String messageKey, String fallBackKey) {
        owner = thisobject;
        this.exitAfter = exitAfter;
        this.messageKey = messageKey;
        this.fallbackKey = fallBackKey;
    }

    @Override
    public void onButtonClicked(ChoiceButton choice) {
        switch (choice) {
        case BUTTON_1:
            // exitAfter true passes messageKey with true, and false uses fallbackKey instead, so
            // each listener uses only one of the two keys.
            if (exitAfter) {
                this.owner.checkAppUpdated(this.messageKey, true);
            } else {
                this.owner.serverConnection.openUrl(this.fallbackKey);
            }
            break;
        default:
            break;
        }
        // This is outside the switch, so CANCEL and every other button quit the app too.
        Gdx.app.exit();
    }
}
