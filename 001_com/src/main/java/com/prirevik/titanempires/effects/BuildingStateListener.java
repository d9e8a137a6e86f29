package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.EventListener2;
import com.prirevik.titanempires.game.events.ToggleEvent;

class BuildingStateListener implements EventListener2<ToggleEvent> {
    
	final BaseEffect owner;
	final BaseEffect view;
	
    BuildingStateListener(BaseEffect effect, BaseEffect target) {
        this.owner = effect;
        this.view = target;
    }

    @Override
    public void onEvent(ToggleEvent event) {
        // Enabled fades the view out over 0.3 seconds and clears active when done; disabled drops
        // it in from height 3000.
        if(this.owner.active) {
            boolean isEnabled = event.isEnabled();
            if(isEnabled) {
                this.owner.prepareRemoval();
                // Set before the fade starts, so other code can see the removal is under way.
                this.owner.fading = true;
            	(b.a.i.a(view, 5, 0.3f).a(0.0f, 0.0f)).a(this.owner.actor);
                (b.a.i.b(new ResetFlagCallback(this)).a(0.3f)).a(this.owner.actor);
            } else {
                // Start far above and drop into place
                (this.view.getOffset()).y = 3000.0f;
                (b.a.i.a(view, 2, 0.3f).a(b.a.a.y.a).d(0.0f)).a(this.owner.actor);
                (b.a.i.b(new DestroyedSoundCallback(this)).a(0.3f)).a(this.owner.actor);
            }
        }
    }
}
