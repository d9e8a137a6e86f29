package com.prirevik.grunt;

import java.io.IOException;
import java.io.InputStream;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

/**
 * Base class for messages that use custom serialization. Messages can be sent and received using a connection instance.
 * Messages may register handlers to receive response messages.
 */
public abstract class Message {

    /**
     * Written first on the wire so the receiving factory can choose the subclass.
     */
    private final String messageType;
    /**
     * Zero until a connection assigns one on send.
     */
    private int messageId;
    /**
     * Zero marks a message that is not a reply; the TCP receive thread routes it straight to the
     * connection's handlers.
     */
    private int replyToId;
    private ProtocolVersion protocolVersion = ProtocolVersion.V2;
    /**
     * Stays null until addHandler is first called, so a message with no reply handlers registers
     * nothing on send.
     */
    private HandlerRegistry handlers;

    /**
     * Creates a new message of the given type.
     * @param messageType
     */
    protected Message(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Creates a new message of the given type, reading its ids from the given stream.
     * @param messageType
     * @param in
     * @throws IOException
     */
    protected Message(String messageType, MarkableInputStream in) throws IOException {
        // Reads ids in the same order writeWithVersion writes them: messageId then replyToId,
        // after the type string.
        this(messageType);
        this.messageId = DataStreams.readInt(in);
        this.replyToId = DataStreams.readInt(in);
    }

    /**
     * Writes this message to the given stream using the message's protocol version.
     * @param os
     * @throws IOException
     */
    public void writeTo(BackpatchOutputStream os) throws IOException {
        writeWithVersion(os, protocolVersion);
    }

    /**
     * Writes this message to the output stream using the given protocol version.
     * @param os The stream to write to.
     * @param version The protocol version.
     * @throws IOException
     */
    public void writeWithVersion(BackpatchOutputStream os, ProtocolVersion version) throws IOException {
        // Wire order: type string, messageId, replyToId, then either the legacy body or a version
        // byte and body.
        DataStreams.writeString(os, this.messageType);

        DataStreams.writeInt(os, this.messageId);
        DataStreams.writeInt(os, this.replyToId);

        // V1 writes no version byte, so a V1 reader must know the format in advance.
        if (version == ProtocolVersion.V1) {
            writeLegacyBody(os);
        }
        else {
            // Write the version
            os.write(ProtocolVersion.V2.getCode());
            // Write the body
            writeBody(os);
        }
    }

    /**
     * Adds a handler to this message for messages matching the given type.
     * @param clazz An instance of the concrete class for the type of message to be handled by the given handler.
     * @param handler The handler.
     */
    public <M extends Message> void addHandler(Class<M> clazz, MessageHandler<M> handler) {
        // Created lazily on the first handler.
        if (handlers == null) {
            handlers = new HandlerRegistry();
        }

        handlers.addHandler(clazz, handler);
    }
    
    /**
     * Removes any handler associated with the given message type, if one exists.
     * @param clazz An instance of the concrete class whose handler is to be removed.
     */
    public <M extends Message> void removeHandler(Class<M> clazz) {
        // Does nothing if no handler was ever added, since the registry is created only by
        // addHandler.
        if (handlers != null) {
            handlers.removeHandler(clazz);
        }
    }

    /**
     * Returns the handlers registered to this message for routing reply messages.
     * @return
     */
    protected HandlerRegistry getHandlers() {
        // May be null; connections check before recording pending replies.
        return handlers;
    }

    /**
     * Returns the internally assigned message id.
     * @return The message id.
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * Sets the message id. Typically this should be left to the net code to enforce correctness.
     * @param messageId
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Returns the replyToId for this message. The replyToId should match some messageId that was previously sent.
     * @return
     */
    public int getReplyToId() {
        return replyToId;
    }

    /**
     * Returns the type of this message.
     * @return
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * Writes the message body to the given output stream.
     * @param out The stream to write to.
     * @throws IOException
     */
    public abstract void writeBody(BackpatchOutputStream out) throws IOException;

    /**
     * Writes the message body to the given output stream using the V1 protocol.
     * @param out The stream to write to.
     * @throws IOException
     */
    public abstract void writeLegacyBody(BackpatchOutputStream out) throws IOException;

    /**
     * Set the protocol version to use for this message. Uses V2 by default.
     * @param version The protocol version.
     */
    public void setProtocolVersion(ProtocolVersion version) {
        protocolVersion = version;
    }

    /**
     * Reads a meta tag from the stream. Used internally when reading message field values from the stream.
     * @param in
     * @return
     * @throws IOException
     */
    protected int readMetaTag(InputStream in) throws IOException {
        int meta;

        // -1 means nothing is pushed back; a real tag from read is 0 to 255 and -1 only at end of
        // stream.
        if (this.pushedBackTag != -1) {
            // use this tag and reset it.
            meta = this.pushedBackTag;
            this.pushedBackTag = -1;
        }
        else {
            // Read from the stream
            meta = in.read();
        }

        return meta;
    }

    /**
     * Holds at most one tag; pushBackMetaTag enforces that.
     */
    private int pushedBackTag = -1;

    /**
     * Pushes back a meta tag so that it can be read again the next time readMetaTag is called. Used internally when reading message fields values from the stream.
     * 
     * Only a single meta tag can be pushed back at a time. Attempting to push back a meta
     * tag when one is already pushed back will result in an exception.
     * @param tag Tag to push back.
     */
    protected void pushBackMetaTag(int tag) {
        if (this.pushedBackTag != -1) {
            throw new IllegalStateException("Internal Error: previously rolled back meta tag has not been read yet.");
        }

        this.pushedBackTag = tag;
    }

    /**
     * Reads one meta tag and decides from it and the expected field tag whether to read or skip
     * the field; tag 16 may be pushed back for the next field.
     */
    protected FieldAction resolveFieldAction(int fieldTag, InputStream in) throws IOException {
        FieldAction fieldAction;
        int metaTag = readMetaTag(in);
        switch (fieldTag) {
            case 16:
                switch (metaTag) {
                    case 16:
                        fieldAction = FieldAction.READ;
                        break;
                    case 32:
                        fieldAction = FieldAction.SKIP;
                        break;
                    case 33:
                        // Under field tag 16, meta tag 33 is consumed and the next tag decides, so
                        // several 33s in a row recurse once each.
                        fieldAction = resolveFieldAction(fieldTag, in);
                        break;
                    default:
                        throw new IllegalStateException("Unrecoginzed meta tag for this context '" + metaTag + "'");
                }
                break;
            case 32:
                switch (metaTag) {
                    case 16:
                        fieldAction = FieldAction.READ;
                        break;
                    case 32:
                        fieldAction = FieldAction.SKIP;
                        break;
                    case 33:
                        fieldAction = FieldAction.SKIP;
                        break;
                    default:
                        throw new IllegalStateException("Unrecoginzed meta tag for this context '" + metaTag + "'");
                }
                break;
            case 33:
                switch (metaTag) {
                    case 16:
                        // The 16 belongs to the next field, so it is pushed back to be read again
                        // while this field is skipped.
                        pushBackMetaTag(metaTag);
                        fieldAction = FieldAction.SKIP;
                        break;
                    case 32:
                        fieldAction = FieldAction.SKIP;
                        break;
                    case 33:
                        fieldAction = FieldAction.SKIP;
                        break;
                    default:
                        throw new IllegalStateException("Unrecoginzed meta tag for this context '" + metaTag + "'");
                }
                break;
            default:
                // Only 16, 32 and 33 are valid field tags; any other means a bug in the caller,
                // not bad input.
                throw new IllegalStateException("Internal Error: Invalid field tag '" + fieldTag + "'");
        }

        return fieldAction;
    }

}
