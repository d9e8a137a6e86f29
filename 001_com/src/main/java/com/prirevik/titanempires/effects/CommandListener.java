package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.SoundManager;

class CommandListener implements aurelienribon.tweenengine.TweenCallback {
  /**
   * Stored but never read.
   */
  final Angles owner;
  final SoundManager player;

  CommandListener(Angles owner, SoundManager player) {
    this.owner = owner;
    this.player = player;
  }

  @Override
  public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    // Plays the same sound on every event, whatever the type or source.
    player.playSound(SoundEffect.COMMAND_COMPLETE);
  }
}
