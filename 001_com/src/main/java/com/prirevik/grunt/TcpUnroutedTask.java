/*
 * Executor task for a message with reply-to id 0: it offers the message to the connection-wide
 * router only, and logs any exception a handler throws along with the message type.
 */
package com.prirevik.grunt;

class TcpUnroutedTask implements Runnable {

    final TcpReceiveThread receiver;
    final Message message;
    
    TcpUnroutedTask(TcpReceiveThread receiver, Message message) {
        this.receiver = receiver;
        this.message = message;
    }
    
    @Override
    public void run() {
        try {
            receiver.connection.router.tryRoute(receiver.connection, this.message);
        }
        catch (Exception e) {
            TcpConnection.log.error("Exception when routing a message of type " + message.getMessageType(), e);
        }
    }
    
}
