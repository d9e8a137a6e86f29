/*
 * Tween callback that plays the command-complete sound through the given sound manager when the
 * tween engine reports an event.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.scene.EnvironmentLoader;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.SoundManager;

public class CommandListener implements aurelienribon.tweenengine.TweenCallback {
  final EnvironmentLoader owner;
  final SoundManager player;

  public CommandListener(EnvironmentLoader owner, SoundManager player) {
    this.owner = owner;
    this.player = player;
  }

  @Override
  public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    // Type and source are ignored, so every event plays the sound.
    player.playSound(SoundEffect.COMMAND_COMPLETE);
  }
}
