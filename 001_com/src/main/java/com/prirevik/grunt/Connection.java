package com.prirevik.grunt;

/**
 * Call open before send; send throws a ConnectionException until then.
 */
public interface Connection {

    /**
     * Sets up the connection and starts receiving messages.
     * 
     * @throws ConnectionException
     */
    public void open() throws ConnectionException;

    /** 
     * Serializes and sends a message. The message will be assigned a message id. 
     * @param message the message
     */
    public void send(Message message) throws ConnectionException;
    
    /**
     * Adds a handler to this connection for messages matching the given type.
     * @param clazz An instance of the concrete class for the type of message to be handled by the given handler.
     * @param handler The handler.
     */
    public <M extends Message> void addHandler(Class<M> clazz, MessageHandler<M> handler);

    /**
     * Initiate the close on the connection.
     */
    public void close();

}
