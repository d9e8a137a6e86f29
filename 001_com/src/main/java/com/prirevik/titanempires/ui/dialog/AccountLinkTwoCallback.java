/*
 * Once the Google+ connect finishes, whatever its boolean result, it reports that login to the
 * game's login-change handler and then hides the owning lost-account dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.BoolCallback;

class AccountLinkTwoCallback implements BoolCallback {
    final AccountLinkTwoListener listener;

    AccountLinkTwoCallback(AccountLinkTwoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result) {
        this.listener.owner.game.onLoginChanged(this.listener.owner.game.getCityViews().getGooglePlusLogin());
        this.listener.owner.hide();
    }
}
