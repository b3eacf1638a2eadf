package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's backend server: on 127.0.0.1, a GET or POST of /AppFanlishop/api/PATH
 * answers with the file DATA/PATH.json (the query and the body are ignored), and with a JSON error
 * and status 404 when there is none. It keeps no state; the data folder is its whole input.
 *
 * Run: java stubs/server/StubServer.java PORT DATA_FOLDER   (PORT 0 picks a free port)
 * The app reaches it through the system property fanshop.server=http://127.0.0.1:PORT/AppFanlishop/api/
 */
public final class StubServer implements AutoCloseable {

    public static final String BASE = "/AppFanlishop/api/";

    private final HttpServer server;
    private final Path data;

    public StubServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app takes as fanshop.server. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Path file = null;
        if (path.startsWith(BASE) && ("GET".equals(method) || "POST".equals(method))) {
            Path candidate = data.resolve(path.substring(BASE.length()) + ".json").normalize();
            if (candidate.startsWith(data) && Files.isRegularFile(candidate)) {
                file = candidate;
            }
        }
        byte[] body;
        int status;
        if (file != null) {
            body = Files.readAllBytes(file);
            status = 200;
        } else {
            body = ("{\"status\":0,\"msg\":{\"errorCode\":404,\"errorMsg\":\"no data for "
                    + path.replace("\"", "") + "\"}}").getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("fanshop.server=" + server.address());
    }
}
