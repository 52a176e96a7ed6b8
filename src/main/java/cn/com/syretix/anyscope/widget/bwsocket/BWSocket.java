/*
 * Speaks the camera's key/value protocol over the shared TaskCenter connection. Requests go
 * through send, which queues a connect to the fixed host and port when none is open. Replies
 * arrive line by line through the listener methods, which collect KEY:VALUE pairs into one map per
 * reply. Every event is re-posted to the main looper, and only when a callback is set.
 */
package cn.com.syretix.anyscope.widget.bwsocket;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * The socket protocol of the camera on port 554. A message is lines KEY:VALUE ended by an empty
 * line; each reply is handed to the callback as a map on the main thread.
 */
public class BWSocket implements TaskCenter.Listener {
    private static final String HOST = "192.168.1.1";
    private static final int PORT = 554;
    /**
     * Built when the class loads; its constructor makes it TaskCenter's listener, so any later
     * setListener elsewhere would replace it.
     */
    private static final BWSocket instance = new BWSocket();

    public interface BWSocketCallback {
        void didConnectToHost(String host, int port);

        void didDisconnectFromHost();

        void didGetInformation(HashMap<String, String> map);
    }

    private volatile BWSocketCallback callback;
    /**
     * The reply being collected; only onReceive, called on TaskCenter's reader thread, reads or
     * replaces it.
     */
    private HashMap<String, String> reply = new HashMap<>();

    private BWSocket() {
        TaskCenter.sharedCenter().setListener(this);
    }

    public static BWSocket getInstance() {
        return instance;
    }

    public void setCallback(BWSocketCallback callback) {
        this.callback = callback;
    }

    public void getInfo() {
        send("METHOD:GETINFO\n");
    }

    public void verify(String random) {
        send("METHOD:VERIFY\nRANDOM:" + random + "\n");
    }

    private void send(String message) {
        TaskCenter center = TaskCenter.sharedCenter();
        if (!center.isConnected()) {
            center.connect(HOST, PORT);
        }
        // The added newline makes the message end with an empty line; getInfo sends METHOD:GETINFO
        // followed by two newlines.
        center.send(message + "\n");
    }

    @Override
    public void onConnect(final String ip, final int port) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.didConnectToHost(ip, port);
            }
        });
    }

    @Override
    public void onDisconnect() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.didDisconnectFromHost();
            }
        });
    }

    @Override
    public void onReceive(String line) {
        int colon = line.indexOf(':');
        // colon > 0 needs a non-empty key, and only the first colon splits, so A:b:c becomes key
        // A, value b:c. A non-empty line without a colon is ignored.
        if (colon > 0) {
            reply.put(line.substring(0, colon), line.substring(colon + 1));
        } else if (line.isEmpty() && !reply.isEmpty()) {
            final HashMap<String, String> map = reply;
            // Swapped before posting, so the main thread gets a map no later line will touch.
            reply = new HashMap<>();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.didGetInformation(map);
                }
            });
        }
    }

    private void post(Runnable task) {
        // Without a callback the event is dropped, including a finished reply whose map is already
        // gone.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
