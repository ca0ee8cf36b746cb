package com.ralrora.bluetooth;

import android.os.Handler;

/**
 * Contract for a remote link: connect with a Handler-reported result, disconnect, send and read.
 */
public interface IRemoteClient {
	public boolean connect(Handler handle, String btMacAddr);

	public boolean disconnect();

	public boolean send(byte[] data, int len);

	public int read(byte[] data);
}
