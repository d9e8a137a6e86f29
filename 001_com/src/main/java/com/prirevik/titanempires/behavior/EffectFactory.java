/*
 * Hands out pooled entity behaviors and combat skills, each wired to the pool it came from and
 * retained once, then filled in by setting fields directly or by the object's own setup, start,
 * init, fire or launch call. Most kinds come from the libGDX shared pool for their class through
 * obtainFromPool. Four generic attack and queue kinds use dedicated static pools, each with a
 * matching obtain helper that repeats the same steps. The public create methods differ only in
 * which pool they draw from and which fields or setup call they fill.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.titanempires.battle.ai.TimedStatusCheck;
import com.prirevik.titanempires.combatskill.ArcJumpSkill;
import com.prirevik.titanempires.combatskill.FrostBlizzardSkill;
import com.prirevik.titanempires.combatskill.FrostMageBoltSkill;
import com.prirevik.titanempires.combatskill.FrostZoneSkill;
import com.prirevik.titanempires.combatskill.LotusAbility;
import com.prirevik.titanempires.combatskill.LotusOrbs;
import com.prirevik.titanempires.combatskill.BlizzardSkill;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.combatskill.FrozenImpactProjectile;
import com.prirevik.titanempires.combatskill.HolisticHealerSkill;
import com.prirevik.titanempires.combatskill.PacifyAura;
import com.prirevik.titanempires.combatskill.DawnBladeSkill;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Creates entity behaviors.
 */
public class EffectFactory {

    /**
     * Pools.get keys pools by class alone, so the generic behavior kinds get their own pool
     * instances here; this one backs createProjectileEffect.
     */
    private static Pool<AttackBehavior<Unit>> unitEffectPool = new HandlerPool();

    /**
     * Backs createAttackEffect, separate from the AttackBehavior pools.
     */
    private static Pool<HealerAttackBehavior<Unit>> unitAttackPool = new ProjectilePool();

    /**
     * Backs createBuildingProjectileEffect, kept apart from the Unit-typed attack pool even though
     * both hold AttackBehavior.
     */
    private static Pool<AttackBehavior<ArmyUnit>> buildingEffectPool = new ShortHandlerPool();

    /**
     * Backs createDeathEffect.
     */
    private static Pool<ActionQueue<Unit>> unitActionQueuePool = new FlowPool();

    /**
     * Pools.get returns the libGDX shared pool for the class, creating it on first request; that
     * pool builds instances through a no-argument constructor. setPool records the owning pool on
     * the instance, and retain is called once before the instance is returned.
     */
    @SuppressWarnings("unchecked")
    private static <A extends EntityBehavior<?>> A obtainFromPool(Class<A> type) {
        A result;

        Pool<A> pool = Pools.get(type);
        result = pool.obtain();
        result.setPool(pool);
        result.retain();

        return result;
    }

    /**
     * Same steps as obtainFromPool but on unitEffectPool, so the instance is tied to that pool
     * rather than a shared one.
     */
    private static AttackBehavior<Unit> obtainUnitEffect() {
        AttackBehavior<Unit> result;

        result = unitEffectPool.obtain();
        result.setPool(unitEffectPool);
        result.retain();

        return result;
    }

    /**
     * Same steps as obtainFromPool, on unitAttackPool.
     */
    private static HealerAttackBehavior<Unit> obtainUnitAttack() {
        HealerAttackBehavior<Unit> result;

        result = unitAttackPool.obtain();
        result.setPool(unitAttackPool);
        result.retain();

        return result;
    }

    /**
     * Same steps as obtainFromPool, on buildingEffectPool.
     */
    private static AttackBehavior<ArmyUnit> obtainBuildingEffect() {
        AttackBehavior<ArmyUnit> result;

        result = buildingEffectPool.obtain();
        result.setPool(buildingEffectPool);
        result.retain();

        return result;
    }

    /**
     * Same steps as obtainFromPool, on unitActionQueuePool.
     */
    private static ActionQueue<Unit> obtainUnitActionQueue() {
        ActionQueue<Unit> result;

        result = unitActionQueuePool.obtain();
        result.setPool(unitActionQueuePool);
        result.retain();

        return result;
    }

    /**
     * Non-looping shorthand: z becomes the destination's third component and facingLocked is
     * false.
     */
    public static WalkBehavior createPositionEffect(Unit base, float x, float y, float z) {
        return createLoopingPositionEffect(base, x, y, z, false);
    }

