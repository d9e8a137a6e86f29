/*
 * Hero unit built on UnitImpl that also implements Building, holding experience, rarity, slot,
 * equipment skills, equipped items and active combat buffs. Max health and attack damage come from
 * HeroStats, cached lazily on first read with bonus values added on top, while the other combat
 * numbers are read from HeroStats by unit type on every call. Each update ticks the buffs and
 * kills an illusion whose illusion buff is gone; on death an explode-on-death item damages
 * collected targets. Loops over the libGDX arrays pass their iterators to IteratorHelper in
 * finally blocks.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Rarity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hero unit with its equipment, items, buffs and other hero-specific state.
 */
public class HeroUnit extends UnitImpl implements Building {

    public HeroUnit(CityWorld origin) {
        super(origin);
    }

    // Hero-specific fields
    private int supportingPowerLevel;
    private int xp;
    private boolean locked;
    /**
     * Starts as COMMON until setRarity replaces it.
     */
    private Rarity rarity = Rarity.COMMON;
    private int slot;
    /**
     * Ordered libGDX arrays; 4 and 3 are only starting capacities, and both grow past them as
     * entries are added.
     */
    private Array<Skill> equipment = new Array<>(true, 4);
    private Array<Garrison> items = new Array<>(true, 3);

    // Buffs
    private Array<CombatSkill> buffs = new Array<>(true, 4);
    /**
     * Zero means no shield; any other value, even a negative one, makes hasShield true.
     */
    private long shieldTime;

    // Cached base stats, computed lazily; the bonus values are added on top
    private int baseHealth = -1;
    /**
     * Added to the cached base in getMaxHealth; in this class only clearBuffs writes it, back to
     * zero.
     */
    private int bonusHealth = 0;
    /**
     * -1 marks damage not yet computed; getMaxRange fills it from HeroStats.calculateDamage on
     * first read.
     */
    private float baseAttack = -1;
    private float bonusAttack = 0;
    private long lastAttackTime = 0;

    /**
     * Per-type bonus map; types never set read as 0 through getTypeBonus.
     */
    private Map<UnitType, Integer> typeBonuses = new EnumMap<>(UnitType.class);
    private long lastUpdate;

    private boolean selected;
    private boolean summoned;
    private UnitKind faction;

    @Override
    public int getTypeBonus(UnitType type) {
        final Integer value = typeBonuses.get(type);
        return value == null ? 0 : value;
    }

    @Override
    public void setTypeBonus(UnitType type, int value) {
        // Replaces any earlier bonus for the type rather than adding to it.
        typeBonuses.put(type, value);
    }

    @Override
    public long getLastUpdate() {
        return this.lastUpdate;
    }

    @Override
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public int getMaxHealth() {
        // Only a negative cache triggers the calculation, so a computed value stays until
        // setBaseHp or isDisabled changes it. With base 500 and bonus 50 the result is 550.
        if (baseHealth < 0) {
            baseHealth = HeroStats.calculateMaxHealth(this);
        }
        return baseHealth + bonusHealth;
    }

    /** Sets the cached base health, the part of getMaxHealth before the bonus. */
    public void setBaseHp(int baseHp) {
        this.baseHealth = baseHp;
    }

    /**
     * Recomputes the base health even when cached, then refills current health to the new maximum,
     * bonus included.
     */
    public void isDisabled() {
        baseHealth = HeroStats.calculateMaxHealth(this);
        setHealth((getMaxHealth()));
    }

    @Override
    public float getMaxRange() {
        // Same lazy cache as health: damage is computed once and bonusAttack added on each call,
        // e.g. base 40 plus bonus 10 returns 50.
        if (baseAttack < 0) {
            baseAttack = HeroStats.calculateDamage(this);
        }
        return baseAttack + bonusAttack;
    }

    @Override
    public long getTimestamp() {
        // Attack interval is computed from this hero's current state on each call, not cached.
        return HeroStats.calculateAttackIntervalMs(this);
    }

    /**
     * These per-type getters read HeroStats by unitType: attack delay, attack interval, splash
     * radius, attack type, range, preferred target and move speed.
     */
    @Override
    public long getDuration() {
        return HeroStats.getAttackDelayMs(unitType);
    }

    @Override
    public float getMinRange() {
        return HeroStats.getAttackIntervalMs(unitType);
    }

    @Override
    public float getSpeed() {
        return HeroStats.getSplashRadius(unitType);
    }

    @Override
    public TargetZone getTargetZone() {
        return HeroStats.getAttackType(unitType);
    }

    @Override
    public float getSpeedMultiplier() {
        return HeroStats.getRange(unitType);
    }

    @Override
    public BuildingCategory getUnitRole() {
        return HeroStats.getPreferredTarget(unitType);
    }

    @Override
    protected float getBaseSpeed() {
        return HeroStats.getMoveSpeed(unitType);
    }

    @Override
    public int getSupportingPowerLevel() {
        return supportingPowerLevel;
    }

    public void setSupportingPowerLevel(int supportingPowerLevel) {
        this.supportingPowerLevel = supportingPowerLevel;
    }

    @Override
    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public Rarity getRarity() {
        return rarity;
    }

