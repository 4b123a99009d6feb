// Stand-in for the outside hosts that LicenseChecker calls, on this machine: a TLS host, one that answers
// with the caller's address, and a license API that refuses every key.
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class Hosts {

    public static List<HttpServer> start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        HttpServer ip = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        ip.createContext("/", exchange -> answer(exchange, exchange.getRemoteAddress().getAddress().getHostAddress()));
        HttpServer api = HttpServer.create(new InetSocketAddress(loopback, 25568), 0);
        api.createContext("/check_ip_address", exchange -> answer(exchange, "{\"status\":\"invalid\"}"));
        List<HttpServer> servers = List.of(tls, ip, api);
        servers.forEach(HttpServer::start);
        return servers;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes();
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        start();
    }
}
