/*
 * Tween callback that, once fired, asks its group to spawn a persistent War_Scorched effect with
 * no end time, at scale 1.
 */
package com.prirevik.titanempires.effects;

class ScorchRestartCallback implements aurelienribon.tweenengine.TweenCallback {
    final ParticleEffectGroup owner;
    ScorchRestartCallback(ParticleEffectGroup owner) {
        this.owner = owner;
    }
    @Override
    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source) {
        owner.spawn(EffectType.War_Scorched, -1L, 1f, true);
    }
}
