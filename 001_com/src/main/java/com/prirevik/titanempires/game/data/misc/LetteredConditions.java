package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.a.a.g_2;

import java.util.List;
import java.util.Set;

/**
 * Exposes the progress of up to five sub-requirements to the accumulators as letters, so one
 * expression can combine them.
 */
abstract class LetteredConditions extends AbstractRequirement {
	
	protected List<QuestRequirement> levels;
	
	public LetteredConditions(List<QuestRequirement> levels, g_2 primary, g_2 secondary) {
		super(primary, secondary);
		this.levels = levels;
	}
	
	@Override
	protected void updatePrimary(Player player, int index) {
		super.updatePrimary(player, index);
		
		Set<String> letters = primaryAccumulator.c();
		
		// The letters A-E and a-e stand for the first five requirements
		int i = 0;
		// Requirements beyond the fifth are never bound; the letter follows list order, so
		// reordering levels changes what each letter means.
		for (QuestRequirement req : levels) {			
			String currentLetterUpper = Character.toString((char) ('A' + i));
			if (letters.contains(currentLetterUpper)) {
				primaryAccumulator.a(currentLetterUpper, req.getProgressNum(player, index));
			}
			
			String currentLetterLower = currentLetterUpper.toLowerCase();
			if (letters.contains(currentLetterLower)) {
				primaryAccumulator.a(currentLetterLower, req.getProgressDenom(player, index));
			}
			
			++i;
			if (i >= 5) break;
		}
	}
	
	@Override
	protected void updateSecondary(Player player, int index) {
		super.updateSecondary(player, index);
		
		Set<String> letters = secondaryAccumulator.c();
		
		int i = 0;
		// The secondary side swaps the roles: uppercase is the denominator and lowercase the
		// numerator, the reverse of the primary side.
		for (QuestRequirement req : levels) {			
			String currentLetterUpper = Character.toString((char) ('A' + i));
			if (letters.contains(currentLetterUpper)) {
				secondaryAccumulator.a(currentLetterUpper, req.getProgressDenom(player, index));
			}
			
			String currentLetterLower = currentLetterUpper.toLowerCase();
			if (letters.contains(currentLetterLower)) {
				secondaryAccumulator.a(currentLetterLower, req.getProgressNum(player, index));
			}
			
			++i;
			if (i >= 5) break;
		}
	}
}
