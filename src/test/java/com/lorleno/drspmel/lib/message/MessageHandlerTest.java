package com.lorleno.drspmel.lib.message;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MessageHandlerTest {
	private Thread deliveredOn;
	private Message delivered;

	@Test
	public void sendMessageDeliversOnTheCallersThreadBeforeReturning() {
		MessageHandler handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				deliveredOn = Thread.currentThread();
				delivered = msg;
			}
		};
		Message msg = Message.obtain();
		msg.what = Message.MSG_SUCCESS;
		handler.sendMessage(msg);
		assertSame(Thread.currentThread(), deliveredOn);
		assertSame(msg, delivered);
	}
}
