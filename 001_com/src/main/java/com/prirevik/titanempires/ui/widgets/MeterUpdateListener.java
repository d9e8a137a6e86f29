/*
 * Fires as a delayed tween callback that applies a value that was scheduled earlier to a
 * ResourceMeter. It acts only if the meter still holds that value and maximum. Otherwise a newer
 * update has replaced it, and this callback does nothing.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class MeterUpdateListener implements TweenCallback {

	final ResourceMeter meter;
	final int expectedValue;
	final int expectedMax;
	final float delay;

	MeterUpdateListener(ResourceMeter meter, int value, int max, float delay) {
		this.meter = meter;
		this.expectedValue = value;
		this.expectedMax = max;
		this.delay = delay;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// only apply if the meter was not updated again in the meantime
		if (this.meter.currentValue == this.expectedValue && this.meter.maxValue == this.expectedMax) {
			this.meter.valueLabel.setNumberFlash(this.expectedValue, true, this.delay);

			if (this.expectedMax > 0) {
				// The division needs a positive maximum. For example, 50 of 100 animates the bar
				// to 0.5. A maximum of zero or less snaps the bar to empty.
				this.meter.meterBar.setFractionAnimated(this.expectedValue / (float)this.expectedMax, true, this.delay);
			} else {
				this.meter.meterBar.setFractionImmediate(0.0f);
			}
		}
	}
}
