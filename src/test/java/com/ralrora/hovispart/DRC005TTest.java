/*
 * Tests DRC005T over a BluetoothLink rule: feed queues bytes for the driver to read, and written
 * drains what it sent. Exact packets are checked, refused arguments must send nothing, and reads
 * fall back to 0xFF or -1.
 */
package com.ralrora.hovispart;

import static com.ralrora.bluetooth.BluetoothLink.bytes;
import static com.ralrora.bluetooth.BluetoothLink.feed;
import static com.ralrora.bluetooth.BluetoothLink.written;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralrora.bluetooth.BluetoothLink;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DRC005TTest {
	@Rule
	public final BluetoothLink link = new BluetoothLink();
	private final DRC005T drc = new DRC005T();

	/** A reply packet as the controller sends it, with valid checksums. */
	private void reply(int id, int cmd, int... data) throws Exception {
		// Building the reply with the driver's own buildPacket keeps its checksums in step with
		// what the driver checks.
		feed(link.socket, drc.buildPacket((byte) id, (byte) cmd, bytes(data)));
	}

	@Test
	public void commandsBuildChecksummedPacketsAndRefuseBadArguments() throws Exception {
		drc.setAckPolicy(2);
		assertArrayEquals(bytes(0xFF, 0xFF, 0x0A, 0xFE, 0x03, 0xC0, 0x3E, 0x34, 0x01, 0x02), written(link.socket));

		drc.setAckPolicy(3);
		drc.setAckPolicy(-1);
		drc.reboot(0xFE);
		// Policy 3, policy -1 and reboot of 0xFE are all expected to be refused before any byte is
		// written.
		assertEquals(0, written(link.socket).length);

		for (int instruction : new int[] {0x00, 0x01, 0x02, 0xFE, 0x03, 0xFF})
			drc.playTask(instruction);
		byte[] sent = written(link.socket);
		// Four of the six instructions give an 8-byte packet; the first ends in 0x00 and the
		// fourth in 0xFE, so 0x03 and 0xFF are refused.
		assertEquals(4 * 8, sent.length);
		assertArrayEquals(bytes(0xFF, 0xFF, 0x08, 0xFD, 0x17, 0xE2, 0x1C, 0x00), java.util.Arrays.copyOf(sent, 8));
		assertEquals((byte) 0xFE, sent[31]);
	}

	@Test
	public void statReadsTheReplyAndAnswersFFWithoutAValidOne() throws Exception {
		reply(1, 0x47, 0x02, 0x00);
		assertEquals(0x02, drc.stat(1));

		assertEquals((byte) 0xFF, drc.stat(1));

		feed(link.socket, bytes(0xFF, 0xFF, 0x09, 0x01, 0x47, 0x4C, 0xFF, 0x02, 0x00));
		assertEquals((byte) 0xFF, drc.stat(1));

		// Drains the requests the earlier stat calls wrote, so only stat(0xFE)'s output is
		// checked.
		written(link.socket);
		assertEquals(DRC005T.H_STATUS_OK, drc.stat(0xFE));
		assertEquals(0, written(link.socket).length);
	}

	@Test
	public void findControllerReadsTheVersionOrMinusOne() throws Exception {
		reply(0xFD, 0x52, 0x00, 0x02, 0x01, 0x05);
		assertEquals(105, drc.findController(0xFD));
		assertEquals(-1, drc.findController(0xFD));
	}
}
