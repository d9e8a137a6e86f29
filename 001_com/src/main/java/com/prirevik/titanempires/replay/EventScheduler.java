/*
 * Plays back a Replay in fixed 25 ms ticks. Each step of advance collects the actions stamped with
 * the current tick and hands them to the EventSink in sub-index order. It then updates the City by
 * 25 ms and moves to the next tick, and playback stops once combatEndTick is passed. The same turn
 * and sub-index counters also serve EventFactory while actions are recorded. Messages given to
 * addPending are left out of scheduled playback.
 */
package com.prirevik.titanempires.replay;

import com.badlogic.gdx.utils.Array;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.ActivateSkillAction;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.Skill;

public class EventScheduler
{
    /**
     * Shared by every instance, this holds the tick being simulated. It is set before each step so
     * that other code can read it through getCurrentTurn.
     */
    private static int currentTurn;
    private long accumulatedTime;
    private Replay battleData;
    private EventSink eventSink;
    private int turn;
    private int subIndex;
    private City world;
    private boolean paused;
    private float speed;
    /**
     * collectEvents matches these by identity rather than equals, and skips them.
     */
    private Array<Message> pending;
    private Array<Message> scheduled;
    /**
     * The arena's board as its battle began (a tick's deploys with the defenders', which only
     * ArenaScreen.show records) while it is placed, else null. Its units' AI starts once all of them
     * stand on it, as the live battle starts it (ArenaScreen.clearSelection); the attacker's titans,
     * placed before the start, had theirs started as placed too (BattleScreen.buildAttackView).
     */
    private Array<Unit> board;
    
    public static int getCurrentTurn() {
        return EventScheduler.currentTurn;
    }
    
    /**
     * Starts paused at turn 0 with speed 1, so advance does nothing until resume is called.
     */
    public EventScheduler(final Replay data, final EventSink eventSink, final City world) {
        this.turn = 0;
        this.subIndex = 0;
        this.paused = true;
        this.speed = 1.0f;
        this.pending = new Array<Message>(true, 16);
        this.scheduled = new Array<Message>(true, 16);
        this.world = world;
        this.battleData = data;
        this.eventSink = eventSink;
    }
    
    public int getTurn() {
        return this.turn;
    }

    public boolean isPlacingBoard() {
        return this.board != null;
    }
    
    public int nextSubIndex() {
        return this.subIndex++;
    }
    
    public void nextTurn() {
        ++this.turn;
        this.subIndex = 0;
    }
    
    /**
     * Returns the scaled delta in seconds, or 0 while paused without storing any time. For
     * example, deltaTime 0.5 at speed 1 adds 500 ms. Because the loop test is strictly greater
     * than 25, 19 steps run and 25 ms carries over. Fractions of a millisecond are dropped on each
     * call by the long compound assignment.
     */
    public float advance(final float deltaTime) {
        if (this.paused) {
            return 0.0f;
        }
        final float scaledDelta = deltaTime * this.speed;
        this.accumulatedTime += scaledDelta * 1000.0f;
        // Simulates in fixed 25 ms steps until the time is used up or combat has ended.
        while (this.accumulatedTime > 25L && (this.battleData.combatEndTick.intValue() <= 0 || this.turn <= this.battleData.combatEndTick.intValue())) {
            this.currentTurn = this.turn;
            this.collectEvents();
            this.world.update(25L, true);
            this.eventSink.advanceClock(25L);
            this.accumulatedTime -= 25L;
            this.nextTurn();
            // endTurn fires once, on the step that moves past the end tick. Later calls run no
            // step because the loop test fails.
            if (this.battleData.combatEndTick.intValue() > 0 && this.turn > this.battleData.combatEndTick.intValue()) {
                this.eventSink.endTurn();
                break;
            }
        }
        return scaledDelta;
    }
    
    /**
     * Pads the slot list with nulls up to index, so an index beyond the current size still fits.
     */
    private void schedule(final Message m, final int index) {
        while (this.scheduled.size <= index) {
            this.scheduled.add((Message)null);
        }
        this.scheduled.set(index, m);
    }
    
