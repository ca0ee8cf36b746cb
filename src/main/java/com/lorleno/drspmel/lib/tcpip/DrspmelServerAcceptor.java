package com.lorleno.drspmel.lib.tcpip;

import com.lorleno.drspmel.lib.ThreadExt;
import com.lorleno.drspmel.lib.message.Message;
import com.lorleno.drspmel.lib.message.MessageHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;


public class DrspmelServerAcceptor {
	ServerSocket server_socket = null;
	SocketStream socStream = null;
	
	Socket socket = null;
	Socket end_socket = null;
	MessageHandler msgHandler = null;
	
	String ip = "DEFAULT";	
	int port;
	
	public DrspmelServerAcceptor(MessageHandler handle, String ip, int port){
		this.ip = ip;
		this.port = port;
		this.msgHandler = handle;
	}
	
	public boolean create(){
		boolean result = false;
		try {
			// "DEFAULT" binds all interfaces. Otherwise the socket binds the given address with a
			// backlog of 4096.
			if(ip.equals("DEFAULT"))
				server_socket = new ServerSocket(port);
			else
				server_socket = new ServerSocket(port, 4096, InetAddress.getByName(ip));
			
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void start(){
		// Daemon thread, 5 ms pause between accepts.
		threadLoop.start(5, true);
	}
	
	ThreadExt threadLoop = new ThreadExt("RobotServer") {
		
		@Override
		public void clean() {
			closeSocket(socket);
			if(server_socket != null){
				try {
					server_socket.close();
					if(end_socket != null){
						end_socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				server_socket = null;
				end_socket = null;
			}
		}
		
		@Override
		public void body() {
			if(server_socket != null){
				try {
					// Blocks until a client connects. The handler then runs on this thread, before
					// the next accept.
					socket = server_socket.accept();
					Message msg = Message.obtain();
					msg.what = Message.MSG_CONNECT_REQUESTED;
					msg.arg1 = 0;
					msg.arg2 = 0;
					msg.obj = socket;
					
					if(msgHandler!=null)
						msgHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}		
		}
	};
	
	public void closeSocket(Socket soc){
		if(soc != null){
			try {
				soc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stop is flagged first, so the loop exits once the self-connection below wakes accept().
	 */
	public void destroy(){
		threadLoop.stop();
		// The self-connection below is no client, so the loop hands nothing on from now.
		msgHandler = null;
		// connect to ourselves, at the bound address, so the blocking accept() returns and the
		// loop can end
		try {
			end_socket = new Socket(ip.equals("DEFAULT") ? "127.0.0.1" : ip, port);
			// The loop may have cleaned up before end_socket was set, so it is closed here too.
			closeSocket(end_socket);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
