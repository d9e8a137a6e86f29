/*
 * Routes an account-found message to the account management dialog once the game has started, and
 * otherwise parks it in the application's pendingAccountInfos field. The dialog already on the
 * current screen is reused; a new one is shown only when none is found.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ExistingUserInfos;
import com.prirevik.titanempires.ui.dialog.AccountFoundReason;
import com.prirevik.titanempires.ui.dialog.ManageAccountsScreen;

class AccountFoundListener implements MessageHandler<ExistingUserInfos> {
	final GameApplication outer;
	AccountFoundListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, ExistingUserInfos msg) {
        if (outer.gameStarted) {
            ManageAccountsScreen screen = null;
            // When several ManageAccountsScreen actors are present, the last one in actor order is
            // kept.
            if (outer.inputHandler.getCurrentScreen() != null) for (Actor a : outer.inputHandler.getCurrentScreen().getActors()) {
                if (a instanceof ManageAccountsScreen) screen = (ManageAccountsScreen) a;
            }

            // Later checks override earlier ones, so foundAtBoot wins over userInitiated. For
            // example, a message with both flags true gets SERVER_FOUND_ACCOUNT_ON_BOOT, and one
            // with neither gets SERVER_FOUND_ACCOUNT_LATE.
            AccountFoundReason reason = AccountFoundReason.SERVER_FOUND_ACCOUNT_LATE;
            if (msg.userInitiated) reason = AccountFoundReason.USER_INITATED;
            if (msg.foundAtBoot) reason = AccountFoundReason.SERVER_FOUND_ACCOUNT_ON_BOOT;

            if (screen != null) {
                screen.setAccountAndSource(msg, reason);
            } else {
                new ManageAccountsScreen(msg, reason).show();
            }
        } else {
            outer.pendingAccountInfos = msg;
        }
    }
}
