package com.prirevik.titanempires.combatskill;

/**
 * A unit doesn't use this skill directly; every hook does nothing.
 */
public class IdleSkill extends CombatSkill {

    /**
     * Every hook is empty and returns false or zero, so the skill never starts, runs or blocks
     * interruption.
     */
    @Override
    protected void getTarget() {
    }

    @Override
    protected boolean update(long dt) {
        return false;
    }

    @Override
    protected boolean onReset() {
        return false;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

}
