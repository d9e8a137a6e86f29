/*
 * Offers an account switch when the server reports another user. It builds an ExistingUserInfos
 * holding that user's response followed by a response for this player, built from the world and
 * all city worlds, and then updates or opens the account management dialog.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ExistingUserInfos;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.UserInfoResponse;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.ui.dialog.AccountFoundReason;
import com.prirevik.titanempires.ui.dialog.ManageAccountsScreen;

import java.util.Iterator;

class UserInfoResponseListener implements MessageHandler<UserInfoResponse> {
	final GameApplication outer;
	UserInfoResponseListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when a user info response has come back.
	 */
	@Override
	public void handle(Connection connection, UserInfoResponse msg) {
    	// Handle account switcher if possible - If the ID is:
    	// - Above zero and not our own
    	// - Something we have not already uploaded an account with
        Gdx.app.log("HeroCitiesGame", "userInfoResponse: " + msg);
    	// All three must hold: the ID is positive, it is not this player's, and it is not already
    	// in timestamps. Otherwise the method does nothing.
    	if (msg.info.userID > 0 && msg.info.userID != outer.getWorld().getPlayerId() && !outer.timestamps.contains(msg.info.userID)) {
    		ExistingUserInfos infos = new ExistingUserInfos();
    		// The count is fixed at 2, matching the two entries added: the received response
    		// first, then this player's.
    		infos.uniqueUsers = 2;
    		infos.users.add(msg);
    		
    		// Add our own info
    		UserInfoResponse own = new UserInfoResponse();
    		own.authType = LoginType.DEVICE;
    		own.info.userID = outer.getWorld().getPlayerId();
    		own.info.name = outer.getWorld().getName();
    		// IteratorHelper.markFinished is called on both the normal and the exception path; the
    		// caught Throwable is rethrown unchanged.
    		Iterator iterator = outer.worlds.iterator();
    		while (iterator.hasNext()) {
    			try {
    				CityWorld city = (CityWorld) iterator.next();
    				// Each city adds one entry, from getRules() to getPlayerCount(). If two cities
    				// return equal keys, the later city's value replaces the earlier one.
    				own.townCenterLevels.put(city.getRules(), city.getPlayerCount());
    			} catch (Throwable e) {
    				IteratorHelper.markFinished(iterator);
    				throw e;
    			}
    		}
    		IteratorHelper.markFinished(iterator);
    		infos.users.add(own);
    		
    		// Find or show
            ManageAccountsScreen screen = null;
            // inputHandler is expected to be set here; only the current screen is checked for
            // null. The last matching dialog among the actors is used.
            if (outer.inputHandler.getCurrentScreen() != null) for (Actor a : outer.inputHandler.getCurrentScreen().getActors()) {
                if (a instanceof ManageAccountsScreen) screen = (ManageAccountsScreen) a;
            }
            if (screen != null) {
            	screen.setAccountAndSource(infos, AccountFoundReason.SERVER_FOUND_ACCOUNT_LATE);
            } else {
            	new ManageAccountsScreen(infos, AccountFoundReason.SERVER_FOUND_ACCOUNT_LATE).show();
            }
    	}
	}
}
