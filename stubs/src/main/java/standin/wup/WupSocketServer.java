// Stand-in for the maker's long-connection WUP servers (the search box's suggestion server), which
// can't be had: a TCP server on this machine that reads WUP packets off each connection, decodes
// them and answers each from the data it is given. A client is pointed at host:port by its own
// setting (for the search box: the address file it reads first).
package standin.wup;

import com.qq.jce.wup.UniPacket;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Packets follow one another on a connection, each starting with its whole length in 4 bytes.
 * For servant.function the server holds a WupServer.Handler that builds the answer from the
 * decoded request; the answer goes back on the same connection with the request's id, servant and
 * function. A call it holds nothing for gets return code -404. Every decoded request is kept, in
 * order.
 */
public final class WupSocketServer implements Closeable {

    private final ServerSocket socket;
    private final Map<String, WupServer.Handler> handlers = new ConcurrentHashMap<String, WupServer.Handler>();
    private final List<UniPacket> requests = new CopyOnWriteArrayList<UniPacket>();
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

    private WupSocketServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts on this machine, on the given port (0: any free port). */
    public static WupSocketServer start(int port) throws IOException {
        final WupSocketServer server = new WupSocketServer(new ServerSocket(port, 0, InetAddress.getLoopbackAddress()));
        Thread accept = new Thread(server::acceptLoop, "wup-socket-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    /** host:port, the form the client's address setting holds. */
    public String hostPort() {
        return socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    public WupSocketServer handle(String servant, String func, WupServer.Handler handler) {
        handlers.put(servant + "." + func, handler);
        return this;
    }

    /** The requests decoded so far, oldest first. */
    public List<UniPacket> requests() {
        return new ArrayList<UniPacket>(requests);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                clients.add(client);
                Thread t = new Thread(() -> serve(client), "wup-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                int length = in.readInt();
                if (length < 4) {
                    return;
                }
                byte[] packet = new byte[length];
                ByteBuffer.wrap(packet).putInt(length);
                in.readFully(packet, 4, length - 4);
                UniPacket req = new UniPacket();
                req.decode(packet);
                requests.add(req);
                UniPacket ans = new UniPacket();
                ans.setRequestId(req.getRequestId());
                ans.setServantName(req.getServantName());
                ans.setFuncName(req.getFuncName());
                WupServer.Handler h = handlers.get(req.getServantName() + "." + req.getFuncName());
                if (h == null) {
                    ans.put("", WupServer.NOT_FOUND);
                } else {
                    h.answer(req, ans);
                }
                out.write(ans.encode());
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent bytes that are no packet: drop the connection
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
        for (Socket c : clients) {
            c.close();
        }
    }
}
