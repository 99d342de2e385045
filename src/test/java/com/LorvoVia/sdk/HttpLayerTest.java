/*
 * Exercises the SDK's form-post client against the community server and against a second loopback
 * HttpServer that answers badly on purpose. Each test posts through Auto_HttpClientEx and waits on
 * a Result callback until onSuccess or onFailure has set a field. The server side is checked
 * through CommunityHandler.received, whose last entry last() takes as the most recent form for a
 * mid. The broken server is created only when brokenServer is called, and tearDown stops it.
 * tearDown also unregisters the connectivity helper that networkDownFailsAtOnceWithoutPosting
 * registers.
 */
package com.LorvoVia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpPostCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.LorvoVia.sdk.helper.http.Auto_ConnectionHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_HttpPostParseHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.CommunityHandler;

/** The SDK's HTTP layer against the stand-in community server: form posts and their replies, the error ids, picture upload. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
	private Application app;
	/**
	 * Base post address from SdkTestSupport.communityUrl; a test may point it at the broken server
	 * partway through, and post() always reads the current value.
	 */
	private String url;
	/** A misbehaving server, for the error paths only. */
	private HttpServer broken;

	@Before
	public void setUp() throws IOException {
		SdkTestSupport.resetSdk();
		app = RuntimeEnvironment.getApplication();
		url = SdkTestSupport.communityUrl();
		// The community answers as enabled unless a test turns it off;
		// formPostRepliesWithTheContentOfItsEnvelope expects enable_system "1" from this.
		CommunityHandler.setSystemEnabled(true);
	}

	@After
	public void tearDown() {
		// Only tests that call brokenServer create the server, so it can still be null here.
		if (broken != null) {
			broken.stop(0);
		}
		// Pairs with the register(app) call in networkDownFailsAtOnceWithoutPosting, so the
		// connectivity registration does not carry into the next test.
		Auto_ConnectionHelper.getInstance().unRegister();
	}

	/** Answers /notjson with an HTML page and /empty with an empty body. */
	private String brokenServer() throws IOException {
		// Port 0 lets the OS pick a free loopback port; the chosen port is read back from
		// getAddress() when the URL is built.
		broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		broken.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// Drains the posted form before answering; the handler ignores its content.
				SdkTestSupport.readAll(ex.getRequestBody());
				byte[] out = (ex.getRequestURI().getPath().endsWith("/notjson") ? "<html>not json</html>" : "")
						.getBytes("UTF-8");
				// For HttpExchange a length of -1 means no body at all, while 0 would mean
				// chunked; so /empty answers 200 with zero bytes.
				ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		broken.start();
		return "http://127.0.0.1:" + broken.getAddress().getPort() + "/GameServer/";
	}

	/**
	 * Throws IndexOutOfBoundsException if no form with this mid has arrived, since the index is
	 * then -1.
	 */
	private static Map<String, String> last(String mid) {
		List<Map<String, String>> all = CommunityHandler.received(mid);
		return all.get(all.size() - 1);
	}

	/**
	 * Records whichever outcome the SDK reports; the fields are volatile because the test thread
	 * polls them through done() while the callback may run on another thread.
	 */
	private static class Result implements Auto_HttpPostCallback {
		volatile Object ok;
		volatile Auto_BeanHttpError error;

		public void onSuccess(Object result) {
			ok = result;
		}

		public void onFailure(Auto_BeanHttpError e) {
			error = e;
		}

		/**
		 * Condition for SdkTestSupport.waitFor: true once either outcome has been recorded.
		 */
		Callable<Boolean> done() {
			return new Callable<Boolean>() {
				public Boolean call() {
					return ok != null || error != null;
				}
			};
		}
	}

	/**
	 * Posts to the current url and then waits for the callback, so the result does not depend on
	 * the callback having fired before SyncHcPost returns.
	 */
	private Result post(HashMap<String, Object> form) throws Exception {
		Result r = new Result();
		Auto_HttpClientEx.SyncHcPost(url, form, r);
		SdkTestSupport.waitFor(r.done());
		return r;
	}

	@Test
	public void formPostRepliesWithTheContentOfItsEnvelope() throws Exception {
		// Taken before posting so the check below sees exactly one new form, even with forms left
		// on the server by earlier tests.
		int before = CommunityHandler.received("1034").size();
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("mid", 1034);
		// Non-ASCII text plus & and = checks that form encoding keeps reserved characters inside
		// the value.
		form.put("nickname", "玩家 a&b=c");
		// A null value is expected to reach the server as an empty string.
		form.put("empty", null);
		Result r = post(form);

		// the content of the envelope (the stand-in gzips it, as the SDK asks)
		JSONObject content = (JSONObject) r.ok;
		assertEquals("1", content.getJSONObject("enable").getString("enable_system"));
		// the form as it reached the server
		assertEquals(before + 1, CommunityHandler.received("1034").size());
		assertEquals("玩家 a&b=c", last("1034").get("nickname"));
		assertEquals("", last("1034").get("empty"));
	}

	@Test
	public void failuresGiveTheServerCodeOrTheLocalErrorIds() throws Exception {
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("mid", 1024);
		form.put("phone", "nobody" + SdkTestSupport.unique() + "@example.org");
		form.put("type", "email");
		form.put("password", "secret1");
		Result refused = post(form);
		// A refusal from the server carries the server's own code and description rather than a
		// local error id.
		assertEquals(201, refused.error.id);
		assertEquals("账号不存在", refused.error.description);

		// This local variable hides the broken field: it holds the base URL, while the field holds
		// the server.
		String broken = brokenServer();
		url = broken + "notjson";
		// An HTML body that is not JSON maps to ID_REQUEST_FAIL, while the empty body below maps
		// to ID_JSON_NULL.
		assertEquals(Auto_BeanHttpError.ID_REQUEST_FAIL, post(form).error.id);

		url = broken + "empty";
		assertEquals(Auto_BeanHttpError.ID_JSON_NULL, post(form).error.id);

		// a connect timeout comes back from hcPost_Ex as its marker
		assertEquals(Auto_BeanHttpError.ID_CONTACTION_TIMEOUT,
				((Auto_BeanHttpError) Auto_HttpPostParseHelper.parse(Auto_HttpClientEx.HTTP_TIME_OUT)[0]).id);

		// nothing listens: no reply at all
		Result noServer = new Result();
		// Port 1 on loopback normally has no listener, so the connection is refused, which yields
		// the same ID_JSON_NULL as an empty body.
		Auto_HttpClientEx.SyncHcPost("http://127.0.0.1:1/GameServer/client/index.jsp", form, noServer);
		SdkTestSupport.waitFor(noServer.done());
		assertEquals(Auto_BeanHttpError.ID_JSON_NULL, noServer.error.id);
	}

	@Test
	public void networkDownFailsAtOnceWithoutPosting() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the ConnectivityManager shadow reports offline; register(app)
		// then lets the SDK's connection helper see that state.
		shadowOf(cm).setActiveNetworkInfo(null);
		Auto_ConnectionHelper.getInstance().register(app);

		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("mid", 1034);
		Result r = new Result();
		int before = CommunityHandler.received("1034").size();
		Auto_HttpClientEx.SyncHcPost(url, form, r);
		// Checked without waiting, so the offline failure must be reported inside SyncHcPost
		// before it returns.
		assertEquals(Auto_BeanHttpError.ID_NETWORK_ERROR, r.error.id);

		final String[] error = new String[1];
		Auto_HttpClientEx.hcPost(url, form, new Auto_IHttpClientPost() {
			public void hcpoOk(String s) {
				error[0] = "ok " + s;
			}

			public void hcpoError(String s) {
				error[0] = s;
			}
		});
		// hcPost reports the offline case through hcpoError with an empty string, again before
		// returning.
		assertEquals("", error[0]);
		// Neither call posted a form to the server.
		assertEquals(before, CommunityHandler.received("1034").size());
	}

	@Test
	public void pictureUploadGoesToTheCommunityServer() throws Exception {
		// The host name that the community server puts into the URLs it returns, read from a
		// system property.
		String standIn = System.getProperty("rawsniper.community.host");
		File picture = new File(app.getCacheDir(), "topic.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// 3000 bytes whose first and last values differ from the zeros in between, so a truncated
		// or shifted copy fails the byte comparison.
		byte[] bytes = new byte[3000];
		bytes[0] = 7;
		bytes[2999] = 9;
		out.write(bytes);
		out.close();
		// Passed through hc_post_file; the completed callback must hand back an object equal to
		// it, which for a plain Object means this same instance.
		final Object tag = new Object();
		final String[] completed = new String[1];
		final Object[] gotTag = new Object[1];
		Auto_HttpClientEx.hc_post_file(picture.getPath(), new Auto_IHttpClientUploadingStatus() {
			public void hcusUploading(Long count, Long current, Object t) {
			}

			public void hcusUploadingError(Object t) {
				// An error also sets completed so that waitFor stops; the JSON parse below then
				// fails on the text "error".
				completed[0] = "error";
			}

			public void hcusUploadingCompleted(String result, Object t) {
				gotTag[0] = t;
				completed[0] = result;
			}
		}, tag);
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return completed[0] != null;
			}
		});
		JSONObject reply = new JSONObject(completed[0]);
		assertEquals("100", reply.getString("cmd"));
		// The reply's content is a JSON string inside the outer object, so it is parsed a second
		// time.
		JSONObject content = new JSONObject(reply.getString("content"));
		assertEquals(3000, content.getInt("file_size"));
		// the picture is served back from the address the reply gives
		String address = content.getString("url");
		assertTrue(address, address.startsWith("http://" + standIn + "/GameServer/"));
		// Downloads the file from the returned address and compares every byte with what was
		// written.
		assertTrue(java.util.Arrays.equals(bytes, SdkTestSupport.readAll(new URL(address).openStream())));
		assertEquals(tag, gotTag[0]);
	}
}
