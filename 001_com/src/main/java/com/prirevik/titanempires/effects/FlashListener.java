/*
 * Starts or stops an endless dimming pulse on its DecalActor's tint when a VisibilityEvent
 * arrives.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.VisibilityEvent;

class FlashListener implements GameEventListener<VisibilityEvent> {
	final DecalActor owner;

	FlashListener(DecalActor decalActor) {
		this.owner = decalActor;
	}

	@Override
	public void onEvent(VisibilityEvent event) {
		// An inactive event or owner only stops the tint tween, without touching the color.
		if (!event.isActive() || !this.owner.active) {
			this.owner.tweenManager.killTarget(this.owner.tint);
		} else {
			if (this.owner.tweenManager.containsTarget(this.owner.tint)) {
				this.owner.tweenManager.killTarget(this.owner.tint);
			}

			float prevRed = this.owner.tint.r;
			float prevGreen = this.owner.tint.g;
			float prevBlue = this.owner.tint.b;

			// Yoyos RGB to half and back every 1.0, so (0.8, 0.6, 0.4) dims to (0.4, 0.3, 0.2).
			aurelienribon.tweenengine.Tween.to(this.owner.tint, 5, 1.0F).target(prevRed / 2.0F, prevGreen / 2.0F, prevBlue / 2.0F).setCallbackTriggers(256).setCallback(new ColorFadeCallback(this, prevRed, prevGreen, prevBlue)).repeatYoyo(-1, 0.0F).start(this.owner.tweenManager);

			// Each new flash also restarts the scale and offset pulse and refreshes the health
			// bar.
			this.owner.rebuildTweens();
			this.owner.updateHealthBar();
		}
	}
}
