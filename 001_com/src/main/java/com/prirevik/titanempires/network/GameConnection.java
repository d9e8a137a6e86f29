/*
 * Client-side handle for one game-server connection that keeps network work off the caller's
 * thread. Connects, sends and queue flushes run on a single send thread, and success and failure
 * callbacks run on a separate single network thread. A failed send queues its message and
 * schedules a ReconnectTask. While that retry is pending, new messages wait in pendingMessages
 * until flushQueue drains them. connect uses whatever endpoint setEndpoint last stored. After
 * disconnect both executors are shut down, and sendMessage drops everything.
 */
package com.prirevik.titanempires.network;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.Logout;
import com.prirevik.titanempires.util.CallerFileLookup;

import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class GameConnection {

    static final String tag = CallerFileLookup.getCallerFileName();

    /**
     * Null until the first ConnectTask builds one; replaced on every reconnect.
     */
    Connection connection;
    AtomicReference<String> host = new AtomicReference<>();
    AtomicReference<Integer> port = new AtomicReference<>();
    AtomicReference<Exception> lastError = new AtomicReference<>();
    /**
     * Non-null while a reconnection is pending; SendMessageTask sets it by compareAndSet so only
     * one ReconnectTask is outstanding, and FlushQueueTask clears it.
     */
    AtomicReference<Runnable> retryTask = new AtomicReference<>();
    /**
     * Set by close; blocks new retry scheduling and makes the next reconnect check report failure.
     */
    volatile boolean closed = false;
    /**
     * Set once reconnect attempts run out; from then on each sendMessage also queues onFailure.
     */
    volatile boolean reconnectFailed = false;

    /**
     * When true, sendMessage drops every message except Logout.
     */
    private volatile boolean loginOnly = false;

    final Runnable onFailure;
    final Runnable connectAction;
    final Queue<Message> pendingMessages;
    final ScheduledExecutorService sendExecutor;
    final ExecutorService networkExecutor;

    public GameConnection(Runnable onFailure, Runnable connectAction) {
        this.onFailure = onFailure;
        this.connectAction = connectAction;
        this.pendingMessages = new LinkedBlockingQueue<>();
        // Scheduled so reconnect attempts can be delayed; each executor has one thread, so its
        // tasks never run concurrently.
        this.sendExecutor = Executors.newSingleThreadScheduledExecutor(new SendThreadFactory(this));
        this.networkExecutor = Executors.newSingleThreadExecutor(new NetworkThreadFactory(this));
    }

    public void connect(Runnable onSuccess, Runnable onFailure) {
        sendExecutor.execute(new ConnectTask(this, onSuccess, onFailure));
    }

    /**
     * Queued tasks may still finish, but new ones are refused; each executor gets up to 10
     * seconds, and the connection is closed only when close is true.
     */
    public void disconnect(boolean close) {
        sendExecutor.shutdown();
        networkExecutor.shutdown();
        try {
            sendExecutor.awaitTermination(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException interruptedEx) {
            Gdx.app.log(tag, "Failed to finish sendExecutor", interruptedEx);
        }

        try {
            networkExecutor.awaitTermination(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException interruptedEx) {
            Gdx.app.log(tag, "Failed to finish networkExecutor", interruptedEx);
        }


        if (connection != null && close) {
            connection.close();
        }
    }

    public void setEndpoint(String host, int port) {
        this.host.set(host);
        this.port.set(port);
    }

    /**
     * Throws instead of returning null, so send tasks treat "not connected yet" like a send
     * failure and enter the retry path.
     */
    final Connection getConnection() throws ConnectionException {
        if (connection == null) {
            throw new ConnectionException("Not Connected");
        }
        return connection;
    }

    public void send(Message m) {
        sendMessage(m, false);
    }

    /** One player action, sent as it happens (ActionLog with no session open). */
    public void sendAction(ClientAction action) {
        send(action);
    }

    /** The actions of one session, sent together when the session ends. */
    public void sendActionGroup(ActionGroup group) {
        send(group);
    }

    public void sendMessage(Message m, boolean isResend) {
        // Once disconnect has shut the send executor down, the message is dropped.
        if (!this.sendExecutor.isShutdown() && !this.sendExecutor.isTerminated()) {
            if (!loginOnly || m instanceof Logout) {
                // The message is still sent or queued after failure is reported.
                if (this.reconnectFailed) {
                    this.networkExecutor.execute(onFailure);
                }
                // A resend skips the queue and goes out even while a retry is pending.
                if (this.retryTask.get() == null || isResend) {
                    // Not retrying, send away!
                    this.sendExecutor.execute(new SendMessageTask(this, m));
                } else {
                    this.pendingMessages.add(m);
                    // The retry may have ended and drained the queue since the check above. The
                    // check runs on the send thread, after any flush under way.
                    if (this.retryTask.get() == null) {
                        this.sendExecutor.execute(() -> {
                            // remove makes delivery happen once: if a flush already took the
                            // message, remove returns false and nothing is sent.
                            if (this.retryTask.get() == null && this.pendingMessages.remove(m)) {
                                new SendMessageTask(this, m).run();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Throws ConnectionException before connect has built a connection; the handler goes to
     * whichever connection object is current.
     */
    public <M extends Message> void registerHandler(Class<M> messageClazz, MessageHandler<M> handler) throws ConnectionException {
        this.getConnection().<M>addHandler(messageClazz, handler);
    }

    /** Whether messages wait for a reconnection: a retry is under way, or what it queued is not all sent yet. */
    public boolean isHoldingMessages() {
        return retryTask.get() != null || !pendingMessages.isEmpty();
    }

    public void flushQueue() {
        // Runs on the send thread, so it is ordered after any send already queued there.
        sendExecutor.execute(new FlushQueueTask(this));
    }

    public void close() {
        // Only sets the flag; the socket stays open and the executors keep running.
        closed = true;
    }

    public void setLoginOnly(boolean b) {
        this.loginOnly = b;
    }
}
