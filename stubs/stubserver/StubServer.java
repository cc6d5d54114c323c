// Stand-in for the app's remote servers: a small HTTP file server on 127.0.0.1 serving a folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files of a folder by path on a free port of 127.0.0.1. A path ending in "/" serves
 * the file named index in that folder; a missing file gives 404.
 */
public class StubServer {

    private final HttpServer server;
    private final File folder;

    private StubServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Starts a server for folder on a free port. */
    public static StubServer start(File folder) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer stub = new StubServer(httpServer, folder.getCanonicalFile());
        httpServer.createContext("/", stub::handle);
        httpServer.start();
        return stub;
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/")) {
                path += "index";
            }
            File file = new File(folder, path).getCanonicalFile();
            boolean inside = file.toPath().startsWith(folder.toPath());
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = file.getName().endsWith(".json") ? "application/json" : "text/plain";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
