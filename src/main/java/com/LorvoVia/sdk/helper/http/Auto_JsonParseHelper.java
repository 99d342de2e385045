/*
 * Parses a JSON response string with status, content, code and description fields into a one-slot
 * result, without the sentinel-string checks of the POST parser. Status 0 yields the content
 * object, and any other status yields an error bean from code and description. The static
 * factories each build a fresh error bean with a fixed id and description. parse and both
 * parseFailJson overloads fall back to the request-fail error when JSON handling throws.
 */
package com.LorvoVia.sdk.helper.http;

import android.text.TextUtils;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_JsonParseHelper {
    private static final String tag = Auto_JsonParseHelper.class.getSimpleName();

    /**
     * Needs obj to have at least one slot and returns true only for status 0. A malformed string
     * or a missing status throws JSONException here. A missing code in the failure branch is
     * absorbed instead.
     */
    public static boolean parseHead(Object[] obj, String jsonStr) throws JSONException {
        boolean success = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            final int status = jsonObject.getInt("status");

            if (status == 0) {
                success = true;
                // optJSONObject returns null if content is missing or not an object, so success
                // may leave obj[0] null.
                obj[0] = jsonObject.optJSONObject("content");

                if (obj != null && obj[0] != null) {
                    AUTODEBUG.i(tag, "obj:" + obj[0].toString());
                }
            } else {
                // Because parseFailJson catches its own exception, a body like {"status":1} with
                // no code ends as the request-fail error instead of throwing.
                obj[0] = parseFailJson(jsonObject);
            }
        } else {
            // Reached for both null and empty input, since TextUtils.isEmpty treats them alike.
            obj[0] = getJsonNullError();
        }

        return success;
    }

    /**
     * Never throws: any JSONException from parseHead becomes the request-fail error. Callers read
     * success from the type of obj[0], since the boolean is discarded.
     */
    public static Object[] parse(String jsonStr) {
        Object[] obj = new Object[1];
        try {
            parseHead(obj, jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            obj[0] = getRequstFailError();
        }
        return obj;
    }

    public static Auto_BeanHttpError getParseJsonError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_PARSE_FAIL;
        httpError.description = "解析数据错误!";
        return httpError;
    }

    public static Auto_BeanHttpError getParseJsonContentError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_PARSE_CONTETNT_FAIL;
        httpError.description = "解析content数据错误!";
        return httpError;
    }

    public static Auto_BeanHttpError getRequstFailError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_REQUEST_FAIL;
        httpError.description = "请求失败!";
        return httpError;
    }

    public static Auto_BeanHttpError getNetWorkError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_NETWORK_ERROR;
        httpError.description = "网络已断开!";
        return httpError;
    }

    public static Auto_BeanHttpError getJsonContentNullError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_JSON_CONTENT_NULL;
        httpError.description = "json content is null";
        return httpError;
    }

    public static Auto_BeanHttpError getJsonNullError() {
        Auto_BeanHttpError httpError = new Auto_BeanHttpError();
        httpError.id = Auto_BeanHttpError.ID_JSON_NULL;
        httpError.description = "json is null";
        return httpError;
    }

    /**
     * Parses failStr itself, so both malformed text and a missing code return the request-fail
     * error. A missing description becomes an empty string through optString.
     */
    public static Auto_BeanHttpError parseFailJson(String failStr) {
        try {
            final Auto_BeanHttpError httpError = new Auto_BeanHttpError();

            final JSONObject jsonObject = new JSONObject(failStr);
            httpError.id = jsonObject.getInt("code");
            httpError.description = jsonObject.optString("description");
            return httpError;
        } catch (JSONException e) {
            e.printStackTrace();
            return getRequstFailError();
        }
    }

    /**
     * Applies the same code/description mapping as the string overload to an already parsed
     * object, with the same request-fail fallback when code is missing.
     */
    public static Auto_BeanHttpError parseFailJson(JSONObject jsonObject) {
        try {
            final Auto_BeanHttpError httpError = new Auto_BeanHttpError();
            httpError.id = jsonObject.getInt("code");
            httpError.description = jsonObject.optString("description");
            return httpError;
        } catch (JSONException e) {
            e.printStackTrace();
            return getRequstFailError();
        }
    }

}