    /**
     * The parameter named time is stored as the destination's third component, and loop is copied
     * into facingLocked.
     */
    public static WalkBehavior createLoopingPositionEffect(Unit base, float x, float y, float time,
            boolean loop) {
        WalkBehavior effect = obtainFromPool(WalkBehavior.class);
        effect.entity = base;
        effect.destination.set(x, y, time);
        effect.facingLocked = loop;
        return effect;
    }

    /**
     * The same entity is both the behavior's entity and the reference passed to setTarget along
     * with the two local coordinates.
     */
    public static TurnToward createMoveEffect(GameEntity entity, float localX, float localY) {
        TurnToward turn = obtainFromPool(TurnToward.class);
        turn.entity = entity;
        turn.setTarget(entity, localX, localY);
        return turn;
    }

    /**
     * Only the target's x and y are used; z is dropped.
     */
    public static TurnToward createMoveEffectTo(GameEntity entity, Vector3 target) {
        return createMoveEffect(entity, target.x, target.y);
    }

    public static TurnToAngleBehavior createTeleportEffect(GameEntity entity, float localX,
            float localY) {
        TurnToAngleBehavior angle = obtainFromPool(TurnToAngleBehavior.class);
        angle.entity = entity;
        angle.setup(localX, localY);
        return angle;
    }

    /**
     * Unlike most methods here, entity is not assigned directly; setTargets receives both
     * entities.
     */
    public static ChaseBehavior createLinkEffect(GameEntity link, GameEntity build) {
        ChaseBehavior chase = obtainFromPool(ChaseBehavior.class);
        chase.setTargets(link, build);
        return chase;
    }

    /**
     * All configuration is left to start, which receives both entities and the int argument
     * unchanged.
     */
    public static ChainLightningBehavior createBounceEffect(GameEntity root, GameEntity branch,
            int leaf) {
        ChainLightningBehavior bounce = obtainFromPool(ChainLightningBehavior.class);
        bounce.start(root, branch, leaf);
        return bounce;
    }

    /**
     * A single-transition beam, with maxTransitions fixed at 1.
     */
    public static DelayedAction createBeamEffectSingle(GameEntity effectEntity, AnimationState state,
            float interval) {
        return createBeamEffect(effectEntity, state, interval, 1);
    }

    public static DelayedAction createBeamEffect(GameEntity effectEntity, AnimationState state,
            float rate, int maxTransitions) {
        DelayedAction beam = obtainFromPool(DelayedAction.class);
        beam.setup(effectEntity, state, rate, maxTransitions);
        return beam;
    }

    /**
     * Speed and launchAngle are looked up in ProjectileStats by effect type, and velocity points
     * from the entity's current position to the target at that speed: position (0,0,0), target
     * (3,4,0) and speed 10 give (6,8,0). If the target equals the position, libGDX nor leaves the
     * zero vector, so velocity stays zero. The entity is turned to face the target before
     * returning.
     */
    public static Projectile createMissileEffect(EffectEntity effectEntity, Vector3 target) {
        Projectile projectile = obtainFromPool(Projectile.class);
        projectile.entity = effectEntity;
        projectile.launchAngle = ProjectileStats.getSpeedScale(effectEntity.getEffectType());
        projectile.speed = ProjectileStats.getMaxLaunchSpeed(effectEntity.getEffectType());
        projectile.targetPos.set(target);
        projectile.velocity.set(target).sub(effectEntity.getPosition()).nor()
                .scl(projectile.speed);
        AttackBehavior.faceLocation((GameEntity) effectEntity, target);
        return projectile;
    }

    /**
     * Unaimed variant: velocity is taken as given and homingStrength is its horizontal length, so
     * x 3 and y 4 give 5. radius is scaled to lifetimeMillis, so 1.5 gives 1500, and t becomes
     * gravity. With no target, targetPos is handed back to ScratchPools and nulled so this
     * projectile no longer holds the freed vector.
     */
    public static Projectile createMissileEffectAt(EffectEntity effectEntity, float x, float y,
            float z, float t, float radius) {
        Projectile projectile = obtainFromPool(Projectile.class);
        projectile.entity = effectEntity;
        projectile.launchAngle = ProjectileStats.getSpeedScale(effectEntity.getEffectType());
        projectile.speed = ProjectileStats.getMaxLaunchSpeed(effectEntity.getEffectType());
        projectile.velocity.set(x, y, z);
        projectile.homingStrength = (float) Math.sqrt((x * x) + (y * y));
        projectile.target = null;
        projectile.lifetimeMillis = (long) (1000 * radius);
        projectile.gravity = t;
        ScratchPools.freeVector3(projectile.targetPos);
        projectile.targetPos = null;
        return projectile;
    }

