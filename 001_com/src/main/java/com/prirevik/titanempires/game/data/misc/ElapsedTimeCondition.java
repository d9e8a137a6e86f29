/*
 * Timed condition whose primary value is the player's active time, which TimedCondition compares
 * with the evaluated timer expression.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class ElapsedTimeCondition extends TimedCondition {

	protected ElapsedTimeCondition(CompareOp target, String timer, Expression primary, Expression secondary) {
		super(target, timer, primary, secondary);
	}

	@Override
	protected long getPrimaryValue(Player player, int index) {
		return player.getActiveTime() != 0 ? player.getActiveTime() : 0;
	}
}
