// Stand-in for the keyboard-data server: serves the ad IDs and the dictionary tables from the files
// of one folder, on 127.0.0.1 at a free port.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class DataServer {

    /**
     * Starts the server on dir and returns its origin, such as http://127.0.0.1:40123.
     */
    public static String start(File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uncle_keyboards/", exchange -> {
            File file = file(dir, exchange.getRequestURI());
            byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : "Not found".getBytes();
            exchange.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static File file(File dir, URI uri) {
        String query = uri.getQuery();
        switch (uri.getPath()) {
            case "/uncle_keyboards/thai_keyboard.html":
                return new File(dir, "thai_keyboard.html");
            case "/uncle_keyboards/scripts/get_data_by_tname.php":
                return query != null && query.startsWith("tbname=") ? new File(dir, query.substring(7) + ".json") : null;
            default:
                return null;
        }
    }
}
