// Stand-in for the camera vendor's DV control SDK, which can't be had here: called members only.
package com.jieli.lib.dv.control;

import android.os.Handler;
import android.os.Looper;

import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.SettingCmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One TCP connection to the camera's control port; each command goes as one line of JSON and the
 * camera answers with one line of JSON whose "errno" is 0 when it accepts. States: 0 connected, 1
 * disconnected, -1 error, 3 refused, 4 timed out. Network work runs on one background thread,
 * callbacks on the main thread.
 */
public class DeviceClient {
    public static final int CONTROL_PORT = 3333;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<OnConnectStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Socket socket;
    private BufferedReader reader;

    public boolean isConnected() {
        Socket s = socket;
        return s != null && !s.isClosed();
    }

    public void registerConnectStateListener(OnConnectStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void connect(final String ip, final int port) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    return;
                }
                Socket s = new Socket();
                int state = 0;
                try {
                    s.connect(new InetSocketAddress(ip, port), 3000);
                    reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    socket = s;
                } catch (ConnectException e) {
                    state = 3;
                } catch (SocketTimeoutException e) {
                    state = 4;
                } catch (IOException e) {
                    state = -1;
                }
                notifyState(state);
            }
        });
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void tryToAccessDevice(String version, SendResponse response) {
        JSONObject command = new JSONObject();
        try {
            command.put("topic", "APP_ACCESS").put("operation", "PUT").put("version", version);
        } catch (JSONException ignored) {
        }
        send(command, response);
    }

    public void tryToPut(SettingCmd cmd, SendResponse response) {
        JSONObject command = new JSONObject();
        try {
            command.put("topic", cmd.getTopic()).put("operation", cmd.getOperation());
        } catch (JSONException ignored) {
        }
        send(command, response);
    }

    private void send(final JSONObject command, final SendResponse response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                Socket s = socket;
                if (s != null) {
                    try {
                        OutputStream out = s.getOutputStream();
                        out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        String answer = reader.readLine();
                        if (answer == null) {
                            disconnect();
                            notifyState(1);
                        } else {
                            status = new JSONObject(answer).optInt("errno", -1) == 0 ? 1 : 0;
                        }
                    } catch (IOException | JSONException e) {
                        disconnect();
                        notifyState(-1);
                    }
                }
                final int result = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        response.onResponse(result);
                    }
                });
            }
        });
    }

    private void notifyState(final int state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnConnectStateListener listener : listeners) {
                    listener.onStateChanged(state);
                }
            }
        });
    }
}
