package com.valsaro.tmoid.sdk.impl.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/** Answers SNTP requests on 127.0.0.1 with the time the test sets (server mode, RFC 4330). */
final class SntpAnswerer implements AutoCloseable {

    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private final DatagramSocket socket;
    volatile long time;

    SntpAnswerer(long time) throws SocketException {
        this.time = time;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "sntp-answerer");
        thread.setDaemon(true);
        thread.start();
    }

    String server() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                byte[] answer = new byte[48];
                answer[0] = 0x1C; // version 3, server mode
                answer[1] = 1; // stratum
                System.arraycopy(buffer, 40, answer, 24, 8); // originate = the request's transmit
                write(answer, 32, time);
                write(answer, 40, time);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (java.io.IOException e) {
                return;
            }
        }
    }

    private static void write(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000L + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
