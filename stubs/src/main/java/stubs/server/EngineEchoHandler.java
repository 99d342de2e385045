/*
 * Stand-in for the servers the game engine's own HTTP JSON requests go to (their URLs come from
 * the engine, which is not to be had): answers each request under /engine/ with JSON describing
 * what was sent - method, path, the request's JSON body and its length.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

public class EngineEchoHandler implements HttpHandler {
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = PayServerHandler.read(exchange.getRequestBody());
		String json = "{\"method\":\"" + exchange.getRequestMethod() + "\",\"path\":\""
				+ exchange.getRequestURI().getPath().replace("\"", "") + "\",\"length\":" + body.length()
				+ ",\"received\":" + (body.trim().startsWith("{") ? body.trim() : "null") + "}";
		byte[] bytes = json.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
