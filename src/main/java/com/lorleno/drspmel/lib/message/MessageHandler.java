/*
 * sendMessage delivers synchronously, calling handleMessage on the sender's own thread.
 */
package com.lorleno.drspmel.lib.message;


public abstract class MessageHandler {
	public void sendMessage(Message msg){
		handleMessage(msg);
	}
	
	public abstract void handleMessage(Message msg);
}
