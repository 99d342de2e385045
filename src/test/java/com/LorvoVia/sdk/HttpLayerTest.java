package com.LorvoVia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpPostCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

/** The SDK's HTTP layer: form posts and their replies, the error ids, picture upload. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
	private Application app;
	private HttpServer echo;
	private String url;
	private volatile String acceptEncoding;

	@Before
	public void setUp() throws IOException {
		SdkTestSupport.resetSdk();
		app = RuntimeEnvironment.getApplication();
		// replies with the fields it was posted, as content; "reply_raw" asks for that body as it is
		echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				acceptEncoding = ex.getRequestHeaders().getFirst("Accept-Encoding");
				Map<String, String> form = TestCommunityServer.parseForm(
						new String(TestCommunityServer.readAll(ex.getRequestBody()), "UTF-8"));
				byte[] out;
				try {
					out = (form.containsKey("reply_raw") ? form.get("reply_raw")
							: new JSONObject().put("status", 0).put("content", new JSONObject(form)).toString())
							.getBytes("UTF-8");
				} catch (org.json.JSONException e) {
					throw new IOException(e);
				}
				boolean gzip = acceptEncoding != null && acceptEncoding.toLowerCase().contains("gzip");
				if (gzip) {
					java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
					GZIPOutputStream gz = new GZIPOutputStream(bos);
					gz.write(out);
					gz.close();
					out = bos.toByteArray();
					ex.getResponseHeaders().set("Content-Encoding", "gzip");
				}
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		echo.start();
		url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/GameServer/client/index.jsp";
	}

	@After
	public void tearDown() {
		if (echo != null) {
			echo.stop(0);
		}
		Auto_ConnectionHelper.getInstance().unRegister();
	}

	private static class Result implements Auto_HttpPostCallback {
		volatile Object ok;
		volatile Auto_BeanHttpError error;

		public void onSuccess(Object result) {
			ok = result;
		}

		public void onFailure(Auto_BeanHttpError e) {
			error = e;
		}

		Callable<Boolean> done() {
			return new Callable<Boolean>() {
				public Boolean call() {
					return ok != null || error != null;
				}
			};
		}
	}

	private Result post(HashMap<String, Object> form) throws Exception {
		Result r = new Result();
		Auto_HttpClientEx.SyncHcPost(url, form, r);
		SdkTestSupport.waitFor(r.done());
		return r;
	}

	@Test
	public void formPostRepliesWithTheContentOfItsEnvelope() throws Exception {
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("mid", 1034);
		form.put("nickname", "玩家 a&b=c");
		form.put("empty", null);
		Result r = post(form);

		JSONObject content = (JSONObject) r.ok;
		assertEquals("1034", content.getString("mid"));
		assertEquals("玩家 a&b=c", content.getString("nickname"));
		assertEquals("", content.getString("empty"));
		// asked for gzip, and the gzipped reply was unpacked
		assertEquals("GZIP", acceptEncoding);
	}

	@Test
	public void failuresGiveTheServerCodeOrTheLocalErrorIds() throws Exception {
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("reply_raw", "{\"status\":-1,\"code\":7,\"description\":\"refused\"}");
		Result refused = post(form);
		assertEquals(7, refused.error.id);
		assertEquals("refused", refused.error.description);

		form.put("reply_raw", "<html>not json</html>");
		assertEquals(Auto_BeanHttpError.ID_REQUEST_FAIL, post(form).error.id);

		form.put("reply_raw", "");
		assertEquals(Auto_BeanHttpError.ID_JSON_NULL, post(form).error.id);

		// a connect timeout comes back from hcPost_Ex as its marker
		assertEquals(Auto_BeanHttpError.ID_CONTACTION_TIMEOUT,
				((Auto_BeanHttpError) Auto_HttpPostParseHelper.parse(Auto_HttpClientEx.HTTP_TIME_OUT)[0]).id);

		// nothing listens: no reply at all
		Result noServer = new Result();
		Auto_HttpClientEx.SyncHcPost("http://127.0.0.1:1/GameServer/client/index.jsp", form, noServer);
		SdkTestSupport.waitFor(noServer.done());
		assertEquals(Auto_BeanHttpError.ID_JSON_NULL, noServer.error.id);
	}

	@Test
	public void networkDownFailsAtOnceWithoutPosting() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Auto_ConnectionHelper.getInstance().register(app);

		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("mid", 1034);
		Result r = new Result();
		Auto_HttpClientEx.SyncHcPost(url, form, r);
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
		assertEquals("", error[0]);
		assertEquals(null, acceptEncoding);
	}

	@Test
	public void pictureUploadGoesToTheStoredCommunityHost() throws Exception {
		TestCommunityServer community = new TestCommunityServer();
		try {
			Auto_UserHelper.setHost(app, community.host(), community.port());
			Auto_UrlHelper.init(app);
			assertEquals("http://127.0.0.1:" + community.port() + "/GameServer/androidUpload", Auto_UrlHelper.GetUploadSrvUrl());

			File picture = new File(app.getCacheDir(), "topic.jpg");
			FileOutputStream out = new FileOutputStream(picture);
			out.write(new byte[3000]);
			out.close();
			final Object tag = new Object();
			final String[] completed = new String[1];
			final Object[] gotTag = new Object[1];
			Auto_HttpClientEx.hc_post_file(picture.getPath(), new Auto_IHttpClientUploadingStatus() {
				public void hcusUploading(Long count, Long current, Object t) {
				}

				public void hcusUploadingError(Object t) {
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
			assertNotNull(new JSONObject(reply.getString("content")).getString("url"));
			assertTrue(community.uploadSizes.get(0) > 3000); // the file, in a multipart body
			assertEquals(tag, gotTag[0]);
		} finally {
			community.stop();
		}
	}

	@Test
	public void withNothingStoredTheCommunityHostIsTheSetting() {
		Auto_UrlHelper.init(app);
		String before = System.getProperty("rawsniper.community.host");
		try {
			System.setProperty("rawsniper.community.host", "127.0.0.1:4567");
			assertEquals("http://127.0.0.1:4567/GameServer/client/index.jsp", Auto_UrlHelper.GetServerUrl());
			System.clearProperty("rawsniper.community.host");
			assertEquals("http://community-server.example:8080/GameServer/client/index.jsp", Auto_UrlHelper.GetServerUrl());
		} finally {
			// the stand-in server sets it once per run: give it back
			if (before != null) {
				System.setProperty("rawsniper.community.host", before);
			}
		}
	}
}
