/*
 * Stand-in for the post test server that the harness (com.torteto.LocaleSendEmailPlugin.Test)
 * posts to. It listens on loopback only and answers every request with a plain page showing the
 * method, the path and the decoded pairs it received: the query string for GET, the form body for
 * POST. Run: java -cp target/classes posttestserver.PostTestServer [port], port 8888 by default.
 */
package posttestserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class PostTestServer {
	private PostTestServer() {
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
		System.out.println("Post test server on http://localhost:" + server.getAddress().getPort() + "/");
	}

	/** Starts the server on the given loopback port; 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		// A request still unread after two seconds (a TLS hello, say) has its connection closed.
		System.setProperty("sun.net.httpserver.maxReqTime", "2");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String pairs = "POST".equals(exchange.getRequestMethod()) ? body : exchange.getRequestURI().getRawQuery();
				StringBuilder page = new StringBuilder(exchange.getRequestMethod()).append(' ')
						.append(exchange.getRequestURI().getPath()).append('\n');
				if (pairs != null && !pairs.isEmpty())
					for (String pair : pairs.split("&"))
						page.append(URLDecoder.decode(pair, StandardCharsets.UTF_8)).append('\n');
				byte[] answer = page.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
