/*
 * Builds binary command packets and sends them over the shared Bluetooth client to a controller
 * and to the servos addressed by ID. Every command goes through buildPacket, which writes a 7-byte
 * header (two 0xFF bytes, total size, ID, command and two checksums) followed by any data bytes.
 * sendData then transmits the packet and sleeps 30 ms, so each public call blocks its thread. stat
 * and findController also wait, read whatever bytes are waiting, check the checksums with
 * isRightPacket and pick values out of the reply. The H-prefixed codes go to a servo ID, while the
 * DRC_ commands in playTask, playMotion and sendRemocon go to ID 0xFD.
 */
package com.ralrora.hovispart;

import android.util.Log;

import com.ralrora.bluetooth.BlueToothClientHandler;

import java.util.Arrays;

public class DRC005T {

    /**
     * Each H_ERROR_ value is a single bit. reboot and stat refuse BROADCAST_ID.
     */
    public final static byte BROADCAST_ID = (byte)0xFE;
    public final static byte H_STATUS_OK = (byte)0x00;
    public final static byte H_ERROR_INPUT_VOLTAGE = (byte)0x01;
    public final static byte H_ERROR_POS_LIMIT = (byte)0x02;
    public final static byte H_ERROR_TEMPERATURE_LIMIT = (byte)0x04;
    public final static byte H_ERROR_INVALID_PKT = (byte)0x08;
    public final static byte H_ERROR_OVERLOAD = (byte)0x10;
    public final static byte H_ERROR_DRIVER_FAULT = (byte)0x20;
    public final static byte H_ERROR_EEPREG_DISTORT = (byte)0x40;
    public final static byte LED_GREEN = (byte)0x04;
    public final static byte LED_BLUE = (byte)0x08;
    public final static byte LED_RED = (byte)0x10;

    /**
     * Header length without data, which is also the shortest packet isRightPacket accepts.
     */
    protected final int BASIC_PKT_SIZE = 7;
    protected final int WAIT_TIME_BY_ACK = 30;
    protected final int WAIT_TIME_SEND = 30;

    protected final byte HEEPWRITE = (byte)0x01;
    protected final byte HEEPREAD = (byte)0x02;
    protected final byte HRAMWRITE = (byte)0x03;
    protected final byte HRAMREAD = (byte)0x04;
    protected final byte HIJOG = (byte)0x05;
    protected final byte HSJOG = (byte)0x06;
    protected final byte HSTAT = (byte)0x07;
    protected final byte HROLLBACK = (byte)0x08;
    protected final byte HREBOOT = (byte)0x09;

    protected final byte DRC_EEP_WRITE = (byte)0x11;
    protected final byte DRC_EEP_READ = (byte)0x12;
    protected final byte DRC_RAM_WRITE = (byte)0x13;
    protected final byte DRC_RAM_READ = (byte)0x14;
    protected final byte DRC_CON_CHECK = (byte)0x15;
    protected final byte DRC_PLAY_MOTION = (byte)0x16;
    protected final byte DRC_PLAY_TASK = (byte)0x17;
    protected final byte DRC_REMOCON = (byte)0x1D;

    private BlueToothClientHandler mBluetoothHandler;

    public DRC005T()
    {
        mBluetoothHandler = BlueToothClientHandler.getInstance();
    }

    public void initialize()
    {

    }

    public void setAckPolicy( int valueACK )
    {
        // Only 0, 1 and 2 are accepted; any other value sends nothing.
        if( valueACK < 0 || valueACK > 2 ) return;

        byte[] optData = new byte[] { 0x34 , 0x01 , (byte)valueACK };
        byte[] packetBuf = buildPacket( BROADCAST_ID , HRAMWRITE , optData );

        sendData( packetBuf );
    }

    public void clearError( int servoID )
    {
        // Uses the same layout as writeRegistryRAM (address, byte count, then the values), so this
        // writes two zero bytes starting at address 0x30.
        byte[] optData = new byte[] { 0x30 , 0x02 , 0x00 , 0x00};
        byte[] packetBuf = buildPacket( (byte)servoID , HRAMWRITE , optData );
        sendData( packetBuf );
    }

    public void reboot( int servoID )
    {
        // The comparison happens after the byte cast, so 254, -2 and 0x1FE all match BROADCAST_ID.
        if( (byte)servoID == BROADCAST_ID ) return;

        byte[] packetBuf = buildPacket( (byte)servoID , HREBOOT , null);
        sendData(packetBuf);
    }

