/* Stand-in for the redeem-code server, which can't be had here: it serves on 127.0.0.1 the codes it is given,
 * each redeemed once. stubs/hosts points the app's redeem host at it. */
package redeem;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class RedeemServer {

	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Set<String> used = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	public RedeemServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/interface/get.redeemcode.php", this::answer);
		server.start();
	}

	public void add(String code, String proCode) {
		codes.put(code, proCode);
	}

	public void stop() {
		server.stop(0);
	}

	// state 0: no such code; 1: its first use; 2: used before.
	private void answer(HttpExchange exchange) throws IOException {
		String code = "";
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			if (pair.startsWith("code=")) {
				code = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
			}
		}
		String state = !codes.containsKey(code) ? "0" : used.add(code) ? "1" : "2";
		String body = new JSONObject(Map.of("state", state, "proCode", codes.getOrDefault(code, ""))).toString();
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
