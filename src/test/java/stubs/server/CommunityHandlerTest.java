package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The community stand-in over plain HTTP, posting forms as the social SDK does. */
public class CommunityHandlerTest {
	private static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
		url = "http://" + System.getProperty("rawsniper.community.host") + "/GameServer/client/index.jsp";
	}

	private static JSONObject post(String... kv) throws Exception {
		StringBuilder body = new StringBuilder("version=104");
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream os = c.getOutputStream();
		os.write(body.toString().getBytes("UTF-8"));
		os.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new JSONObject(out.toString("UTF-8"));
	}

	private static int phones;

	private static String newPhone() {
		return "1391234" + (1000 + ++phones);
	}

	/** Registers a phone account through the SMS steps and returns its user code. */
	private static String registerPhone(String phone, String pwd) throws Exception {
		assertEquals(0, post("mid", "1022", "phone", phone, "type", "getverifynum", "MAC", "m1").getInt("status"));
		String code = CommunityHandler.lastSmsCode(phone);
		assertNotNull(code);
		assertEquals(0, post("mid", "1022", "phone", phone, "type", "verify", "verify_num", code).getInt("status"));
		JSONObject reg = post("mid", "1023", "phone", phone, "type", "register", "password", pwd, "gameid", "g1", "MAC", "m1");
		assertEquals(0, reg.getInt("status"));
		return reg.getJSONObject("content").getString("user_register_result");
	}

	@Test
	public void registeredPhoneLogsInAndWrongPasswordOrCodeFails() throws Exception {
		String phone = newPhone();
		JSONObject wrongCode = post("mid", "1022", "phone", phone, "type", "getverifynum");
		assertEquals(0, wrongCode.getInt("status"));
		JSONObject bad = post("mid", "1022", "phone", phone, "type", "verify", "verify_num", "x");
		assertEquals(-1, bad.getInt("status"));
		assertEquals(-1, post("mid", "1023", "phone", phone, "type", "register", "password", "secret1").getInt("status"));

		String user = registerPhone(phone, "secret1");
		JSONObject login = post("mid", "1024", "phone", phone, "password", "secret1", "type", "phone", "gameid", "g1");
		assertEquals(0, login.getInt("status"));
		assertEquals(user, login.getJSONObject("content").getJSONObject("user_info").getString("usercode"));

		JSONObject wrong = post("mid", "1024", "phone", phone, "password", "secret2", "type", "phone");
		assertEquals(-1, wrong.getInt("status"));
		assertEquals(202, wrong.getInt("code"));
		assertEquals(-1, post("mid", "1022", "phone", phone, "type", "getverifynum").getInt("status"));
	}

	@Test
	public void postedTopicIsListedWithItsReplyAndLikes() throws Exception {
		String user = registerPhone(newPhone(), "secret1");
		String sn = "topic-" + System.nanoTime();
		JSONObject content = new JSONObject().put("message_text", "hello world").put("message_uuid", "1")
				.put("message_main_sn", sn).put("message_type", 2001);
		String v = user + "____0____" + content + "____1____2001____" + sn;
		assertEquals(0, post("mid", "1004", "v_message", v, "group_id", "0", "userid", user, "msg_type", "0", "gameid", "g1").getInt("status"));

		String rsn = "reply-" + System.nanoTime();
		JSONObject reply = new JSONObject().put("message_text", "first!").put("message_uuid", "-2")
				.put("message_main_sn", sn).put("message_reply_sn", rsn);
		String rv = user + "____" + sn + "____" + reply + "____-2____2001____" + rsn;
		assertEquals(0, post("mid", "1004", "v_message", rv, "group_id", "0", "userid", user, "gameid", "g1").getInt("status"));
		JSONObject like = post("mid", "1002", "v_message_id", sn, "v_message_status_type", "1", "v_user_id", user);
		assertTrue(like.toString().contains("\"status\":0"));
		assertEquals(1, like.getJSONObject("content").getInt("ok_number"));

		JSONArray list = post("mid", "1005", "userid", user, "group_id", "0", "v_message_current_id", "0", "gameid", "g1")
				.getJSONObject("content").getJSONObject("topic_info").getJSONArray("messages");
		String first = list.getJSONObject(0).getString("one_message");
		String[] f = first.split("____");
		assertEquals(user, f[0]);
		assertEquals(sn, f[5]);
		assertEquals("0", f[6]);
		JSONObject listed = new JSONObject(f[2]);
		assertEquals("hello world", listed.getString("message_text"));
		assertEquals(1, listed.getInt("m_nums_reply"));
		assertEquals(1, listed.getInt("m_nums_goo"));

		JSONArray detail = post("mid", "1005", "userid", user, "group_id", "0", "v_message_current_id", sn, "v_message_type", "1")
				.getJSONObject("content").getJSONObject("topic_info").getJSONArray("messages");
		assertEquals(2, detail.length());
		String[] r = detail.getJSONObject(1).getString("one_message").split("____");
		assertEquals("-2", r[3]);
		assertEquals(sn, r[5]);
		assertEquals("first!", new JSONObject(r[2]).getString("message_text"));

		JSONObject orphan = new JSONObject().put("message_text", "x").put("message_main_sn", "nope");
		JSONObject rejected = post("mid", "1004", "v_message", user + "____nope____" + orphan + "____-2____2001____o" + System.nanoTime());
		assertEquals(-1, rejected.getInt("status"));
		assertTrue(rejected.has("id"));
	}

	@Test
	public void mailArrivesInTheRecipientsBoxAndFriendIsListed() throws Exception {
		String a = registerPhone(newPhone(), "secret1");
		String b = registerPhone(newPhone(), "secret1");
		assertEquals(0, post("mid", "1027", "send_user", a, "usercode", b, "email_content", "hi b", "indexid", "ix-" + a, "qindex", "0", "gameid", "g1").getInt("status"));

		JSONArray box = post("mid", "1037", "usercode", b, "gameid", "g1", "send_time", "0").getJSONObject("content").getJSONArray("email_info");
		JSONObject mail = null;
		for (int i = 0; i < box.length(); i++) {
			if (box.getJSONObject(i).getInt("email_type") == 1) {
				mail = box.getJSONObject(i);
			}
		}
		assertNotNull(mail);
		assertEquals(a, mail.getString("send_user"));
		assertEquals("hi b", new JSONObject(mail.getString("email_content")).getString("email_content"));
		JSONArray senderBox = post("mid", "1037", "usercode", a, "send_time", "0").getJSONObject("content").getJSONArray("email_info");
		for (int i = 0; i < senderBox.length(); i++) {
			assertEquals(2, senderBox.getJSONObject(i).getInt("email_type"));
		}

		assertEquals(1, post("mid", "1013", "userid_myself", a, "userid_other", b).getJSONObject("content").getInt("attention_flag"));
		JSONObject friends = post("mid", "1012", "usercode", a).getJSONObject("content");
		assertEquals(1, friends.getInt("total"));
		assertEquals(b, friends.getJSONArray("friend_lists").getJSONObject(0).getString("usercode"));
		assertEquals(1, friends.getJSONArray("friend_lists").getJSONObject(0).getInt("relation"));
	}
}
