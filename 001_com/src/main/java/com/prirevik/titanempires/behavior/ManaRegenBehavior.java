/*
 * Posts whole mana amounts on a fixed tick from a per-level item stat, carrying fractional
 * remainders from tick to tick.
 */
package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.ItemType;

import java.util.concurrent.TimeUnit;

public class ManaRegenBehavior extends EntityBehavior<GameEntity> {

    /**
     * 30 seconds split 30 ways gives one tick every 1000 ms.
     */
    private static final long TICK_INTERVAL = TimeUnit.SECONDS.toMillis(30) / 30;

    private int level;

    private long tickTimer;

    private float accumulated;

    public ManaRegenBehavior() {
        super(null);
        // Calling onReset here gives a fresh instance a full first interval and level 0.
        onReset();
    }

    @Override
    protected void onReset() {
        tickTimer = TICK_INTERVAL;
        accumulated = 0;
        level = 0;
    }

    @Override
    public void update(long delta) {
        this.tickTimer -= delta;
        if (this.tickTimer <= 0) {
            // Adding the interval back keeps any overshoot, so tick timing does not drift; at most
            // one tick is handled per update call.
            this.tickTimer += TICK_INTERVAL;
            this.accumulated += ItemStats.getItemStat(ItemType.MANA_REGEN, this.level) / 30.0f;
            int integer = (int) this.accumulated;
            // Only the whole part is posted and the fraction carries over. A stat of 45 gives 1.5
            // per tick, posting 1 then 2 in turn, and amounts of 0 are still posted.
            this.accumulated = this.accumulated - integer;
            EventBus.post(EventFactory.createEntityCount(this.entity, integer));
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEntity(Unit entity) {
        this.entity = entity;
    }
}
