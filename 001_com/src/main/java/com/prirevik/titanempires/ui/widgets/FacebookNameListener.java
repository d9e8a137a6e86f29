/*
 * Receives demographic fields for the Facebook user and, when both first and last name are
 * present, stores "First Last" on the owning FriendInviteTab and rewrites that tab's status label
 * to show it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.DemographicsListener;
import com.prirevik.titanempires.UserInfoField;
import com.prirevik.titanempires.util.Localizer;

import java.util.Map;

// Parent: FriendInviteTab
class FacebookNameListener implements DemographicsListener {
	final FriendInviteTab invite;
	
	FacebookNameListener(FriendInviteTab invite) {
		this.invite = invite;
	}
	
	@Override
	public void onDemographics(Map<UserInfoField, String> fields) {
		// If either name field is missing, neither the stored name nor the label changes.
		if(fields.containsKey(UserInfoField.FIRSTNAME) && fields.containsKey(UserInfoField.LASTNAME)) {
			this.invite.facebookName = fields.get(UserInfoField.FIRSTNAME) + " " + fields.get(UserInfoField.LASTNAME);
			this.invite.statusLabel.setText(Localizer.formatText("CONNECTED_TO_FACEBOOK_AS", new Object[]{this.invite.facebookName}));
		}
	}
}
