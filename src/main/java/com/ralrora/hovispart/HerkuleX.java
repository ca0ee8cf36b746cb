package com.ralrora.hovispart;

import java.io.ByteArrayOutputStream;

/**
 * Servo side of the DRC005T packet format. addMove/addAngle queue one servo each through addData,
 * and actionAll sends every queued servo in a single S_JOG packet.
 */
public class HerkuleX extends DRC005T
{
	// Four bytes per servo: position low, position high, LED, id.
	private ByteArrayOutputStream mMoveQueue = new ByteArrayOutputStream();

	protected void addData(byte[] Data) {
		mMoveQueue.write(Data, 0, Data.length);
	}

	// Play Time[0-2856], then the queued servos; the queue is emptied after sending.
	public void actionAll(int Playtime) {
		byte Queue[] = mMoveQueue.toByteArray();
		byte Data[] = new byte[Queue.length + 1];
		Data[0] = (byte) (Playtime / 11.2f);
		System.arraycopy(Queue, 0, Data, 1, Queue.length);

		byte Packet[] = buildPacket(BROADCAST_ID, HSJOG, Data);
		sendData(Packet);
		mMoveQueue.reset();
	}
}
