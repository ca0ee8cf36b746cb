package com.ralrora.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the app's Bluetooth client joined to Robolectric's socket, as the app joins it. As a
 * rule it connects before each test and disconnects after it.
 */
public class BluetoothLink extends ExternalResource {
	public static final String ADDRESS = "00:19:01:12:34:56";

	public BluetoothSocket socket;

	@Override
	protected void before() {
		socket = connect();
	}

	@Override
	protected void after() {
		disconnect();
	}

	/** Connects the client singleton and returns the socket once BT_CONNECTED has arrived. */
	public static BluetoothSocket connect() {
		BluetoothAdapter.getDefaultAdapter().enable();
		final int[] what = {0};
		Handler handler = new Handler(Looper.getMainLooper(), msg -> { what[0] = msg.what; return true; });
		assertTrue(BlueToothClientHandler.getInstance().connect(handler, ADDRESS));
		waitFor(() -> what[0] == BluetoothConnector.BT_CONNECTED);
		return socket();
	}

	public static BluetoothSocket socket() {
		return BlueToothClientHandler.getInstance().socket;
	}

	public static void disconnect() {
		BlueToothClientHandler.getInstance().disconnect();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		poll(condition, true);
	}

	/** Waits, without running the main looper, until the connector's result is queued on it. */
	public static void waitForQueuedResult() {
		poll(() -> BlueToothClientHandler.getInstance().msgHandler.hasMessages(BluetoothConnector.BT_CONNECTED), false);
	}

	private static void poll(BooleanSupplier condition, boolean runMainLooper) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (runMainLooper)
				shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** What the app has written to the socket since the last call. */
	public static byte[] written(BluetoothSocket socket) throws IOException {
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		byte[] buf = new byte[sink.available()];
		int n = sink.read(buf, 0, buf.length);
		return Arrays.copyOf(buf, Math.max(n, 0));
	}

	/** Bytes for the app to read from the socket, as if the robot had sent them. */
	public static void feed(BluetoothSocket socket, byte[] bytes) throws IOException {
		shadowOf(socket).getInputStreamFeeder().write(bytes);
		shadowOf(socket).getInputStreamFeeder().flush();
	}

	public static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}
}
