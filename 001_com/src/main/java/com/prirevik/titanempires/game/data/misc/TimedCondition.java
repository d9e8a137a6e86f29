/*
 * Base for conditions that compare a subclass-supplied primary value against a timer expression in
 * milliseconds. The constructor parses the timer once and fixes the unit letters; each evaluation
 * refreshes the clock letters and evaluates under a lock on the expression, and isSatisfied hands
 * both numbers to the CompareOp.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.util.ServerTime;
import org.expression.parser.Expression;

import java.util.Set;
import java.util.concurrent.TimeUnit;

abstract class TimedCondition extends AbstractRequirement {
	
	protected CompareOp target;
	protected Expression timer;
	
	protected TimedCondition(CompareOp target, String timer, Expression primary, Expression secondary) {
		super(primary, secondary);
		
		this.target = target;
		
		// A null or empty timer leaves the field null, so the secondary value is always 0.
		if ( !(timer == null || timer.isEmpty()) ) {
			this.timer = new Expression(timer);
			
			// Unit letters in the expression stand for their length in milliseconds
			String timeLetter; 
			Set<String> timeLetters = this.timer.getVariableNames();
			// Example: "2*H+30*M" evaluates to 7,200,000 + 1,800,000 = 9,000,000.
			if (timeLetters.contains(timeLetter = "H")) this.timer.setVariable(timeLetter, TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));
			if (timeLetters.contains(timeLetter = "M")) this.timer.setVariable(timeLetter, TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES));
			if (timeLetters.contains(timeLetter = "S")) this.timer.setVariable(timeLetter, TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
		}
	}
	
	@Override
	protected long getSecondaryValue(Player player, int index) {
		long timerValue = 0;
		if (timer != null) {
			// One expression serves every player, so the lock keeps one caller's refreshed T and Z
			// from being overwritten by another's before evaluate reads them.
			synchronized (timer) {
				updateTimeValues(player);
				// The double result is truncated toward zero by the cast.
				timerValue = (long) timer.evaluate();
			}
		}
		return timerValue;
	}

	@Override
	public boolean isSatisfied(Player player, int index) {
		long value = getPrimaryValue(player, index);
		long timerValue = getSecondaryValue(player, index);
		return target.compare(value, timerValue);
	}
	
	protected void updateTimeValues(Player player) {
		Set<String> timeLetters = timer.getVariableNames();
		if (timeLetters.contains("T")) timer.setVariable("T", ServerTime.currentServerTime());
		if (timeLetters.contains("Z")) timer.setVariable("Z", ServerTime.millisIntoDay(ServerTime.currentServerTime()));
		if (timeLetters.contains("O")) timer.setVariable("O", 0.0);
	}
}
