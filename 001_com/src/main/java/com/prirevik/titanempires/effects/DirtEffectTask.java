package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Starts the dirt effect together with its tweens.
 */
class DirtEffectTask implements Runnable {
    final Effect effect;
    
    DirtEffectTask(Effect effect) {
        this.effect = effect;
    }
    
    @Override
    public void run() {
        // Set before playing so anything checking pendingClose sees the effect as running from the
        // same frame it starts.
        effect.pendingClose = true;
        effect.playEffectAt(EffectType.Dirt, 1000, 0.5f, false);
        // Three tweens run together; they run on the effect's tween manager. The shake repeats
        // ceil(1000 / 75) = 14 times, about 1000 ms at 0.075 s each.
        Timeline.createParallel().push(
                Tween.to(effect, 5, 1)
                .target(0.01f, 0.01f)).push(
                        Tween.to(effect.tint, 1, 1)
                        .target(0.0f)).push(
                                Tween.to(effect.offset, 1, 0.075f)
                                .target(UIHelper.scaleForDensity(-3))
                                .repeat((int)Math.ceil((double)1000 / 75), 0.0f))
                                .start(effect.tweenManager);
    }
    
}
