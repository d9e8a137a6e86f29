/*
 * Task that DatagramConnection.open posts to the executor to tell the listener the connection is
 * up.
 */
package com.prirevik.grunt;

class UdpConnectNotifier implements Runnable {

    final DatagramConnection connection;
    
    UdpConnectNotifier(DatagramConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.listener.onConnected(connection);
    }
    
}