    private void collectEvents() {
        this.scheduled.clear();
        // maxIndex ends one above the highest sub-index seen this tick; indices 0 and 3 give 4, so
        // the loop below visits slots 0 to 3.
        int maxIndex = 0;
        for (final DeployAction d : this.battleData.deployActions) {
            // The three lists are scanned in this order, so a skill sharing a sub-index with a
            // deploy in the same tick replaces it in its slot.
            if (d.tick == this.getTurn() && !this.pending.contains(d, true)) {
                this.schedule(d, (int)d.sameTickIndex);
                if (d.sameTickIndex >= maxIndex) {
                    maxIndex = d.sameTickIndex + 1;
                }
                // A team 2 deploy in this tick opens the board, so every unit built below is
                // gathered into it.
                if (d.team == 2) {
                    this.board = new Array<Unit>();
                }
            }
        }
        for (final DeployHeroAction d2 : this.battleData.deployHeroActions) {
            if (d2.tick == this.getTurn() && !this.pending.contains(d2, true)) {
                this.schedule(d2, (int)d2.sameTickIndex);
                if (d2.sameTickIndex >= maxIndex) {
                    maxIndex = d2.sameTickIndex + 1;
                }
                if (d2.team == 2) {
                    this.board = new Array<Unit>();
                }
            }
        }
        for (final ActivateSkillAction s : this.battleData.activateSkillActions) {
            if (s.tick == this.getTurn() && !this.pending.contains(s, true)) {
                this.schedule(s, (int)s.sameTickIndex);
                if (s.sameTickIndex >= maxIndex) {
                    maxIndex = s.sameTickIndex + 1;
                }
            }
        }
        // Slots not filled this tick stay empty.
        for (int i = 0; i < maxIndex; ++i) {
            final Message m = this.scheduled.get(i);
            if (m instanceof DeployAction) {
                Unit unit = this.eventSink.buildMoveView((DeployAction)m);
                if (this.board != null) {
                    this.board.add(unit);
                }
            }
            else if (m instanceof DeployHeroAction) {
                Unit unit = this.eventSink.buildAttackView((DeployHeroAction)m);
                if (this.board != null) {
                    this.board.add(unit);
                }
            }
            else {
                // Null slots reach this branch and are skipped.
                if (!(m instanceof ActivateSkillAction)) {
                    continue;
                }
                this.dispatchSpecial((ActivateSkillAction)m);
            }
        }
        // onAdded runs for each unit only after every unit of the tick has been built, and then
        // the board is reset to null.
        if (this.board != null) {
            for (Unit unit : this.board) {
                CombatUtil.onAdded(unit);
            }
            this.board = null;
        }
    }
    
    /**
     * Routes one message to the EventSink the way collectEvents does, but ignores the tick,
     * pending and the board, so no onAdded call follows.
     */
    public void dispatch(final Message m) {
        if (m instanceof DeployAction) {
            this.eventSink.buildMoveView((DeployAction)m);
        }
        else if (m instanceof DeployHeroAction) {
            this.eventSink.buildAttackView((DeployHeroAction)m);
        }
        else if (m instanceof ActivateSkillAction) {
            this.dispatchSpecial((ActivateSkillAction)m);
        }
    }
    
    public void addPending(final Message m) {
        this.pending.add(m);
    }
    
    /**
     * Applies the effect for every hero deploy of the same team that holds a skill of that type,
     * whatever its tick. Two such heroes mean two applyEffect calls, and none mean no effect.
     */
    private void dispatchSpecial(final ActivateSkillAction action) {
        for (final DeployHeroAction d : this.battleData.deployHeroActions) {
            if (d.team == action.team) {
                for (final Skill s : d.heroData.skills) {
                    if (s.type == action.skillType) {
                        this.eventSink.applyEffect((int)d.team, d.heroData, s, action.position);
                    }
                }
            }
        }
    }
    
    public void pause() {
        this.paused = true;
    }
    
    public void resume() {
        this.paused = false;
    }
    
    public void setSpeed(final float speed) {
        this.speed = speed;
    }
    
    /**
     * True while the team still has a unit or hero deploy stamped after the current tick. Skill
     * actions are not counted.
     */
    public boolean isTurnPending(final int team) {
        for (final DeployHeroAction h : this.battleData.deployHeroActions) {
            if (h.team == team && h.tick > this.turn) {
                return true;
            }
        }
        for (final DeployAction d : this.battleData.deployActions) {
            if (d.team == team && d.tick > this.turn) {
                return true;
            }
        }
        return false;
    }
}
