/*
 * Keeps a single TCP socket to the camera for the whole app. connect and send are queued on one
 * single-thread executor, so a send queued after a connect always runs after it has finished. A
 * successful connect publishes the socket and starts a reader thread that hands each line to the
 * listener until the stream ends, then closes the socket and reports the disconnect. The volatile
 * socket field is the shared state: isConnected, send and disconnect read it from any thread.
 */
package cn.com.syretix.anyscope.widget.bwsocket;

import cn.com.syretix.anyscope.jieli.Dbug;
import cn.com.syretix.anyscope.jieli.MainApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One TCP connection to the camera. Connecting and sending run in order on one background thread;
 * a reader thread hands each received line to the listener.
 */
public class TaskCenter {
    private static final String TAG = "TaskCenter";
    private static final TaskCenter center = new TaskCenter();

    public interface Listener {
        void onConnect(String ip, int port);

        void onDisconnect();

        void onReceive(String line);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile Listener listener;

    public static TaskCenter sharedCenter() {
        return center;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && !s.isClosed();
    }

    public void connect(final String ip, final int port) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the executor, so a second queued connect finds the first one's
                // socket and opens none.
                if (isConnected()) {
                    return;
                }
                final Socket s = new Socket();
                try {
                    // The host goes through cameraHost, so a system property can redirect it,
                    // while the listener still gets the ip as passed; the attempt gives up after
                    // 3000 ms.
                    s.connect(new InetSocketAddress(MainApplication.cameraHost(ip), port), 3000);
                } catch (IOException e) {
                    Dbug.e(TAG, "connect " + ip + ":" + port + " failed: " + e);
                    return;
                }
                // Published only once connected, so isConnected is false during the attempt and a
                // failed attempt leaves it unchanged.
                socket = s;
                if (listener != null) {
                    listener.onConnect(ip, port);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        read(s);
                    }
                }).start();
            }
        });
    }

    /**
     * Loops until readLine returns null at end of stream or throws, for example when disconnect or
     * a failed send closes the socket; onDisconnect then fires once for this socket.
     */
    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (listener != null) {
                    listener.onReceive(line);
                }
            }
        } catch (IOException e) {
            Dbug.e(TAG, "read: " + e);
        }
        close(s);
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    /**
     * Sends the message once the connection asked for before it is made; without one it is dropped.
     */
    public void send(final String message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                if (s == null || s.isClosed()) {
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(message.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    // Closing the socket makes the reader thread's readLine fail, and that thread
                    // reports the disconnect.
                    close(s);
                }
            }
        });
    }

    /**
     * Closes on the caller's thread, not through the executor; the reader thread then sees the
     * closed socket and reports onDisconnect.
     */
    public void disconnect() {
        Socket s = socket;
        if (s != null) {
            close(s);
        }
    }

    private void close(Socket s) {
        // A reader finishing on an old socket must not clear a newer one that connect has since
        // published.
        if (socket == s) {
            socket = null;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
