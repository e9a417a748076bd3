// Stand-in for the servers the app talks to (notice, Growthy, ACE), which can't be had here: one
// small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver). Each handler records what it
// got and serves what the app reads. Start: java -cp target/classes localserver.LocalServer [port]
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LocalServer {
    public final HttpServer server;
    public final NoticeHandler notices = new NoticeHandler();
    public final GrowthyHandler growthy = new GrowthyHandler();
    public final AceHandler ace = new AceHandler();

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/notice", notices);
        server.createContext(GrowthyHandler.PREFIX + "/", growthy);
        server.createContext("/ace/", ace);
        server.start();
    }

    /** The base URL to give the app as "app.server.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LocalServer local = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("local server at " + local.url());
    }
}
