/*
 * Sends position commands to one servo model using the packet helpers it inherits. Moves are
 * either sent at once through buildPacket and sendData, or queued through addData. Readings send a
 * RAM read, wait, then parse the reply. Angles and positions convert at 0.02778 per count.
 */
package com.ralrora.hovispart;

public class HerkuleX0402 extends HerkuleX
{

	public HerkuleX0402() {
	}

	// Servo ID, goal position[0-32767], Play Time[0-2856]
	public void moveOne(int ServoID, int GoalPos, int Playtime, int LED) {
		if (GoalPos <= 32767 && GoalPos >= 0 && Playtime >= 0 && Playtime <= 2856) {

			int GoalPosB0 = GoalPos & 0xFF;
			// Because GoalPos is at most 32767, this high byte is at most 0x7F.
			int GoalPosB1 = (GoalPos & 0xFF00) >> 8;
			byte Data[] = new byte[5];
			// Dividing by 11.2 maps the largest Playtime, 2856, to 255, so it fits in one byte.
			Data[0] = (byte) (Playtime / 11.2f);
			Data[1] = (byte) GoalPosB0;
			Data[2] = (byte) GoalPosB1;
			// The mask clears bit 1 of LED and keeps all other bits.
			Data[3] = (byte) (LED & 0xFD);
			Data[4] = (byte) ServoID;

			byte Packet[] = buildPacket((byte) ServoID, HSJOG, Data);
			sendData(Packet);
		}
	}

	// ServoID -> Position, -1 on failure or for the broadcast ID
	public int getPosition(int ServoID) {

		if ((byte) ServoID != BROADCAST_ID) {
			byte Data[] = { 0x3A, 2 };

			byte Packet[] = buildPacket((byte) ServoID, HRAMREAD, Data);
			sendData(Packet);

			try {
				// The pause gives the servo time to answer before readData is called.
				Thread.sleep(WAIT_TIME_BY_ACK);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			byte Data_In[] = readData();

			if (isRightPacket(Data_In)) {
				// Bytes 9 and 10 form a little-endian 15-bit value, so 0x10 and 0x02 give 528.
				return ((Data_In[9] & 0xFF) | ((Data_In[10] & 0x7F) << 8));
			}
		}
		return -1;
	}

	// Servo ID, goal angle[0-910], Play Time[0-2856]
	public void moveOneAngle(int ServoID, float GoalPos, int Playtime, int LED) {
		if (!(GoalPos < 0.0f) && !(GoalPos > 910.0f)) {
			int position;
			// 910 / 0.02778 rounds to 32757, which stays within moveOne's 32767 limit.
			position = Math.round(GoalPos / 0.02778f);
			moveOne(ServoID, position, Playtime, LED);
		}
	}

	// ServoID -> Angle
	public float getAngle(int ServoID) {
		int position = getPosition(ServoID);
		// A failed read returns 0.0, which is the same result as position 0.
		if (position < 0)
			return 0.0f;
		return position * 0.02778f;
	}

	// Servo ID, goal position[0-32767]
	public void addMove(int ServoID, int GoalPos, int LED) {
		if (GoalPos <= 32767 && GoalPos >= 0) {
			int GoalPosB0 = GoalPos & 0xFF;
			int GoalPosB1 = (GoalPos & 0xFF00) >> 8;
			byte Data[] = new byte[4];

			Data[0] = (byte) GoalPosB0;
			Data[1] = (byte) GoalPosB1;
			Data[2] = (byte) (LED & 0xFD);
			Data[3] = (byte) ServoID;
			addData(Data);
		}
	}

	// Servo ID, goal angle[0-910]
	public void addAngle(int ServoID, float GoalPos, int LED) {
		if (!(GoalPos < 0.0f) && !(GoalPos > 910.0f)) {
			int position;
			position = Math.round(GoalPos / 0.02778f);
			addMove(ServoID, position, LED);
		}
	}

	// Encoder
	public void resetEncoder(int ServoID) {
		writeRegistryRAM(ServoID, 0x50, 0x02);
	}

	public void compensateEncoder(int ServoID) {
		writeRegistryRAM(ServoID, 0x50, 0x01);
	}

	public void setMinPosToEEP(int ServoID) {
		writeRegistryEEP(ServoID, 0x26, 0x00);
		writeRegistryEEP(ServoID, 0x27, 0x00);
	}

	public void setMaxPosToEEP(int ServoID) {
		// Bytes 0xFF and 0x7F combine into 0x7FFF, the largest accepted position.
		writeRegistryEEP(ServoID, 0x26, 0xFF);
		writeRegistryEEP(ServoID, 0x27, 0x7F);
	}
}
