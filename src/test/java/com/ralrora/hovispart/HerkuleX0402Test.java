/*
 * Checks HerkuleX0402 packet output and reply decoding over the same BluetoothLink rule: single
 * moves go out at once, queued moves wait for actionAll, and reads return -1 or 0 once no reply is
 * left.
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
public class HerkuleX0402Test {
	@Rule
	public final BluetoothLink link = new BluetoothLink();
	private final HerkuleX0402 servo = new HerkuleX0402();

	@Test
	public void moveOneSendsOneSJogPacketWithinRange() throws Exception {
		servo.moveOne(3, 512, 1120, DRC005T.LED_GREEN);
		assertArrayEquals(bytes(0xFF, 0xFF, 0x0C, 0x03, 0x06, 0x68, 0x96, 0x64, 0x00, 0x02, 0x04, 0x03),
				written(link.socket));

		servo.moveOne(3, 32768, 1120, DRC005T.LED_GREEN);
		servo.moveOne(3, 512, 2857, DRC005T.LED_GREEN);
		// A position of 32768 or a time of 2857 is out of range, so neither call writes a packet.
		assertEquals(0, written(link.socket).length);
	}

	@Test
	public void queuedMovesGoInOnePacketAndTheQueueEmpties() throws Exception {
		servo.addMove(1, 512, DRC005T.LED_GREEN);
		servo.addMove(2, 1023, DRC005T.LED_BLUE);
		servo.actionAll(1120);
		assertArrayEquals(bytes(0xFF, 0xFF, 0x10, 0xFE, 0x06, 0x7C, 0x82, 0x64,
				0x00, 0x02, 0x04, 0x01, 0xFF, 0x03, 0x08, 0x02), written(link.socket));

		servo.actionAll(0);
		// actionAll emptied the queue, so this packet holds no move entries.
		assertArrayEquals(bytes(0xFF, 0xFF, 0x08, 0xFE, 0x06, 0xF0, 0x0E, 0x00), written(link.socket));
	}

	@Test
	public void positionAndAngleAreDecodedFromTheReply() throws Exception {
		byte[] reply = servo.buildPacket((byte) 3, (byte) 0x44, bytes(0x3A, 0x02, 0x00, 0x82));
		feed(link.socket, reply);
		assertEquals(512, servo.getPosition(3));
		// Each reply is consumed by one read, so the repeat finds nothing and returns -1.
		assertEquals(-1, servo.getPosition(3));

		feed(link.socket, reply);
		// The angle is the decoded position, 512, times 0.02778; without a reply getAngle gives 0.
		assertEquals(512 * 0.02778f, servo.getAngle(3), 1e-4);
		assertEquals(0.0f, servo.getAngle(3), 0);
	}
}
