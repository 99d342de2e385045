/*
 * Stand-in for the 360 update server that com.qihoo.update.QueryTask asks
 * (GET /update/query?q=<package>[,<package>...]): answers a JSON array of the versions published
 * for those packages, [{"packageName":..,"versionCode":..}], empty when none is known.
 * Versions are published in memory (POST /update/publish with body "<package>:<versionCode>").
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateHandler implements HttpHandler {
	private static final Map<String, Integer> published = new ConcurrentHashMap<String, Integer>();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String reply = "";
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/publish") && "POST".equals(ex.getRequestMethod())) {
				String[] kv = read(ex.getRequestBody()).trim().split(":");
				published.put(kv[0], Integer.valueOf(kv[1]));
				reply = "ok";
			} else if (path.endsWith("/query")) {
				String query = ex.getRequestURI().getRawQuery();
				JSONArray list = new JSONArray();
				if (query != null && query.startsWith("q=")) {
					for (String pkg : URLDecoder.decode(query.substring(2), "UTF-8").split(",")) {
						Integer version = published.get(pkg.trim());
						if (version != null) {
							list.put(new JSONObject().put("packageName", pkg.trim()).put("versionCode", version.intValue()));
						}
					}
				}
				reply = list.toString();
			} else {
				code = 404;
			}
		} catch (Exception e) {
			code = 400;
			reply = String.valueOf(e);
		}
		byte[] body = reply.getBytes("UTF-8");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			b.write(buf, 0, n);
		}
		return b.toString("UTF-8");
	}
}
