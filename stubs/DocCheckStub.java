/*
 * Stand-in for the DocCheck login service, a sign-in service that can't be had here: a small HTTP
 * server on this machine that WebManager.isAuthorizedDoctor asks instead (the string resource
 * doccheck_login_url points at it). It answers "OK" when the request's username and password
 * parameters are the ones it was started with, and "FAILED" when not.
 *
 * Start: java stubs/DocCheckStub.java PORT USER PASSWORD
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DocCheckStub {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		String user = args[1];
		String password = args[2];
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
			boolean known = user.equals(query.get("username")) && password.equals(query.get("password"));
			byte[] answer = (known ? "OK" : "FAILED").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(answer);
			}
		});
		server.start();
		System.out.println("DocCheck stand-in listening on port " + port);
	}
}
