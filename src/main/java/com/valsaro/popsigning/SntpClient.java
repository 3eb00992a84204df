package com.valsaro.popsigning;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks an SNTP server (RFC 4330) for the time. The server is "host" or "host:port"; the port is
 * 123 when none is given.
 */
public class SntpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** Seconds from 1900 (NTP's epoch) to 1970. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private long ntpTime;

    /**
     * @return true when the server answered; {@link #getNtpTime()} then gives its time
     */
    public boolean requestTime(String server, int timeout) {
        int colon = server.lastIndexOf(':');
        String host = colon < 0 ? server : server.substring(0, colon);
        int port = colon < 0 ? NTP_PORT : Integer.parseInt(server.substring(colon + 1));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // LI 0, version 3, mode 3 (client)
            buffer[0] = 3 << 3 | 3;
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long seconds = readUnsigned32(buffer, TRANSMIT_TIME_OFFSET);
            long fraction = readUnsigned32(buffer, TRANSMIT_TIME_OFFSET + 4);
            ntpTime = (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The server's time in ms since 1970, 0 before a successful request. */
    public long getNtpTime() {
        return ntpTime;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | (buffer[offset + i] & 0xff);
        }
        return value;
    }
}
