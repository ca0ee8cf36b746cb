/*
 * Wraps a connected Bluetooth socket in buffered input and output streams. open stores the socket,
 * and the create methods then build the streams on it. readn drains only the bytes already waiting
 * without blocking, and sendn writes and flushes in one call.
 */
package com.ralrora.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class BluetoothStream {
	BufferedInputStream input = null;
	BufferedOutputStream output = null;
	BluetoothSocket socket = null;

	public void open(BluetoothSocket socket) {
		this.socket = socket;
	}

	public void createReadStream() {
		try {
			// Any earlier stream is closed first, so calling this twice does not leave a stream
			// open.
			closeReadStream();
			input = new BufferedInputStream(socket.getInputStream());
			Log.i("BluetoothStream", "createReadStream");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void createSendStream() {
		try {
			closeSendStream();
			output = new BufferedOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeReadStream() {
		try {
			if (input != null) {
				input.close();
				input = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeSendStream() {
		try {
			if (output != null) {
				output.close();
				output = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		closeReadStream();
		closeSendStream();
	}

	/**
	 * Returns the number of bytes copied, up to data.length; with nothing pending it returns 0 at
	 * once. For example, 3 waiting bytes and a 16-byte array give 3. An IOException ends the loop
	 * and returns the count copied so far.
	 */
	public int readn(byte[] data) {
		int size = 0;
		try {
			while (size < data.length && input.available() > 0) {
				byte b = (byte) (input.read() & 0xFF);
				data[size++] = b;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Returns false when no output stream exists or the write fails. The flush sends the bytes at
	 * once instead of leaving them in the buffer.
	 */
	public boolean sendn(byte[] data, int len) {
		if (output == null)
			return false;

		try {
			output.write(data, 0, len);
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
