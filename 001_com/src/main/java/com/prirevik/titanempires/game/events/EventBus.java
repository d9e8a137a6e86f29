/*
 * Routes game events to two kinds of listener: ones attached to an owner object, which are reached
 * when an event's payload is that owner, and ones stored under a string key for each event class.
 * post either dispatches at once or, after startQueuing, holds events until flushQueue or
 * discardQueue. Dispatch runs the owner-bound listeners first, then the keyed ones, and then
 * releases the event. All state is static and shared by every caller.
 */
package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.util.SnapshotSet;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class EventBus {
    
    /**
     * Maps owner to event class to listeners; as a WeakHashMap, an owner's entry disappears once
     * nothing else holds the owner.
     */
    private final static Map<Object, Map<Class<? extends PooledEvent>, SnapshotArray<GameEventListener<? extends PooledEvent>>>> listenersByOwner = new WeakHashMap<>();
    private final static Map<Class<? extends PooledEvent>, Set<String>> keysByEventType = new ConcurrentHashMap<>();
    /**
     * Holds one listener per key, so a second registration under the same key replaces the first.
     */
    private final static Map<String, GameEventListener<? extends PooledEvent>> listenersByKey = new ConcurrentHashMap<>();
    private final static List<PooledEvent> queuedEvents = new LinkedList<>();
    
    /**
     * While true, post queues events instead of dispatching them.
     */
    private static boolean queuing = false;
    
    // The key is built from the listener's class and the event type
    public static <E extends PooledEvent> void register(Class<E> eventType, GameEventListener<E> listener) {
        // For example, class ui.Hud registered for VisibilityEvent gets the key
        // "ui.Hud:VisibilityEvent", so two Hud instances share one key and the later one replaces
        // the earlier.
        registerKey(listener.getClass().getName() + ":" + eventType.getSimpleName(), eventType, listener);
    }

    public static <E extends PooledEvent> GameEventListener<E> addListener(Class<E> eventType, Object owner, GameEventListener<E> listener) {
        getListeners(eventType, owner, true).add(listener);
        return listener;
    }
    
    public static <E extends PooledEvent> void registerKey(String key, Class<E> eventType, GameEventListener<E> listener) {
        listenersByKey.put(key, listener);
        Set<String> keys = keysByEventType.get(eventType);
        if (keys == null) {
            // The server uses a CopyOnWriteArraySet, whose iterators see a snapshot, so listeners
            // that change keys during dispatch don't disturb the loop; elsewhere a SnapshotSet is
            // used, with begin and end iteration calls in dispatch.
            if (Platform.isServer()) {
                keys = new CopyOnWriteArraySet<>();
            } else {
                keys = new SnapshotSet<>();
            }
            keysByEventType.put(eventType, keys);
        }
        keys.add(key);
    }
    
    public static void removeListener(Object owner, GameEventListener<?> listener) {
        Map<Class<? extends PooledEvent>, SnapshotArray<GameEventListener<? extends PooledEvent>>> mapped = listenersByOwner.get(owner);
        if (mapped == null) return;
        
        Class<?> toRemove = null;
        for (Map.Entry<?, SnapshotArray<GameEventListener<? extends PooledEvent>>> entry : mapped.entrySet()) {
            // Removes the listener by identity from each event class's array; toRemove keeps only
            // the last class whose array this left empty, and just that entry is dropped below.
            toRemove = entry.getValue().removeValue((GameEventListener<?>) listener, true) && entry.getValue().size == 0 ? (Class<?>) entry.getKey() : toRemove;
        }
        
        if (toRemove != null) {
            mapped.remove(toRemove);
        }
        if (mapped.size() == 0) {
            listenersByOwner.remove(owner);
        }
    }
    
    public static <E extends PooledEvent> void unregister(Class<E> eventType, GameEventListener<E> listener) {
        // Rebuilds register's key, so any instance of the listener's class removes whichever
        // instance was registered for that event class.
        unregisterKey(listener.getClass().getName() + ":" + eventType.getSimpleName(), eventType);
    }
    
    public static void unregisterKey(String key, Class<? extends PooledEvent> eventType) {
        listenersByKey.remove(key);
        Set<String> keys = keysByEventType.get(eventType);
        if (keys != null) {
            keys.remove(key);
        }
    }
    
    public static void post(PooledEvent event) {
        if (queuing) {
            queuedEvents.add(event);
        } else {
            dispatch(event);
        }
    }
    
    /**
     * Lookups use the event's exact class, so listeners registered for a superclass are not
     * reached; for owner-bound listeners the owner is event.getPayload().
     */
    @SuppressWarnings("unchecked")
    private static void dispatch(PooledEvent event) {
        // Listeners bound to the event's payload
        SnapshotArray<GameEventListener<? extends PooledEvent>> listeners;
        if ((listeners = getListeners(event.getClass(), event.getPayload(), false)) != null) {
            // begin() snapshots the array and n is fixed up front, so listeners added or removed
            // during handling only apply to later events; end() must follow.
            Object[] items = listeners.begin();
            for (int i = 0, n = listeners.size; i < n; i++) {
                ((GameEventListener<PooledEvent>) items[i]).onEvent(event);
            }
            listeners.end();
        }

        // Listeners registered by key for the event type
        Set<String> keys;
        if ((keys = keysByEventType.get(event.getClass())) != null) {
            if (Platform.isServer()) {
                for (String key : keys) {
                    GameEventListener<PooledEvent> keyListener = (GameEventListener<PooledEvent>) listenersByKey.get(key);
                    if (keyListener != null) keyListener.onEvent(event);
                }
            } else {
                Object[] keyArr = ((SnapshotSet<?>) keys).beginIteration();
                for (int i = 0, n = keys.size(); i < n; i++) {
                    GameEventListener<PooledEvent> keyListener = (GameEventListener<PooledEvent>) listenersByKey.get((String) keyArr[i]);
                    if (keyListener != null) keyListener.onEvent(event);
                }
                ((SnapshotSet<?>) keys).endIteration();
            }
        }

        // Runs only after every listener in both groups has seen the event.
        event.release();
    }
    
    @SuppressWarnings("unchecked")
    private static SnapshotArray<GameEventListener<? extends PooledEvent>> getListeners(Class<? extends PooledEvent> eventType, Object owner, boolean add) {
        // A null owner yields null even when add is true; with add false, a missing map or array
        // also yields null, which dispatch reads as no listeners.
        if (owner == null) return null;
        Map<Class<? extends PooledEvent>, SnapshotArray<GameEventListener<? extends PooledEvent>>> mapped;
        if ((mapped = listenersByOwner.get(owner)) == null) {
            if (add) {
                mapped = new HashMap<>();
                listenersByOwner.put(owner, mapped);
            } else {
                return null;
            }
        }

        SnapshotArray<GameEventListener<? extends PooledEvent>> listeners;
        if ((listeners = mapped.get(eventType)) == null) {
            if (add) {
                listeners = new SnapshotArray<>();
                mapped.put(eventType, listeners);
            } else {
                return null;
            }
        }
        
        return listeners;
    }
    
    public static void startQueuing() {
        queuing = true;
    }
    
    public static void flushQueue() {
        // Cleared first so that events posted by listeners during the flush dispatch at once
        // instead of being appended to the list under iteration.
        queuing = false;
        for (PooledEvent event : queuedEvents) {
            dispatch(event);
        }
        queuedEvents.clear();
    }
    
    public static void discardQueue() {
        queuing = false;
        queuedEvents.clear();
    }
    
    /**
     * Owner-bound listeners in listenersByOwner are kept.
     */
    public static void clearAll() {
        keysByEventType.clear();
        listenersByKey.clear();
        queuedEvents.clear();
        queuing = false;
    }
}
