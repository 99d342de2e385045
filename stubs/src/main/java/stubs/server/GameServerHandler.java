/*
 * Stand-in for the game server that com.nortetra.GameClient posts to (its URL is handed to
 * GameClient.init; published here as system property rawsniper.gameserver.url). One POST per
 * request, form fields with "mid" naming the message. Replies are binary like the client's IoBuffer
 * (int message id first, ints high byte first, strings as int length + UTF-8, 8 zero bytes at the
 * end), or JSON with "mid" for the JSON message. Users, sessions, friends, boards, claims and
 * records are kept in memory; every reply is computed from what was sent and what is held.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GameServerHandler implements HttpHandler {

	// ---- what a test (standing for the operator) may set up ----

	private static final Map<String, String> exchangeCodes = new HashMap<String, String>();
	private static final Map<String, String[]> gameConfigs = new HashMap<String, String[]>();
	private static final List<String> notices = new ArrayList<String>();
	private static final Set<Integer> sessions = new HashSet<Integer>();

	/** Issues a redeem code and what it gives. */
	public static synchronized void addExchangeCode(String code, String reward) {
		exchangeCodes.put(code, reward);
	}

	/** Publishes a config value under a key and version. */
	public static synchronized void setGameConfig(String key, String version, String value) {
		gameConfigs.put(key, new String[] { version, value });
	}

	/** Posts a system notice; each logged-in player gets it once, with a heartbeat reply. */
	public static synchronized void postNotice(String content) {
		notices.add(content);
	}

	/** Ends a player's session on the server side (as a kick or a timeout would). */
	public static synchronized void dropSession(int userId) {
		sessions.remove(userId);
	}

	private static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	/** The form fields of every request with this message id that reached the server, oldest first. */
	public static synchronized List<Map<String, String>> received(int mid) {
		List<Map<String, String>> r = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : received) if (String.valueOf(mid).equals(p.get("mid"))) r.add(p);
		return r;
	}

	/** Whether the server holds a session for the player (what a login opens and a logout ends). */
	public static synchronized boolean online(int userId) {
		return sessions.contains(userId);
	}

	// ---- held state ----

	static class U {
		int id;
		String name, pwd, nick = "", email = "", phone = "", mac;
		byte sex;
		int age;
	}

	/** A board: entity key to value, ranked by value, highest first. */
	static class Board {
		final Map<String, Integer> values = new LinkedHashMap<String, Integer>();

		void best(String k, int v) {
			Integer old = values.get(k);
			if (old == null || v > old) values.put(k, v);
		}

		void add(String k, int v) {
			Integer old = values.get(k);
			values.put(k, (old == null ? 0 : old) + v);
		}

		int value(String k) {
			Integer v = values.get(k);
			return v == null ? 0 : v;
		}

		List<String> ranked() {
			List<String> keys = new ArrayList<String>(values.keySet());
			Collections.sort(keys, (a, b) -> values.get(b) - values.get(a));
			return keys;
		}

		int rank(String k) {
			return values.containsKey(k) ? ranked().indexOf(k) + 1 : 0;
		}

		List<String> top(int n) {
			List<String> r = ranked();
			return r.subList(0, Math.min(n, r.size()));
		}
	}

	private final Map<Integer, U> users = new LinkedHashMap<Integer, U>();
	private final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Set<Integer>> requests = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Integer> noticesSeen = new HashMap<Integer, Integer>();
	private final Map<String, Board> boards = new HashMap<String, Board>();
	private final Set<String> claims = new HashSet<String>();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private final Map<String, String> texts = new HashMap<String, String>();
	private final Map<String, List<String>> lists = new HashMap<String, List<String>>();
	private final Set<Integer> gameIds = new LinkedHashSet<Integer>();
	private int nextId = 10001;
	private int nickNo = 1;
	private String host;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = form(ex.getRequestBody());
		byte[] body;
		String type = "application/octet-stream";
		synchronized (GameServerHandler.class) {
			host = ex.getRequestHeaders().getFirst("Host");
			received.add(p);
			int mid = Integer.parseInt(p.get("mid"));
			if (mid == 104) {
				body = ("{\"mid\":104,\"text\":\"" + orEmpty(p.get("text")).replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8);
				type = "application/json";
			} else {
				Out o = new Out();
				reply(mid, new P(p), o);
				body = o.bytes();
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private void reply(int mid, P p, Out o) throws IOException {
		String mac = p.s("mac");
		int uid = p.i("userId");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (p.has("gameId")) gameIds.add(p.i("gameId"));
		o.i(mid);
		switch (mid) {
		case 1: { // login by name and password: state byte, then the user
			U u = null;
			for (U x : users.values()) if (x.name.equals(p.s("name")) && x.pwd.equals(p.s("pwd"))) u = x;
			if (u == null) { o.b(0); break; }
			sessions.add(u.id);
			o.b(1);
			user(o, u);
			break;
		}
		case 2: { // login by device id, registering it the first time
			U u = null;
			for (U x : users.values()) if (mac.equals(x.mac)) u = x;
			if (u == null) u = newUser(mac);
			sessions.add(u.id);
			o.b(1);
			user(o, u);
			break;
		}
		case 3: { // heartbeat: a pending notice, else whether the session is held
			int seen = noticesSeen.containsKey(uid) ? noticesSeen.get(uid) : 0;
			if (sessions.contains(uid) && seen < notices.size()) {
				noticesSeen.put(uid, seen + 1);
				Out n = new Out();
				n.i(45);
				n.i(seen + 1);
				n.s(notices.get(seen));
				o.replaceWith(n);
			} else {
				o.i(sessions.contains(uid) ? 1 : 0);
			}
			break;
		}
		case 5: { // complete info: refused when another player holds the nickname
			U u = users.get(uid);
			int state = u == null ? 0 : 1;
			for (U x : users.values()) if (u != null && x != u && x.nick.equals(p.s("nickName"))) state = 0;
			if (state == 1) {
				u.nick = p.s("nickName"); u.sex = (byte) p.i("sex"); u.age = p.i("age");
				u.email = p.s("email"); u.phone = p.s("phone");
			}
			o.i(state); o.i(uid);
			o.s(u == null ? "" : u.nick); o.b(u == null ? 0 : u.sex); o.i(u == null ? 0 : u.age);
			o.s(u == null ? "" : u.email); o.s(u == null ? "" : u.phone);
			break;
		}
		case 7:
			users(o, friendsOf(uid));
			break;
		case 8: { // friend request
			int fid = p.i("friendId");
			if (!users.containsKey(fid)) o.i(0);
			else if (friendsOf(uid).contains(fid)) o.i(2);
			else { set(requests, fid).add(uid); o.i(1); }
			o.i(fid);
			break;
		}
		case 9: {
			int fid = p.i("friendId");
			boolean had = set(friends, uid).remove(fid);
			set(friends, fid).remove(uid);
			o.i(had ? 1 : 0); o.i(fid);
			break;
		}
		case 10: { // answer to a friend request from friendId
			int fid = p.i("friendId");
			if (!set(requests, uid).remove(fid)) o.i(-1);
			else if (p.i("isAgree") == 1) { set(friends, uid).add(fid); set(friends, fid).add(uid); o.i(1); }
			else o.i(0);
			o.i(fid);
			break;
		}
		case 11: case 49: { // find a player / a player's details
			U u = users.get(mid == 11 ? p.i("friendId") : uid);
			o.i(u == null ? 0 : 1);
			if (u != null) user(o, u);
			break;
		}
		case 13: { // point (or the CS stats) of a scene
			Board b = board("scene:" + p.i("gameId") + ":" + p.i("sceneId"));
			b.best("" + uid, p.i("point") + p.i("b1") + p.i("b2") + p.i("b3"));
			o.i(b.rank("" + uid)); o.i(b.value("" + uid));
			break;
		}
		case 14: {
			Board b = board("scene:" + p.i("gameId") + ":" + p.i("sceneId"));
			rows(o, b, b.top(10));
			o.i(b.rank("" + uid));
			break;
		}
		case 15:
			sessions.remove(uid);
			break;
		case 35: { // resource download from the size already held
			String name = p.s("fileName");
			if (name.isEmpty()) { o.i(-1); break; }
			StringBuilder sb = new StringBuilder();
			for (int i = 0; sb.length() < 3000; i++) sb.append("resource ").append(name).append(" of game ").append(p.i("gameId")).append(" line ").append(i).append('\n');
			byte[] all = sb.toString().getBytes(StandardCharsets.UTF_8);
			int from = p.i("fileSize");
			if (from >= all.length) { o.i(0); break; }
			o.i(1);
			byte[] rest = new byte[all.length - from];
			System.arraycopy(all, from, rest, 0, rest.length);
			o.i(rest.length); o.raw(rest);
			break;
		}
		case 37: { // ads: each request brings the next ad (its page on this server) for this device and type
			int n = count("ad:" + mac + ":" + p.i("type"), 1);
			int adId = p.i("type") * 1000 + n;
			o.i(p.i("type")); o.i(adId);
			o.s("http://" + host + "/game/ad?id=" + adId + "&game=" + p.i("gameId") + "&channel=" + p.i("channel"));
			break;
		}
		case 40: { // random (0) or same-city (1) players: same city = same first 7 phone digits
			List<U> r = new ArrayList<U>();
			U me = users.get(uid);
			for (U x : users.values()) {
				if (x.id == uid || friendsOf(uid).contains(x.id)) continue;
				if (p.i("type") == 1 && (me == null || me.phone.length() < 7 || !x.phone.startsWith(me.phone.substring(0, 7)))) continue;
				if (r.size() < 5) r.add(x);
			}
			o.i(p.i("type"));
			users(o, r);
			break;
		}
		case 41:
			count("click:" + p.i("adId"), 1);
			break;
		case 20: { // lottery award info
			List<String> sent = list("lottery:" + mac);
			sent.add(p.s("info"));
			o.i(sent.size());
			break;
		}
		case 57: { // daily sign-in
			String k = "sign:" + mac + ":" + p.i("gameId");
			String last = texts.get(k);
			if (today.equals(last)) { o.i(0); o.i(count(k, 0)); break; }
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
			if (!yesterday.equals(last)) counts.put(k, 0);
			texts.put(k, today);
			o.i(1); o.i(count(k, 1));
			break;
		}
		case 58:
			list("log:" + p.s("type")).add(p.s("version") + " " + p.s("log"));
			break;
		case 60: { // old tasks: type 1 reports one done
			String k = "task:" + mac + ":" + p.i("gameId") + ":" + p.i("taskId");
			if (p.i("type") == 1) claims.add(k);
			o.i(p.i("taskId")); o.i(p.i("type")); o.i(claims.contains(k) ? 1 : 0);
			break;
		}
		case 61: { // the other games seen by this server
			List<String> games = new ArrayList<String>();
			for (int g : gameIds) if (g != p.i("gameId")) games.add("game " + g);
			strings(o, games);
			break;
		}
		case 62: { // redeem code
			String reward = exchangeCodes.get(p.s("code"));
			if (reward == null) { o.i(0); o.s(""); }
			else if (!claims.add("code:" + p.s("code") + ":" + mac)) { o.i(2); o.s(""); }
			else { o.i(1); o.s(reward); }
			break;
		}
		case 63:
			o.l(System.currentTimeMillis());
			break;
		case 65: case 109: { // activities this device has not yet done
			List<String> acts = new ArrayList<String>();
			String g = mid == 65 ? "" + p.i("gameId") : p.s("gameId");
			if (!claims.contains("phone:" + mac + ":" + g)) acts.add("phone");
			if (!claims.contains("share:" + mac + ":" + g + ":" + today)) acts.add("share");
			strings(o, acts);
			break;
		}
		case 66:
			o.i(claims.add("phone:" + mac + ":" + p.i("gameId")) ? 1 : 0);
			break;
		case 126: {
			boolean first = claims.add("share:" + mac + ":" + p.i("gameId") + ":" + today);
			o.i(first ? 1 : 0); o.i(count("shares:" + mac, 1));
			break;
		}
		case 67: { // rivals nearest in combat power
			final Board b = board("combat");
			b.values.put("" + uid, p.i("combat"));
			List<String> keys = new ArrayList<String>(b.values.keySet());
			keys.remove("" + uid);
			final int c = p.i("combat");
			Collections.sort(keys, (x, y) -> Math.abs(b.value(x) - c) - Math.abs(b.value(y) - c));
			rows(o, b, keys.subList(0, Math.min(5, keys.size())));
			break;
		}
		case 68: { // arena places of a region: a win over a better placed rival swaps places
			List<String> places = list("arena:" + p.i("regionId"));
			if (!places.contains("" + uid)) places.add("" + uid);
			int mine = places.indexOf("" + uid), his = places.indexOf("" + p.i("rivalId"));
			int state = 0;
			if (p.i("pvpResults") == 1 && his >= 0 && his < mine) {
				Collections.swap(places, mine, his);
				state = 1;
			}
			o.i(state); o.i(places.indexOf("" + uid) + 1);
			break;
		}
		case 69: { // daily reward by arena place
			int place = list("arena:" + p.i("regionId")).indexOf("" + uid) + 1;
			if (place > 0 && claims.add("csreward:" + uid + ":" + p.i("regionId") + ":" + today)) {
				o.i(1); o.i(Math.max(100, 1000 - (place - 1) * 100));
			} else {
				o.i(0); o.i(0);
			}
			break;
		}
		case 101: {
			String k = "sx:" + mac + ":" + p.i("gameId");
			counts.put(k + ":physical", p.i("physical")); counts.put(k + ":gold", p.i("gold"));
			counts.put(k + ":pebbel", p.i("pebbel")); texts.put(k + ":prop", p.s("prop"));
			o.i(1);
			break;
		}
		case 102: {
			texts.put("sx:" + mac + ":" + p.i("gameId") + ":stars", p.s("stars"));
			int sum = 0;
			for (String s : p.s("stars").replaceAll("[\\[\\] ]", "").split(",")) if (!s.isEmpty()) sum += Integer.parseInt(s);
			o.i(1); o.i(sum);
			break;
		}
		case 103: {
			String k = "sx:" + mac + ":" + p.i("gameId");
			o.i(count(k + ":physical", 0)); o.i(count(k + ":gold", 0)); o.s(orEmpty(texts.get(k + ":prop")));
			o.i(count(k + ":pebbel", 0)); o.s(orEmpty(texts.get(k + ":stars")));
			break;
		}
		case 106: case 108: {
			String flag = mid == 106 ? "signUpFlag" : "saveFlag";
			String k = "sx" + flag + ":" + mac + ":" + p.i("gameId");
			boolean first = !texts.containsKey(k);
			if (first) texts.put(k, p.s(flag));
			o.i(first ? 1 : 0); o.s(texts.get(k));
			break;
		}
		case 105: { // Nian boss: damage adds up; top three, then the player's total
			Board b = board("nian:" + p.i("channelId"));
			b.add("" + uid, p.i("damageValue"));
			rows(o, b, b.top(3));
			o.i(b.value("" + uid));
			break;
		}
		case 107:
			o.i(claims.add("flow:" + mac) ? 1 : 0);
			break;
		case 110: { // cloud save: the parts sent are stored; all parts come back
			String[] parts = { "userInfo", "propsInfo", "checkpointInfo", "expandInfo" };
			for (String part : parts) if (p.has(part)) texts.put("save:" + uid + ":" + p.i("gameId") + ":" + part, p.s(part));
			o.i(uid);
			for (String part : parts) o.s(orEmpty(texts.get("save:" + uid + ":" + p.i("gameId") + ":" + part)));
			break;
		}
		case 111:
			o.i(p.i("stage")); o.i(claims.add("stage:" + mac + ":" + p.i("stage")) ? 1 : 0);
			break;
		case 112:
			board("new:" + p.i("gameId") + ":" + p.i("matchType")).best("" + uid, p.i("point"));
			o.i(1);
			break;
		case 113: {
			Board b = board("new:" + p.i("gameId") + ":" + p.i("matchType"));
			rows(o, b, b.top(10));
			o.i(b.rank("" + uid)); o.i(b.value("" + uid));
			break;
		}
		case 114: {
			Board b = board("new:" + p.i("gameId") + ":" + p.i("matchType"));
			List<String> keys = new ArrayList<String>();
			for (String k : b.ranked()) if (k.equals("" + uid) || friendsOf(uid).contains(Integer.parseInt(k))) keys.add(k);
			rows(o, b, keys);
			break;
		}
		case 123: {
			Board b = board("new:" + p.i("gameId") + ":" + p.i("matchType"));
			rows(o, b, b.top(p.i("rankNum")));
			break;
		}
		case 127: case 128: { // rank prize of the new board
			Board b = board("new:" + p.i("gameId") + ":" + p.i("matchType"));
			int rank = b.rank("" + uid), prize = prize(rank);
			String k = "rankprize:" + uid + ":" + p.i("gameId") + ":" + p.i("matchType");
			int state = prize == 0 ? -1 : claims.contains(k) ? 0 : 1;
			if (mid == 128 && state == 1) claims.add(k);
			o.i(state);
			if (mid == 127) o.i(rank);
			o.i(state == 1 ? prize : 0);
			break;
		}
		case 115: {
			Board b = board("mfnt:" + p.i("matchType"));
			b.best("" + uid, p.i("distance"));
			o.i(1); o.i(b.value("" + uid));
			break;
		}
		case 116: {
			Board b = board("mfnt:" + p.i("matchType"));
			rows(o, b, b.top(p.i("type")));
			break;
		}
		case 117: {
			Board b = board("mfnt:" + p.i("matchType"));
			o.i(b.value("" + uid)); o.i(b.rank("" + uid));
			break;
		}
		case 118: {
			String k = "mfntsign:" + uid;
			boolean first = !counts.containsKey(k);
			if (first) counts.put(k, p.i("signType"));
			o.i(first ? 1 : 0); o.i(counts.get(k));
			break;
		}
		case 119:
			o.i(counts.containsKey("mfntsign:" + uid) ? 1 : 0); o.i(count("mfntsign:" + uid, 0));
			break;
		case 120: { // friends' saves
			List<Integer> ids = new ArrayList<Integer>();
			for (int f : friendsOf(uid)) if (texts.containsKey("save:" + f + ":" + p.i("gameId") + ":userInfo")) ids.add(f);
			o.i(ids.size());
			for (int f : ids) { o.i(f); o.s(texts.get("save:" + f + ":" + p.i("gameId") + ":userInfo")); }
			break;
		}
		case 121: {
			Map<Integer, String> tasks = dailyTasks();
			o.i(tasks.size());
			for (Map.Entry<Integer, String> t : tasks.entrySet()) { o.i(t.getKey()); o.s(t.getValue()); }
			break;
		}
		case 122: {
			int taskId = p.i("taskId");
			int state = !dailyTasks().containsKey(taskId) ? -1 : claims.add("daily:" + uid + ":" + taskId + ":" + today) ? 1 : 0;
			o.i(state); o.i(taskId); o.i(state == 1 ? 100 : 0);
			break;
		}
		case 124: { // bought items of this device
			int num = count("item:" + mac + ":" + p.i("type"), 1);
			StringBuilder all = new StringBuilder();
			for (Map.Entry<String, Integer> e : new TreeMap<String, Integer>(counts).entrySet())
				if (e.getKey().startsWith("item:" + mac + ":")) all.append(all.length() == 0 ? "" : ",").append(e.getKey().substring(6 + mac.length())).append(':').append(e.getValue());
			o.s(mac); o.i(p.i("type")); o.i(num); o.i(1); o.s(all.toString());
			break;
		}
		case 125: {
			String nick;
			do { nick = "玩家" + (nickNo++); } while (nickTaken(nick));
			o.s(nick);
			break;
		}
		case 129: {
			int days = count("vip:" + mac, p.i("type") == 1 ? 30 : 0);
			o.s(mac); o.i(p.i("type")); o.i(days);
			break;
		}
		case 130: {
			List<U> r = new ArrayList<U>();
			for (U x : users.values()) if (x.id != uid && !friendsOf(uid).contains(x.id) && r.size() < 5) r.add(x);
			users(o, r);
			break;
		}
		case 131: { // configs whose server version differs from the client's
			String[] keys = p.s("configName").split(","), vers = p.s("version").split(",");
			Map<String, String> v = new LinkedHashMap<String, String>(), c = new LinkedHashMap<String, String>();
			for (int i = 0; i < keys.length; i++) {
				String[] held = gameConfigs.get(keys[i]);
				if (held != null && !held[0].equals(i < vers.length ? vers[i] : "")) { v.put(keys[i], held[0]); c.put(keys[i], held[1]); }
			}
			map(o, v); map(o, c);
			break;
		}
		case 132: {
			U u = newUser(null);
			o.i(u.id); o.s(u.pwd);
			break;
		}
		case 133: { // endless mode: best total, best stage, also on the day and week boards
			String k = "" + uid;
			board("endless").best(k, p.i("scoreSum"));
			board("endless:max").best(k, p.i("scoreMax"));
			board("endless:day:" + today).best(k, p.i("scoreSum"));
			board("endless:week:" + week(0)).best(k, p.i("scoreSum"));
			o.i(uid); o.i(board("endless").value(k)); o.i(1); o.i(board("endless:max").value(k));
			break;
		}
		case 134:
			o.i(uid); o.i(p.i("awardId")); o.i(p.i("rewardType"));
			o.i(claims.add("award:" + uid + ":" + p.i("awardId")) ? 1 : 0);
			break;
		case 135: rows(o, board("endless"), board("endless").top(10)); break;
		case 145: rows(o, board("endless:week:" + week(-1)), board("endless:week:" + week(-1)).top(10)); break;
		case 136: {
			String k = "" + uid;
			o.i(board("endless").rank(k)); o.i(board("endless:day:" + today).value(k));
			o.i(board("endless:week:" + week(0)).value(k)); o.i(uid); o.i(p.i("type"));
			break;
		}
		case 137:
			o.i(p.i("gameId")); o.s(prizeTable());
			break;
		case 144:
			o.i(uid); o.i(board("endless:week:" + week(-1)).rank("" + uid)); o.i(p.i("type"));
			break;
		case 138: { // corps PvP nickname
			int state = 1;
			for (Map.Entry<String, String> e : texts.entrySet())
				if (e.getKey().startsWith("pvpname:") && !e.getKey().equals("pvpname:" + uid) && e.getValue().equals(p.s("name"))) state = 0;
			if (state == 1) texts.put("pvpname:" + uid, p.s("name"));
			o.i(uid); o.i(p.i("type")); o.s(orEmpty(texts.get("pvpname:" + uid))); o.i(state);
			break;
		}
		case 139: {
			Board b = board("cspvp");
			b.best("" + uid, p.i("point"));
			o.i(uid); o.i(b.value("" + uid)); o.i(b.rank("" + uid)); o.s(mac);
			rows(o, b, b.top(10));
			break;
		}
		case 140:
			rows(o, board("cspvp"), board("cspvp").top(10)); o.i(1);
			break;
		case 141:
			o.i(p.i("type")); o.i(uid); o.i(claims.add("pvpreward:" + uid + ":" + p.i("type") + ":" + today) ? 1 : 0); o.i(p.i("gameId"));
			break;
		case 142: {
			Board b = board("cspvp");
			o.i(uid); o.i(p.i("type")); o.i(b.rank("" + uid)); o.i(b.value("" + uid)); o.s(nameOf("" + uid));
			break;
		}
		case 143:
			o.i(p.i("type")); o.s("corps pvp " + p.i("type") + " of game " + p.i("gameId") + ": " + board("cspvp").values.size() + " players"); o.i(p.i("gameId"));
			break;
		case 146: o.i(p.i("gameId") > 0 ? 1 : 0); break;
		case 147: o.s("shooting practice of game " + p.i("gameId") + " runs until " + weekEnd()); break;
		case 148: o.s(prizeTable()); break;
		case 149: o.s(today); break;
		case 150: o.i(p.i("missionId")); o.s("mission " + p.i("missionId") + " of " + today); break;
		case 151:
			list("feedback").add(uid + ":" + p.s("clientVersion") + ":" + p.s("content"));
			o.i(p.s("content").isEmpty() ? 1 : 0);
			break;
		case 152: o.i(p.i("type")); o.s("reward of mission type " + p.i("type") + " in game " + p.i("gameId")); break;
		case 153: o.i(p.i("type")); o.s("recharge activity " + p.i("type") + " of game " + p.i("gameId") + ": " + prizeTable()); break;
		case 154: o.i(2); o.i(daysToWeekEnd()); break;
		case 155: board("pay").add(mac, p.i("money")); break;
		case 156: o.i(board("pay").rank(mac)); break;
		case 157: o.i(p.i("type")); o.s("random task " + p.i("type") + " of game " + p.i("gameId") + " channel " + p.i("channelId")); o.i(dailyTasks().size()); break;
		case 158: {
			int invited = p.i("invite_id");
			if (users.containsKey(invited) && invited != uid && !texts.containsKey("invitedby:" + invited)) {
				texts.put("invitedby:" + invited, "" + uid);
				list("invites:" + uid).add("" + invited);
			}
			break;
		}
		case 159: {
			List<String> inv = list("invites:" + uid);
			o.i(inv.size());
			for (String id : inv) { o.i(Integer.parseInt(id)); o.s(users.get(Integer.parseInt(id)).nick); }
			break;
		}
		case 160: case 162: { // gifts of power (160) or gold (162); type 1 gives, once a day per friend
			String kind = mid == 160 ? "power" : "gold";
			int amount = mid == 160 ? 1 : p.i("send_num");
			if (p.i("type") == 1 && claims.add(kind + ":" + uid + ":" + p.i("otherId") + ":" + today))
				list(kind).add(uid + ":" + p.i("otherId") + ":" + amount);
			List<String[]> mine = new ArrayList<String[]>();
			for (String r : list(kind)) { String[] f = r.split(":"); if (f[0].equals("" + uid) || f[1].equals("" + uid)) mine.add(f); }
			if (mid == 162) { o.i(p.i("type")); o.i(uid); o.i(p.i("otherId")); o.i(p.i("send_num")); }
			o.i(mine.size());
			for (String[] f : mine) { o.i(Integer.parseInt(f[0])); o.i(Integer.parseInt(f[1])); o.i(Integer.parseInt(f[2])); }
			if (mid == 160) { o.i(p.i("type")); o.i(uid); o.i(p.i("otherId")); }
			break;
		}
		case 161: { // login gold: 100 per day in a row, up to 7
			String k = "logingold:" + uid;
			String last = texts.get(k);
			int gold = 0;
			if (!today.equals(last)) {
				String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
				if (!yesterday.equals(last)) counts.put(k, 0);
				texts.put(k, today);
				gold = 100 * Math.min(7, count(k, 1));
			}
			o.i(gold); o.s("100,200,300,400,500,600,700");
			break;
		}
		case 163: board("paynew").add(mac, p.i("money")); board("paynew:" + p.i("activityId")).add(mac, p.i("money")); break;
		case 164: o.i(board("paynew").rank(mac)); break;
		case 165: board("zdzl").add(mac, p.i("money")); o.s(mac); o.i(board("zdzl").value(mac)); break;
		case 166: o.i(p.i("gameId")); o.i(p.i("channelId")); o.i(1); break;
		case 167: board("tacharge").add(mac, p.i("money")); o.s(mac); o.i(board("tacharge").value(mac)); break;
		case 168: o.i(p.i("type")); o.s(line(board("tacharge"))); break;
		case 169: o.i(p.i("type")); o.s(mac); o.i(board("tacharge").rank(mac)); o.i(board("tacharge").value(mac)); o.s(nameOf(mac)); break;
		case 170: o.s(mac); o.s(prizeTable()); break;
		case 171: o.i(p.i("type")); o.s(line(board("zombie"))); break;
		case 172: {
			int rank = board("zombie").rank(mac);
			o.i(p.i("type")); o.s(mac); o.i(rank); o.s(nameOf(mac)); o.i(board("zombie").value(mac)); o.i(prize(rank));
			break;
		}
		case 173: {
			int rank = p.i("rank");
			boolean ok = rank > 0 && rank == board("zombie").rank(mac) && claims.add("zombieaward:" + mac + ":" + today);
			o.s(mac); o.i(rank); o.i(ok ? 1 : 0);
			break;
		}
		case 174:
			board("zombie").best(mac, p.i("point"));
			board("zombie:day:" + today).best(mac, p.i("point"));
			board("zombie:sum").add(mac, p.i("point"));
			o.s(mac); o.i(board("zombie").value(mac));
			break;
		case 175: texts.put("name:" + mac, p.s("name")); o.s(mac); o.s(p.s("name")); break;
		case 176: {
			Board day = board("zombie:day:" + today), sum = board("zombie:sum"), best = board("zombie");
			o.s(mac); o.i(day.rank(mac)); o.i(sum.rank(mac)); o.i(best.rank(mac));
			o.i(day.value(mac)); o.i(sum.value(mac)); o.i(best.value(mac)); o.i(prize(best.rank(mac)));
			o.s(line(day)); o.s(line(sum)); o.s(nameOf(mac));
			break;
		}
		case 178: { // tiny-army daily mission: type 1 reports one run
			String k = "mission:" + mac + ":" + today;
			int done = count(k, p.i("type") == 1 ? 1 : 0);
			o.i(p.i("type")); o.s(mac); o.i(p.i("channelId"));
			o.i(1); o.i(done); o.i(3); o.i(1); o.i(3); o.i(1); o.i(10); o.i(2); o.i(5); o.i(50);
			o.s(today); o.s("run " + Math.min(done, 3) + " of 3"); o.i(done >= 3 ? 1 : 0);
			break;
		}
		case 179: {
			List<String> recs = list("ks:" + p.i("type"));
			recs.add(p.s("msg"));
			o.i(p.i("type")); o.s(p.s("msg")); strings(o, recs);
			break;
		}
		default:
			// a message this stand-in does not answer: the client reads only the id
			break;
		}
	}

	// ---- helpers ----

	private U newUser(String mac) {
		U u = new U();
		u.id = nextId++;
		u.name = "" + u.id;
		u.pwd = Integer.toHexString((u.id * 7919) ^ 0x5a5a);
		u.mac = mac;
		users.put(u.id, u);
		return u;
	}

	private boolean nickTaken(String nick) {
		for (U x : users.values()) if (x.nick.equals(nick)) return true;
		return false;
	}

	private Set<Integer> friendsOf(int uid) {
		return set(friends, uid);
	}

	private static Set<Integer> set(Map<Integer, Set<Integer>> m, int k) {
		Set<Integer> s = m.get(k);
		if (s == null) m.put(k, s = new LinkedHashSet<Integer>());
		return s;
	}

	private Board board(String name) {
		Board b = boards.get(name);
		if (b == null) boards.put(name, b = new Board());
		return b;
	}

	private List<String> list(String name) {
		List<String> l = lists.get(name);
		if (l == null) lists.put(name, l = new ArrayList<String>());
		return l;
	}

	private int count(String k, int add) {
		int v = (counts.containsKey(k) ? counts.get(k) : 0) + add;
		counts.put(k, v);
		return v;
	}

	private String nameOf(String key) {
		if (texts.containsKey("name:" + key)) return texts.get("name:" + key);
		if (texts.containsKey("pvpname:" + key)) return texts.get("pvpname:" + key);
		try {
			U u = users.get(Integer.parseInt(key));
			if (u != null) return u.nick;
		} catch (NumberFormatException e) {
			// a device id
		}
		return key;
	}

	private static int prize(int rank) {
		return rank == 1 ? 500 : rank == 2 ? 300 : rank == 3 ? 200 : rank > 0 && rank <= 10 ? 100 : 0;
	}

	private static String prizeTable() {
		return "1:500,2:300,3:200,10:100";
	}

	private static Map<Integer, String> dailyTasks() {
		int day = Integer.parseInt(new SimpleDateFormat("D").format(new Date()));
		Map<Integer, String> t = new LinkedHashMap<Integer, String>();
		t.put(day * 10 + 1, "play " + (day % 3 + 1) + " games");
		t.put(day * 10 + 2, "score " + (day % 5 + 1) * 1000 + " points");
		t.put(day * 10 + 3, "send power to a friend");
		return t;
	}

	private static String week(int offset) {
		return new SimpleDateFormat("YYYY-ww").format(new Date(System.currentTimeMillis() + offset * 7 * 86400000L));
	}

	private static int daysToWeekEnd() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		return 7 - (c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	private static String weekEnd() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + (daysToWeekEnd() - 1) * 86400000L));
	}

	private String line(Board b) {
		StringBuilder sb = new StringBuilder();
		for (String k : b.top(10)) sb.append(sb.length() == 0 ? "" : ";").append(nameOf(k)).append(':').append(b.value(k));
		return sb.toString();
	}

	private void rows(Out o, Board b, List<String> keys) throws IOException {
		o.i(keys.size());
		for (String k : keys) {
			o.i(Integer.parseInt(k)); o.s(nameOf(k)); o.i(b.rank(k)); o.i(b.value(k));
		}
	}

	private static void user(Out o, U u) throws IOException {
		o.i(u.id); o.s(u.name); o.s(u.nick); o.b(u.sex); o.i(u.age); o.s(u.email); o.s(u.phone);
	}

	private void users(Out o, java.util.Collection<?> list) throws IOException {
		o.i(list.size());
		for (Object x : list) user(o, x instanceof U ? (U) x : users.get((Integer) x));
	}

	private static void strings(Out o, List<String> l) throws IOException {
		o.i(l.size());
		for (String s : l) o.s(s);
	}

	private static void map(Out o, Map<String, String> m) throws IOException {
		o.i(m.size());
		for (Map.Entry<String, String> e : m.entrySet()) { o.s(e.getKey()); o.s(e.getValue()); }
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : b.toString("UTF-8").split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return m;
	}

	/** The request's form fields. */
	static class P {
		final Map<String, String> m;

		P(Map<String, String> m) {
			this.m = m;
		}

		boolean has(String k) {
			return m.containsKey(k);
		}

		String s(String k) {
			return m.containsKey(k) ? m.get(k) : "";
		}

		int i(String k) {
			try {
				return Integer.parseInt(s(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** The binary reply: high byte first, strings as length + UTF-8, then 8 zero bytes. */
	static class Out {
		private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private DataOutputStream out = new DataOutputStream(bytes);

		void i(int v) throws IOException { out.writeInt(v); }
		void b(int v) throws IOException { out.writeByte(v); }
		void l(long v) throws IOException { out.writeLong(v); }
		void raw(byte[] v) throws IOException { out.write(v); }

		void s(String v) throws IOException {
			byte[] b = orEmpty(v).getBytes(StandardCharsets.UTF_8);
			out.writeInt(b.length);
			out.write(b);
		}

		void replaceWith(Out other) {
			bytes = other.bytes;
			out = other.out;
		}

		byte[] bytes() throws IOException {
			out.write(new byte[8]);
			return bytes.toByteArray();
		}
	}
}
