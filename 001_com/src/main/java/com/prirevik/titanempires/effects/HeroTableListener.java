/*
 * Shows the hero selection marker on visibility events, creating it for hero units on first use
 * and attaching it to the unit through the effect's context.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.VisibilityEvent;

class HeroTableListener implements GameEventListener<VisibilityEvent> {

	final HeroEffect owner;

	HeroTableListener(HeroEffect owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(VisibilityEvent event) {
		if (this.owner.heroTable == null && HeroStats.isHero(this.owner.unit.getUnitType())) {
			this.owner.heroTable = this.owner.getPriority();
			this.owner.context.addEntityActor(this.owner.unit, this.owner.heroTable);
		}
		// Hides the marker first, then shows it only when both the event and the effect are
		// active.
		if (this.owner.heroTable != null) {
			this.owner.heroTable.setVisible(false);
			if (event.isActive() && this.owner.active) {
				this.owner.heroTable.setVisible(true);
			}
		}
	}
}
