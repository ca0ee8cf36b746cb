package com.ralrora.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorleno.drspmel.lib.ThreadExt;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens an RFCOMM socket on a background loop and reports the result to the handler. On success it
 * sends BT_CONNECTED with the socket in msg.obj; otherwise it sends BT_NOT_CONNECTED.
 */
public class BluetoothConnector {
	static final UUID HOVIS_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BluetoothSocket socket = null;
	private BluetoothAdapter adapter = null;
	private Handler handler = null;
	private boolean is_connected = false;

	public BluetoothConnector(Handler handler) {
		this.handler = handler;
		is_connected = false;
		// The loop starts suspended. It runs only after create() has stored a socket and resumed
		// it.
		threadLoop.start(5000, false);
		threadLoop.suspend();
	}

	/**
	 * Connect Manager
	 */
	public void connect(String address) {
		// Returns without any message to the handler in three cases: there is no adapter, the
		// adapter is disabled, or the address is malformed.
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			if (adapter.isEnabled() == false)
				return;
		} else
			return;

		BluetoothDevice device;
		try {
			device = adapter.getRemoteDevice(address);
		} catch (IllegalArgumentException e) {
			return;
		}
		create(device);
	}

	private void create(BluetoothDevice device) {
		BluetoothSocket temp = null;

		/**
		 * Get a BluetoothSocket for a connection with the given
		 * BluetoothDevice
		 */
		try {
			// If socket creation throws, temp stays null, the loop is never resumed and
			// BT_NOT_CONNECTED is sent at once.
			temp = device.createInsecureRfcommSocketToServiceRecord(HOVIS_UUID);
		}
		catch (IOException e) {
			handler.sendEmptyMessage(BT_NOT_CONNECTED);
		}
		if (temp != null) {
			socket = temp;
			threadLoop.resume();
		}
	}

	ThreadExt threadLoop = new ThreadExt("connector") {
		int connection_try_count = 0;

		@Override
		public void body() {
			int result = 0;
			// Each failed connect adds one try. Once the count exceeds BT_CONNECTION_TRY (5),
			// BT_NOT_CONNECTED is sent, which is on the sixth failure in a row. The count resets
			// on success and on giving up.
			if (is_connected == false) {
				Log.i("bluetooth_msg", "1");
				try {
					// Connect the device through the socket. This will block
					// until it succeeds or throws an exception
					Log.i("bluetooth_msg", "2");
					// Read once: disconnect() may null the field from the UI thread meanwhile.
					BluetoothSocket current = socket;
					if (current != null)
						current.connect();
					Log.i("bluetooth_msg", "socket.connect();");
				} catch (IOException connectException) {
					Log.i("bluetooth_msg", "3");
					result = -1;
				}
				if (result == 0) {
					Log.i("bluetooth_msg", "4");
					if (socket != null) {
						Log.i("bluetooth_msg", "5");
						connection_try_count = 0;

						Message msg = Message.obtain();
						msg.what = BluetoothConnector.BT_CONNECTED;
						msg.obj = socket;
						is_connected = true;
						handler.sendMessage(msg);
						// Suspends after reporting success. The loop stays idle until it is
						// resumed or stopped.
						threadLoop.suspend();
					}
				} else {
					connection_try_count++;
					Log.i("bluetooth_msg", "conn_try_cnt: "
							+ connection_try_count);
					if (connection_try_count > BT_CONNECTION_TRY) {
						connection_try_count = 0;

						Message msg = Message.obtain();
						msg.what = BluetoothConnector.BT_NOT_CONNECTED;
						is_connected = false;
						handler.sendMessage(msg);
						threadLoop.suspend();
					}
				}
			}
		}

		@Override
		public void clean() {
			try {
				if (socket != null) {
					socket.close();
					socket = null;
				}
				adapter = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Suspends the loop but does not end it. Only destroy() stops the thread.
	 */
	public void disconnect() {
		// Cancel any thread currently running a connection
		threadLoop.suspend();
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			adapter = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		threadLoop.stop();
	}

	// Message codes sent to the handler
	private static final int BT_CONNECTION_TRY = 5;
	public static final int BT_CONNECTED = 1;
	public static final int BT_NOT_CONNECTED = 2;
}
