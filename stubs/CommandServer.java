// Stand-in for the app's command server, which can't be had here: answers the command query from
// the table of commands it is given.
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CommandServer {

    /** Serves commands, each code mapped to {h5 url, json data}, on 127.0.0.1:port (0: any free one). */
    public static HttpServer start(int port, Map<String, String[]> commands) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String[] command = query == null || !query.startsWith("code=") ? null
                    : commands.get(URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8));
            JsonObject reply = new JsonObject();
            reply.addProperty("code", command == null ? 1 : 0);
            if (command != null) {
                JsonObject data = new JsonObject();
                data.addProperty("h5", command[0]);
                data.addProperty("jsonData", command[1]);
                reply.add("data", data);
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
