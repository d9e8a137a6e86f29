/*
 * Reports whether the client's Facebook user exists and is connected, as 1 or 0. On the server the
 * requirement always passes and its value reads as 1.
 */
package com.prirevik.titanempires.game.data.misc;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.entity.Player;

import org.expression.parser.Expression;

class FacebookConnectedRequirement extends TimedCondition {
    
    protected FacebookConnectedRequirement(final CompareOp op, final String key, final Expression min, final Expression max) {
        super(op, key, min, max);
    }
    
    @Override
    public boolean isSatisfied(final Player player, final int questId) {
    	return Platform.isServer() ? true : super.isSatisfied(player, questId);
    }
    
    @Override
    protected long getPrimaryValue(final Player player, final int questId) {
        if (Platform.isServer()) {
            return 1L;
        }
        // Requires the running libGDX application listener to be a GameApplication; the cast fails
        // otherwise.
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        // A missing Facebook user counts as not connected.
        return (app.getCityViews().getFacebookUser() != null && app.getCityViews().getFacebookUser().isConnected()) ? 1L : 0L;
    }
}
