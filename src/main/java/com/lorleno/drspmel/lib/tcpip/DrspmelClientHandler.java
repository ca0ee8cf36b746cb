/*
 * Opens a TCP connection to a set address and wraps it in a SocketStream. connect() always creates
 * the send stream and adds the read stream only for WRITE_READ_CLIENT. disconnect() closes the
 * same streams, then the socket. setIP and setPort only affect the next connect().
 */
package com.lorleno.drspmel.lib.tcpip;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;


public class DrspmelClientHandler {
	String ip;
	int port;
	
	int permission = WRITE_ONLY_CLIENT;
	public final static int WRITE_ONLY_CLIENT = 1002;
	public final static int WRITE_READ_CLIENT = 1003;
	
	protected Socket socket = null;
	protected SocketStream socStream = null;
	
	public DrspmelClientHandler(String ip, int port, int permission){
		this.ip = ip;
		this.port = port;
		// Any other value falls back to WRITE_READ_CLIENT, overriding the field's initial
		// WRITE_ONLY_CLIENT.
		if(permission == WRITE_ONLY_CLIENT || permission == WRITE_READ_CLIENT) this.permission = permission;
		else this.permission = WRITE_READ_CLIENT;
	}
	
	public void setIP(String ip){
		this.ip = ip;
	}
	
	public void  setPort(int port){
		this.port = port;
	}
	
	
	public boolean isNullPointException(){
		if(socket == null || socStream == null)
			return true;
		return false;
	}
	
	public boolean connect(){
		boolean result = false;
		try {
			socket = new Socket(ip, port);
			// A constructor never yields null. A failed connection throws, the exception is caught
			// below, and connect() returns false.
			if(socket != null){
				socStream = new SocketStream();
				socStream.open(socket);
				socStream.createSendStream();
				
				if(permission == WRITE_READ_CLIENT)
					socStream.createReadStream();
				
				result = true;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void disconnect(){
		try {
			if(socStream != null){
				socStream.closeSendStream();
				
				if(permission == WRITE_READ_CLIENT)
					socStream.closeReadStream();
				
				socStream = null;
			}
			if(socket != null){
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
}
