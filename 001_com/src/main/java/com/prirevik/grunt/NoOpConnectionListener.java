/*
 * Listener that ignores both callbacks, shared as one stateless instance and used as the builder's
 * default when none is set.
 */
package com.prirevik.grunt;

class NoOpConnectionListener implements ConnectionListener {

    private static final NoOpConnectionListener INSTANCE = new NoOpConnectionListener();
    
    public static NoOpConnectionListener getInstance() {
        return INSTANCE;
    }
    
    @Override
    public void onDisconnected(Connection connection) {
        // intentionally blank
    }

    @Override
    public void onConnected(Connection connection) {
        // intentionally blank
    }

}
