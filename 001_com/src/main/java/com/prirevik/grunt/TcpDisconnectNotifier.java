/*
 * Task the receive thread posts as it stops, telling the listener its connection has disconnected.
 */
package com.prirevik.grunt;

class TcpDisconnectNotifier implements Runnable {

    final TcpReceiveThread receiver;
    
    TcpDisconnectNotifier(TcpReceiveThread receiver) {
        this.receiver = receiver;
    }
    
    @Override
    public void run() {
        receiver.connection.listener.onDisconnected(receiver.connection);
    }

}
