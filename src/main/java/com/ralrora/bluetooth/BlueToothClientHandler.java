/*
 * Keeps one shared Bluetooth client link and hands connection results back to a caller's Handler.
 * connect records the caller's Handler, builds a fresh BluetoothConnector and BluetoothStream, and
 * starts the attempt; the connector reports on msgHandler. On BT_CONNECTED, msgHandler opens the
 * streams on the new socket and then forwards BT_CONNECTED; BT_NOT_CONNECTED is forwarded as is.
 * is_requested allows one request at a time until disconnect. send and read go through the stream
 * that connect created.
 */
package com.ralrora.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

public class BlueToothClientHandler implements IRemoteClient {
	/**
	 * Created eagerly, so msgHandler binds to the Looper of the thread that first loads this
	 * class, and its results run on that thread.
	 */
	static private BlueToothClientHandler mInstance = new BlueToothClientHandler();

	private BlueToothClientHandler() {
	}
	static public BlueToothClientHandler getInstance() {
		return mInstance;
	}

	BluetoothSocket socket = null;
	BluetoothConnector connector = null;
	BluetoothStream stream = null;
	/**
	 * True from an accepted connect until disconnect; while true, further connect calls return
	 * false.
	 */
	boolean is_requested = false;
	Handler retHandler = null;

	@SuppressLint("HandlerLeak")
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BluetoothConnector.BT_CONNECTED) {
				// The streams are built only after the socket has connected, so the caller hears
				// BT_CONNECTED only once send and read are ready.
				socket = (BluetoothSocket) msg.obj;
				stream.open(socket);
				stream.createSendStream();
				stream.createReadStream();

				Message ret = Message.obtain();
				ret.what = BluetoothConnector.BT_CONNECTED;
				if (retHandler != null)
					retHandler.sendMessage(ret);
			} else if (msg.what == BluetoothConnector.BT_NOT_CONNECTED) {
				Message ret = Message.obtain();
				ret.what = BluetoothConnector.BT_NOT_CONNECTED;
				if (retHandler != null)
					retHandler.sendMessage(ret);
			}
		}
	};

	@Override
	public boolean connect(Handler handle, String btMacAddr) {
		// A second request while one is open changes nothing and returns false.
		if (is_requested == false) {
			is_requested = true;
			retHandler = handle;
			connector = new BluetoothConnector(msgHandler);
			stream = new BluetoothStream();
			connector.connect(btMacAddr);
			return true;
		} else
			return false;
	}

	@Override
	public boolean disconnect() {
		if (is_requested == true) {
			is_requested = false;
			// The streams are closed before the connector closes the socket they read from.
			stream.closeSendStream();
			stream.closeReadStream();
			connector.disconnect();
			connector.destroy();
			connector = null;
			stream = null;
			// Results still queued for the released request are dropped with it.
			msgHandler.removeCallbacksAndMessages(null);
			if (retHandler != null)
				retHandler.removeCallbacksAndMessages(null);
			return true;
		} else
			return false;
	}

	@Override
	public boolean send(byte[] data, int len) {
		return stream.sendn(data, len);
	}

	@Override
	public int read(byte[] data) {
		return stream.readn(data);
	}
}
