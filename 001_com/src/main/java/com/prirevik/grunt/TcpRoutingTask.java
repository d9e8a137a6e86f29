/*
 * Runs on the executor to dispatch a reply. It offers the message to the registry recorded for its
 * reply-to id. If that registry is absent, declines or throws, the message falls back to the
 * connection-wide router. Exceptions from either are logged with the message type and do not reach
 * the executor.
 */
package com.prirevik.grunt;

class TcpRoutingTask implements Runnable {

    final TcpReceiveThread receiver;
    final MessageRouter router;
    final Message message;
    
    TcpRoutingTask(TcpReceiveThread receiver, MessageRouter router, Message message) {
        this.receiver = receiver;
        this.router = router;
        this.message = message;
    }
    
    @Override
    public void run() {
        boolean handled = false;
        if (router != null) {
            try {
                handled = router.tryRoute(receiver.connection, this.message);
            }
            catch (Exception e) {
                TcpConnection.log.error("Exception when routing a message of type " + message.getMessageType(), e);
                handled = false;
            }
        }
        
        if (!handled) {
            try {
                receiver.connection.router.tryRoute(receiver.connection, this.message);
            }
            catch (Exception e) {
                TcpConnection.log.error("Exception when routing a message of type " + message.getMessageType(), e);
            }
        }
    }
    
}
