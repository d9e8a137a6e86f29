package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.events.EventListener2;
import com.prirevik.titanempires.game.events.ResourceEvent;

/**
 * Maps each skill resource type to its sound. Unlisted types are silent.
 */
class SkillSoundListener implements EventListener2<ResourceEvent> {
    final BattleScreen owner;

    SkillSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(ResourceEvent resourceevent) {
        switch(resourceevent.getResource().type) {
		case CHECKMATE:
			owner.audioSettings.play(SoundEffect.CHECKMATE);
			break;
		case DEEP_FREEZE:
			owner.audioSettings.play(SoundEffect.DEEP_FREEZE);
			break;
		// FROSTBITE and ICY_WINDS both use the shared frost sound.
		case FROSTBITE:
			owner.audioSettings.play(SoundEffect.FROST);
			break;
		case BLIZZARD:
			owner.audioSettings.play(SoundEffect.BLIZZARD);
			break;
		case BLOODRAGE:
			owner.audioSettings.play(SoundEffect.BLOODRAGE);
			break;
		case CLOBBER:
			owner.audioSettings.play(SoundEffect.CLOBBER);
			break;
		case DAWN_BLADE:
			owner.audioSettings.play(SoundEffect.DAWN_BLADE);
			break;
		case DEATH_SPIRAL:
			owner.audioSettings.play(SoundEffect.DEATH_SPIRAL);
			break;
		case DISMANTLE:
			owner.audioSettings.play(SoundEffect.DISMANTLE);
			break;
		case EXPLOSIVE_EXIT:
			owner.audioSettings.play(SoundEffect.EXPLOSIVE_EXIT);
			break;
		case HEAL:
			owner.audioSettings.play(SoundEffect.HEAL);
			break;
		case HEROIC_CHARGE:
			owner.audioSettings.play(SoundEffect.HEROIC_CHARGE);
			break;
		case ICY_WINDS:
			owner.audioSettings.play(SoundEffect.FROST);
			break;
		case PACIFISM:
			owner.audioSettings.play(SoundEffect.PACIFISM);
			break;
		case RAZORS_EDGE:
			owner.audioSettings.play(SoundEffect.RAZORS_EDGE);
			break;
		case ROCKET_SCIENCE:
			owner.audioSettings.play(SoundEffect.ROCKET_SCIENCE);
			break;
		case ROCK_BOTTOM:
			// the sound is played after a short delay
			((aurelienribon.tweenengine.Tween) aurelienribon.tweenengine.Tween.call(new DelayedSoundCallback(this)).delay(0.4F)).start(owner.disposables);
			break;
		case SHIELD_WALL:
			// Played at 0.6 volume instead of the default.
			owner.audioSettings.playWithVolume(SoundEffect.SHIELD_WALL, 0.6F);
			break;
		case SHOCK_BOMB:
			owner.audioSettings.play(SoundEffect.SHOCK_BOMB);
			break;
		case SQUABBLE:
			owner.audioSettings.play(SoundEffect.SQUABBLE);
			break;
		case SWEEP:
			owner.audioSettings.play(SoundEffect.SWEEP);
			break;
		default:
			break;
        }
    }
}
