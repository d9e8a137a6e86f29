/*
 * Keeps the particle effects and health bar that mirror one entity's state. Four listeners
 * registered in the constructor feed it attack, critical, hit and special-attack events, while
 * applyBuff maps each buff type to effects, tints or visibility as buffs are added or removed.
 * Effects live in one ordered array: update refreshes the bar, then moves each effect onto the
 * entity and drops finished ones, and drawEffects renders those that shouldDraw allows. Subclasses
 * supply the anchor offsets and can hook tints, mark changes and drawing.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.random.RandomHolder;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.combatskill.CaptainsMarkSkill;
import com.prirevik.titanempires.combatskill.MarkState;
import com.prirevik.titanempires.combatskill.OrcFrenzySkill;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.events.PositionEvent;
import com.prirevik.titanempires.game.events.ScaledEvent;
import com.prirevik.titanempires.game.events.SpeedEvent;
import com.prirevik.titanempires.game.events.TimedItemEvent;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Base class for layers that draw particle effects based on the state of an
 * {@link AbstractEntity}.
 */
public abstract class UnitEffectLayer extends BaseEffectLayer {
    
    /**
     * How long a damaged entity keeps its bar after the last hit: 5000 ms.
     */
    private static final long RECENT_HIT_MILLIS  = TimeUnit.SECONDS.toMillis(5);
    
    /** All particle effects that are currently being displayed */
    @SuppressWarnings("unchecked")
    protected Array<ParticleEffectActor> effects = new Array(true, 16);
    
    protected DependencySkin skin;
    /**
     * When false, updateHealthBar returns at once, so no bar is ever built.
     */
    private boolean showsBars;
    /**
     * Null until a bar is first wanted; release resets it so a later update builds a fresh one.
     */
    private Table          barTable;
    /**
     * Set by createHealthBar and updated in place by updateHealthBar.
     */
    private ProgressBarWidget healthBar;
    /**
     * Package-private so DamageTimestampListener can stamp it; while it is still 0 no recent-hit
     * window is open.
     */
    long             lastHitTime;
    
    /**
     * Held so the deep-freeze visual is created once per freeze and can be handed back when the
     * buff ends.
     */
    private DecalActor deepFreezeEffect = null;
    
    /**
     * Each listener keeps a reference to this layer and calls back into its effect methods and hit
     * state.
     */
    public UnitEffectLayer(DependencySkin skin, RepresentationManager renderer, AbstractEntity game, boolean showsBars) {
        super(renderer, game);
        this.skin = skin;
        this.showsBars = showsBars;
        
        // We have a list here of interesting events
        addListener(TimedItemEvent.class, new AttackEventListener(this));
        addListener(SpeedEvent.class, new CriticalHitListener(this));
        addListener(ScaledEvent.class, new DamageTimestampListener(this));
        addListener(PositionEvent.class, new SpecialAttackListener(this));
    }
    
    /**
     * Maps the caster's ACOLYTE_STACK count to one of five cast effects; a caster without the buff
     * counts as one stack and gets Acolyte_Cast1, while 0 or more than 5 stacks return null.
     */
    static EffectType findAcolyteCastEffect(GameEntity sourceEntity) {
        Buff acolyte = sourceEntity.getEffect(BuffType.ACOLYTE_STACK);
        int acolyteStacks = acolyte == null ? 1 : acolyte.getStacks();
        EffectType effectType = null;
        switch (acolyteStacks) {
            case 1:
                effectType = EffectType.Acolyte_Cast1;
                break;
            case 2:
                effectType = EffectType.Acolyte_Cast2;
                break;
            case 3:
                effectType = EffectType.Acolyte_Cast3;
                break;
            case 4:
                effectType = EffectType.Acolyte_Cast4;
                break;
            case 5:
                effectType = EffectType.Acolyte_Cast5;
                break;
            default:
                break;
        }
        return effectType;
    }
    
