/*
 * Receives what EventScheduler plays back. It builds views for unit and hero deploys and returns
 * them so the scheduler can start their AI. It also gets one effect per matching hero skill, each
 * 25 ms clock step, and a single call when playback passes its end.
 */
package com.prirevik.titanempires.replay;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.Skill;

public interface EventSink
{
    Building buildAttackView(final DeployHeroAction deployHeroAction);
    
    Unit buildMoveView(final DeployAction deployAction);
    
    void endTurn();
    
    void applyEffect(final int team, final HeroData heroData, final Skill skill, final Position position);
    
    void advanceClock(final long deltaMillis);
}