    public byte stat( int servoID )
    {
        // A broadcast ID returns H_STATUS_OK without sending anything.
        if( (byte)servoID == BROADCAST_ID ) return H_STATUS_OK;

        byte[] packetBuf;
        byte[] readBuf;

        packetBuf = buildPacket( (byte)servoID , HSTAT , null );
        sendData( packetBuf );
        try {
            // This wait comes on top of the 30 ms inside sendData, so the reply is read about 60
            // ms after sending.
            Thread.sleep( WAIT_TIME_BY_ACK );
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        readBuf = readData();

        // A missing or corrupt reply gives 0xFF, which differs from H_STATUS_OK; otherwise the
        // result is the first byte after the header.
        if( readBuf == null || isRightPacket(readBuf) == false ) return (byte)0xFF;

        return readBuf[7];
    }

    public void writeRegistryRAM( int servoID , int address , int writeByte )
    {
        byte[] optData = new byte[] { (byte)address , 0x01 , (byte)writeByte };
        byte[] packetBuf = buildPacket( (byte)servoID , HRAMWRITE , optData );
        sendData(packetBuf);
    }

    public void writeRegistryEEP( int servoID , int address , int writeByte )
    {
        byte[] optData = new byte[] { (byte)address , 0x01 , (byte)writeByte };
        byte[] packetBuf = buildPacket( (byte)servoID , HEEPWRITE , optData );
        sendData(packetBuf);
    }

    protected boolean isRightPacket( byte[] buf )
    {
        byte chksum1 , chksum2;

        // The length check guards the reads of bytes 5 and 6 below.
        if( buf.length < BASIC_PKT_SIZE ) return false;

        chksum1 = checksum1(buf);
        chksum2 = checksum2(chksum1);

        // Recomputing is valid because checksum1 skips positions 5 and 6, so the received
        // checksums do not feed into their own check.
        if( chksum1 != buf[5] || chksum2 != buf[6] ) return false;

        return true;
    }

    protected byte[] buildPacket(byte pId, byte cmd, byte[] optData)
    {
        int pktSize;

        // Null optData means a header-only packet of 7 bytes.
        if( optData == null ) pktSize = BASIC_PKT_SIZE;
        else pktSize = BASIC_PKT_SIZE + optData.length;

        byte packetBuf[] = new byte[pktSize];

        packetBuf[0] = (byte)0xFF;
        packetBuf[1] = (byte)0xFF;
        packetBuf[2] = (byte)pktSize;
        packetBuf[3] = pId;
        packetBuf[4] = cmd;

        // The data must be copied before the checksums are computed, because checksum1 covers the
        // data bytes.
        for( int i = 0 ; i < pktSize-BASIC_PKT_SIZE ; i++ ) { packetBuf[i + BASIC_PKT_SIZE] = optData[i]; }

        // checksum2 is derived from checksum1, so byte 5 must be set first.
        packetBuf[5] = checksum1(packetBuf);
        packetBuf[6] = checksum2(packetBuf[5]);

        return packetBuf;
    }

    /**
     * XORs the size, ID, command and every data byte, then clears bit 0. For example, reboot of
     * servo 1 gives 7 ^ 1 ^ 9 = 0x0F, which becomes 0x0E.
     */
    protected byte checksum1( byte[] buf )
    {
        byte chksum1 = 0x00;

        for( int i = 0 ; i < buf.length ; i++ )
        {
            if( i == 0 || i == 1 || i == 5 || i == 6) continue;

            chksum1 = (byte)( buf[i] ^ chksum1 );
        }

        return (byte)(chksum1 & 0xFE);
    }

    protected byte checksum2( byte chksum1 )
    {
        // The result is the bitwise complement with bit 0 cleared; continuing the example, 0x0E
        // gives 0xF1, which becomes 0xF0.
        byte chksum2 = (byte)( ~(chksum1 & 0xFE) );
        return (byte)(chksum2 & 0xFE);

    }

    protected byte[] readData()
    {
        /* Returns the bytes waiting on the link; an empty array when none came */
        byte[] readBuf = new byte[256];
        int len = mBluetoothHandler.read(readBuf);
        return Arrays.copyOf(readBuf, len);
    }

    protected void sendData(byte[] buffer)
    {
        if( mBluetoothHandler.send(buffer , buffer.length) == false)
        {
            Log.i("bluetooth_hovis" , "sent error");
        }

        try {
            // The pause happens after every send, even a failed one, which spaces out consecutive
            // packets.
            Thread.sleep( WAIT_TIME_SEND );
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void playTask( int instruction )
    {
        byte[] optData = new byte[1];

        // Only instructions 0, 1, 2 and 0xFE produce a packet; any other value sends nothing.
        switch( instruction )
        {
            case 0x00 :
            case 0x01 :
            case 0x02 :
            case 0xFE :
                byte[] packetBuf;
                optData[0] = (byte)instruction;
                packetBuf = buildPacket( (byte)0xFD , DRC_PLAY_TASK , optData );
                sendData( packetBuf );
                break;
        }
    }

    public void playMotion( int motionNum , boolean isAll )
    {
        byte[] optData = new byte[2];
        optData[0] = (byte)motionNum;

        // The second data byte is 0 when isAll is true and 1 otherwise.
        if( isAll == true)  optData[1] = (byte)0x00;
        else                optData[1] = (byte)0x01;

        byte[] packetBuf = buildPacket( (byte)0xFD , DRC_PLAY_MOTION , optData );
        sendData( packetBuf );
    }

    public void sendRemocon( int channel , int length , int data )
    {
        // Each argument is cut to its low byte.
        byte[] optData = new byte [] { (byte)channel , (byte)length , (byte)data };
        byte[] packetBuf;
        packetBuf = buildPacket( (byte)0xFD , DRC_REMOCON , optData );
        sendData( packetBuf );
    }

    public int findController( int servoID )
    {
        int version = -1;
        // Address 0x00 and a count of 2, in the address-then-count layout used by the other
        // commands.
        byte[] optData = new byte[] {0x00 , 0x02};
        byte[] packetBuf = buildPacket( (byte)servoID , DRC_EEP_READ , optData );
        byte[] readBuf;

        sendData( packetBuf );
        try {
            Thread.sleep(WAIT_TIME_SEND);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        readBuf = readData();

        if( readBuf == null || isRightPacket(readBuf) == false ) return version;

        // Reply bytes 9 and 10 combine as hundreds and remainder; for example 1 and 5 give 105,
        // and -1 means no valid reply.
        version = readBuf[9] * 100 + readBuf[10];

        return version;
    }
}
