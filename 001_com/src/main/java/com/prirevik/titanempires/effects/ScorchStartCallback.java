package com.prirevik.titanempires.effects;

/**
 * Starts the persistent, endless scorch particles once the timeline delay has elapsed.
 */
class ScorchStartCallback implements b.a.m {
    final ParticleEffectGroup owner;
    ScorchStartCallback(ParticleEffectGroup owner) {
        this.owner = owner;
    }
    @Override
    public void a(int eventType, b.a.a_2<?> source) {
        owner.spawn(EffectType.War_Scorched, -1L, 1f, true);
    }
}
