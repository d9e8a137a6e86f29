package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;

/**
 * Timer callback that plays the rock bottom sound when the delay ends. It ignores the callback
 * type and event arguments.
 */
class DelayedSoundCallback implements b.a.m {
	final SkillSoundListener skill;

	DelayedSoundCallback(SkillSoundListener skillSoundListener) {
		this.skill = skillSoundListener;
	}

	@Override
	public void a(int type, b.a.a_2<?> event) {
		skill.owner.audioSettings.play(SoundEffect.ROCK_BOTTOM);
	}
}
