package com.LorvoVia.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-local community server for these tests (the shared stand-in lives in stubs.server): the
 * few operations the SDK's login API and service use, answered from users and accounts kept in
 * memory. Records every form it was sent.
 */
final class TestCommunityServer implements HttpHandler {
	final HttpServer server;
	final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	final List<Integer> uploadSizes = Collections.synchronizedList(new ArrayList<Integer>());
	/** Games for which the community is switched off. */
	final List<String> disabledGames = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, String> userByMac = new HashMap<String, String>();
	/** login name (phone or e-mail) -> {password, usercode} */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private int nextUser = 10001;
	/** game id -> its system broadcasts */
	private final Map<String, List<JSONObject>> broadcasts = new HashMap<String, List<JSONObject>>();

	TestCommunityServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/GameServer", this);
		server.start();
	}

	String host() {
		return "127.0.0.1";
	}

	String port() {
		return String.valueOf(server.getAddress().getPort());
	}

	void stop() {
		server.stop(0);
	}

	synchronized String addAccount(String login, String password, String nickname) throws JSONException {
		String code = newUser(nickname);
		accounts.put(login, new String[] { password, code });
		return code;
	}

	synchronized void broadcast(String gameId, String text) throws JSONException {
		if (!broadcasts.containsKey(gameId)) {
			broadcasts.put(gameId, new ArrayList<JSONObject>());
		}
		List<JSONObject> list = broadcasts.get(gameId);
		list.add(new JSONObject().put("id", String.valueOf(list.size() + 1)).put("message_notify_type", "11001")
				.put("message_notify_content", text));
	}

	synchronized JSONObject user(String code) {
		return users.get(code);
	}

	List<String> mids() {
		List<String> mids = new ArrayList<String>();
		synchronized (requests) {
			for (Map<String, String> r : requests) {
				mids.add(r.get("mid"));
			}
		}
		return mids;
	}

	Map<String, String> last(String mid) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (mid.equals(requests.get(i).get("mid"))) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	private String newUser(String nickname) throws JSONException {
		String code = String.valueOf(nextUser++);
		JSONObject u = new JSONObject();
		u.put("usercode", code);
		u.put("nickname", nickname);
		u.put("gender", "0");
		u.put("avatarImg", "");
		u.put("signature", "");
		u.put("game_level", "1");
		users.put(code, u);
		return code;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String reply;
		try {
			if (ex.getRequestURI().getPath().endsWith("/androidUpload")) {
				uploadSizes.add(body.length);
				JSONObject content = new JSONObject();
				content.put("url", "http://" + host() + ":" + port() + "/GameServer/pic/" + uploadSizes.size() + ".jpg");
				content.put("file_size", body.length);
				reply = new JSONObject().put("cmd", "100").put("content", content.toString()).toString();
			} else {
				Map<String, String> form = parseForm(new String(body, "UTF-8"));
				requests.add(form);
				reply = answer(form).toString();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] out = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized JSONObject answer(Map<String, String> f) throws JSONException {
		String mid = f.get("mid");
		JSONObject content = new JSONObject();
		if ("1034".equals(mid)) {
			boolean on = !disabledGames.contains(f.get("gameid"));
			content.put("enable", new JSONObject().put("enable_system", on ? "1" : "0").put("msg", "closed for " + f.get("gameid")));
		} else if ("1000".equals(mid)) {
			String code = userByMac.get(f.get("MAC"));
			if (code == null) {
				code = newUser("guest" + nextUser);
				userByMac.put(f.get("MAC"), code);
			}
			content.put("user_info", users.get(code));
		} else if ("1024".equals(mid)) {
			String[] account = accounts.get(f.get("phone"));
			if (account == null || !account[0].equals(f.get("password"))) {
				return fail(201, "wrong login or password");
			}
			content.put("user_info", users.get(account[1]));
		} else if ("1007".equals(mid)) {
			JSONObject u = users.get(f.get("usercode"));
			if (u == null) {
				return fail(202, "no such user");
			}
			if (f.containsKey("nickName")) {
				u.put("nickname", f.get("nickName"));
			}
			if (f.containsKey("mood")) {
				u.put("signature", f.get("mood"));
			}
			u.put("gender", f.get("sex"));
			content.put("user_update", u);
		} else if ("1006".equals(mid)) {
			JSONObject u = users.get(f.get("friendcode"));
			if (u == null) {
				return fail(202, "no such user");
			}
			content.put("user_detail", u);
		} else if ("1032".equals(mid)) {
			List<JSONObject> list = broadcasts.get(f.get("gameid"));
			content.put("message_notify_info", new org.json.JSONArray(list == null ? new ArrayList<JSONObject>() : list));
		} else if ("1004".equals(mid)) {
			if (!users.containsKey(f.get("userid"))) {
				return fail(202, "no such user").put("id", 202);
			}
			content.put("v_message", f.get("v_message"));
		} else {
			return fail(404, "unknown mid " + mid);
		}
		return new JSONObject().put("status", 0).put("content", content);
	}

	private static JSONObject fail(int code, String description) throws JSONException {
		return new JSONObject().put("status", -1).put("code", code).put("description", description);
	}

	static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			form.put(k, v);
		}
		return form;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
