/*
 * Builds game events through static factories: each takes an instance of one event class via
 * obtain, copies its arguments into it and returns it without posting it, so sending it is up to
 * the caller, for example through EventBus.post. obtain either draws from libGDX pools, attaching
 * the pool to the event, or builds a fresh instance by reflection when poolingEnabled is true.
 * Several factories null fields they do not set, so a reused pooled instance cannot carry values
 * from an earlier use.
 */
package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.ProfileField;
import com.prirevik.titanempires.game.entity.TimerProperty;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.ZoneType;

import java.lang.reflect.Constructor;

public class EventFactory {

    // When set, events are created fresh instead of being taken from their pool
    public static boolean poolingEnabled = false;

    /**
     * Pools.get runs on both paths, so each event class gets a pool even when instances are built
     * fresh. With poolingEnabled false, the pool hands out a freed instance or a new one, and
     * setPool records the pool on the event; with it true, instantiate builds the event and no
     * pool is set on it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends PooledEvent> T obtain(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T result;
        if (poolingEnabled) {
            result = instantiate(type);
        } else {
            result = pool.obtain();
            result.setPool((Pool<PooledEvent>) pool);
        }

        return result;
    }

    /**
     * Builds an instance through its no-arg constructor: first via Class.newInstance, which needs
     * an accessible constructor, then on any failure via the public constructor or, failing that,
     * the declared one made accessible.
     */
    @SuppressWarnings("unchecked")
    private static <T extends PooledEvent> T instantiate(Class<T> type) {
        T object = null;

        try {
            // Easy way if we have a no-arg constructor
            object = type.newInstance();
        } catch (Exception e) {
            // Find the class's no-arg constructor and create an instance
            Constructor<T> constructor;
            try {
                constructor = type.getConstructor();
            } catch (Exception ignored) {
                try {
                    constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                } catch (NoSuchMethodException ex) {
                    // Reached only when the class declares no no-arg constructor at all.
                    throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + type.getName());
                }
            }

            try {
                object = constructor.newInstance();
            } catch (Exception ex) {
                // Thrown when invoking the found constructor fails, for instance when the
                // constructor itself throws or the class is abstract.
                throw new GdxRuntimeException("Unable to create new instance: " + type.getName(), e);
            }
        }