    /**
     * All setup happens in launch, which receives the unit and launch vector.
     */
    public static ShockwaveBehavior createHealEffect(Unit entity, Vector3 launch) {
        ShockwaveBehavior shockwave = obtainFromPool(ShockwaveBehavior.class);
        shockwave.launch(entity, launch);
        return shockwave;
    }

    /**
     * Draws from unitEffectPool; startAttack receives all four arguments.
     */
    public static AttackBehavior<Unit> createProjectileEffect(Unit source, GameEntity other,
            Vector3 position, int sub) {
        AttackBehavior<Unit> settings = obtainUnitEffect();
        settings.startAttack(source, other, position, sub);
        return settings;
    }

    /**
     * Draws from unitAttackPool; startAttack receives the source, target and hit value.
     */
    public static HealerAttackBehavior<Unit> createAttackEffect(Unit source, GameEntity other, int hit) {
        HealerAttackBehavior<Unit> settings = obtainUnitAttack();
        settings.startAttack(source, other, hit);
        return settings;
    }

    /**
     * Only the entity is set here; no other field of the queue is filled.
     */
    public static ActionQueue<Unit> createDeathEffect(Unit source) {
        ActionQueue<Unit> deathEffect = obtainUnitActionQueue();
        deathEffect.entity = source;
        return deathEffect;
    }

    /**
     * The health percentage goes straight to start along with the unit.
     */
    public static TimedStatusCheck createStatusEffect(Unit aiEntity, int healthPercent) {
        TimedStatusCheck check = obtainFromPool(TimedStatusCheck.class);
        check.start(aiEntity, healthPercent);
        return check;
    }

    /**
     * All four float arguments go to launch in order, together with the unit.
     */
    public static JumpBehavior createShieldEffect(Unit shield, float tick, float tock, float bonk,
            float radius) {
        JumpBehavior shieldEffect = obtainFromPool(JumpBehavior.class);
        shieldEffect.launch(shield, tick, tock, bonk, radius);
        return shieldEffect;
    }

    /**
     * The driver's isStarted value is read once at creation and passed to setup as its first
     * argument, alongside the driver itself.
     */
    public static RookCastleBehavior createShieldEffectAt(CombatSkill driver, float tick, float tock,
            float bonk) {
        RookCastleBehavior castle = obtainFromPool(RookCastleBehavior.class);
        castle.setup(driver.isStarted(), driver, tick, tock, bonk);
        return castle;
    }

    /**
     * Combat skills are pooled the same way as behaviors; start receives the parent skill, the
     * projectile entity and the target.
     */
    public static DawnBladeSkill createBladeMovement(CombatSkill skill, EffectEntity projectile,
            Vector3 target) {
        DawnBladeSkill skillProjectile = obtainFromPool(DawnBladeSkill.class);
        skillProjectile.start(skill, projectile, target);
        return skillProjectile;
    }

    public static PacifyAura createPacifismEffect(CombatSkill skill, float x, float y) {
        PacifyAura pointEffect = obtainFromPool(PacifyAura.class);
        pointEffect.start(skill, x, y);
        return pointEffect;
    }

    public static HolisticHealerSkill createHealBeam(CombatSkill skill, float x, float y) {
        HolisticHealerSkill locationEffect = obtainFromPool(HolisticHealerSkill.class);
        locationEffect.start(skill, x, y);
        return locationEffect;
    }

    /**
     * routingMillis is stored in durationTicks without conversion, and the vertex array goes to
     * spline.set with false as its second argument.
     */
    public static SplineMoveBehavior createPathEffect(AbstractEntity sourceUnit, Vector3[] vertices,
            long routingMillis) {
        SplineMoveBehavior pathEffect = obtainFromPool(SplineMoveBehavior.class);
        pathEffect.entity = sourceUnit;
        pathEffect.spline.set(vertices, false);
        pathEffect.durationTicks = routingMillis;
        return pathEffect;
    }

    /**
     * Only the critter is set as entity.
     */
    public static RemoveEntityBehavior createFinishEffect(CritterEntity critter) {
        RemoveEntityBehavior critterEffect = obtainFromPool(RemoveEntityBehavior.class);
        critterEffect.entity = critter;
        return critterEffect;
    }

    /**
     * The home position and speed are stored as given.
     */
    public static ButterflyFlight createTrailEffect(CritterEntity critter, float x, float y,
            float z, float speed) {
        ButterflyFlight trailEffect = obtainFromPool(ButterflyFlight.class);
        trailEffect.entity = critter;
        trailEffect.home.set(x, y, z);
        trailEffect.speed = speed;
        return trailEffect;
    }

