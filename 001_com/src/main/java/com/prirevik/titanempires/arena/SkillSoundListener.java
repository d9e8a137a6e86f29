/*
 * Plays a sound chosen by the resource type of each ResourceEvent, using the owning screen's audio
 * settings. Most listed types play the sound of the same name. Types without a case, through
 * default, play nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ResourceEvent;

class SkillSoundListener implements GameEventListener<ResourceEvent> {
    final BattleScreen owner;

    SkillSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(ResourceEvent resourceevent) {
        switch(resourceevent.getResource().type) {
		case CHECKMATE:
			owner.audioSettings.playSound(SoundEffect.CHECKMATE);
			break;
		case DEEP_FREEZE:
			owner.audioSettings.playSound(SoundEffect.DEEP_FREEZE);
			break;
		// FROSTBITE and ICY_WINDS both play the FROST sound.
		case FROSTBITE:
			owner.audioSettings.playSound(SoundEffect.FROST);
			break;
		case BLIZZARD:
			owner.audioSettings.playSound(SoundEffect.BLIZZARD);
			break;
		case BLOODRAGE:
			owner.audioSettings.playSound(SoundEffect.BLOODRAGE);
			break;
		case CLOBBER:
			owner.audioSettings.playSound(SoundEffect.CLOBBER);
			break;
		case DAWN_BLADE:
			owner.audioSettings.playSound(SoundEffect.DAWN_BLADE);
			break;
		case DEATH_SPIRAL:
			owner.audioSettings.playSound(SoundEffect.DEATH_SPIRAL);
			break;
		case DISMANTLE:
			owner.audioSettings.playSound(SoundEffect.DISMANTLE);
			break;
		case EXPLOSIVE_EXIT:
			owner.audioSettings.playSound(SoundEffect.EXPLOSIVE_EXIT);
			break;
		case HEAL:
			owner.audioSettings.playSound(SoundEffect.HEAL);
			break;
		case HEROIC_CHARGE:
			owner.audioSettings.playSound(SoundEffect.HEROIC_CHARGE);
			break;
		case ICY_WINDS:
			owner.audioSettings.playSound(SoundEffect.FROST);
			break;
		case PACIFISM:
			owner.audioSettings.playSound(SoundEffect.PACIFISM);
			break;
		case RAZORS_EDGE:
			owner.audioSettings.playSound(SoundEffect.RAZORS_EDGE);
			break;
		case ROCKET_SCIENCE:
			owner.audioSettings.playSound(SoundEffect.ROCKET_SCIENCE);
			break;
		// Instead of playing now, a tween started into the owner's disposables runs
		// DelayedSoundCallback after 0.4, and that callback reaches the screen through this
		// listener's owner field.
		case ROCK_BOTTOM:
			// the sound is played after a short delay
			aurelienribon.tweenengine.Tween.call(new DelayedSoundCallback(this)).delay(0.4F).start(owner.disposables);
			break;
		case SHIELD_WALL:
			// The only case that passes a second argument, 0.6, to playSound.
			owner.audioSettings.playSound(SoundEffect.SHIELD_WALL, 0.6F);
			break;
		case SHOCK_BOMB:
			owner.audioSettings.playSound(SoundEffect.SHOCK_BOMB);
			break;
		case SQUABBLE:
			owner.audioSettings.playSound(SoundEffect.SQUABBLE);
			break;
		case SWEEP:
			owner.audioSettings.playSound(SoundEffect.SWEEP);
			break;
		default:
			break;
        }
    }
}
