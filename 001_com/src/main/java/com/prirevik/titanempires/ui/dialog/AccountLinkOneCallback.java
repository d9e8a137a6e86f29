/*
 * Once the Game Center connect finishes, whatever its boolean result, it reports that login to the
 * game's login-change handler and then hides the owning lost-account dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.BoolCallback;

class AccountLinkOneCallback implements BoolCallback {
    final AccountLinkOneListener listener;

    AccountLinkOneCallback(AccountLinkOneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result) {
        listener.owner.game.onLoginChanged(this.listener.owner.game.getCityViews().getGameCenterLogin());
        this.listener.owner.hide();
    }
}
