/*
 * Runs a StandInServer with only the session handlers on a free loopback port, and connects one
 * client that uses the same message factory and CompressionCodec. Every test goes through ask,
 * which attaches a reply handler to the request before sending it. ask then waits on a shared
 * queue and checks that the reply names the request's id. The cases cover an undecodable body, an
 * action sent before any login, and a purchase verification.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.ConnectionBuilder;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.MessageFactory;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ErrorResponseType;
import com.prirevik.titanempires.messages.IAPVerificationRequest;
import com.prirevik.titanempires.messages.IAPVerificationResponse;

/** The stand-in server over loopback TCP with the client's CompressionCodec; replies reach the request's handler. */
public class ServerSessionTest {

    /**
     * One factory serves both the server and the client, so both sides map message type names to
     * the same classes.
     */
    static final MessageFactory FACTORY = com.prirevik.titanempires.network.messages.MessageFactory.getInstance();

    /** A ClientInfo whose body holds a field tag no reader knows. */
    static class GarbledClientInfo extends Message {
        GarbledClientInfo() {
            super("ClientInfo1");
        }

        /**
         * Both body writers emit the same lone byte, so the body is undecodable whichever form the
         * codec asks for.
         */
        @Override
        public void writeBody(BackpatchOutputStream out) {
            out.write(99);
        }

        @Override
        public void writeLegacyBody(BackpatchOutputStream out) {
            out.write(99);
        }
    }

    private StandInServer server;
    private Connection client;
    /**
     * Filled on the connection's handler thread and drained by the test thread, hence a blocking,
     * thread-safe queue.
     */
    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which the client reads back through getPort.
        server = new StandInServer(0, FACTORY, com.prirevik.titanempires.network.CompressionCodec.class);
        // Handlers are registered before start, so the first message to arrive already finds them.
        SessionHandlers.register(server, new PlayerStore());
        server.start();
        client = new ConnectionBuilder(FACTORY).setHost("127.0.0.1").setPort(server.getPort())
            .setCodec(com.prirevik.titanempires.network.CompressionCodec.class).build();
        client.open();
    }

    @After
    public void stop() throws IOException {
        client.close();
        server.close();
    }

    /**
     * The handler is attached before send, so a fast reply cannot arrive with nothing to receive
     * it. A null from poll means no reply within PATIENCE milliseconds, and the assertion message
     * then names the request's type.
     */
    private Message ask(Message request, Class<? extends Message> replyClass) throws Exception {
        addReplyHandler(request, replyClass);
        client.send(request);
        Message reply = replies.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
        assertNotNull("no reply to " + request.getMessageType(), reply);
        assertEquals(request.getMessageId(), reply.getReplyToId());
        return reply;
    }

    /**
     * The raw Class lets the lambda, which takes any Message, be registered for whatever reply
     * class is passed; the suppressions cover that unchecked call.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void addReplyHandler(Message request, Class replyClass) {
        request.addHandler(replyClass, (c, m) -> replies.add(m));
    }

    @Test
    public void malformedMessageGetsTheErrorReplyTheClientHandles() throws Exception {
        // The error is still a reply to the garbled request, so ask's id check passes. Its type is
        // DEFAULT, and it carries some text.
        ErrorResponse error = (ErrorResponse) ask(new GarbledClientInfo(), ErrorResponse.class);
        assertEquals(ErrorResponseType.DEFAULT, error.errorType);
        assertFalse(error.errorMessage.isEmpty());
    }

    @Test
    public void cityActionsBeforeLoginAreRefused() throws Exception {
        // This connection never sent a ClientInfo, so the action arrives without a login and draws
        // a DISCONNECT error.
        ErrorResponse error = (ErrorResponse) ask(new ActionGroup(), ErrorResponse.class);
        assertEquals(ErrorResponseType.DISCONNECT, error.errorType);
    }

    @Test
    public void purchaseIsNeverVerified() throws Exception {
        // The reply echoes the signed data back as purchaseData but always reports valid as false.
        IAPVerificationRequest request = new IAPVerificationRequest();
        request.productId = "diamonds_1";
        request.signedData = "{\"orderId\":\"1\"}";
        IAPVerificationResponse response = (IAPVerificationResponse) ask(request, IAPVerificationResponse.class);
        assertFalse(response.valid);
        assertEquals(request.signedData, response.purchaseData);
    }
}
