/*
 * Executor task for a datagram message that no reply registry handled. It offers the message to
 * the connection's handler registry and logs any handler exception with the message type.
 */
package com.prirevik.grunt;

class UdpUnroutedTask implements Runnable {

    final DatagramReceiveThread receiver;
    final Message message;
    
    UdpUnroutedTask(DatagramReceiveThread receiver, Message message) {
        this.receiver = receiver;
        this.message = message;
    }
    
    @Override
    public void run() {
        try {
            receiver.connection.handlers.tryRoute(receiver.connection, this.message);
        }
        catch (Exception e) {
            DatagramConnection.log.error("Exception when routing a message of type " + message.getMessageType(), e);
        }
    }
    
}
