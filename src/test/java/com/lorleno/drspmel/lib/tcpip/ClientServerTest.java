package com.lorleno.drspmel.lib.tcpip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ClientServerTest {
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	// Not 127.0.0.1: the server is bound to one address of its own, as on a network.
	private static final String HOST = "127.0.0.2";

	/** Reads four-byte words; ends the connection on a short read or when the peer has closed. */
	private class WordServer extends DrspmelServerHandler {
		WordServer(int port) {
			super(HOST, port, READ_WRITE_SERVER);
		}

		@Override
		protected boolean receiveLoop(SocketStream stream) {
			byte[] word = new byte[4];
			int n = stream.readn(word, 4);
			if (n == 4)
				received.add(new String(word));
			return n == 4;
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket probe = new ServerSocket(0)) {
			return probe.getLocalPort();
		}
	}

	private static DrspmelClientHandler client(int port, String word) {
		DrspmelClientHandler client = new DrspmelClientHandler(HOST, port, DrspmelClientHandler.WRITE_READ_CLIENT);
		assertTrue(client.connect());
		assertTrue(client.socStream.sendn(word.getBytes(), 4));
		return client;
	}

	@Test
	public void theServerReadsOneClientAtATimeAndCloseEndsIt() throws Exception {
		int port = freePort();
		WordServer server = new WordServer(port);
		assertTrue(server.run_forever());

		DrspmelClientHandler first = client(port, "ping");
		assertEquals("ping", received.poll(5, TimeUnit.SECONDS));

		DrspmelClientHandler second = client(port, "pong");
		assertEquals("pong", received.poll(5, TimeUnit.SECONDS));
		assertEquals(-1, first.socStream.readn(new byte[4], 4));

		// The acceptor waits in accept() again once its 100 ms pause after the swap is over.
		Thread.sleep(300);
		server.stop_forever();
		first.disconnect();
		// The server ends once its blocked read returns, then stops listening: the port binds again.
		second.disconnect();
		boolean listening = true;
		for (int i = 0; i < 50 && listening; i++) {
			Thread.sleep(100);
			try (ServerSocket again = new ServerSocket(port, 1, InetAddress.getByName(HOST))) {
				listening = false;
			} catch (IOException e) {
				listening = true;
			}
		}
		assertFalse(listening);
	}

	@Test
	public void connectFailsWhereNothingListens() throws Exception {
		DrspmelClientHandler client = new DrspmelClientHandler("127.0.0.1", freePort(), DrspmelClientHandler.WRITE_READ_CLIENT);
		assertFalse(client.connect());
	}
}
