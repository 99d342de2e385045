/*
 * Stand-in for the servers the app names and that can't be had here (pay config, H5 pay and order
 * check, carrier gate, game server, community server): one small in-memory HTTP server on 127.0.0.1,
 * port chosen at start. Each part's handler is registered below under its path; every reply is
 * computed from what was sent. Billing answers unpaid unless a test's own call marks an order paid.
 */
package stubs.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StandInServer {
	private static StandInServer running;
	private final HttpServer server;

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
	}

	/** Starts the server once per process and points every server setting at it. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			StandInServer s = new StandInServer();
			// each part registers its handler here: s.handle("/path", new XxxHandler());
			s.handle("/GameServer", new CommunityHandler()); System.setProperty("rawsniper.community.host", s.hostPort());
			s.handle("/update", new UpdateHandler()); System.setProperty("rawsniper.update.host", s.hostPort());
			PayServerHandler.register(s); // pay config, H5 pay, order checks, carrier gate
			s.handle("/engine/", new EngineEchoHandler()); // the engine's own HTTP JSON requests
			s.handle("/game", new GameServerHandler()); System.setProperty("rawsniper.gameserver.url", s.url("/game"));
			s.server.start();
			running = s;
		}
		return running;
	}

	void handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	/** host:port of the stand-in, e.g. 127.0.0.1:45678 */
	public String hostPort() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://" + hostPort() + path;
	}
}
