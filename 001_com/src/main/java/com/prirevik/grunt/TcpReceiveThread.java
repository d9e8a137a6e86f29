/*
 * Reads length-prefixed frames from a TcpConnection while its open flag is set. It decodes each
 * frame with the connection's codec, builds a message through the factory and queues its dispatch
 * on the executor. A message with reply-to id 0 goes to the connection-wide router; any other goes
 * to a routing task carrying the registry recorded for that id, possibly null. However the loop
 * ends (end of stream, an error or a rejected task), cleanup resets and closes the codec, closes
 * the socket, posts the disconnect callback and marks the connection closed.
 */
package com.prirevik.grunt;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.RejectedExecutionException;

import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

class TcpReceiveThread extends Thread {
	
	final TcpConnection connection;
	
	TcpReceiveThread(TcpConnection connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void run() {
	    try {
    	    // receive data and load it into our queue
    		while(connection.open.get()) {
    
    			int length;
    			try {
    			    // An EOFException here means the stream ended between frames, the normal way a
    			    // peer closes.
    			    length = DataStreams.readInt(connection.input);
    			}
    			catch (EOFException e) {
    			    TcpConnection.log.trace("End of Stream reacehd in expected location.");
    			    connection.open.set(false);
    			    break;
    			}
    			
    			// A negative length cannot describe a frame; the IOException ends the loop through
    			// the catch below.
    			if (length < 0) {
    			    throw new IOException("Invalid message length " + length);
    			}
    			
    			// Read the expected number of bytes.
    			byte[] compressedBytes = readMessageBytes(connection.input, length);
    
    			// decode the bytes and wrap them in a stream
    			byte[] decodedBytes = connection.codec.decode(compressedBytes);
    			MarkableInputStream bais = new MarkableInputStream(decodedBytes);
    			
    			// Instantiate the message.
    			Message message = connection.messageFactory.createMessage(bais);
    			// A null message is dropped, and the loop reads the next frame.
    			if(message != null) {
	    			int replyToId = message.getReplyToId();
	    			if(replyToId == 0) {
                        connection.executor.execute(new TcpUnroutedTask(this, message));
	    			}
	    			else {
        				// The lookup leaves the entry in place, so every message replying to the
        				// same id reaches the same registry.
        				MessageRouter replyRouter = connection.pendingHandlers.get(Integer.valueOf(replyToId));
        				connection.executor.execute(new TcpRoutingTask(this, replyRouter, message));
	    			}
    			}
    		}
	    }
		catch (SocketException e) {
		    // Only a socket-closed error after close has cleared the flag counts as intentional;
		    // the same error while the flag is still set is logged.
		    if (!connection.open.get() && e.getMessage().equalsIgnoreCase("socket closed")) {
		        // Socket was closed intentionally; nothing to report.
    		}
    		else {
    			TcpConnection.log.error("Problem in recieve thread.", e);
    		}
    	}
    	catch (IOException e) {
    		TcpConnection.log.error("Problem in recieve thread.", e);
    	}
    	catch (RejectedExecutionException e) {
        	// Executor shutdown.
    	    TcpConnection.log.warn("Rejected Execution", e);
		}
	    finally {
	        // Clean up the resources
            connection.codec.reset();
	        connection.codec.close();
	        
            try {
                connection.socket.close();
            }
            catch (IOException e) {
                TcpConnection.log.error("Problem closing socket.", e);
            }

            try {
                // Runs on every exit, so listeners hear of a close by this side as well as by the
                // peer.
                connection.executor.execute(new TcpDisconnectNotifier(this));
            }
            catch (RejectedExecutionException e) {
                // Executor shutdown.
                TcpConnection.log.warn("Rejected Execution", e);
            }
            
            connection.closed.set(true);
	    }
	}

	/**
	 * Reads exactly length bytes, growing the array as data arrives so a large declared length is
	 * not allocated up front. For length 20000 the array starts at 8192, doubles to 16384 once
	 * full, then grows to min(32768, 20000) = 20000. Length 0 returns an empty array at once.
	 */
	private static byte[] readMessageBytes(InputStream in, int length) throws IOException {
		byte[] buffer = new byte[Math.min(length, 8192)];
		int totalBytesRead = 0;
		while (totalBytesRead < length) {
			if (totalBytesRead == buffer.length) {
				// The long cast keeps the doubling from overflowing int before min caps it at
				// length.
				buffer = Arrays.copyOf(buffer, (int) Math.min((long) buffer.length * 2, length));
			}
			// read may return fewer bytes than asked, so the loop repeats until the total reaches
			// length.
			int bytesRead = in.read(buffer, totalBytesRead, buffer.length - totalBytesRead);
			if (bytesRead == -1) {
				throw new EOFException("End of stream reached after " + totalBytesRead + " of " + length + " message bytes.");
			}
			totalBytesRead += bytesRead;
		}
		return buffer;
	}
}
