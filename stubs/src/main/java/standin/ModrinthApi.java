/*
 * Stand-in for the Modrinth API, written for this project: it serves one project's version list,
 * GET /v2/project/<id>/version, newest first, and 404 for anything else.
 * Run: java -cp <stubs jar> standin.ModrinthApi PORT PROJECT_ID VERSION...
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpServer;

public final class ModrinthApi {
    private ModrinthApi() {
    }

    /** Starts it on 127.0.0.1 at the port, 0 for a free one. */
    public static HttpServer start(int port, String projectId, String... versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Entries hold only version_number; Modrinth's carry many more fields.
        String json = Arrays.stream(versions).map(version -> "{\"version_number\":\"" + version + "\"}")
                .collect(Collectors.joining(",", "[", "]"));
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().equals("/v2/project/" + projectId + "/version");
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? body : new byte[0]);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("API de Modrinth (sustituto) en http://127.0.0.1:" + args[0] + "/v2");
    }
}
