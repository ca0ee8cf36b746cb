/*
 * Holds one socket and buffered streams over it. open() only records the socket, so the create
 * methods must follow, and each first closes any stream it replaces. readn() loops until it has
 * the requested count, reaches end of stream or hits an error, and sendn() writes and then
 * flushes.
 */
package com.lorleno.drspmel.lib.tcpip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;


public class SocketStream {
	BufferedInputStream input = null;
	BufferedOutputStream output = null;
	
	Socket mSocket = null;
	
	public void open(Socket socket){
		this.mSocket = socket;
	}
	
	public void createReadStream(){
		try {
			closeReadStream();
			
			input = new BufferedInputStream(mSocket.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void createSendStream(){
		try {
			closeSendStream();
			output = new BufferedOutputStream(mSocket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Closing a socket's input or output stream also closes the socket itself.
	 */
	public void closeReadStream(){
		try {
			if(input != null){
				input.close();
				input = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeSendStream(){
		try {
			if(output != null){
				output.close();
				output = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void close(){
		closeReadStream();
		closeSendStream();
	}
	
	
	/**
	 * Returns -1 when there is no stream or at end of stream, even after partial data. An
	 * IOException returns the bytes read so far, for example 4 of 10.
	 */
	public int readn(byte[] data_buffer, int size){
		int left = size;
		int received = 0;
		int status = 0;
		int read_index = 0;
		
		if(input == null)
			return -1;
		
		while(left > 0){
			try {
				if(input == null) { status = -1; break;}
									
				received = input.read(data_buffer, read_index, left);				
				
				if(received == -1) {status = -1; break;}
				
				left = left - received;
				read_index += received;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}

		if(status == -1) size = -1;
		else size = size - left;		
		
		return size;
	}
	
	
	/**
	 * Returns false if no send stream exists or the write fails.
	 */
	public boolean sendn(byte[] data_buffer, int size){
		int index = 0;
		boolean isSuccess = true;
		
		if(output == null)
			return false;
		
		try {
			output.write(data_buffer, index, size);
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}
}
