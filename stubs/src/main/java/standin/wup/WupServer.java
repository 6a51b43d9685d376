// Stand-in for the maker's WUP servers, which can't be had: a small HTTP server on this machine
// that decodes each WUP request it gets and answers from the data it holds. Runs and tests start
// it and point the client's one server setting (system property qrom.wup.server) at url().
package standin.wup;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Requests are UniPackets posted to any path. For servant.function the server holds an answer: a
 * struct under a name (the one the client reads, e.g. "stRsp") and a return code, or a Handler that
 * builds the answer from the decoded request. Each answer goes out in a new packet with the
 * request's id, servant and function. A call it holds nothing for gets return code -404 and no
 * struct. Every decoded request is kept, in order, for whoever checks what the client sent. A body
 * that isn't a WUP packet (the push poll) goes to the RawHandler. Plain
 * HTTP requests that the same clients send (such as the find page's feeds) are answered by the
 * Route given for their path.
 */
public final class WupServer implements Closeable {

    /** Builds the answer to one request; put the response values into the answer packet. */
    public interface Handler {
        void answer(UniPacket request, UniPacket answer);
    }

    /** Answers a body that isn't a WUP packet (the push poll frames its own); null: no answer. */
    public interface RawHandler {
        byte[] answer(byte[] body);
    }

    /** Answers a plain HTTP request to one path: its body from the request's method, query and body. */
    public interface Route {
        byte[] answer(String method, String query, byte[] body) throws IOException;
    }

    public static final int NOT_FOUND = -404;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final List<UniPacket> requests = new CopyOnWriteArrayList<UniPacket>();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private volatile RawHandler rawHandler;
    private volatile String encoding = "UTF-8";

    private WupServer(HttpServer http) {
        this.http = http;
    }

    /** The strings' encoding the clients use (UTF-8 unless set; the assistant's client uses GBK). */
    public WupServer encoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    /** Starts on this machine, on the given port (0: any free port). */
    public static WupServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WupServer server = new WupServer(http);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    /** The URL to give the client's server setting. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** host:port of the server, the form the push address lists hold. */
    public String hostPort() {
        return http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Answers servant.func with this struct under name and return code 0. */
    public WupServer answer(String servant, String func, final String name, final JceStruct rsp) {
        return handle(servant, func, (req, ans) -> {
            ans.put("", 0);
            ans.put(name, rsp);
        });
    }

    /** Who decodes and answers bodies that aren't WUP packets. */
    public WupServer handleRaw(RawHandler handler) {
        rawHandler = handler;
        return this;
    }

    public WupServer handle(String servant, String func, Handler handler) {
        handlers.put(key(servant, func), handler);
        return this;
    }

    /** Answers plain HTTP requests to path (such as "/api/recommend") with the route. */
    public WupServer route(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    /** The requests decoded so far, oldest first. */
    public List<UniPacket> requests() {
        return new ArrayList<UniPacket>(requests);
    }

    /** The requests decoded so far for servant.func. */
    public List<UniPacket> requests(String servant, String func) {
        List<UniPacket> out = new ArrayList<UniPacket>();
        for (UniPacket p : requests) {
            if (key(servant, func).equals(key(p.getServantName(), p.getFuncName()))) {
                out.add(p);
            }
        }
        return out;
    }

    private static String key(String servant, String func) {
        return (servant == null ? "" : servant) + "." + func;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        byte[] reply;
        int status = 200;
        Route route = routes.get(ex.getRequestURI().getPath());
        if (route != null) {
            reply = route.answer(ex.getRequestMethod(), ex.getRequestURI().getRawQuery(), body);
            ex.sendResponseHeaders(status, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
            return;
        }
        UniPacket req = new UniPacket();
        req.setEncodeName(encoding);
        try {
            req.decode(body);
        } catch (RuntimeException notWup) {
            req = null;
        }
        RawHandler raw = rawHandler;
        if (req == null && raw != null) {
            byte[] out = raw.answer(body);
            reply = out == null ? new byte[0] : out;
            ex.sendResponseHeaders(out == null ? 400 : 200, reply.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
            return;
        }
        try {
            if (req == null) {
                throw new RuntimeException("not a WUP packet");
            }
            requests.add(req);
            UniPacket ans = new UniPacket();
            ans.setEncodeName(encoding);
            ans.setRequestId(req.getRequestId());
            ans.setServantName(req.getServantName());
            ans.setFuncName(req.getFuncName());
            Handler h = handlers.get(key(req.getServantName(), req.getFuncName()));
            if (h == null) {
                ans.put("", NOT_FOUND);
            } else {
                h.answer(req, ans);
            }
            reply = ans.encode();
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e.getMessage()).getBytes("UTF-8");
        }
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    /** Runs the server on the given port (default 18080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        WupServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("WUP stand-in at " + s.url() + " (run the client with -Dqrom.wup.server=" + s.url() + ")");
    }
}