        return object;
    }

    public static FlaggedEvent createFlagged(GameEntity payload, boolean enabled) {
        FlaggedEvent event = obtain(FlaggedEvent.class);

        event.setEntity(payload);
        // Unlike the other events, the flag is written straight to the field.
        event.enabled = enabled;

        return event;
    }

    public static VisibilityEvent createVisibility(GameEntity payload, boolean active, boolean visible) {
        VisibilityEvent event = obtain(VisibilityEvent.class);

        event.setEntity(payload);
        event.setActive(active);
        event.setVisible(visible);

        return event;
    }

    public static EntityEventC createEntityC(GameEntity payload) {
        EntityEventC event = obtain(EntityEventC.class);
        event.setEntity(payload);

        return event;
    }

    public static EntityEventA createEntityA(GameEntity payload) {
        EntityEventA event = obtain(EntityEventA.class);
        event.setEntity(payload);

        return event;
    }

    public static EntityEventB createEntityB(GameEntity payload) {
        EntityEventB event = obtain(EntityEventB.class);
        event.setEntity(payload);

        return event;
    }

    public static ObjectEvent createObject(EffectEntity effect) {
        ObjectEvent event = obtain(ObjectEvent.class);
        event.setEntity(effect);

        return event;
    }

    public static PositionEvent createPosition(GameEntity payload, EffectEntity source, Vector3 position) {
        PositionEvent event = obtain(PositionEvent.class);

        event.setEntity(payload);
        // The source effect goes into the target slot.
        event.setTarget(source);
        event.setPosition(position);

        return event;
    }

    public static PairEvent createPair(Player first, ProfileField second) {
        PairEvent event = obtain(PairEvent.class);

        // The player becomes the owner and the profile field the source.
        event.setOwner(first);
        event.setSource(second);

        return event;
    }

    /**
     * secondary is the BuildingEvent from the entity package, not this package's BuildingEvent
     * event class, hence the fully qualified name.
     */
    public static DualEntityEvent createDualEntity(CityBuilding primary, com.prirevik.titanempires.game.entity.BuildingEvent secondary) {
        DualEntityEvent event = obtain(DualEntityEvent.class);

        // primary is both the payload and the primary field, so listeners bound to the CityBuilding
        // receive this event.
        event.setEntity(primary);
        event.setPrimary(primary);
        event.setSecondary(secondary);

        return event;
    }

    public static TwoItemEvent createTwoItem(ArmyUnit payload, UnitKind first, UnitKind second) {
        TwoItemEvent event = obtain(TwoItemEvent.class);

        event.setEntity(payload);
        event.setFirst(first);
        event.setSecond(second);

        return event;
    }

    public static EntityChangeEvent createEntityChange(ObstacleImpl last, TimerProperty payload) {
        EntityChangeEvent event = obtain(EntityChangeEvent.class);

        // The first argument becomes the entity and the second the current value.
        event.setEntity(last);
        event.setCurrent(payload);

        return event;
    }

    public static ItemCountEvent createItemCount(ObstacleImpl payload, int count) {
        ItemCountEvent event = obtain(ItemCountEvent.class);

        // This event stores its first argument as the item; no setEntity call is made here.
        event.setItem(payload);
        event.setCount(count);

        return event;
    }

    public static ScaledEvent createScaled(AbstractEntity payload, float scale) {
        ScaledEvent event = obtain(ScaledEvent.class);

        event.setEntity(payload);
        event.setScale(scale);

        return event;
    }

    public static PlainEventA createPlainA(GameEntity payload, GameEntity entity) {
        PlainEventA event = obtain(PlainEventA.class);

        event.setEntity(payload);
        event.setSubject(entity);
        // Clearing the location keeps a reused instance from carrying both a subject and a
        // location; the overload below clears the subject the same way.
        event.setLocation((Vector3) null);

        return event;
    }

    public static PlainEventA createPlainA(GameEntity payload, Vector3 location) {
        PlainEventA event = obtain(PlainEventA.class);

        event.setEntity(payload);
        event.setLocation(location);
        event.setSubject((GameEntity) null);

        return event;
    }

    public static BuildingEvent createBuilding(GameEntity payload, GameEntity target, Buff building) {
        BuildingEvent event = obtain(BuildingEvent.class);

        event.setEntity(payload);
        event.setSubject(target);
        event.setBuilding(building);

        return event;
    }

    /**
     * Carries a time and a flag on top of the three fields createBuilding sets.
     */
    public static TimedBuildingEvent createTimedBuilding(GameEntity payload, GameEntity target, Buff building, long cost, boolean temporary) {
        TimedBuildingEvent event = obtain(TimedBuildingEvent.class);

        event.setEntity(payload);
        event.setSubject(target);
        event.setBuilding(building);
        // cost is stored as the time and temporary as the flag.
        event.setTime(cost);
        event.setFlag(temporary);

        return event;
    }

    public static TimedItemEvent createTimedItem(GameEntity payload, EffectType item) {
        // Uses the effect type's own interval as the time.
        return createTimedItem(payload, item, item.getIntervalMillis());
    }

    public static TimedItemEvent createTimedItem(GameEntity payload, EffectType item, boolean instant) {
        // For an item whose getIntervalMillis() returns 500, instant false gives a time of 500 and
        // instant true gives -1.
        return createTimedItem(payload, item, instant ? -1 : item.getIntervalMillis());
    }

    public static TimedItemEvent createTimedItem(GameEntity payload, EffectType first, long second) {
        TimedItemEvent event = obtain(TimedItemEvent.class);

        event.setItem(first);
        event.setEntity(payload);
        event.setTime(second);

        return event;
    }

    public static MovementEvent createMovement(Vector3 target, EffectType path) {
        // Defaults to the route's interval as the timestamp and a speed of 1.0.
        return createMovement(target, path, path.getIntervalMillis(), 1.0f);
    }

    public static MovementEvent createMovement(Vector3 target, EffectType path, boolean instant) {
        return createMovement(target, path, instant ? -1 : path.getIntervalMillis(), 1.0f);
    }

    public static MovementEvent createMovement(Vector3 target, EffectType path, long timestamp, float speed) {
        MovementEvent event = obtain(MovementEvent.class);

        event.setRoute(path);
        event.setDestination(target);
        // The location is always cleared; only the destination comes from the arguments.
        event.setLocation((Vector3) null);
        // The shorter overloads pass either the route's interval or -1 here.
        event.setTimestamp(timestamp);
        event.setSpeed(speed);

        return event;
    }

    public static ActionEvent createAction(ZoneType action) {
        ActionEvent event = obtain(ActionEvent.class);

        event.setAction(action);

        return event;
    }

    public static TutorialTriggerEvent createTutorial(Player first, TutorialEvent second) {
        TutorialTriggerEvent event = obtain(TutorialTriggerEvent.class);

        // The player goes into the screen slot and the tutorial event into the trigger.
        event.setScreen(first);
        event.setTrigger(second);

        return event;
    }

    /**
     * Same shape as createPlainA: each overload sets one of subject and location and nulls the
     * other.
     */
    public static PlainEventB createPlainB(GameEntity payload, GameEntity entity) {
        PlainEventB event = obtain(PlainEventB.class);

        event.setEntity(payload);
        event.setSubject(entity);
        event.setLocation((Vector3) null);

        return event;
    }

    public static PlainEventB createPlainB(GameEntity payload, Vector3 location) {
        PlainEventB event = obtain(PlainEventB.class);

        event.setEntity(payload);
        event.setLocation(location);
        event.setSubject((GameEntity) null);

        return event;
    }

    public static ResourceEvent createResource(Building building, Skill resource) {
        ResourceEvent event = obtain(ResourceEvent.class);

        // The building is the entity and the skill is the resource.
        event.setEntity(building);
        event.setResource(resource);

        return event;
    }

    public static PlacementEvent createPlacement(GameEntity payload, PlacementAction action) {
        PlacementEvent event = obtain(PlacementEvent.class);

        event.setEntity(payload);
        event.setAction(action);

        return event;
    }

    /**
     * Declared to return PooledEvent, so callers that need StatsEvent members must cast.
     */
    public static PooledEvent createStats(float min, float max, int count) {
        StatsEvent event = obtain(StatsEvent.class);

        event.setMinValue(min);
        event.setMaxValue(max);
        event.setCount(count);

        return event;
    }

    /**
     * Also returns the base type, so callers need a cast to reach SelectionEvent members.
     */
    public static PooledEvent createSelection(Player entity, UnitKind faction) {
        SelectionEvent event = obtain(SelectionEvent.class);

        event.setOwner(entity);
        event.setTarget(faction);

        return event;
    }

    public static SpeedEvent createSpeed(GameEntity payload, GameEntity target, float speed) {
        SpeedEvent event = obtain(SpeedEvent.class);

        // The first entity becomes the attacker.
        event.setAttacker(payload);
        event.setTarget(target);
        event.setSpeed(speed);

        return event;
    }

    public static AttackEvent createAttack(GameEntity payload, GameEntity target, float damage, boolean critical, boolean blocked) {
        AttackEvent event = obtain(AttackEvent.class);

        event.setAttacker(payload);
        event.setTarget(target);
        event.setDamage(damage);
        event.setCritical(critical);
        event.setBlocked(blocked);

        return event;
    }

    /**
     * Arguments come as target and then attacker, the reverse of createAttack: createAttacker(a,
     * b) sets b as the attacker and a as the target.
     */
    public static AttackerEvent createAttacker(GameEntity target, GameEntity payload) {
        AttackerEvent event = obtain(AttackerEvent.class);

        event.setAttacker(payload);
        event.setTarget(target);

        return event;
    }

    public static SlotEvent createSlot(Unit unit) {
        SlotEvent event = obtain(SlotEvent.class);
        event.setEntity(unit);

        return event;
    }

    public static EntityCountEvent createEntityCount(GameEntity payload, int count) {
        EntityCountEvent event = obtain(EntityCountEvent.class);

        event.setEntity(payload);
        event.setCount(count);

        return event;
    }

    public static ReferenceEvent createReference(ArmyUnit entity) {
        ReferenceEvent event = obtain(ReferenceEvent.class);
        event.setEntity(entity);

        return event;
    }

    public static ToggleEvent createToggle(ArmyUnit payload, boolean enabled) {
        ToggleEvent event = obtain(ToggleEvent.class);

        event.setEntity(payload);
        event.setEnabled(enabled);

        return event;
    }

}
