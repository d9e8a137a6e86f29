/*
 * Plays a collection sound when a gold, stone, essence or titanite product event arrives with a
 * non-zero level. Other products are silent.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ProductEvent;

class ResourceEventListener implements GameEventListener<ProductEvent> {
    final CityScreen screen;

    ResourceEventListener(CityScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(ProductEvent event) {
        // Events with level 0 play nothing.
        if (event.getLevel() != 0) {
            switch (event.getProduct()) {
                case GOLD:
                    this.screen.audioSettings.playSound(SoundEffect.GOLD_COLLECTED);
                    break;
                case STONE:
                    this.screen.audioSettings.playSound(SoundEffect.STONE_COLLECTED);
                    break;
                case ESSENCE:
                    this.screen.audioSettings.playSound(SoundEffect.ESSENCE_COLLECTED);
                    break;
                case TITANITE:
                    // Titanite is the only product that passes an extra 0.6F argument to
                    // playSound.
                    this.screen.audioSettings.playSound(SoundEffect.TITANITE_COLLECTED, 0.6F);
                    break;
                default:
                    break;
            }
        }

    }
}
