/*
 * Records actions into a Replay, stamping each with a tick and an order within that tick. The
 * plain add methods take both values from the EventScheduler's current turn and its next
 * sub-index, while the WithIds variants accept them directly. Each built action is appended to the
 * matching list of the Replay and returned. syncTurn and initCount copy the scheduler's turn into
 * the replay's start and end ticks.
 */
package com.prirevik.titanempires.replay;

import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.ActivateSkillAction;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

public class EventFactory
{
    private Replay battleData;
    private EventScheduler scheduler;
    /**
     * Set by the first initCount call so that the end tick is written only once.
     */
    private boolean initialized;
    
    public EventFactory(final Replay data, final EventScheduler scheduler) {
        this.initialized = false;
        this.battleData = data;
        this.scheduler = scheduler;
    }
    
    /**
     * Copies the current turn into combatStartTick, and later calls overwrite it.
     */
    public void syncTurn() {
        this.battleData.combatStartTick = this.scheduler.getTurn();
    }
    
    public DeployAction addMove(final UnitKind type, final int level, final int team, final float x, final float y) {
        // Each call takes a new sub-index, so two moves on the same turn get 0 and 1 until
        // nextTurn resets the counter. EventScheduler later replays them in that order.
        return this.addMoveWithIds(type, level, team, x, y, this.scheduler.getTurn(), this.scheduler.nextSubIndex());
    }
    
    public DeployAction addMoveWithIds(final UnitKind type, final int level, final int team, final float x, final float y, final int turn, final int subIndex) {
        final DeployAction action = new DeployAction();
        action.tick = turn;
        action.sameTickIndex = subIndex;
        action.unitType = type;
        action.unitLevel = level;
        action.team = team;
        final Position p = new Position();
        p.posX = x;
        p.posY = y;
        action.position = p;
        this.battleData.deployActions.add(action);
        return action;
    }
    
    public DeployHeroAction addAttack(final HeroUnit hero, final int team, final float x, final float y) {
        return this.addAttackWithIds(hero, team, x, y, this.scheduler.getTurn(), this.scheduler.nextSubIndex());
    }
    
    public DeployHeroAction addAttackWithIds(final HeroUnit hero, final int team, final float x, final float y, final int turn, final int subIndex) {
        final DeployHeroAction action = new DeployHeroAction();
        action.heroData = ProtoConverter.toProtoHero(hero);
        action.team = team;
        action.tick = turn;
        action.sameTickIndex = subIndex;
        action.supportingPowerLevel = hero.getSupportingPowerLevel();
        action.supportingCount = hero.getXp();
        final Position p = new Position();
        p.posX = x;
        p.posY = y;
        action.position = p;
        this.battleData.deployHeroActions.add(action);
        return action;
    }
    
    public ActivateSkillAction addSpecial(final SkillType skillType, final int team, final float x, final float y) {
        return this.addSpecialWithIds(skillType, team, x, y, this.scheduler.getTurn(), this.scheduler.nextSubIndex());
    }
    
    public ActivateSkillAction addSpecialWithIds(final SkillType skillType, final int team, final float x, final float y, final int turn, final int subIndex) {
        final ActivateSkillAction s = new ActivateSkillAction();
        s.skillType = skillType;
        s.tick = turn;
        s.sameTickIndex = subIndex;
        s.team = team;
        // Writes into the action's existing position object instead of creating a new Position as
        // the other add methods do.
        s.position.posX = x;
        s.position.posY = y;
        this.battleData.activateSkillActions.add(s);
        return s;
    }
    
    public void initCount() {
        if (!this.initialized) {
            // A turn of 0 still gives end tick 1. Because advance treats 0 or less as no end at
            // all, this keeps the end in force.
            this.battleData.combatEndTick = Math.max(1, this.scheduler.getTurn());
            this.initialized = true;
        }
    }
}
