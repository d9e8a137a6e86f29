/*
 * Tween callback that, on event type 256, puts the DecalActor tint reached through the
 * FlashListener back to the red, green and blue captured before the flash, leaving alpha
 * unchanged.
 */
package com.prirevik.titanempires.effects;

class ColorFadeCallback implements aurelienribon.tweenengine.TweenCallback {

		final FlashListener owner;
		final float red, green, blue;

		ColorFadeCallback(FlashListener flashListener, float prevRed, float prevGreen, float prevBlue) {
			this.owner = flashListener;
			this.red = prevRed;
			this.green = prevGreen;
			this.blue = prevBlue;
		}

		@Override
		public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source) {
			switch (eventType) {
			case 256:
				this.owner.owner.tint.set(red, green, blue, owner.owner.tint.a);
				break;
			default:
				break;
			}
		}
	}