    /**
     * Draws from buildingEffectPool; startAttack receives all four arguments.
     */
    public static AttackBehavior<ArmyUnit> createBuildingProjectileEffect(ArmyUnit source,
            GameEntity target, Vector3 from, int to) {
        AttackBehavior<ArmyUnit> settings = obtainBuildingEffect();
        settings.startAttack(source, target, from, to);
        return settings;
    }

    public static LightningLaunchBehavior createChainEffect(ArmyUnit attack, GameEntity defend,
            int strike) {
        LightningLaunchBehavior chain = obtainFromPool(LightningLaunchBehavior.class);
        chain.setup(attack, defend, strike);
        return chain;
    }

    /**
     * start receives the parent skill and the position.
     */
    public static BlizzardSkill createAnimatedEffect(FrostBlizzardSkill freeze, Vector3 pos) {
        BlizzardSkill animatedEffect = obtainFromPool(BlizzardSkill.class);
        animatedEffect.start(freeze, pos);
        return animatedEffect;
    }

    public static FrozenImpactProjectile createOrbitEffect(FrostMageBoltSkill freeze, Vector3 pos) {
        FrozenImpactProjectile orbit = obtainFromPool(FrozenImpactProjectile.class);
        orbit.init(freeze, pos);
        return orbit;
    }

    /**
     * Returned straight from the pool without any setup.
     */
    public static ManaRegenBehavior createTimerEffect() {
        return obtainFromPool(ManaRegenBehavior.class);
    }

    /**
     * The building, pulse duration and range are all passed to setup.
     */
    public static PulseBehavior createZoneEffect(Building wall, long pulseDuration, float pulseRange) {
        PulseBehavior zone = obtainFromPool(PulseBehavior.class);
        zone.setup(wall, pulseDuration, pulseRange);
        return zone;
    }

    public static FrostZoneSkill createSpellProjectile(Building source, Skill to, Vector3 from,
            float offset) {
        FrostZoneSkill zone = obtainFromPool(FrostZoneSkill.class);
        zone.init(source, to, from, offset);
        return zone;
    }

    public static ArcJumpSkill createSpellEffect(Building bone, float speed, float angle,
            float height, float a) {
        ArcJumpSkill arcJump = obtainFromPool(ArcJumpSkill.class);
        arcJump.launch(bone, speed, angle, height, a);
        return arcJump;
    }

    /**
     * The orbs come from the building's FLYING_LOTUS buff cast to LotusOrbs; a buff of another
     * type makes the cast throw ClassCastException, while a null buff passes through as null.
     */
    public static LotusAbility createLotusEffect(EffectEntity entity, Building dragon, int toll) {
        LotusAbility lotus = obtainFromPool(LotusAbility.class);
        lotus.entity = entity;
        lotus.setup(dragon, (LotusOrbs) dragon.findBuff(SkillType.FLYING_LOTUS), toll);
        return lotus;
    }

    public static SpawnAction createSpawnAction(ArmyUnit spawner, int angle, float radius) {
        SpawnAction spawn = obtainFromPool(SpawnAction.class);
        spawn.init(spawner, angle, radius);
        return spawn;
    }

    /**
     * maxTransitions becomes the countdown's remaining amount, which each update reduces by its
     * elapsed value.
     */
    public static CountdownEffect createCountdownEffect(GameEntity entity, int maxTransitions) {
        CountdownEffect countdown = obtainFromPool(CountdownEffect.class);
        countdown.entity = entity;
        countdown.setRemaining(maxTransitions);
        return countdown;
    }

    /**
     * All four float arguments go to launch in order, together with the critter.
     */
    public static ArcMove createRingEffect(CritterEntity entity, float angleOfBoil, float tipDistance,
            float radius, float range) {
        ArcMove arcMove = obtainFromPool(ArcMove.class);
        arcMove.launch(entity, angleOfBoil, tipDistance, radius, range);
        return arcMove;
    }

    public static SpawnBehavior createStunEffect(CritterEntity entity) {
        SpawnBehavior stunEffect = obtainFromPool(SpawnBehavior.class);
        stunEffect.init(entity);
        return stunEffect;
    }

    public static FrostWaveBehavior createFlashEffect(GameEntity entity, Vector3 launch) {
        FrostWaveBehavior wave = obtainFromPool(FrostWaveBehavior.class);
        wave.fire(entity, launch);
        return wave;
    }
}
