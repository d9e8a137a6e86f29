/*
 * Timed condition whose raw primary value counts the player's tracked quest ids that match a
 * filter. The filter is first passed through resolveValue with the current quest id, so a
 * placeholder is turned into a real id before counting starts.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

import java.util.Iterator;

class QuestCountRequirement extends TimedCondition {
    /**
     * Raw filter value: a quest id, one of the selectors -3, -2 or -1, or a placeholder that
     * resolveValue replaces.
     */
    private int filter;

    protected QuestCountRequirement(CompareOp compareOp, String underlyingValue, int filter, Expression primary, Expression secondary) {
        super(compareOp, underlyingValue, primary, secondary);
        this.filter = filter;
    }

    @Override
    protected long getPrimaryValue(Player player, int questId) {
        Integer next;
        // For example, a filter of -4 resolves to questId itself, so only that one tracked id is
        // counted.
        int questFilter = resolveValue(this.filter, questId);
        int retVal = 0;
        Iterator iterator = player.getTrackedIds().iterator();
        while (iterator.hasNext()) {
            try {
                next = (Integer) iterator.next();
                // -3 counts every quest, -2 only daily quests, -1 only regular quests; any other value is a quest id
                if (questFilter == -3 || questFilter == next.intValue() || ((questFilter == -2 && QuestStats.getQuestType(next.intValue()) == QuestKind.DAILY_QUEST) || (questFilter == -1 && QuestStats.getQuestType(next.intValue()) == QuestKind.QUEST))) {
                    retVal++;
                }
            } catch (Throwable th) {
                // The iterator is marked finished on both the normal path and the failing path
                // before the exception is rethrown.
                IteratorHelper.markFinished(iterator);
                throw th;
            }
        }
        IteratorHelper.markFinished(iterator);
        return (long) retVal;
    }
}
