/*
 * Serves one TCP client at a time. The acceptor's thread reports each accepted socket through
 * msg_handler, which drops any previous client, points the shared SocketStream at the new socket
 * and resumes the dispatcher loop. That loop calls the subclass's receiveLoop while connected.
 * Locking on msg_handler keeps the two threads' changes to socket apart. run_forever() must start
 * everything, and stop_forever() ends the loop, whose cleanup also closes the acceptor.
 */
package com.lorleno.drspmel.lib.tcpip;

import com.lorleno.drspmel.lib.ThreadExt;
import com.lorleno.drspmel.lib.message.Message;
import com.lorleno.drspmel.lib.message.MessageHandler;

import java.io.IOException;
import java.net.Socket;


public abstract class DrspmelServerHandler {
	public final static int READ_ONLY_SERVER = 1000;
	public final static int READ_WRITE_SERVER = 1001;
	
	public Socket socket = null;
	public SocketStream socStream = null;
	
	DrspmelServerAcceptor acceptor = null;
	int permission = READ_WRITE_SERVER;
	protected boolean isConnected = false;
	
	String ip = "DEFAULT";
	int port;
	
	public DrspmelServerHandler(String ip, int port, int permission){
		this.ip = ip;
		this.port = port;
		setPermission(permission);
		
		socStream = new SocketStream();
		// msg_handler is already set here, since field initializers run before the constructor
		// body.
		acceptor = new DrspmelServerAcceptor(msg_handler, ip, port);
	}
	
	public DrspmelServerHandler(int port, int permission){
		this.port = port;
		setPermission(permission);
		
		socStream = new SocketStream();
		acceptor = new DrspmelServerAcceptor(msg_handler, "DEFAULT", port);
	}
	
	protected void setPermission(int permission) {
		if(permission == READ_ONLY_SERVER || permission == READ_WRITE_SERVER)
			this.permission = permission;
		else this.permission = READ_WRITE_SERVER;
	}
	
	MessageHandler msg_handler = new MessageHandler() {
		// Synchronized with the dispatcher's drop of a client, so that drop never reaches the new one.
		@Override
		public synchronized void handleMessage(Message msg) {
			if(msg.what==Message.MSG_CONNECT_REQUESTED){
				Socket tmpSocket = (Socket)msg.obj;
				// A socket reported twice is ignored.
				if(socket != tmpSocket){
					try {						
						if(socket != null){
							suspend();							
							socket.close();
						}
						socket = tmpSocket;
						restart(socket);


						Thread.sleep(100);				
						isConnected = true;
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}				
			}			
		}
	};
	
	protected boolean run_forever(){
		boolean result = false;
		
		if(acceptor.create() == true){
			acceptor.start();
			// The thread is non-daemon, so it keeps the JVM alive, and it idles while isConnected
			// is false.
			threadLoop.start(2, false);
			result = true;
		}
		
		return result;
	}
	
	protected void stop_forever(){
		threadLoop.stop();
	}
	
	protected void restart(Socket socket){
		socStream.open(socket);
		
		socStream.createReadStream();
		
		if(permission == READ_WRITE_SERVER)
			socStream.createSendStream();
		
		threadLoop.resume();
	}
	
	protected void suspend(){
		threadLoop.suspend();
		socStream.closeReadStream();
		
		if(permission == READ_WRITE_SERVER)
			socStream.closeSendStream();
	}
	
	ThreadExt threadLoop = new ThreadExt("dispatcher_loop") {
		
		@Override
		public void clean() {
			// Runs on the dispatcher thread after stop_forever(). Destroying the acceptor unblocks
			// its accept loop and ends it.
			socStream.close();
			acceptor.closeSocket(socket);
			acceptor.destroy();
			acceptor = null;
		}
		
		@Override
		public void body() {
			if(isConnected == true){
				Socket current;
				// The snapshot lets a failure be matched to the client that caused it.
				synchronized(msg_handler){ current = socket; }
				// A false result drops the client and leaves the loop idle until the next
				// connection, unless a new client has replaced it meanwhile.
				if(receiveLoop(socStream) == false){
					synchronized(msg_handler){
						if(socket == current){
							try {
								suspend();	
								if(socket != null){
									socket.close();
									socket = null;
								}
								isConnected = false;
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Called again 2 ms after each return while a client is connected. Return false to drop that
	 * client.
	 */
	protected abstract boolean receiveLoop(SocketStream socStream);
}
