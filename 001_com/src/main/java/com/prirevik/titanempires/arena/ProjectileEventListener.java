/*
 * Maps each projectile event to a sound. The effect type of the event's entity picks the
 * SoundEffect of the same name, which is played through the battle screen's audio settings. The
 * listener holds only the screen given at construction and keeps no other state.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ObjectEvent;
import com.prirevik.titanempires.assets.SoundEffect;

/**
 * Listens for projectile events in the battle, and just tells the view to make a sound
 */
class ProjectileEventListener implements GameEventListener<ObjectEvent> {
    
    final BattleScreen view;
    
    ProjectileEventListener(BattleScreen view) {
        this.view = view;
    }
    
    @Override
    public void onEvent(ObjectEvent event) {
        
        // The event's entity is read as an EffectEntity, and its effect type alone chooses the
        // sound.
        EffectEntity eff = event.getEntity();
        
        switch (eff.getEffectType()) {
            case CATAPULT_STONE: {
                view.audioSettings.playSound(SoundEffect.CATAPULT_STONE);
                break;
            }
            case FIREBALL: {
                view.audioSettings.playSound(SoundEffect.FIREBALL);
                break;
            }
            case ENGINEER_ROCKET: {
                view.audioSettings.playSound(SoundEffect.ENGINEER_ROCKET);
                break;
            }
            case LOTUS_ORB: {
                view.audioSettings.playSound(SoundEffect.LOTUS_ORB);
                break;
            }
            case DRAGON_FIRE: {
                view.audioSettings.playSound(SoundEffect.DRAGON_FIRE);
                break;
            }
            // Effect types without a listed case fall through here and play nothing.
            default: {
                break;
            }
        }
    }
}
