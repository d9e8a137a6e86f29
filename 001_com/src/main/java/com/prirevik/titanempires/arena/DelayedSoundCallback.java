/*
 * Tween callback that plays the ROCK_BOTTOM sound on the screen that owns the skill listener,
 * ignoring its arguments; SkillSoundListener starts it after a 0.4 delay.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;

class DelayedSoundCallback implements aurelienribon.tweenengine.TweenCallback {
	final SkillSoundListener skill;

	DelayedSoundCallback(SkillSoundListener skillSoundListener) {
		this.skill = skillSoundListener;
	}

	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
		skill.owner.audioSettings.playSound(SoundEffect.ROCK_BOTTOM);
	}
}
