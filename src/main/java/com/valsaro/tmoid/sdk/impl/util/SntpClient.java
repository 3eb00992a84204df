/*
 * Sends one SNTP request and works out the server's clock from the reply. requestTime stamps the
 * outgoing packet with local time, reads the reply's three timestamps and stores the corrected
 * time in ntpTime. getNtpTime then reads that value. The helper methods convert between Java
 * milliseconds since 1970 and NTP's 64-bit seconds-and-fraction timestamps counted from 1900.
 */
package com.valsaro.tmoid.sdk.impl.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import timber.log.Timber;

/**
 * Asks an NTP server for the time (RFC 4330, one request in client mode).
 */
public class SntpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** Seconds from 1900 (NTP) to 1970 (Unix). */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Written only on success, so after a failed request it keeps the value from the last
     * successful one, or 0 if there was none.
     */
    private long ntpTime;

    /**
     * @param server "host", or "host:port" for a port other than 123
     * @return true when the server answered; {@link #getNtpTime()} then holds its time
     */
    public boolean requestTime(String server, int timeout) {
        // With colon > 0, "host:1234" splits into host "host" and port 1234, while a string
        // without a colon, or with one only at the start, is used whole with port 123. A port that
        // is not a number throws NumberFormatException here, before the try, instead of returning
        // false.
        int colon = server.lastIndexOf(':');
        String host = colon > 0 ? server.substring(0, colon) : server;
        int port = colon > 0 ? Integer.parseInt(server.substring(colon + 1)) : NTP_PORT;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // Mode sits in the low three bits and version in the next three, so the first byte is
            // 3 | (3 << 3) = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            long requestTime = System.currentTimeMillis();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));

            // The reply overwrites the request in the same 48-byte buffer, so the offsets below
            // read the server's fields.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();

            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Standard SNTP offset ((T2 - T1) + (T3 - T4)) / 2. For example, T1 = 1000, T2 = 1600,
            // T3 = 1610 and T4 = 1020 give (600 + 590) / 2 = 595, so ntpTime = 1020 + 595 = 1615.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            return true;
        } catch (Exception e) {
            Timber.w("request time failed: %s", e.toString());
            return false;
        }
    }

    /**
     * @return the server's time in milliseconds since 1970, or 0 before a successful request
     */
    public long getNtpTime() {
        return ntpTime;
    }

    private static long read32(byte[] buffer, int offset) {
        // Masking with 0xFFL stops Java's signed bytes from sign-extending, so the four big-endian
        // bytes give an unsigned 32-bit value in a long.
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts units of 2^-32 seconds, so 0x80000000 becomes 0x80000000 * 1000 /
        // 2^32 = 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        // Shifts Unix seconds onto NTP's 1900 epoch before they are written.
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        // The inverse of readTimeStamp: 500 ms becomes 500 * 2^32 / 1000 = 0x80000000.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte gets random bits instead. That byte weighs under 60 ns, well
        // below the millisecond resolution used here.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
