package com.prirevik.titanempires.effects;

/**
 * Starts the persistent, endless scorch particles again after scorching resumes.
 */
class ScorchRestartCallback implements b.a.m {
    final ParticleEffectGroup owner;
    ScorchRestartCallback(ParticleEffectGroup owner) {
        this.owner = owner;
    }
    @Override
    public void a(int eventType, b.a.a_2<?> source) {
        owner.spawn(EffectType.War_Scorched, -1L, 1f, true);
    }
}