    /**
     * Replays every current buff as an application, with remove false; markFinished in the finally
     * block runs even if a buff throws.
     */
    public void applyAllBuffs() {
        Iterator<Buff> iterator = game.getEffects().iterator();
        try {
            while (iterator.hasNext()) {
                Buff buff = iterator.next();
                applyBuff(game, buff, false);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Called with remove false when a buff is applied and true when it ends; most timed cases
     * ignore the flag and play for the buff's remaining milliseconds, while the cases that check
     * it undo or finish their visual.
     */
    protected void applyBuff(final AbstractEntity unit, final Buff buff, boolean remove) {
        switch (buff.getType()) {

            case STUN: {
                playEffectForDuration(EffectType.Effect_Stunned, buff.getRemainingMs());
                break;
            }
            case ENGINEER_SHOCKED: {
                playEffectForDuration(EffectType.Effect_Shocked, buff.getRemainingMs());
                break;
            }
            case ENGINEER_REFUEL: {
                playEffectForDuration(EffectType.Effect_Engineer_Refuel, buff.getRemainingMs());
                break;
            }
            case INVISIBLE:
                // Hides the layer while the buff is applied and shows it again on removal, since
                // visible simply takes the remove flag.
                visible = remove;
                break;
            case CASTING_DOT: {
                playEffectForDuration(EffectType.Building_Ability_Dot, buff.getRemainingMs());
                break;
            }
            case DRUID_PACIFISM: {
                playEffectForDuration(EffectType.Effect_Pacify, buff.getRemainingMs());
                break;
            }
            case STITCHES_POWERUP: {
                if (remove) {
                    removeEffectsOf(EffectType.Stitches_Power_up);
                } else {
                    // Plays as important with duration -1, the value playEffect uses for looping,
                    // and stays until the buff's removal clears it.
                    playEffectAt(EffectType.Stitches_Power_up, -1, 1, true);
                }
                break;
            }
            case STITCHES_UNTARGETABLE: {
                playEffectForDuration(EffectType.Stitches_Immune, buff.getRemainingMs());
                break;
            }
            case GOBLIN_RAZORS_EDGE: {
                playEffectForDuration(EffectType.Effect_Razors_Edge, buff.getRemainingMs());
                break;
            }
            case DWARVEN_DEFENSIVE_DOOM: {
                if (remove) {
                    // White resets the tint; applyTint is empty here, so only subclasses that
                    // override it show the yellow tint.
                    applyTint(Color.WHITE);
                } else {
                    applyTint(Color.YELLOW);
                    // The extra debuff effect shows only when the buff's source is a fortified
                    // army unit.
                    if (buff.getSource() instanceof ArmyUnit && ((ArmyUnit) buff.getSource()).isFortified()) {
                        playEffectForDuration(EffectType.Effect_Dwarven_Debuff_Fortified, buff.getRemainingMs());
                    }
                }
                break;
            }
            case CAPTAIN_HEROIC_CHARGE: {
                playEffectForDuration(EffectType.Effect_Heroic_Charge, buff.getRemainingMs());
                break;
            }
            case CAPTAIN_MARK: {
                // Runs while the entity is alive, or once the buff has run out even if it is dead.
                if (game.getHealthValue() > 0 || buff.getRemainingMs() <= 0) {
                    // The stack count doubles as storage for the last mark state's ordinal, so the
                    // block acts only when the state computed from the buff differs from it.
                    int oldStacks = buff.getStacks();
                    MarkState newMark = CaptainsMarkSkill.getMarkState(buff);
                    if (oldStacks != newMark.ordinal()) {
                        buff.setStacks(newMark.ordinal());
                        if (newMark == MarkState.ACTIVE) {
                            // Only the first marked entity gets a shield: getPriority returns
                            // false when a shield entity already exists, after bumping that
                            // shield's stacks.
                            final boolean bPriority = getPriority();
                            if(bPriority)
                            {
                                // The magnitude carries the shield effect's ordinal, which the
                                // NO_PARTICLE_ZONE case turns back into an EffectType.
                                BuffHelper.applyBuff(game, game, BuffType.NO_PARTICLE_ZONE, EffectType.Captains_Mark_Shield.ordinal(), 0, 100);
                            }
                        }
                        // Subclasses hear about every stored state change, not only changes to
                        // ACTIVE.
                        onCaptainMarkChanged(game, newMark);
                    }
                }
                break;
            }
            case ORC_FRENZY: {
                playEffectForDuration(OrcFrenzySkill.getFrenzyEffect(buff), buff.getRemainingMs());
                break;
            }
            case ORC_BLOODRAGE: {
                playEffectForDuration(EffectType.Effect_Bloodrage, buff.getRemainingMs());
                break;
            }
            case UNTARGETABLE: {
                playEffectForDuration(EffectType.Effect_Phase, buff.getRemainingMs());
                break;
            }
            case FORTIFIED: {
                // The effect starts after a random delay from the weighted generator;
                // FortifiedCallback reads the remaining time only when it fires.
                float delay = RandomHolder.getWeighted().nextFloat();
                aurelienribon.tweenengine.Tween.call(new FortifiedCallback(this, buff)).delay(delay).start(app.getTweenManager());
                break;
            }
            case AURORA_DEEP_FREEZE: {

                if (remove) {
                    // on the end case...
                    playEffect(EffectType.Frost_Mage_Deep_Freeze_Shatter, true);
                    if (deepFreezeEffect != null) {
                        context.removeBuffEffect(buff.getType(), deepFreezeEffect);
                        deepFreezeEffect = null;
                    }
                } else if (!(game.getHealthValue() <= 0)) {
                    playEffectForDuration(EffectType.Frost_Mage_Deep_Freeze_Ground, buff.getRemainingMs());
                    playEffectForDuration(EffectType.Frost_Mage_Cold_Vapor, buff.getRemainingMs());
                    // The null check keeps repeated applications from creating more than one
                    // freeze visual; it is drawn at 0.6 alpha.
                    if (deepFreezeEffect == null) {
                        deepFreezeEffect = context.playBuffEffect(unit, buff.getType(), getAnchorX());
                        deepFreezeEffect.setAlpha(0.6f);
                    }
                }
                break;
            }
            
            case ROOK_SHIELD: {
                if (remove) {
                    removeEffectsOf(EffectType.HeroShieldKnight_WallBuff);
                } else {
                    playEffectForDuration(EffectType.HeroShieldKnight_WallBuff, buff.getRemainingMs());
                }
                break;
            }
            case ROOK_CASTLE_TELEPORT: {
                if (remove) {
                    // Both effects play through the context at the entity's position with this
                    // layer as owner; ending the buff shows the castle and starting it shows the
                    // teleport out.
                    context.playEffect(EffectType.HeroShieldKnight_Castle, game.getPosition(), this, true);
                } else {
                    context.playEffect(EffectType.HeroShieldKnight_CastleTeleportOut, game.getPosition(), this, true);
                }
                break;
            }
            case ROOK_CHECKMATE: {
                if (remove) {
                    removeEffectsOf(EffectType.HeroShieldKnight_Checkmate);
                    // Ending the buff swaps the running checkmate effect for the final one.
                    playEffect(EffectType.HeroShieldKnight_CheckmateFinal, true);
                } else {
                    playEffectForDuration(EffectType.HeroShieldKnight_Checkmate, buff.getRemainingMs());
                }
                break;
            }
            case WAR_BUILDING_FIRE: {
                playEffectForDuration(EffectType.Building_Keep_War_Fire, buff.getRemainingMs());
                break;
            }
            case WAR_BUILDING_SMOKE: {
                playEffectForDuration(EffectType.War_Smoke_big, buff.getRemainingMs());
                break;
            }
            case WAR_BUILDING_RECOMMENDED: {
                // Half width and not important, unlike the other timed effects here, which use
                // full width.
                playEffectAt(EffectType.Building_Keep_War_Rays, buff.getRemainingMs(), 0.5f, false);
                break;
            }
            case NO_PARTICLE_ZONE: {
                // Acts only once the buff has no time left; the magnitude is turned into an
                // EffectType, and an out-of-range index gives null.
                if (buff.getRemainingMs() <= 0) {
                    EffectType spawnEffectType = EnumUtil.enumAt(EffectType.class, buff.getMagnitude(), null);
                    if (spawnEffectType != null) {
                        switch (spawnEffectType) {
                            case Captains_Mark_Shield:
                                // Each stack adds a tenth to the width, clamped between 1 and 2: 3
                                // stacks give 1.3, 15 stacks give 2.0.
                                float shieldScale = MathUtils.clamp(1.0f + buff.getStacks() / 10.0f, 1.0f, 2.0f);
                                playEffectAt(EffectType.Captains_Mark_Shield, -1, shieldScale, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            }
            case FORTIFIED_FLASHING: {
                float delay = RandomHolder.getWeighted().nextFloat();
                // Same random delay as FORTIFIED, but with FortifiedEffectListener as the
                // callback.
                aurelienribon.tweenengine.Tween.call(new FortifiedEffectListener(this, buff)).delay(delay).start(app.getTweenManager());
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Empty here; subclasses override it to tint the entity.
     */
    public void applyTint(Color color) {}
    
    /**
     * Returns true if no entity matching the shield filter is found from game; otherwise it
     * increments the stacks of that entity's NO_PARTICLE_ZONE buff, which the NO_PARTICLE_ZONE
     * case reads as shield width, and returns false.
     */
    private boolean getPriority() {
        final GameEntity shieldEntity = TargetFinder.firstTargetOf(game, true, true, EffectType.Captains_Mark_Shield.getFilter());
        if (shieldEntity == null) {
            return true;
        } else {
            final Buff buff = shieldEntity.getEffect(BuffType.NO_PARTICLE_ZONE);
            buff.setStacks(buff.getStacks() + 1);
            return false;
        }
    }
    
    /**
     * Called after the stored mark state changes, with the new state.
     */
    protected void onCaptainMarkChanged(AbstractEntity unit, MarkState newMark) {
        // Subclasses can implement to do special stuff
    }
    
    @Override
    public void release(SoundEffect provider) {
        super.release(provider);
        // Effects are cleared and the bar is detached when the provider changes; barTable is reset,
        // so a later update builds and adds a new one.
        clearEffects();
        if (barTable != null) {
            context.removeActor(barTable);
            barTable = null;
        }
    }
    
    @Override
    public void deactivate() {
        super.deactivate();
        // Detaches the bar but keeps barTable set, unlike release, so a later update reuses it
        // instead of building and adding a new one.
        context.removeActor(barTable);
    }
    
    /**
     * Builds the bar table sized by entity kind: heroes and town centers 180 by 36, walls 80 by
     * 36, other buildings 130 by 36 and any other entity 80 by 30, with the fill starting at the
     * current health fraction.
     */
    private Table createHealthBar() {
        Table table = new Table();
        // Friendly when the entity's side matches the local one: local team two with priority 2,
        // or not team two with any other priority.
        final boolean localFriendly = app.isLocalTeamTwo() == (game.getPriority() == 2);
        if (game instanceof HeroUnit) {
            Drawable bgDrawable = skin.getDrawable("BaseScreen/attack/attack_hero_bg");
            Drawable fgDrawable = pickBarDrawable(localFriendly, true);
            healthBar = new ProgressBarWidget(bgDrawable, fgDrawable, false);
            healthBar.setWidth(180);
            healthBar.setHeight(36);
            healthBar.setInsets(4, 4, 4, 8);
        } else if (game instanceof CityBuilding) {
            CityBuilding building = (CityBuilding) game;
            if (building.getBuildingType() == BuildingType.TOWN_CENTER) {
                Drawable bgDrawable = skin.getDrawable("BaseScreen/attack/attack_center_bg");
                Drawable fgDrawable = pickBarDrawable(localFriendly, false);
                healthBar = new ProgressBarWidget(bgDrawable, fgDrawable, false);
                healthBar.setWidth(180);
                healthBar.setHeight(36);
                healthBar.setInsets(4, 4, 4, 8);
            } else if (building.getBuildingType() == BuildingType.WALL) {
                Drawable bgDrawable = skin.getDrawable("BaseScreen/attack/attack_bar_bg");
                Drawable fgDrawable = pickBarDrawable(localFriendly, false);
                healthBar = new ProgressBarWidget(bgDrawable, fgDrawable, false);
                healthBar.setWidth(80);
                healthBar.setHeight(36);
                healthBar.setSymmetricInsets(8, 8);
            } else {
                Drawable bgDrawable = skin.getDrawable("BaseScreen/attack/attack_bar_bg");
                Drawable fgDrawable = pickBarDrawable(localFriendly, false);
                healthBar = new ProgressBarWidget(bgDrawable, fgDrawable, false);
                healthBar.setWidth(130);
                healthBar.setHeight(36);
                healthBar.setSymmetricInsets(8, 8);
                if (building.getBuildingType() == BuildingType.ARCHER_TOWER) {}
            }
        } else {
            Drawable bgDrawable = skin.getDrawable("BaseScreen/attack/attack_bar_bg");
            Drawable fgDrawable = pickBarDrawable(localFriendly, true);
            healthBar = new ProgressBarWidget(bgDrawable, fgDrawable, false);
            healthBar.setWidth(80);
            healthBar.setHeight(30);
            healthBar.setSymmetricInsets(8, 8);
        }
        float hp;
        if (game.getMaxHealth() > 0) {
            // A max health of zero or below gives an empty bar instead of a division by zero.
            hp = game.getHealthValue() / game.getMaxHealth();
        } else {
            hp = 0;
        }
        healthBar.setFractionImmediate(hp);
        // The bar is lifted by the X anchor, used as bottom padding.
        table.add(healthBar).padBottom(getAnchorX());
        return table;
    }
    
    /**
     * Friendly bars are green, large for the hero flag and small otherwise; enemy bars always use
     * the same red drawable.
     */
    private Drawable pickBarDrawable(boolean localFriendly, boolean hero) {
        if (localFriendly) {
            return skin.getDrawable(hero ? "BaseScreen/attack/attack_bar_green" : "BaseScreen/attack/attack_bar_green_small");
        } else {
            return skin.getDrawable("BaseScreen/attack/attack_bar_red");
        }
    }
    
    protected boolean isEngagedInCombat() {
        // Only moving entities in a combat city are engaged
        return game.isMoving() && game.getOwner() != null && game.getOwner() instanceof CombatCity;
    }
    
    /**
     * Updates the health bar for the entity.
     */
    protected void updateHealthBar() {
        if (showsBars) {
            // While lastHitTime is still 0 this difference is the whole clock value, so the
            // recent-hit test fails until a hit is stamped.
            long timeSinceHit = System.currentTimeMillis() - lastHitTime;
            final boolean drawBar;
            // Shown when damaged but alive and hit within the last 5000 ms, or while moving in a
            // combat city; at half health a hit 2000 ms ago shows the bar, and one 6000 ms ago
            // does not unless the unit is in combat.
            if ((game.getHealthValue() < game.getMaxHealth() && game.getHealthValue() > 0 && timeSinceHit < RECENT_HIT_MILLIS) || isEngagedInCombat()) {
                drawBar = true;
            } else {
                drawBar = false;
            }
            
            if (!drawBar) {
                // If we shouldn't draw the bar and the entity isn't moving, let the bar fade out
                if (active && !game.isMoving() && barTable != null && barTable.getColor().a == 1.0f) {
                    // Dropping alpha just below 1 means this branch starts the tween only once
                    // rather than every frame; the tween then takes it toward 0 over 0.3.
                    barTable.getColor().a = 0.99f;
                    aurelienribon.tweenengine.Tween.to(barTable, 3, 0.3F).target(0.0F).start(context.getTweenManager());
                }
            } else {
                if (barTable == null) {
                    // Built and attached to the entity the first time a bar is wanted, and again
                    // after release cleared it.
                    barTable = createHealthBar();
                    context.addEntityActor(game, barTable);
                }
                
                // If we should draw the healthbar, make sure it's completely visible and up to date
                barTable.getColor().a = 1.0f;
                float hp;
                if (game.getMaxHealth() > 0) {
                    hp = game.getHealthValue() / game.getMaxHealth();
                } else {
                    hp = 0;
                }
                healthBar.setFractionImmediate(hp);
            }
        }
    }
    
    /**
     * True while a bar exists and has any alpha left, including during the fade.
     */
    protected boolean isBarVisible() {
        return barTable != null && barTable.getColor().a > 0;
    }
    
    /**
     * The anchors feed each effect's offset, scale and angle; X also pads the health bar.
     */
    protected abstract float getAnchorX();
    
    protected abstract float getAnchorY();
    
    /**
     * The bar is refreshed before effects are advanced on each update.
     */
    @Override
    public void update(IsoRenderer renderer, float x, float y) {
        updateHealthBar();
        updateEffects(renderer, x, y);
    }
    
    /**
     * Walks the array backwards so removing an index does not skip the next effect, and moves
     * every effect onto the entity's current position.
     */
    public void updateEffects(IsoRenderer renderer, float x, float y) {
        // Update all the effects
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectActor effect = effects.get(i);
            effect.setPosition(game.getPosition());
            effect.update(renderer, x, y);
            if (!effect.isRunning()) {
                effects.removeIndex(i);
                // Finished actors go back to the layer's own renderer field, not to the renderer
                // passed in.
                effect.dispose(this.renderer);
            }
        }
    }
    
    public ParticleEffectActor playEffect(EffectType effectType, boolean loop) {
        // Looping passes -1; otherwise the type's own interval is the duration.
        return playEffectAt(effectType, loop ? -1 : effectType.getIntervalMillis(), 1, false);
    }
    
    public ParticleEffectActor playEffectForDuration(EffectType effectType, long duration) {
        return playEffectAt(effectType, duration, 1, false);
    }
    
    /**
     * For non-looping types an existing actor of the same type is extended by duration instead of
     * adding a second one; looping types always add a new actor. With no existing actor, a
     * duration of 0 returns null and plays nothing.
     */
    public ParticleEffectActor playEffectAt(EffectType effectType, long duration, float widthFactor, boolean important) {
        ParticleEffectActor effectActor = null;
        if (!effectType.isLooping()) {
            for (int i = 0; i < effects.size; i++) {
                if (effects.get(i).key == effectType) {
                    effectActor = effects.get(i);
                    break;
                }
            }
        }
        if (effectActor != null) {
            effectActor.extend(duration);
        } else {
            if (duration == 0) {
                return null;
            }
            float ax = getAnchorX(), ay = getAnchorY();
            Vector2 offset = ScratchPools.obtainVector2();
            // Offset, scale and rotation come from the entity and both anchors; the scale is
            // widthFactor times the type's spawn factor.
            effectType.computeOffset(offset, game, ax, ay);
            float scale = widthFactor * effectType.getSpawnFactor(game, ax, ay);
            float rotate = effectType.getAngleOffset(game, ax, ay);
            effectActor = new ParticleEffectActor(effectType, this.renderer.obtainEffect(effectType), offset, scale, rotate, duration, important);
            effects.add(effectActor);
            ScratchPools.freeVector2(offset);
        }
        return effectActor;
    }
    
    /**
     * Removes by identity, and disposes the actor whether or not it was in the list.
     */
    public void removeEffect(ParticleEffectActor effect) {
        effects.removeValue(effect, true);
        effect.dispose(renderer);
    }
    
    /**
     * Steps back after each removal so the shifted next entry is still checked. Like
     * removeEffect, the actors are handed back to the renderer.
     */
    public void removeEffectsOf(EffectType effectType) {
        for (int ii = 0; ii < effects.size; ii++) {
            if (effects.get(ii).key == effectType) {
                effects.removeIndex(ii).dispose(renderer);
                ii--;
            }
        }
    }
    
    /**
     * Returns the first actor of that type, or null.
     */
    public ParticleEffectActor findEffect(EffectType effectType) {
        for (int ii = 0; ii < effects.size; ii++) {
            ParticleEffectActor actor = effects.get(ii);
            if (actor.key == effectType) {
                return actor;
            }
        }
        return null;
    }
    
    /**
     * Returns the live array, so changes to it change what is updated and drawn.
     */
    public Array<ParticleEffectActor> getEffects() {
        return effects;
    }

    /**
     * Disposes every actor before emptying the array; markFinished runs in the finally block.
     */
    public void clearEffects() {
        Iterator<ParticleEffectActor> iterator = effects.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().dispose(renderer);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        effects.clear();
    }

    /**
     * Draws each actor that passes shouldDraw into the renderer's decal batch on its current
     * layer.
     */
    public void drawEffects(IsoRenderer renderer) {
        for (int i = 0; i < effects.size; ++i) {
            ParticleEffectActor actor = effects.get(i);
            if (shouldDraw(actor)) {
                renderer.getDecalBatch().draw(actor.effect, renderer.getLayer(), actor.getDecalConverter(renderer));
            }
        }
    }
    
    /** Allow subclasses to hide effects */
    protected boolean shouldDraw(ParticleEffectActor effect) {
        return true;
    }
}
