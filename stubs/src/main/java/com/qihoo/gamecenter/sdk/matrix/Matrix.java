/*
 * Stand-in for the 360 game-centre SDK's entry point (com.qihoo.gamecenter.sdk.matrix.Matrix, not
 * to be had). execute() reads the "function_code" of the request and answers at once:
 *   pay          {"error_code": payErrorCode} - -1 (not paid) unless a test's own call sets it
 *   quit         {"which": quitWhich}         - 0 (stay in the game) unless a test sets it
 *   user_center  nothing; the request is recorded
 * Every request is recorded in requests.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

public final class Matrix {
	public static int payErrorCode = -1;
	public static int quitWhich = 0;
	public static final List<Intent> requests = new ArrayList<Intent>();

	private Matrix() {
	}

	public static void init(Activity activity) {
	}

	public static void destroy(Context context) {
	}

	public static void execute(Context context, Intent request, IDispatcherCallback callback) {
		requests.add(request);
		String function = request.getStringExtra("function_code");
		if (callback == null) {
			return;
		}
		if ("pay".equals(function)) {
			callback.onFinished("{\"error_code\":" + payErrorCode + ",\"error_msg\":\"stand-in: not paid\"}");
		} else if ("quit".equals(function)) {
			callback.onFinished("{\"which\":" + quitWhich + ",\"label\":\"\"}");
		}
	}
}
