// Stand-in for the Growthy event server: takes the client's POSTs under /growthy, undoes their
// encryption (AES/CBC keyed by SHA-256 of the X-Growthy-App-ID header, Base64 of IV + cipher
// text), checks them and records them. Answers 200 with no body, 400 to a request it can't read.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GrowthyHandler implements HttpHandler {
    static final String PREFIX = "/growthy";
    static final List<String> EMPTY_BODY = Arrays.asList("/v2/common/heartbeat", "/v2/common/new-account");
    static final List<String> SEALED_BODY = Arrays.asList("/v2/common/time/play", "/v2/common/time/return",
            "/v2/event/launch", "/v2/event/install", "/v2/common/ad-track", "/v2/event", "/v2/profile",
            "/v2/event/present/send", "/v2/event/present/receive", "/v2/event/sequence");

    /** One request as read: path below /growthy, app id, opened UA header and opened body. */
    public static class Received {
        public final String path;
        public final String appId;
        public final String ua;
        public final String body;

        Received(String path, String appId, String ua, String body) {
            this.path = path;
            this.appId = appId;
            this.ua = ua;
            this.body = body;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** While above 0, each request is answered 503 (server busy) and counts it down. */
    public final AtomicInteger busy = new AtomicInteger();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status;
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String appId = exchange.getRequestHeaders().getFirst("X-Growthy-App-ID");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod()) || appId == null) {
                status = 400;
            } else if (busy.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0) {
                status = 503;
            } else if (path.equals("/offline/bulk") || EMPTY_BODY.contains(path) && body.isEmpty()
                    || SEALED_BODY.contains(path) && !body.isEmpty()) {
                String ua = open(appId, exchange.getRequestHeaders().getFirst("X-Growthy-UA"));
                if (!ua.startsWith("Growthy/") || !ua.contains(";" + appId + "/")) {
                    throw new IllegalArgumentException("UA " + ua);
                }
                String plain = SEALED_BODY.contains(path) ? open(appId, body) : body;
                if (SEALED_BODY.contains(path) && !plain.startsWith("{") && !plain.startsWith("[")) {
                    throw new IllegalArgumentException("body " + plain);
                }
                received.add(new Received(path, appId, ua, plain));
                status = 200;
            } else {
                status = 400;
            }
        } catch (Exception e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** Undoes the client's Encrypt with the app id. */
    static String open(String appId, String sealed) throws Exception {
        byte[] all = Base64.getDecoder().decode(sealed);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    /** The requests received on one path, in order. */
    public List<Received> on(String path) {
        List<Received> found = new CopyOnWriteArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }
}
