/*
 * Timed condition over a per-quest counter on the player: update sets it to zero, onUpdate adds
 * one, reset removes it, and the primary value compared with the timer is its current count.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class QuestExtraCondition extends TimedCondition {
	
	private String extraName;
	
	protected QuestExtraCondition(CompareOp target, String timer, String name, Expression primary, Expression secondary) {
		super(target, timer, primary, secondary);
		extraName = name;
	}
	
	@Override
	protected long getPrimaryValue(Player player, int index) {
		return player.getCounter(getExtraKey(index));
	}
	
	@Override
	public void update(Player p, int index) { p.setCounter(getExtraKey(index), 0); }
	
	@Override
	public void onUpdate(Player p, int index) { p.incrementCounter(getExtraKey(index)); }
	
	@Override
	public void reset(Player p, int index) { p.removeCounter(getExtraKey(index)); }
	
	/**
	 * The index is used as a quest id. A null name or QUEST_EXTRA is replaced by that quest's type
	 * name; with no such quest the raw name, possibly null, stays the key.
	 */
	private String getExtraKey(int questId) {
		String systemName = extraName;
		if (systemName == null || systemName.equals("QUEST_EXTRA")) {
      QuestDefinition def = QuestStats.instance.quests.get(questId);
			if (def != null) {
				systemName = def.typeName;
			}
		}
		return systemName;
	}
}
