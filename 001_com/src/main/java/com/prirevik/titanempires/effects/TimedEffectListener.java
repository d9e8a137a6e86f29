/*
 * Tween callback that, when fired, shakes the target's camera layer and makes the stored particle
 * effect group visible.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.scene.EnvironmentLoader;
public class TimedEffectListener implements aurelienribon.tweenengine.TweenCallback {
  final EnvironmentLoader owner;
  final RepresentationManager target;
  final ParticleEffectGroup flag;

  public TimedEffectListener(EnvironmentLoader owner, RepresentationManager target, ParticleEffectGroup flag) {
    this.owner = owner;
    this.target = target;
    this.flag = flag;
  }

  @Override
  public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    // Event type and source are ignored, so every event does both steps.
    target.getCamera().getLayer().shake(0.4f);
    flag.setHidden(false);
  }
}
