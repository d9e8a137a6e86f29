/*
 * Task that TcpConnection.open posts to the executor to tell the listener the connection is up.
 */
package com.prirevik.grunt;

class TcpConnectNotifier implements Runnable {

    final TcpConnection connection;
    
    TcpConnectNotifier(TcpConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public void run() {
        connection.listener.onConnected(connection);
    }

}
