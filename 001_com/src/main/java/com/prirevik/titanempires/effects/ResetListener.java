/*
 * On any EntityEventC, deactivates its DecalActor, which adds this listener only when constructed
 * with the reset flag.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.EntityEventC;
import com.prirevik.titanempires.game.events.GameEventListener;

class ResetListener implements GameEventListener<EntityEventC> {

		final DecalActor owner;

		ResetListener(DecalActor animatedLayer) {
			this.owner = animatedLayer;
		}

		@Override
		public void onEvent(EntityEventC event) {
			this.owner.deactivate();
		}
	}
