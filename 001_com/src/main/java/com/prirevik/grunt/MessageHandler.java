package com.prirevik.grunt;

/**
 * Called on the connection's executor, usually not the thread that sent the message.
 */
public interface MessageHandler<T extends Message> {

    /**
     * Handles the Message.
     * 
     * @param connection the connection that received the message
     * @param message the message to handle
     */
    void handle(Connection connection, T message);

}
