/*
 * Receives chat member events: a member leaving, a role swap, or a member's new role.
 */
package com.prirevik.titanempires.ui;

import com.prirevik.titanempires.messages.MemberRole;

public interface ChatEventListener {

	void onMemberLeft(long memberUserId);
	
	void onRoleSwapped(MemberRole oldRole, MemberRole newRole);
	
	void onMemberRoleChanged(long memberUserId, MemberRole newRole);
	
}
