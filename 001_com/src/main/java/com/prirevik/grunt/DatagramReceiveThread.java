/*
 * Loops while the connection is open. It receives each datagram into the shared packet, builds a
 * message with the factory and offers it to the registry recorded for its reply-to id. If there is
 * none, or it declines, the message is queued on the executor for the connection-wide handlers. An
 * IOException is logged and the loop continues.
 */
package com.prirevik.grunt;

import java.io.IOException;

import com.prirevik.stream.MarkableInputStream;

class DatagramReceiveThread extends Thread {
    
    final DatagramConnection connection;
	
	DatagramReceiveThread(DatagramConnection connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void run() {
	
		while(connection.open.get()) {
		
			try {
				connection.socket.receive(connection.receivePacket);
				MarkableInputStream bais = new MarkableInputStream(connection.receivePacket.getData());
				
                // Instantiate the message
				Message message = connection.messageFactory.createMessage(bais);
								
				// Reply routing runs on this thread rather than the executor, so a slow reply
				// handler delays later receives.
				MessageRouter replyHandler = message != null ? connection.pendingHandlers.get(message.getReplyToId()) : null;
				
				boolean handled = false;
				if (replyHandler != null) {
    				handled = replyHandler.tryRoute(connection, message);
				}
				    				
				if(!handled) {
					
				    connection.executor.execute(new UdpUnroutedTask(this, message));
				}
				
			} 
			catch(IOException e) {
                DatagramConnection.log.error("Problem in recieve thread.", e);
			}
		}
	}
}
