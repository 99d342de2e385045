/*
 * Turns the raw string from an HTTP POST into a one-slot result. Three sentinel strings map to
 * prebuilt error beans. A JSON body with status 0 yields its content object, and any other status
 * yields an error bean built from the body's code and description. parse wraps parseHead and
 * replaces any JSON failure with the request-fail error.
 */
package com.LorvoVia.sdk.helper.http;

import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_HttpPostParseHelper {
    private static final String tag = Auto_HttpPostParseHelper.class.getSimpleName();

    /**
     * Writes the outcome into obj[0], so obj needs at least one slot, and returns true only when
     * status is 0. The sentinel checks run before JSON parsing because those strings are not JSON.
     * Malformed text, a missing status or a missing code throws JSONException.
     */
    public static boolean parseHead(Object[] obj, String result) throws JSONException {
        boolean success = false;

        if (!TextUtils.isEmpty(result)) {
            if (result.equals("HTTP_TIME_OUT")) {
                obj[0] = getRequstTimeOutError();
            } else if (result.equals("HTTP_PARAM_ERROR")) {
                obj[0] = getRequstParamError();
            } else if (result.equals("HTTP_NETWORK_ERROR")) {
                obj[0] = getRequstNetWorkError();
            } else {
                final JSONObject jsonObject = new JSONObject(result);
                final int status = jsonObject.getInt("status");
                if (status == 0) {
                    success = true;
                    // optJSONObject gives null when content is absent or not an object, so a
                    // successful call can still leave obj[0] null.
                    obj[0] = jsonObject.optJSONObject("content");

                    if (obj != null && obj[0] != null) {
                        AUTODEBUG.i(tag, "obj:" + obj[0].toString());
                    }
                } else {
                    Auto_BeanHttpError httpError = new Auto_BeanHttpError();
                    // For example {"status":2,"code":1001,"description":"bad"} gives an error with
                    // id 1001 and description bad.
                    httpError.id = jsonObject.getInt("code");
                    httpError.description = jsonObject.optString("description");
                    obj[0] = httpError;
                }
            }
        } else {
            // TextUtils.isEmpty treats null and "" alike, so both end here.
            final Auto_BeanHttpError httpError = new Auto_BeanHttpError();
            httpError.id = Auto_BeanHttpError.ID_JSON_NULL;
            httpError.description = "return is null";
            obj[0] = httpError;
        }
        return success;
    }

    /**
     * Drops parseHead's boolean, so callers tell success by whether obj[0] is an
     * Auto_BeanHttpError.
     */
    public static Object[] parse(String result) {
        AUTODEBUG.v(tag, "parse" + result);
        Object[] obj = new Object[1];
        try {
            parseHead(obj, result);
        } catch (JSONException e) {
            e.printStackTrace();
            obj[0] = getRequstFailError();
        }
        return obj;
    }

    /**
     * Each factory builds a new bean per call, so callers may change the returned error without
     * affecting later calls.
     */
    public static Auto_BeanHttpError getRequstFailError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_REQUEST_FAIL;
        httpError.description = "数据不合法!";
        return httpError;
    }

    public static Auto_BeanHttpError getRequstTimeOutError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_CONTACTION_TIMEOUT;
        httpError.description = "请求超时";
        return httpError;
    }

    public static Auto_BeanHttpError getRequstParamError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_PARAM_ERROR;
        httpError.description = "request param error!";
        return httpError;
    }

    public static Auto_BeanHttpError getRequstNetWorkError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_NETWORK_ERROR;
        httpError.description = "网络已断开！";
        return httpError;
    }
}
