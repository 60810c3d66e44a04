/*
 * Stand-in for the maker's update server, which can't be had here. It prints each registration
 * it receives (package, version, channel) and answers the newest version it was started with:
 * the code on the first line, the name on the second.
 * Run: java stubs/updateserver/UpdateServer.java PORT NEWEST_CODE NEWEST_NAME
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class UpdateServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
		System.out.println("Update server listening on port " + args[0]);
	}

	public static HttpServer start(int port, final int newestCode, final String newestName)
			throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/update", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getRawQuery();
				System.out.println("registered: "
						+ (query == null ? "" : URLDecoder.decode(query, "UTF-8")));
				byte[] body = (newestCode + "\n" + newestName + "\n").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
