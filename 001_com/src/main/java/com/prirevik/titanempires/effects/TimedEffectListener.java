package com.prirevik.titanempires.effects;

/**
 * On any event it shakes the camera for 0.4 and then shows the flag group, whatever the type or
 * source.
 */
class TimedEffectListener implements aurelienribon.tweenengine.TweenCallback {
  final Angles owner;
  final RepresentationManager target;
  final ParticleEffectGroup flag;

  TimedEffectListener(Angles owner, RepresentationManager target, ParticleEffectGroup flag) {
    this.owner = owner;
    this.target = target;
    this.flag = flag;
  }

  @Override
  public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    target.getCamera().getLayer().shake(0.4f);
    flag.setHidden(false);
  }
}
