package com.prirevik.grunt;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds registered handlers and provides methods to try and route a message.
 */
class HandlerRegistry implements MessageRouter {
   
    /**
     * Keyed by exact runtime class; subclasses do not match a parent's handler, only Message.class
     * acts as a catch-all.
     */
    private final Map<Class<? extends Message>, MessageHandler<? extends Message>> handlers = new HashMap<Class<? extends Message>, MessageHandler<? extends Message>>();
    
    /**
     * Adds a handler to this registry associated with the given class. Incoming messages that match this class will be passed to this handler.
     * @param <M> The type of message that is expected to be handled by this handler. This type must match that passed in clazz.
     * @param clazz An instance of the concrete class that is to be handled by the provided hander.
     * @param handler The handler.
     */
    public <M extends Message> void addHandler(Class<M> clazz, MessageHandler<M> handler) {
        // All map access locks the map itself, so handlers may be added or removed while other
        // threads route.
        synchronized (handlers) {
            // A second handler for the same class replaces the first.
            handlers.put(clazz, handler);
        }
    }
    
    /**
     * Removes any handler associated with the given message type, if one exists.
     * @param <M> The type of message who's handler will be removed. This type must match that passed in clazz.
     * @param clazz An instance of the concrete class whose handler is to be removed.
     */
    public <M extends Message> void removeHandler(Class<M> clazz){
        synchronized (handlers) {
            handlers.remove(clazz);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean tryRoute(Connection conn, Message message) {     
        boolean handled = false;
        
        MessageHandler handler;
        // The lock is released before the handler runs, so a slow handler never blocks
        // registration or other routing.
        synchronized (handlers) {
            handler = handlers.get(message.getClass());
        }
        
        if (handler != null) {
            handler.handle(conn, message);
            handled = true;
        }
        else {
            // Falls back to a handler registered for Message.class, which then receives every
            // otherwise unmatched type.
            synchronized (handlers) {
                handler = handlers.get(Message.class);
            }
            
            if (handler != null) {
                handler.handle(conn, message);
                handled = true;
            }
        }
        // False means neither an exact-class nor a Message.class handler exists, letting callers
        // try another router.
        return handled;
    }
}
