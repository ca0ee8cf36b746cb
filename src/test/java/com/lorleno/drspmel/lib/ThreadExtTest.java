package com.lorleno.drspmel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class ThreadExtTest {
	private final AtomicInteger bodies = new AtomicInteger();
	private final AtomicInteger interruptedBodies = new AtomicInteger();
	private final AtomicInteger cleans = new AtomicInteger();

	private final ThreadExt loop = new ThreadExt("test") {
		@Override
		public void body() {
			if (Thread.currentThread().isInterrupted())
				interruptedBodies.incrementAndGet();
			bodies.incrementAndGet();
		}

		@Override
		public void clean() {
			cleans.incrementAndGet();
		}
	};

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void bodyRepeatsExceptWhileSuspendedAndCleanRunsOnceAfterStop() throws Exception {
		loop.start(5, true);
		waitFor(() -> bodies.get() >= 3);

		loop.suspend();
		Thread.sleep(50);
		int suspendedAt = bodies.get();
		Thread.sleep(100);
		assertEquals(suspendedAt, bodies.get());

		loop.resume();
		waitFor(() -> bodies.get() > suspendedAt + 2);

		loop.stop();
		waitFor(() -> cleans.get() == 1);
		int stoppedAt = bodies.get();
		Thread.sleep(50);
		assertEquals(stoppedAt, bodies.get());
		assertEquals(1, cleans.get());
	}

	@Test
	public void aSuspendThatFoundTheThreadAwakeDoesNotInterruptTheNextBody() throws Exception {
		loop.start(10000, true);
		loop.suspend();
		loop.resume();
		waitFor(() -> bodies.get() >= 1);
		assertEquals(0, interruptedBodies.get());
		loop.stop();
	}
}
