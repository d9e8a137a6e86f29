/*
 * Animates an effect view when its building's toggle state flips, but only while the owning effect
 * is active. Enabling removes the info table and runs a 0.3 second tween of the view toward 0, 0,
 * then deactivates the owner. Disabling drops the view in over 0.3 seconds and then plays the
 * destroyed effect.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ToggleEvent;

class BuildingStateListener implements GameEventListener<ToggleEvent> {
    
	final BaseEffect owner;
	final BaseEffect view;
	
    BuildingStateListener(BaseEffect effect, BaseEffect target) {
        this.owner = effect;
        this.view = target;
    }

    @Override
    public void onEvent(ToggleEvent event) {
        if(this.owner.active) {
            boolean isEnabled = event.isEnabled();
            if(isEnabled) {
                this.owner.removeInfoTable();
                // The flag is set before the tweens start. The 0.3 second callback clears the
                // owner's active field, not this flag, so later toggle events are ignored.
                this.owner.skipRebuild = true;
            	(aurelienribon.tweenengine.Tween.to(view, 5, 0.3f).target(0.0f, 0.0f)).start(this.owner.tweenManager);
                (aurelienribon.tweenengine.Tween.call(new ResetFlagCallback(this)).delay(0.3f)).start(this.owner.tweenManager);
            } else {
                // Start far above and drop into place
                (this.view.getOffset()).y = 3000.0f;
                (aurelienribon.tweenengine.Tween.to(view, 2, 0.3f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(0.0f)).start(this.owner.tweenManager);
                (aurelienribon.tweenengine.Tween.call(new DestroyedSoundCallback(this)).delay(0.3f)).start(this.owner.tweenManager);
            }
        }
    }
}
