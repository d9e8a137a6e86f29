/*
 * Reacts to a toggle event for a city building. When enabled, it plays a death effect beside the
 * building and removes the building's decal from the clouds layer. When disabled, it hides that
 * decal and has SequenceCallback restore it 0.3 seconds later through the owner's tween manager.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ToggleEvent;

class DeathListener implements GameEventListener<ToggleEvent> {
    @Override
    public void onEvent(ToggleEvent toggleEvent) {
        if (toggleEvent.isEnabled()) {
            // Copying the position keeps the shift below off the building's own vector; a building
            // at (5, 5, 0) gets the effect at (4, 6, 0).
            Vector3 loc = new Vector3(unit.getPosition());
            loc.x += -1.0f;
            loc.y += 1.0f;
            owner.playEffect(EffectType.Death, loc, null, true);
            owner.cloudsLayer.remove(effect);
        }
        else {
            // Alpha 0 hides the decal at once until SequenceCallback sets it back to 1.
            this.effect.setAlpha(0.0f);
            Tween aniFactory = Tween.call(new SequenceCallback(this))
             .delay(0.3f);
            aniFactory.start(owner.tweenManager);
        }
    }

    DeathListener(RepresentationManager owner, CityBuilding building, DecalActor decalActor) {
        this.owner = owner;
        unit = building;
        effect = decalActor;
    }

    final RepresentationManager owner;
    final CityBuilding unit;
    final DecalActor effect;
}
