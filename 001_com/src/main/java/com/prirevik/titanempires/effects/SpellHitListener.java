/*
 * Turns a hit event on a spell effect into a visual impact chosen by the effect's ability type.
 * Most types shake the camera layer, with strengths from 0.1 to 0.5, and play an impact effect at
 * the event entity's position. Druid karma, ice magic and icy winds play an effect without a
 * shake. Skyward bolt chooses its explosion by whether the attack target is a fortified army unit,
 * and any type without a case does nothing.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ObjectEvent;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;

class SpellHitListener implements GameEventListener<ObjectEvent> {
	/**
	 * The owning effect, read on every event for its ability type and its context.
	 */
	final SpellEffect effect;
	
	SpellHitListener(SpellEffect effect) {
		this.effect = effect;
	}
	
	@Override
	public void onEvent(ObjectEvent event) {
        com.prirevik.titanempires.game.entity.EffectType abilityType = this.effect.ability.getEffectType();
        switch (abilityType) {
            case CATAPULT_STONE: {
                this.effect.context.getCamera().getLayer().shake(0.5f);
                this.effect.context.playEffect(EffectType.Building_Catapult_Impact, event.getEntity().getPosition(), null, true);
                break;
            }
            case FIREBALL: {
                this.effect.context.getCamera().getLayer().shake(0.35f);
                this.effect.context.playEffect(EffectType.Building_Firetower_Explosion, event.getEntity().getPosition(), null, true);
                break;
            }
            case GARGOYLE_BOMB1:
            case GARGOYLE_BOMB2:
            case GARGOYLE_BOMB3:
            case GARGOYLE_BOMB4: {
                this.effect.context.getCamera().getLayer().shake(0.22f);
                this.effect.context.playEffect(EffectType.Gargoyle_Bomb, event.getEntity().getPosition(), null, true);
                break;
            }
            case DRUID_KARMA: {
                this.effect.context.playEffect(EffectType.Projectile_Druid_Karma_Explosion, event.getEntity().getPosition(), null, true);
                break;
            }
            case DRAGON_FIRE: {
                this.effect.context.getCamera().getLayer().shake(0.22f);
                this.effect.context.playEffect(EffectType.Dragon_Fireball_Explosion, event.getEntity().getPosition(), null, true);
                break;
            }
            case DWARVEN_CANNONBALL: {
                this.effect.context.getCamera().getLayer().shake(0.35f);
                this.effect.context.playEffect(EffectType.Effect_Dwarven_Debuff, event.getEntity().getPosition(), null, true);
                break;
            }
            case SKYWARD_BOLT: {
                // Assumes the event entity's callback is an AttackBehavior; any other callback
                // type makes this cast throw ClassCastException.
                GameEntity target = ((AttackBehavior<?>) event.getEntity().getCallback()).getTarget();
                // A null target or one that is not an ArmyUnit fails instanceof and falls through
                // to the unfortified explosion.
                if (target instanceof ArmyUnit && ((ArmyUnit)target).isFortified()) {
                    this.effect.context.playEffect(EffectType.Skyward_Explosion_Fortified, event.getEntity().getPosition(), null, true);
                    break;
                }
                this.effect.context.playEffect(EffectType.Skyward_Explosion_Unfortified, event.getEntity().getPosition(), null, true);
                break;
            }
	        case ICE_MAGIC:
	        // Both frost types share the snow impact and do not shake the camera.
	        case ICY_WINDS: {
	    		this.effect.context.playEffect(EffectType.Impact_Snow, event.getEntity().getPosition(), null, true);
	    		break;
	    	}
	    	case BLIZZARD:{
	    		this.effect.context.getCamera().getLayer().shake(0.1f);
	    		this.effect.context.playEffect(EffectType.Frost_Mage_Deep_Freeze_Shatter, event.getEntity().getPosition(), null, true);
	    		break;
	    	}
		// Ability types with no case here get no shake and no impact effect.
		default:
			break; 
	    }
	}

}
