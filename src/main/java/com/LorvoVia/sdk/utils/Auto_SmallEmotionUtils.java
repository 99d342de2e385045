/*
 * Keeps a local emotion image pack in step with the server. downloadSmallEmotion posts user,
 * channel and game details, then parses the reply into EmotionRequestJson. If the server version
 * is higher than the stored one, or an expected png is missing, it downloads a zip and unpacks it
 * into the app's files directory. The stored version, keyed by the nested class's simple name, is
 * written only after every entry is unpacked. All network work runs synchronously on the calling
 * thread.
 */
package com.LorvoVia.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_SmallEmotionUtils {
	private static final String TAG = Auto_SmallEmotionUtils.class.getSimpleName();

	/**
	 * True only when a positive version has been stored, which happens after a full unpack, and
	 * every expected png still exists and is non-empty.
	 */
	public static boolean downloadSuccess(Context context) {
		return Auto_PreferencesUtils.getFloatValue(context, EmotionRequestJson.class.getSimpleName(), 0.0f) > 0.0f && !EmotionRequestJson.fileLost(context);
	}
	
	/**
	 * Returns true only when a download was needed and finished. A non-200 reply, an up-to-date
	 * pack, or a caught network or parse error gives false, while an empty download URL throws
	 * IllegalArgumentException to the caller.
	 */
	public static boolean downloadSmallEmotion(Context context) {
		try {
			String url = Auto_UrlHelper.GetServerUrl();
			HttpClient client = getDefaultClient();
			HttpPost post = new HttpPost(url);
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair pairid = new BasicNameValuePair("usercode",Auto_UserHelper.getUserid(context));
			BasicNameValuePair pairinface = new BasicNameValuePair("mid","1001");//接口ID
			BasicNameValuePair pairversion = new BasicNameValuePair("version","104");
            BasicNameValuePair game_version = new BasicNameValuePair("game_version", Auto_UserHelper.getGame_version());//游戏版本
            BasicNameValuePair channelid = new BasicNameValuePair("channelid", Auto_UserHelper.getChannel_id());//渠道ID
			nameValuePairs.add(pairinface);
			nameValuePairs.add(pairid);
			nameValuePairs.add(pairversion);
			nameValuePairs.add(channelid);
            nameValuePairs.add(game_version);

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			post.setEntity(entity);
			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String jsonStr = EntityUtils.toString(httpResponse.getEntity());
				AUTODEBUG.i(TAG, "download small emotion ：" + jsonStr);
				EmotionRequestJson emotionJson = new EmotionRequestJson(jsonStr);
				// A missing file forces a new download even when the versions match.
				if (emotionJson.hasNewerVersion(context) || EmotionRequestJson.fileLost(context)) {
					AUTODEBUG.i(TAG, "download small emotion ");
					return emotionJson.download(context);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Builds a new client on each call, with a 5000 ms connect timeout and a 10000 ms socket read
	 * timeout.
	 */
	public static HttpClient getDefaultClient() {

		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		return client;
	}
	static class EmotionRequestJson {
		/**
		 * Versions are compared after scaling by this factor and truncating to int; for example,
		 * stored 1.5 and server 2.0 compare as 1500 < 2000.
		 */
		private static final int MULTIPLE = 1000;
		private static final String TAG = EmotionRequestJson.class.getSimpleName();
		
		private int id;
		private double status;
		private String description;
		private double version;
		private String url;
		
		public double getStatus() {
			return status;
		}

		public int getId() {
			return id;
		}

		public String getDescription() {
			return description;
		}

		public String getUrl() {
			return url;
		}
		
		public double getVersion() {
			return version;
		}

		public EmotionRequestJson(String str) throws JSONException {
			JSONObject jsonObj = new JSONObject(str);

			// optInt and optDouble give 0 and NaN for missing keys. getString and the nested
			// lookups throw JSONException, which downloadSmallEmotion catches.
			id = jsonObj.optInt("id");

			status = jsonObj.optDouble("status");

			description = jsonObj.getString("description");

			JSONObject content = new JSONObject(jsonObj.getString("content"));
			JSONObject emotionJson = content.getJSONObject("emotions_down");
			version = emotionJson.getDouble("emotions_version");
			url = emotionJson.getString("emotions_url");
		}
		
		public boolean hasNewerVersion(Context context) {
			AUTODEBUG.i(TAG, "emotion version : "
					+ (int) (Auto_PreferencesUtils.getFloatValue(context, getClass()
							.getSimpleName(), -1) * MULTIPLE)
					+ ", current server version : " + (int) ((version * MULTIPLE))
					+ ", hasNewVersion : "
					+ ((int) (Auto_PreferencesUtils.getFloatValue(context, getClass()
							.getSimpleName(), -1) * MULTIPLE) < (int) (version * MULTIPLE)));
			// With nothing stored, the default -1 scales to -1000, so any server version above -1
			// counts as newer.
			return (int) (Auto_PreferencesUtils.getFloatValue(context, getClass()
					.getSimpleName(), -1) * MULTIPLE) < (int) (version * MULTIPLE);
		}
		
		/**
		 * Stops at the first name in Auto_SmallEmotionDefine.samllResId whose png is absent or
		 * empty; an empty list reports nothing lost.
		 */
		public static boolean fileLost(Context context) {
			boolean lost = false;
			for(String fName : Auto_SmallEmotionDefine.samllResId) {
				File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + fName + ".png");
				if(!file.exists() || file.length() <= 0) {
					AUTODEBUG.i(TAG, "lost file : " +  file.getAbsolutePath());
					lost = true;
					break;
				}
			}
			return lost;
		}
		
		public void updateVersion(Context context) {
			// The double version is narrowed to float because it is stored with putFloat.
			Auto_PreferencesUtils.setFloat(context, getClass().getSimpleName(), (float) version);
		}

		
		public boolean download(Context context) {
			boolean result = false;

			byte[] buffer = new byte[1024];

			HttpClient client = getDefaultClient();

			if (TextUtils.isEmpty(url))
				throw new IllegalArgumentException(
						"Emotion Pack Download should not be empty, Check out your request");
			HttpGet get = new HttpGet(url);
			ZipInputStream zipIn = null;
			try {
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					zipIn = new ZipInputStream(response.getEntity()
							.getContent());
					ZipEntry ze = zipIn.getNextEntry();

					while (ze != null) {

						// Each entry path is canonicalized and must lie inside the files
						// directory; an entry resolving elsewhere aborts the unpack with an
						// IOException before it is written.
						File baseDir = context.getFilesDir().getCanonicalFile();
						File child = new File(baseDir,
								ze.getName()).getCanonicalFile();
						if (!child.getPath().startsWith(baseDir.getPath() + File.separator))
							throw new IOException("Zip entry outside target dir: " + ze.getName());
						// An existing file is deleted and FileOutputStream recreates it empty, so
						// each entry fully replaces any earlier copy.
						if (!child.exists())
							child.createNewFile();
						else
							child.delete();

						FileOutputStream fos = new FileOutputStream(child);

						int len;
						// read returns -1 at the end of the current entry, so this loop copies
						// exactly one entry through the shared 1 KB buffer.
						while ((len = zipIn.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}

						fos.close();
						ze = zipIn.getNextEntry();
					}
					
					// Saving the version only here means an interrupted unpack keeps the old
					// version, so the next check downloads again.
					updateVersion(context);
					
					return true;
				}

			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				try {
					if (zipIn != null) {
						zipIn.closeEntry();
						zipIn.close();
					}
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			// Reached only after a non-200 reply or a caught exception; result is never set to
			// true.
			return result;
		}
	}
}
