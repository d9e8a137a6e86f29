package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

/**
 * A timed effect that is removed after a given period of time. An event is
 * posted at the spawn time before the removal.
 */
public class TimedEffect extends EntityBehavior<GameEntity> {
	
	/** The elapsed time */
	private long elapsed;
	
	/** The offset in x and y */
	public final float offset = 0.1f;
	
	/** The duration */
	public final int duration = 910;
	
	/** The time where spawning occurs */
	public final int spawnTime = 750;
	
	
	/** Fully initialize */
	public TimedEffect(GameEntity entity) {
		super(entity);
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void start() {
		super.start();
	}
	
	
	/** Clear fields for reuse */
	@Override
	protected void onReset() {
		elapsed = 0;
	}
	
	
	/** Update the effect */
	@Override
	public void update(long dt) {
		long pre = elapsed;
		elapsed += dt;
		// The event fires once, on the frame that crosses 750 ms, even if one large dt also passes
		// the duration.
		if ((elapsed >= spawnTime) && (pre < spawnTime)) {
			// It is placed 0.1 right of and 0.1 below the entity.
			EventBus.post(EventFactory.createStats(entity.getPosition().x + offset, entity.getPosition().y - offset, 3));
		}
		if (elapsed > duration) {
			// The entity must be a CritterEntity or this cast throws.
			entity.getBattleState().removeCritter((CritterEntity) entity);
			finish(0);
		}
	}
}
