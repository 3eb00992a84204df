package com.lormebex.standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for a public SNTP time server (RFC 4330): a small working replacement on 127.0.0.1
 * that answers each client request with this machine's clock, as a stratum 1 server would.
 */
public class SntpServerStandIn {

    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private final DatagramSocket socket;
    private final AtomicInteger requests = new AtomicInteger();

    /** Starts on 127.0.0.1 at a free port. */
    public SntpServerStandIn() throws SocketException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "SntpServerStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    /** The server as the SNTP client setting names it, "host:port". */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public int requests() {
        return requests.get();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                requests.incrementAndGet();
                byte[] answer = new byte[48];
                int version = (buffer[0] >> 3) & 7;
                answer[0] = (byte) (version << 3 | 4); // server mode
                answer[1] = 1; // stratum 1
                System.arraycopy(buffer, 40, answer, 24, 8); // originate = the client's transmit time
                long now = System.currentTimeMillis();
                writeTimestamp(answer, 32, now);
                writeTimestamp(answer, 40, now);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            buffer[offset + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }

    public void stop() {
        socket.close();
    }
}
