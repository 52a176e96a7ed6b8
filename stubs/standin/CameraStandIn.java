// Stand-in for the camera, a device that is not here.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on 127.0.0.1 as one of two kinds: "control", a control-protocol camera on port 3333 that
 * accepts every JSON command line with {"errno":0}; or "socket", a socket-protocol camera on port
 * 554 that answers a GETINFO request with the VERSION it was given and any other request with its
 * METHOD. It prints each request. Run: java -cp target/classes standin.CameraStandIn
 * control|socket [VERSION]
 */
public class CameraStandIn implements Runnable {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final boolean control;
    private final String version;
    private final ServerSocket server;

    public static void main(String[] args) throws IOException {
        start(args[0], args.length > 1 ? args[1] : "y1");
    }

    public static CameraStandIn start(String kind, String version) throws IOException {
        CameraStandIn camera = new CameraStandIn(kind.equals("control"), version);
        new Thread(camera).start();
        return camera;
    }

    private CameraStandIn(boolean control, String version) throws IOException {
        this.control = control;
        this.version = version;
        server = new ServerSocket(control ? 3333 : 554, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("camera stand-in (" + (control ? "control" : "socket") + ") on " + server.getLocalSocketAddress());
    }

    @Override
    public void run() {
        try {
            while (true) {
                final Socket client = server.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }).start();
            }
        } catch (IOException closed) {
            // close() ends the loop
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            StringBuilder request = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                String answer = null;
                if (control) {
                    request.append(line);
                    answer = "{\"errno\":0}\n";
                } else if (!line.isEmpty()) {
                    request.append(line).append('\n');
                    continue;
                } else if (request.length() > 0) {
                    String method = request.toString().split("\n")[0];
                    answer = method + "\n" + (method.equals("METHOD:GETINFO") ? "VERSION:" + version + "\n" : "") + "\n";
                }
                if (answer != null) {
                    String text = request.toString().trim();
                    System.out.println("camera stand-in got: " + text.replace('\n', ' '));
                    received.add(text);
                    request.setLength(0);
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }

    public void close() throws IOException {
        server.close();
    }
}