    @Override
    public void setRarity(Rarity rarity) {
        this.rarity = rarity;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public Iterable<Skill> getEquipment() {
        return equipment;
    }

    @Override
    public void addEquipment(Skill item) {
        equipment.add(item);
    }

    @Override
    public Iterable<Garrison> getItems() {
        return items;
    }

    @Override
    public Garrison findEffect(ItemType slot) {
        // Linear search returning the first item whose kind equals the slot type, or null; the
        // finally block still runs markFinished when the loop returns early.
        Iterator<Garrison> it = items.iterator();
        try {
            while (it.hasNext()) {
                Garrison effect = it.next();
                if (effect.getKind() == slot) {
                    return effect;
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        return null;
    }

    @Override
    public void addEffect(Garrison item) {
        items.add(item);
    }

    @Override
    public Garrison removeEffect(ItemType slot) {
        // Finds the first match, then removes it by identity after the loop so the array is not
        // changed while it is iterated; returns null if no item has that kind.
        Garrison effect = null;
        Iterator<Garrison> it = items.iterator();
        try {
            while (it.hasNext()) {
                Garrison candidate = it.next();
                if (candidate.getKind() == slot) {
                    effect = candidate;
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        if (effect != null) {
            items.removeValue(effect, true);
        }
        return effect;
    }

    @Override
    public void clearBuffs() {
        // Also zeroes both bonuses, so max health and damage drop back to their cached base
        // values.
        this.buffs.clear();
        this.bonusHealth = 0;
        this.bonusAttack = 0;
    }

    @Override
    public void addBuff(CombatSkill buff) {
        buffs.add(buff);
    }

    @Override
    public CombatSkill findBuff(SkillType skill) {
        // Index loop with no iterator; returns the first buff whose retain() equals the skill, or
        // null.
        for (int i = 0; i < buffs.size; i++) {
            CombatSkill buff = buffs.get(i);
            if (buff.retain() == skill) {
                return buff;
            }
        }
        return null;
    }

    @Override
    public void update(long gameTime, boolean notifyEnabled2) {
        // UnitImpl's update always runs; buff ticking and the illusion check run only when the
        // flag is true.
        super.update(gameTime, notifyEnabled2);
        if (notifyEnabled2) {
            Iterator<CombatSkill> it = buffs.iterator();
            try {
                while (it.hasNext()) {
                    CombatSkill buff = it.next();
                    // Null buff slots are skipped; each buff's finish gets the current game time.
                    if (buff != null) {
                        buff.finish(gameTime);
                    }
                }
            } finally {
                IteratorHelper.markFinished(it);
            }

            // An illusion dies once its buff is gone
            switch (unitType) {
                case STITCHES_ILLUSION:
                    if (getEffect(BuffType.STITCHES_ILLUSION) == null) {
                        setHealth(0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean hasShield() {
        return shieldTime != 0;
    }

    @Override
    public long getShieldTime() {
        return shieldTime;
    }

    @Override
    public void setShieldTime(long newTime) {
        this.shieldTime = newTime;
        if (notifyEnabled && newTime > 0) {
        }
    }

    @Override
    public void setSummoned(boolean summoned) {
        this.summoned = summoned;
    }

    @Override
    public void setFaction(UnitKind faction) {
        this.faction = faction;
    }

    @Override
    public Building getMasterStats() {
        // The hero serves as its own master stats.
        return this;
    }

    public void setSelected(boolean newValue) {
        selected = newValue;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public long getAnimationLength(AnimationState state) {
        // Animation lengths come from UnitStats by unit type and animation state.
        return UnitStats.getStatFor(unitType, state);
    }

    @Override
    public void onDeath() {
        // Base death handling runs before the item effect.
        super.onDeath();

        // Damage the collected targets when the explode-on-death item is equipped
        Garrison effect = CombatItems.getItem(this, ItemType.EXPLODE_DEATH);
        if (effect != null) {
            // Damage is the item's value, cut to a fifth for an illusion: an item value of 100
            // deals 20 to each target.
            float damage = ItemStats.getItemValue(effect);
            if (unitType == UnitKind.STITCHES_ILLUSION) {
                damage *= 0.2f;
            }
            final Array<GameEntity> targets = TargetFinder.collectTargets(this, CombatItems.WEAK_FILTER);
            Iterator<GameEntity> it = targets.iterator();
            try {
                while (it.hasNext()) {
                    // Each collected target takes flat damage from this hero.
                    AttackBehavior.dealDamage(this, it.next(), DamageFlags.FLAT, damage);
                }
            } finally {
                IteratorHelper.markFinished(it);
            }
            // The target array goes back to TargetFinder once used, then an explosion event is
            // posted at the hero's position.
            TargetFinder.releaseTargets(targets);
            EventBus.post(EventFactory.createMovement(getPosition(), EffectType.Explosion));
        }
    }

    public void setLastAttackTime(long time) {
        this.lastAttackTime = time;
    }

    /**
     * Returns the last equipment item whose leveling end time is set, or null.
     */
    public Skill findActiveEquipment() {
        Skill active = null;
        Iterator<Skill> it = equipment.iterator();
        try {
            while (it.hasNext()) {
                Skill item = it.next();
                // A leveling end time of zero or less means not leveling; there is no break, so
                // later matches replace earlier ones.
                if (item.levelingEndTime > 0) {
                    active = item;
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        return active;
    }
}
