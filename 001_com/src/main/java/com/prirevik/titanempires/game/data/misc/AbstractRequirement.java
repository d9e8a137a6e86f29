package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

import java.util.Set;

/**
 * Base for requirements whose progress comes either straight from the raw values or through an
 * optional Expression object.
 */
abstract class AbstractRequirement implements QuestRequirement {
    protected Expression primaryAccumulator;
    protected Expression secondaryAccumulator;

    protected abstract long getPrimaryValue(Player player, int i);

    protected abstract long getSecondaryValue(Player player, int i);

    protected AbstractRequirement(Expression primaryAccumulator2, Expression secondaryAccumulator2) {
        this.primaryAccumulator = primaryAccumulator2;
        this.secondaryAccumulator = secondaryAccumulator2;
    }

    @Override
    public int getProgressNum(Player player, int questId) {
        int retval;
        // With no Expression object, the raw primary value is cast to int, which truncates large longs.
        if (this.primaryAccumulator == null) {
            return (int) getPrimaryValue(player, questId);
        }
        // Locking on the shared object keeps the update and the read together as one step across
        // threads.
        synchronized (this.primaryAccumulator) {
            updatePrimary(player, questId);
            retval = (int) this.primaryAccumulator.evaluate();
        }
        return retval;
    }

    @Override
    public int getProgressDenom(Player player, int questId) {
        int retval;
        if (this.secondaryAccumulator == null) {
            return (int) getSecondaryValue(player, questId);
        }
        synchronized (this.secondaryAccumulator) {
            updateSecondary(player, questId);
            retval = (int) this.secondaryAccumulator.evaluate();
        }
        return retval;
    }

    @Override
    public void update(Player player, int questId) {
        onUpdate(player, questId);
    }

    public void onUpdate(Player player, int questId) {
    }

    @Override
    public void reset(Player player, int questId) {
    }

    /**
     * Only the keys the Expression object reports ("P" for primary, "V" for secondary) are supplied.
     */
    protected void updatePrimary(Player player, int questId) {
        Set<String> keys = this.primaryAccumulator.getVariableNames();
        if (keys.contains("P")) {
            this.primaryAccumulator.setVariable("P", getPrimaryValue(player, questId));
        }
        if (keys.contains("V")) {
            this.primaryAccumulator.setVariable("V", getSecondaryValue(player, questId));
        }
    }

    protected void updateSecondary(Player player, int questId) {
        Set<String> keys = this.secondaryAccumulator.getVariableNames();
        if (keys.contains("P")) {
            this.secondaryAccumulator.setVariable("P", getPrimaryValue(player, questId));
        }
        if (keys.contains("V")) {
            this.secondaryAccumulator.setVariable("V", getSecondaryValue(player, questId));
        }
    }

    // Negative values are placeholders: -4 is the quest itself, -5 its previous quest,
    // -6 a value parsed from the quest's type name
    protected int resolveValue(int rawValue, int questId) {
        // Other negative values, such as the count filter codes, pass through unchanged.
        if (rawValue < 0) {
            if (rawValue == -4) {
                return questId;
            }
            if (rawValue == -5) {
                return QuestStats.getPreviousQuest(questId);
            }
            if (rawValue == -6) {
                QuestDefinition def = QuestStats.instance.quests.get(questId);
                // A missing quest resolves to 0. The parsed count is resolved again, so it may
                // itself be a placeholder.
                return def == null ? 0 : resolveValue(QuestStats.RequirementStats.parseCount(def.typeName), questId);
            }
        }
        return rawValue;
    }
}
