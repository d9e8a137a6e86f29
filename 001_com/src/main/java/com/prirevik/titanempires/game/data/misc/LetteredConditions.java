/*
 * Requirement whose expressions read the progress of up to five nested requirements through
 * single-letter variables. Each update first runs the base update, then sets only the letters the
 * expression actually uses, walking levels in list order.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

import java.util.List;
import java.util.Set;

abstract class LetteredConditions extends AbstractRequirement {
	
	/**
	 * Nested requirements; list position picks the letter, so reordering the list changes which
	 * requirement each letter reads.
	 */
	protected List<QuestRequirement> levels;
	
	public LetteredConditions(List<QuestRequirement> levels, Expression primary, Expression secondary) {
		super(primary, secondary);
		this.levels = levels;
	}
	
	@Override
	protected void updatePrimary(Player player, int index) {
		super.updatePrimary(player, index);
		
		Set<String> letters = primaryAccumulator.getVariableNames();
		
		// The letters A-E and a-e stand for the first five requirements
		int i = 0;
		// Primary side: uppercase gets the numerator, lowercase the denominator. With requirements
		// at 3/5 and 2/4, "A+B" gives 5 and "a+b" gives 9.
		for (QuestRequirement req : levels) {			
			String currentLetterUpper = Character.toString((char) ('A' + i));
			if (letters.contains(currentLetterUpper)) {
				primaryAccumulator.setVariable(currentLetterUpper, req.getProgressNum(player, index));
			}
			
			String currentLetterLower = currentLetterUpper.toLowerCase();
			if (letters.contains(currentLetterLower)) {
				primaryAccumulator.setVariable(currentLetterLower, req.getProgressDenom(player, index));
			}
			
			++i;
			// Requirements past the fifth get no letter and are never read.
			if (i >= 5) break;
		}
	}
	
	@Override
	protected void updateSecondary(Player player, int index) {
		super.updateSecondary(player, index);
		
		Set<String> letters = secondaryAccumulator.getVariableNames();
		
		int i = 0;
		// Secondary side reverses the cases: uppercase gets the denominator, lowercase the
		// numerator, so "A+B" with the same 3/5 and 2/4 gives 9.
		for (QuestRequirement req : levels) {			
			String currentLetterUpper = Character.toString((char) ('A' + i));
			if (letters.contains(currentLetterUpper)) {
				secondaryAccumulator.setVariable(currentLetterUpper, req.getProgressDenom(player, index));
			}
			
			String currentLetterLower = currentLetterUpper.toLowerCase();
			if (letters.contains(currentLetterLower)) {
				secondaryAccumulator.setVariable(currentLetterLower, req.getProgressNum(player, index));
			}
			
			++i;
			if (i >= 5) break;
		}
	}
}
