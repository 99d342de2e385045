package com.privera.android.horque;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP JSON request of the engine, run on its own thread against the shared client: a POST of
 * the JSON data (a GET when there is none), with the header name/value pairs given. The status and
 * body go back to the engine tagged with reqType; status 0 when the request failed.
 * The secret and key are the engine's own and are kept as given.
 */
class HttpRequestTask implements Runnable
{
    private final String mSecret;
    private final String mUrl;
    private final String mData;
    private final byte[] mKey;
    private final String[] mHeader;
    private final int mReqType;

    HttpRequestTask(String secret, String url, String data, byte[] key, String[] header, int reqType)
    {
        mSecret = secret;
        mUrl = url;
        mData = data;
        mKey = key;
        mHeader = header;
        mReqType = reqType;
    }

    @Override
    public void run()
    {
        int status = 0;
        String body = "";

        try
        {
            HttpRequestBase request;

            // A null or empty body means a GET with no entity. Any text means a POST.
            if (mData != null && mData.length() > 0)
            {
                HttpPost post = new HttpPost(mUrl);
                StringEntity entity = new StringEntity(mData, "UTF-8");

                entity.setContentType("application/json; charset=UTF-8");
                post.setEntity(entity);
                request = post;
            }
            else
            {
                request = new HttpGet(mUrl);
            }

            // Accept is set before the caller's headers, so the caller can override it.
            request.setHeader("Accept", "application/json");

            // The headers come as name/value pairs. With an odd length, the last name has no value
            // and is skipped. A null array adds nothing.
            for (int i = 0; mHeader != null && i + 1 < mHeader.length; i += 2)
            {
                request.setHeader(mHeader[i], mHeader[i + 1]);
            }

            HttpResponse response = HorqueActivity.sHttpClient.execute(request);

            // If reading the body fails, the status read here is kept and the body stays "".
            status = response.getStatusLine().getStatusCode();

            if (response.getEntity() != null)
            {
                body = EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        }
        catch (Exception e)
        {
            Log.e("Horque-HttpRequest", mUrl + ": " + e.toString());
        }

        // Always reached, even on failure, so the engine gets exactly one answer per request. In
        // that case status is 0 and body is "".
        NativeBindings.OnHttpResponse(mReqType, status, body);
    }
}
