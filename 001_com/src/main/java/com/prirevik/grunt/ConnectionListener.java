/*
 * Callbacks that connections post to their executor on connect and disconnect.
 */
package com.prirevik.grunt;

public interface ConnectionListener {
    
    public void onDisconnected(Connection connection);
    
    public void onConnected(Connection connection);
    
}
