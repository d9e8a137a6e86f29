package com.prirevik.titanempires.effects;

/**
 * On any event it shakes the camera for 0.4 and then shows the flag group, whatever the type or
 * source.
 */
class TimedEffectListener implements b.a.m {
  final Angles owner;
  final RepresentationManager target;
  final ParticleEffectGroup flag;

  TimedEffectListener(Angles owner, RepresentationManager target, ParticleEffectGroup flag) {
    this.owner = owner;
    this.target = target;
    this.flag = flag;
  }

  @Override
  public void a(int type, b.a.a_2<?> source) {
    target.getCamera().getShake().start(0.4f);
    flag.setHidden(false);
  }
}
