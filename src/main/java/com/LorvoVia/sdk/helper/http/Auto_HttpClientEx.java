/*
 * Wraps HTTP GET, form POST, file download and multipart upload for the SDK, in blocking forms
 * that return the body as a string and asynchronous forms that report through callback interfaces.
 * Blocking cores (hcPost, hcPost_Ex, hcGet, the private hcDownFile) each build a fresh client with
 * 45-second timeouts, send one request and shut the client down. The async wrappers run those
 * cores in an AsyncTask and turn the string into callback calls on the main thread. Gzip bodies go
 * through uncompressInputStream. Callback layers stack: SyncHcPost_H wraps SyncHcPost, which wraps
 * SyncHcPost_Ex, which runs hcPost_Ex.
 */
package com.LorvoVia.sdk.helper.http;

import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_H_HttpPostCallBack;
import com.LorvoVia.sdk.callback.Auto_HttpPostCallback;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientDownloadFile;
import com.LorvoVia.sdk.callback.Auto_IHttpClientGetString;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientSendMessagePost;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_HttpClientEx {
    /**
     * Log tag for the network-failure messages written by the methods that check connectivity
     * first.
     */
    private static final String TAG = Auto_HttpClientEx.class.getSimpleName();
    /**
     * Returned by hcPost_Ex when the URL or map is null or a map key is null.
     */
    public static final String HTTP_PARAM_ERROR = "HTTP_PARAM_ERROR";
    /**
     * Returned by hcPost_Ex when the connectivity check fails, before any request is built.
     */
    public static final String HTTP_NETWORK_ERROR = "HTTP_NETWORK_ERROR";
    /**
     * Returned by hcPost_Ex only on ConnectTimeoutException, and tested by isResponseTimeOut; a
     * socket read timeout does not produce it.
     */
    public static final String HTTP_TIME_OUT = "HTTP_TIME_OUT";
    /**
     * Passed to the HttpConnectionParams setters and to loopj, which read it as milliseconds, so
     * 45000 means 45 seconds.
     */
    public static final int TIMEOUT_SECOND = 45000;
    /**
     * Charset for form encoding, for decoding upload replies and for reading gunzipped bodies.
     */
    private static final String ENCODE = "UTF-8";

    /**
     * Sends one file as a multipart POST through loopj's AsyncHttpClient and reports progress,
     * completion or failure on i_hcus. The caller's o is handed back unchanged to every callback
     * so it can match replies to uploads.
     */
    public static void hcUploadFileByAsynchttpclient(String str_post_url, String str_file_path,
                                                     final Auto_IHttpClientUploadingStatus i_hcus,
                                                     final Object o) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Asks loopj for up to 3 retries of the upload; this client is separate from the Apache
        // clients built elsewhere in this class.
        client.setMaxRetriesAndTimeout(3, TIMEOUT_SECOND);
        RequestParams params = new RequestParams();
        try {
            // The file goes under the form field name_uploaded_file. A missing file throws
            // FileNotFoundException here, so the error callback runs at once on the calling thread
            // and no request is sent.
            params.put("name_uploaded_file", new File(str_file_path));
            // Its replies go to the main thread: callers upload from worker threads, which have no
            // looper, and loopj 1.4.5+ refuses a handler made there.
            client.post(str_post_url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decodes the raw reply as UTF-8 text before handing it to the caller.
                        String result = new String(responseBody, ENCODE);
                        i_hcus.hcusUploadingCompleted(result, o);
                    } catch (UnsupportedEncodingException e) {
                        i_hcus.hcusUploadingError(o);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Any HTTP failure reaches the caller with only the tag o; the status code and
                    // body are dropped.
                    i_hcus.hcusUploadingError(o);
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // Widens loopj's int counters to long to fit the hcusUploading signature.
                    long write = bytesWritten;
                    long total = totalSize;
                    i_hcus.hcusUploading(write, total, o);
                }
            });
        } catch (FileNotFoundException e) {
            i_hcus.hcusUploadingError(o);
            e.printStackTrace();
        }
    }

    /**
     * Blocking form POST that returns the body on status 200 and "" on every failure: null
     * arguments, a null key, a non-200 status or any exception. It has no connectivity check and
     * must run off the main thread.
     */
    public static String hcPost(final String str_url, final HashMap<String, Object> o_map) {
        if (str_url == null || o_map == null) {
            AUTODEBUG.e("hc_post", "param and url is null!");
            return "";
        }
        final String str_url_ex = str_url.replaceAll("\\r\\n", "");

        // 创建HttpParams以用来设置HTTP参数（这一部分不是必需的）
        HttpParams httpParameters = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        int timeout_connection = TIMEOUT_SECOND; // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout_connection);
        int timeout_socket = TIMEOUT_SECOND;// Socket超时
        HttpConnectionParams.setSoTimeout(httpParameters, timeout_socket);

        String s = "";
        // 创建HttpPost
        HttpPost o_hp = new HttpPost(str_url_ex);
        // Asks the server for gzip, which is why every 200 branch below checks the
        // Content-Encoding before reading.
        o_hp.addHeader(new BasicHeader("Accept-Encoding", "GZIP"));
        // 创建HttpClient
        DefaultHttpClient c = new DefaultHttpClient();
        c.setParams(httpParameters);

        List<BasicNameValuePair> paramters = new ArrayList<BasicNameValuePair>();
        Set<Map.Entry<String, Object>> o_set = o_map.entrySet();
        if (o_set != null) {
            // Builds the form pairs. A null value is sent as an empty string, so {a=null} posts
            // "a=", while a null key abandons the whole call before anything is sent.
            for (Map.Entry<String, Object> e : o_set) {
                String k = e.getKey();
                Object v = e.getValue();
                if (k == null) {
                    AUTODEBUG.e("hc_post", "one param is error!");
                    return "";
                }
                if (v == null) {
                    v = "";
                }
                paramters.add(new BasicNameValuePair(k, v.toString()));
            }

            try {
                o_hp.setEntity(new UrlEncodedFormEntity(paramters, ENCODE));
                HttpResponse http_response = c.execute(o_hp);

                // Only 200 counts as success; other codes, 201 included, leave s as "".
                if (http_response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = http_response.getEntity();
                    Header encheader = entity.getContentEncoding();
                    if (encheader != null) {
                        HeaderElement[] codecs = encheader.getElements();
                        // Checks each listed encoding, so "gzip" anywhere in the header takes the
                        // unzip path even when several codecs are listed.
                        for (int i = 0; i < codecs.length; i++) {
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                return uncompressInputStream(entity.getContent());
                            }
                        }
                    }
                    // No gzip in the header, so the entity is read as text with EntityUtils.
                    s = EntityUtils.toString(entity);
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                s = "";
                AUTODEBUG.e("hc_post", "ConnectTimeoutException!");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                AUTODEBUG.e("hc_post", "UnsupportedEncodingException!");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                AUTODEBUG.e("hc_post", "IllegalStateException!");
            } catch (Exception e) {
                e.printStackTrace();
                AUTODEBUG.e("hc_post", "Exception!");
            } finally {
                // Runs on every path after the try, including the early gzip return, so each
                // call's client is released.
                c.getConnectionManager().shutdown();
                o_hp.abort();
            }
        } else {
            AUTODEBUG.e("hc_post", "param is error!");
        }
        return s;
    }

    /**
     * Same request as hcPost, but its failures come back as sentinel strings that callers can tell
     * apart: HTTP_NETWORK_ERROR, HTTP_PARAM_ERROR, HTTP_TIME_OUT, or "" for other errors and
     * non-200 replies.
     */
    public static String hcPost_Ex(final String str_url, final HashMap<String, Object> o_map) {
        String returnValue = "";
        // The network check runs before argument checks, so a null URL with no connectivity yields
        // HTTP_NETWORK_ERROR, not HTTP_PARAM_ERROR.
        boolean network = Auto_ConnectionHelper.getInstance().checkNetwork(false);
        if (!network) {
            AUTODEBUG.i(TAG, "network connect fail");
            return HTTP_NETWORK_ERROR;
        }
        if (str_url == null || o_map == null) {
            AUTODEBUG.e("hc_post", "0");
            return HTTP_PARAM_ERROR;
        }
        final String str_url_ex = str_url.replaceAll("\\r\\n", "");

        // 创建HttpParams以用来设置HTTP参数（这一部分不是必需的）
        HttpParams httpParameters = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        int timeout_connection = TIMEOUT_SECOND; // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout_connection);
        int timeout_socket = TIMEOUT_SECOND;// Socket超时
        HttpConnectionParams.setSoTimeout(httpParameters, timeout_socket);

        // 创建HttpPost
        HttpPost o_hp = new HttpPost(str_url_ex);
        o_hp.addHeader(new BasicHeader("Accept-Encoding", "GZIP"));
        // 创建HttpClient
        DefaultHttpClient c = new DefaultHttpClient();
        c.setParams(httpParameters);
        List<BasicNameValuePair> paramters = new ArrayList<BasicNameValuePair>();
        Set<Map.Entry<String, Object>> o_set = o_map.entrySet();
        if (o_set != null) {
            for (Map.Entry<String, Object> e : o_set) {
                String k = e.getKey();
                Object v = e.getValue();
                // A null key returns HTTP_PARAM_ERROR before the request is sent, unlike a null
                // value, which is posted as "".
                if (k == null) {
                    return HTTP_PARAM_ERROR;
                }
                if (v == null) {
                    v = "";
                }
                paramters.add(new BasicNameValuePair(k, v.toString()));
            }
            try {
                o_hp.setEntity(new UrlEncodedFormEntity(paramters, ENCODE));
                HttpResponse http_response = c.execute(o_hp);
                int statusCode = http_response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = http_response.getEntity();
                    Header encheader = entity.getContentEncoding();
                    if (encheader != null) {
                        HeaderElement[] codecs = encheader.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                return uncompressInputStream(entity.getContent());
                            }
                        }
                    }
                    returnValue = EntityUtils.toString(entity);
                }
                // A non-200 status falls through here with returnValue still "".
                return returnValue;
            } catch (ConnectTimeoutException connectTimeout) {
                connectTimeout.printStackTrace();
                return HTTP_TIME_OUT;
            } catch (UnsupportedEncodingException unspe) {
                unspe.printStackTrace();
                return returnValue;
            } catch (IllegalStateException illegal) {
                illegal.printStackTrace();
                return returnValue;
            } catch (ClientProtocolException clientprotoexce) {
                clientprotoexce.printStackTrace();
                return returnValue;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return returnValue;
            } finally {
                c.getConnectionManager().shutdown();
                o_hp.abort();
            }
        } else {
            return HTTP_PARAM_ERROR;
        }
    }

    /**
     * Gunzips the stream and decodes it as UTF-8 line by line, adding "\n" after each line.
     * "a\r\nb" comes back as "a\nb\n", so the result always ends in a newline when non-empty. Read
     * errors propagate to the caller, and the streams are closed either way.
     */
    private static String uncompressInputStream(InputStream in) throws IOException {
        BufferedReader reader = null;
        InputStreamReader isr = null;
        GZIPInputStream gin = null;
        StringBuilder value = new StringBuilder();
        try {
            gin = new GZIPInputStream(in);
            isr = new InputStreamReader(gin, ENCODE);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                value.append(line + "\n");
            }
        } finally {
            // Close failures are only printed, so they cannot hide an exception already thrown
            // from the read loop.
            try {
                if (gin != null) {
                    gin.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return value.toString();
    }

    /**
     * Asynchronous POST that treats the body as JSON: its "status" field "0" goes to hcpoOk, and
     * every other outcome goes to hcpoError. The callbacks run on the main thread once the task
     * finishes.
     */
    public static void hcPost(final String str_url, final HashMap<String, Object> o_map,
                              final Auto_IHttpClientPost i_post_ok) {
        boolean network = Auto_ConnectionHelper.getInstance().checkNetwork(false);
        if (!network) {
            AUTODEBUG.i(TAG, "network connect fail");
            // With no connectivity this error fires at once on the caller's thread, and no task
            // starts.
            i_post_ok.hcpoError("");
            return;
        }
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... sStr) {
                return hcPost(str_url, o_map);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // hcPost gives "" for every transport failure, so an empty body is reported as an
                // error with "".
                if (TextUtils.isEmpty(result)) {
                    i_post_ok.hcpoError("");
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String str_s = jo.getString("status");
                        // "-1" and any other status both reach hcpoError with the full body. A
                        // body without "status" throws JSONException and ends the same way.
                        if (!TextUtils.isEmpty(str_s) && str_s.equals("0")) {
                            i_post_ok.hcpoOk(result);
                        } else if (!TextUtils.isEmpty(str_s) && str_s.equals("-1")) {
                            i_post_ok.hcpoError(result);
                        } else {
                            i_post_ok.hcpoError(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        i_post_ok.hcpoError(result);
                    }
                }
            }
        }.execute(str_url);
    }

    /**
     * Adapts hcPost's string callbacks to Auto_IAsyncCallback by running the body through
     * Auto_JsonParseHelper.parse. A null parse result becomes a generic request error, and a first
     * element of type Auto_BeanHttpError becomes onFailure.
     */
    public static void hcWaitPost(String str_url, HashMap<String, Object> o_params,
                                  final Auto_IAsyncCallback i_post_ok) {
        Auto_HttpClientEx.hcPost(str_url, o_params, new Auto_IHttpClientPost() {
            @Override
            public void hcpoOk(String response) {
                Object[] obj = Auto_JsonParseHelper.parse(response);
                if (obj == null) {
                    Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(i_post_ok);
                } else {
                    if (obj[0] instanceof Auto_BeanHttpError) {
                        i_post_ok.onFailure(obj);
                    } else {
                        i_post_ok.onSuccess(obj);
                    }
                }

            }

            @Override
            public void hcpoError(String response) {
                // An empty error string means the transport failed and there is no body to parse;
                // otherwise the error body is parsed and passed to onFailure as is.
                if (TextUtils.isEmpty(response)) {
                    Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(i_post_ok);
                } else {
                    i_post_ok.onFailure(Auto_JsonParseHelper.parse(response));
                }
            }
        });
    }

    /**
     * Despite its name this runs hcPost_Ex on an AsyncTask and returns at once. Whatever string
     * comes back, sentinels included, is parsed by Auto_HttpPostParseHelper and delivered through
     * onSuccess.
     */
    public static void SyncHcPost_Ex(final String str_url, final HashMap<String, Object> o_map,
                                     final Auto_IAsyncCallback i_post_ok) {
        boolean network = Auto_ConnectionHelper.getInstance().checkNetwork(false);
        if (!network) {
            AUTODEBUG.i(TAG, "network connect fail");
            // This is the only path in this method that reports through the network-error helper,
            // and it runs before the task is created.
            Auto_HttpSimpleAsyncCallback.callbackNetWorkError(i_post_ok);
            return;
        }
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... sStr) {
                return hcPost_Ex(str_url, o_map);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Object[] objects = Auto_HttpPostParseHelper.parse(result);
                // Both success and failure reach onSuccess here, so the parsed array must carry
                // any error itself; SyncHcPost reads it by checking the type of obj[0].
                i_post_ok.onSuccess(objects);
            }
        }.execute(str_url);
    }

    /**
     * Top of the callback stack: it turns a null result object into a content-null error and
     * forwards failures unchanged.
     */
    public static void SyncHcPost_H(final String str_url, final HashMap<String, Object> o_map,
                                    final Auto_H_HttpPostCallBack i_post_ok) {
        Auto_HttpClientEx.SyncHcPost(str_url, o_map, new Auto_HttpPostCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    if (obj != null) {
                        i_post_ok.onSuccess(obj);
                    } else {
                        i_post_ok.onFailure(Auto_JsonParseHelper.getJsonContentNullError());
                    }
                } catch (Exception e) {
                    i_post_ok.onFailure(Auto_JsonParseHelper.getParseJsonContentError());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Auto_BeanHttpError error) {
                i_post_ok.onFailure(error);
            }
        });

    }

    /**
     * Unwraps the first element of the parsed array and sends it to onSuccess or onFailure by
     * type. It reads obj[0], so it relies on the parser giving an array with at least one element.
     */
    public static void SyncHcPost(final String str_url, final HashMap<String, Object> o_map,
                                  final Auto_HttpPostCallback i_post_ok) {
        Auto_HttpClientEx.SyncHcPost_Ex(str_url, o_map, new Auto_IAsyncCallback() {
            @Override
            public void onSuccess(Object[] obj) {
                if (obj[0] instanceof Auto_BeanHttpError) {
                    i_post_ok.onFailure((Auto_BeanHttpError) obj[0]);
                } else {
                    i_post_ok.onSuccess(obj[0]);
                }
            }

            @Override
            public void onFailure(Object[] obj) {
                i_post_ok.onFailure((Auto_BeanHttpError) obj[0]);
            }
        });
    }

    /**
     * Runs hcPost on the calling thread and blocks for up to the timeouts, then applies the same
     * status rule as the async hcPost: only "0" counts as success.
     */
    public static void hcSynchPost(String str_url, HashMap<String, Object> o_map, Auto_IHttpClientPost i_post_ok) {
        String m_ok = Auto_HttpClientEx.hcPost(str_url, o_map);
        JSONObject jo = null;
        try {
            // An empty body from a failed request makes this constructor throw, so the catch below
            // reports the exception text instead of a body.
            jo = new JSONObject(m_ok);
            if (jo != null) {
                String str_s = jo.getString("status");
                if (!TextUtils.isEmpty(str_s) && str_s.equals("0")) {
                    i_post_ok.hcpoOk(m_ok);
                } else if (!TextUtils.isEmpty(str_s) && str_s.equals("-1")) {
                    i_post_ok.hcpoError(m_ok);
                } else {
                    i_post_ok.hcpoError(m_ok);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            i_post_ok.hcpoError(e.toString());
        }
    }

    /**
     * Blocking POST that skips JSON checks: any non-empty body is success. On failure it passes
     * back message_sn rather than a body, so the caller learns which message failed.
     */
    public static void hcSyncPost(String str_url, HashMap<String, Object> o_map,
                                  Auto_IHttpClientSendMessagePost i_post_ok, String message_sn) {
        String m_ok = Auto_HttpClientEx.hcPost(str_url, o_map);
        if (m_ok.isEmpty()) {
            i_post_ok.hcpoError(message_sn);
        } else {
            i_post_ok.hcpoOk(m_ok);
        }
    }

    /**
     * Blocking GET with the same gzip handling and 45-second timeouts as hcPost. It returns ""
     * when there is no connectivity, on a non-200 status or on any caught exception. The URL is
     * used as given, without the CRLF stripping done for posts.
     */
    public static String hcGet(String str_url) {
        String s = "";
        boolean isNetworkOk = Auto_ConnectionHelper.getInstance().checkNetwork(false);
        if (!isNetworkOk) {
            return s;
        }
        HttpGet http_get = new HttpGet(str_url);
        http_get.addHeader(new BasicHeader("Accept-Encoding", "GZIP"));
        // create request params
        HttpParams httpParameters = new BasicHttpParams();
        DefaultHttpClient c = new DefaultHttpClient();

        // set connection timeout
        int timeout_connection = TIMEOUT_SECOND;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout_connection);
        // set socket timeout
        int timeout_socket = TIMEOUT_SECOND;
        HttpConnectionParams.setSoTimeout(httpParameters, timeout_socket);
        c.setParams(httpParameters);

        try {
            HttpResponse r = c.execute(http_get);
            if (r.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = r.getEntity();
                Header encheader = entity.getContentEncoding();
                if (encheader != null) {
                    HeaderElement[] codecs = encheader.getElements();
                    for (int i = 0; i < codecs.length; i++) {
                        if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                            return uncompressInputStream(entity.getContent());
                        }
                    }
                }
                return EntityUtils.toString(entity);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "";
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            return "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Releases the per-call client on every exit, including the early returns inside the
            // try.
            c.getConnectionManager().shutdown();
            http_get.abort();
        }
        // Reached only for a non-200 status, with s still "".
        return s;
    }

    /**
     * Skips the download and returns true when the target already exists with nonzero length. A
     * download that fails while copying removes its partial file. Returns false on any
     * exception.
     */
    private static Boolean hcDownFile(String str_url, String str_local_file_path) {
        try {
            // A zero-length file at the path counts as absent, so an empty file left by an earlier
            // failed attempt is downloaded again.
            File myCaptureFile = new File(str_local_file_path);
            boolean dest_exist = false;
            if (myCaptureFile.exists()) {
                long file_len = myCaptureFile.length();
                if (file_len > 0) {
                    dest_exist = true;
                }
            }
            if (!dest_exist) {
                // For a bare file name getParentFile is null; the exception that follows is caught
                // below and the method returns false.
                File p_f = myCaptureFile.getParentFile();
                if (!p_f.exists()) {
                    p_f.mkdirs();
                }

                myCaptureFile.createNewFile();
                URL url = new URL(str_url);
                // The status code is not checked; HttpURLConnection's getInputStream throws for
                // error statuses, and that IOException takes the cleanup path below.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                OutputStream os = new FileOutputStream(myCaptureFile);
                try {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int n_rx = 0;
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                while ((n_rx = is.read(buffer)) > 0) {
                    os.write(buffer, 0, n_rx);
                }
                os.flush();
                os.close();
                is.close();
                } catch (IOException e) {
                    // Closes and deletes the partial file before rethrowing, so the outer catch
                    // returns false and no truncated file remains for the length check to accept
                    // next time.
                    os.close();
                    myCaptureFile.delete();
                    throw e;
                }
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the download on an AsyncTask and reports the boolean result on the main thread. There
     * is no connectivity pre-check, so offline failures come back as donwloadError.
     */
    public static void hcDownFile(final String str_url, final String str_local_file_path,
                                  final Auto_IHttpClientDownloadFile i_down_ok) {
        new AsyncTask<Void, Void, Void>() {
            // Set in doInBackground and read in onPostExecute; AsyncTask orders these, so the read
            // sees the result of the download.
            Boolean m_b_ok = false;

            @Override
            protected Void doInBackground(Void... params) {
                m_b_ok = hcDownFile(str_url, str_local_file_path);
                return null;
            }


            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (m_b_ok) {
                    i_down_ok.downloadOK();
                } else {
                    i_down_ok.donwloadError();
                }
            }

        }.execute();
    }

    /**
     * Asynchronous hcGet: a non-empty body goes to hcgsoOk and anything else to hcgsoError. A
     * failed connectivity check reports the error at once, before any task starts.
     */
    public static void hcGet(final String str_url, final Auto_IHttpClientGetString i_s_ok) {
        boolean isNetworkOk = Auto_ConnectionHelper.getInstance().checkNetwork(false);
        if (!isNetworkOk) {
            i_s_ok.hcgsoError();
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            // Starts as "" so a task that never sets it is reported as an error rather than
            // failing with a null.
            String m_ok = "";

            @Override
            protected Void doInBackground(Void... params) {
                m_ok = hcGet(str_url);
                return null;
            }


            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Every failure hcGet can have, non-200 status included, arrives here as "".
                if (m_ok.isEmpty()) {
                    i_s_ok.hcgsoError();
                } else {
                    i_s_ok.hcgsoOk(m_ok);
                }
            }

        }.execute();
    }

    /**
     * Two-step upload: first a GET to svr_url for a JSON reply whose content.file_svr_url names
     * the upload target, then hcUploadFileByAsynchttpclient sends the file there. Every failure in
     * the first step is reported as hcusUploadingError(o).
     */
    public static void hcPostFile(String svr_url, final String str_file_path,
                                  final Auto_IHttpClientUploadingStatus i_hcus,
                                  final Object o) {
        Auto_HttpClientEx.hcGet(svr_url, new Auto_IHttpClientGetString() {
            @Override
            public void hcgsoOk(String str_ok) {
                try {
                    if (str_ok == null || str_ok.isEmpty()) {
                        hcgsoError();
                        return;
                    }
                    JSONObject jo = new JSONObject(str_ok);
                    // getJSONObject throws JSONException when "content" is missing or not an
                    // object, so that case reaches the catch; the null check after it is only a
                    // guard.
                    JSONObject oxx = jo.getJSONObject("content");
                    if (oxx == null) {
                        hcgsoError();
                    } else {
                        // The upload starts from the main-thread GET callback; its loopj handler
                        // is bound to the main looper.
                        String str_file_svr_url = oxx.getString("file_svr_url");
                        Auto_HttpClientEx.hcUploadFileByAsynchttpclient(str_file_svr_url,
                                str_file_path, i_hcus, o);
                    }
                } catch (JSONException e) {
                    hcgsoError();
                }
            }

            @Override
            public void hcgsoError() {
                i_hcus.hcusUploadingError(o);
            }
        });
    }

    /**
     * Meant for hcPost_Ex results: true only for the exact HTTP_TIME_OUT string. Null gives false
     * because equals is called on the constant.
     */
    public static boolean isResponseTimeOut(String result) {
        boolean isTimeOut = false;
        if (HTTP_TIME_OUT.equals(result)) {
            isTimeOut = true;
        }
        return isTimeOut;
    }

    /**
     * Uploads straight to the URL from Auto_UrlHelper.GetUploadSrvUrl(), skipping the server
     * lookup that hcPostFile does first.
     */
    public static void hc_post_file(String str_file_path, final Auto_IHttpClientUploadingStatus i_hcus,
                                    final Object o) {
        Auto_HttpClientEx.hcUploadFileByAsynchttpclient(Auto_UrlHelper.GetUploadSrvUrl(), str_file_path, i_hcus, o);
    }

    /**
     * Listener pair for user-info lookups: one call delivers an Auto_BeanUserInfoOneItem, the
     * other gives the user_sn of a user that no longer exists.
     */
    public static interface i_get_user_info {
        public void user_info_notify(Auto_BeanUserInfoOneItem bean_user_info);

        public void user_no_exist_delete(String user_sn);
    }

}
