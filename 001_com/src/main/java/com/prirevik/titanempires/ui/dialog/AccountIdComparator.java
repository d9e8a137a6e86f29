/*
 * Orders account entries by ascending numeric user ID; compare casts both arguments to
 * UserInfoResponse and delegates to compareAccounts.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.messages.UserInfoResponse;

import java.util.Comparator;

class AccountIdComparator implements Comparator {

    final ManageAccountsScreen owner;

    AccountIdComparator(ManageAccountsScreen owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareAccounts((UserInfoResponse) left, (UserInfoResponse) right);
    }

    public int compareAccounts(UserInfoResponse a1, UserInfoResponse a2) {
        // Returns 1, -1 or 0 without subtracting, so far-apart IDs cannot overflow: IDs 7 and 3
        // give 1, equal IDs give 0.
        return (a1.info.userID > a2.info.userID) ? 1 :
                (a1.info.userID < a2.info.userID ) ? -1 : 0;
    }
}
