package com.prirevik.titanempires.game.buff;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

/**
 * A CombatSkillBuff is a {@link Buff} that originates from a single {@link CombatSkill}.
 */
public class CombatSkillBuff extends Buff {

    private CombatSkill skill;

    public CombatSkillBuff(GameEntity source, GameEntity owner, BuffType type, int stacks, CombatSkill skill, long delayMs, long durationMs) {
        // The buff's magnitude is the level of the skill's finish tick at construction time.
        super(source, owner, type, stacks, skill.getFinishTick().level, delayMs, durationMs);
        this.skill = skill;
    }

    @Override
    public void advance(long timeSliceMs) {
        super.advance(timeSliceMs);
        switch (type) {
            case CAPTAIN_MARK:
                // Posts once when remaining time crosses below 1.5 seconds in this slice.
                if(getRemainingMs() < 1500 && getRemainingMs() + timeSliceMs >= 1500) {
                    EventBus.post(EventFactory.createTimedBuilding(target, source, this, this.getRemainingMs(), false));
                }
                break;
        }
    }
    
    public void refreshDuration() {
        // Duration from the skill
        long newDurMs = skill.getCooldown(this);
        // Disabling effects between two units last a quarter as long.
        if (type.isDisabling() && source instanceof Unit && (target instanceof Unit)) {
            // Integer division rounds down, e.g. 1000 ms becomes 250.
            newDurMs /= 4;
        }
        if (newDurMs >= 0) {
            if (isControlEffect(getType())) {
                // Control effects restart from zero with the new duration; other buffs extend
                // their current duration.
                durationMs = newDurMs;
                elapsedMs = 0;
            } else {
                durationMs += newDurMs;
            }
        } else {
            // Buff lasts forever, so use -1 instead of whatever the custom value is
            durationMs = -1;
        }

        // Notify once the buff is in effect
        if (elapsedMs >= 0 && getDelayMs() <= 0) {
            EventBus.post(EventFactory.createTimedBuilding(target, this.source, this, getRemainingMs(), false));
        }
    }
    
    public CombatSkill getSkill() {
        return this.skill;
    }
    
    private boolean isControlEffect(BuffType type) {
        switch (type) {
            case CAPTAIN_MARK:
            case ORC_FRENZY:
            case DRUID_PACIFISM:
            case OGRE_SQUABBLE:
            case STUN:
            case ENGINEER_SHOCKED:
                return true;
        }

        return false;
    }
}
