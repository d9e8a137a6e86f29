/*
 * Captain-mark flash callback: on event type 256 it puts the DecalActor tint back to the red,
 * green and blue captured before the flash, keeping the current alpha.
 */
package com.prirevik.titanempires.effects;

class TintCallback implements aurelienribon.tweenengine.TweenCallback {

		final DecalActor owner;
		final float blue;
		final float green;
		final float red;

		TintCallback(DecalActor decalActor, float prevRed, float prevGreen, float prevBlue) {
			this.owner = decalActor;
			this.red = prevRed;
			this.green = prevGreen;
			this.blue = prevBlue;
		}

		@Override
		public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source) {
			switch (eventType) {
			case 256:
				this.owner.tint.set(red, green, blue, this.owner.tint.a);
				break;
			}
		}
	}
