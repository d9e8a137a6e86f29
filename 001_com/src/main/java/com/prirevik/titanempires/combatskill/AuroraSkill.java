/*
 * Base for Aurora skills, holding two shared damage presets in AURORA mode: a critical,
 * non-reflectable one and an ability one.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.targeting.AttackMode;
import com.prirevik.titanempires.game.targeting.DamageFlags;

public abstract class AuroraSkill extends CombatSkill {

    protected static final DamageFlags auroraConfig = new DamageFlags(DamageFlags.CRITICAL).setMode(AttackMode.AURORA).setNoReflect(true);

    protected static final DamageFlags auroraEffectConfig = new DamageFlags(DamageFlags.ABILITY).setMode(AttackMode.AURORA);

}
