/*
 * Finishes kingdom creation once the user action reports back. On success it builds a
 * CreateKingdomRequest from the screen's fields, sends it over the app connection and returns to
 * the city; on failure it does nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.messages.CreateKingdomRequest;

class CreateEmpireCallback implements LoadResultListener {
	final CreateEmpireListener		owner;
	/**
	 * Name that was trimmed and checked when the button was pressed; it is not read from the field
	 * again.
	 */
	final String					empireName;
	
	CreateEmpireCallback(CreateEmpireListener Owner, String EmpireName) {
		owner = Owner;
		empireName = EmpireName;
	}
	

	@Override public void onResult(boolean success) {
		if(success) {
			CreateKingdomRequest message 	= new CreateKingdomRequest();
			message.description 			= owner.outer.getDescription();
			message.name 					= empireName;
			message.flag					= owner.outer.kingdomType;
			message.minInfluence			= owner.outer.influence;
			message.newMemberPolicy			= owner.outer.joinPolicy;
			
			owner.outer.app.getConnection().send(message);
			owner.outer.app.getScreenManager().popToCity();
		}
	}
}
