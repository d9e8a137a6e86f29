/*
 * Bundle of boolean damage properties plus an AttackMode that calculateDamage consults to choose
 * which modifiers apply. Setters return the same object so presets can be built in one chained
 * expression, and the copy constructor lets a preset be extended into a new instance.
 */
package com.prirevik.titanempires.game.targeting;

public class DamageFlags
{
    /**
     * Armor piercing
     */
    private boolean             armorPiercing;

    /**
     * Can crit
     */
    private boolean             canCrit;

    private boolean             direct;

    /**
     * Damage is cast
     */
    private boolean             spell;

    /**
     * Skips all damage modifiers
     */
    private boolean             ignoresShield;

    /**
     * When set, calculateDamage neither applies nor removes the attacker's CASTING_DAMAGE buff.
     */
    private boolean             forcesBuff;

    /**
     * Can't trigger reflects
     */
    private boolean             noReflect;

    /**
     * When set, calculateDamage halves damage against building types with damage reduction.
     */
    private boolean             crits;

    private AttackMode          mode      = AttackMode.NORMAL;

    /**
     * The presets are shared static objects and setters change them in place, so a change made
     * through one is seen by every user; derive variants with the copy constructor.
     */
    public static final DamageFlags ABILITY = new DamageFlags().setSpell(true).setArmorPiercing(true).setCanCrit(true);
   
    public static final DamageFlags AREA = new DamageFlags().setDirect(true).setForcesBuff(true).setNoReflect(true);
   
    /**
     * Because the copy constructor skips forcesBuff and noReflect, this preset keeps only AREA's
     * direct flag and adds crits.
     */
    public static final DamageFlags CRITICAL = new DamageFlags(AREA).setCrits(true);
   
    public static final DamageFlags FLAT = new DamageFlags().setIgnoresShield(true);
   
    public static final DamageFlags DEFAULT = new DamageFlags();

    /**
     * forcesBuff and crits are not assigned here and keep Java's false default.
     */
    public DamageFlags()
    {
        this.armorPiercing = false;
        this.canCrit = false;
        this.direct = false;
        this.spell = false;
        this.ignoresShield = false;
        this.noReflect = false;
    }

    /**
     * Copies armorPiercing, canCrit, direct, spell and ignoresShield; forcesBuff, noReflect, crits
     * and mode start at their defaults.
     */
    public DamageFlags(DamageFlags base)
    {
        // Armor piercing
        this.armorPiercing = base.armorPiercing;
        // Can crit
        this.canCrit = base.canCrit;
        this.direct = base.direct;
        // Damage is cast
        this.spell = base.spell;
        this.ignoresShield = base.ignoresShield;
    }

    public boolean getArmorPiercing()
    {
        return this.armorPiercing;
    }

    public DamageFlags setArmorPiercing(boolean value)
    {
        this.armorPiercing = value;
        return this;
    }

    public boolean getCanCrit()
    {
        return this.canCrit;
    }

    public DamageFlags setCanCrit(boolean value)
    {
        this.canCrit = value;
        return this;
    }

    public boolean getDirect()
    {
        return this.direct;
    }

    public DamageFlags setDirect(boolean value)
    {
        this.direct = value;
        return this;
    }

    public boolean getIgnoresShield()
    {
        return this.ignoresShield;
    }

    public DamageFlags setIgnoresShield(boolean value)
    {
        this.ignoresShield = value;
        return this;
    }

    public boolean getSpell()
    {
        return this.spell;
    }

    public DamageFlags setSpell(boolean value)
    {
        this.spell = value;
        return this;
    }

    public boolean getForcesBuff()
    {
        return forcesBuff;
    }

    public DamageFlags setForcesBuff(boolean value)
    {
        this.forcesBuff = value;
        return this;
    }

    public DamageFlags setMode(AttackMode mode)
    {
        this.mode = mode;
        return this;
    }

    public boolean getNoReflect()
    {
        return noReflect;
    }

    public DamageFlags setNoReflect(boolean noReflect)
    {
        this.noReflect = noReflect;
        return this;
    }

    public boolean getCrits()
    {
        return crits;
    }

    public DamageFlags setCrits(boolean base)
    {
        this.crits = base;
        return this;
    }

}
