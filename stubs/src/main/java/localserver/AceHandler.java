// Stand-in for the ACE stat server: takes the client's GET /ace/m?..., checks the fields every log
// carries and records the query and Cookie header. Answers 200 with no body, 400 to a request
// missing them.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AceHandler implements HttpHandler {
    static final List<String> LOG_TYPES = Arrays.asList("st", "ev", "tm", "cp", "ec", "ex", "nclicks");

    /** Each log's decoded query, with the User-Agent as "ua" and the Cookie header as "cookie". */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
            }
        }
        String ua = exchange.getRequestHeaders().getFirst("User-Agent");
        boolean ok = "GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/ace/m")
                && LOG_TYPES.contains(query.get("t")) && query.containsKey("sn") && query.containsKey("app")
                && query.containsKey("nt") && ua != null && ua.startsWith("aceApps (");
        if (ok) {
            query.put("ua", ua);
            query.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            received.add(query);
        }
        exchange.sendResponseHeaders(ok ? 200 : 400, -1);
        exchange.close();
    }
}
