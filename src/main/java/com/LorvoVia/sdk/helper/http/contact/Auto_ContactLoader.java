/*
 * Supplies the current user's friend list either from the local friend table or from the server,
 * and reports it through LoaderCallback with a type code. A server load reconciles the local data
 * on a worker thread. Each returned friend is written to the user cache and the table, and each
 * local friend whose userid the server no longer returns is deleted. The single shared instance is
 * created on the first getInstance call.
 */
package com.LorvoVia.sdk.helper.http.contact;

import android.app.Activity;
import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_ConnectionHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.List;

public class Auto_ContactLoader {

	private static final String tag = "ContactLoader";

	private static Auto_ContactLoader instance;

	public static Auto_ContactLoader getInstance() {
		if (instance == null) {
			instance = new Auto_ContactLoader();
		}
		return instance;
	}

	/**
	 * These codes are the second argument that loaderFriend receives and tell the caller where the
	 * list came from.
	 */
	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_FAIL = 2;
	public static final int TYPE_SUCCEED = 3;
	public static final int TYPE_NET_FAIL = -1;

	public interface LoaderCallback {
		void loaderFriend(List<Auto_BeanFriend> datas, int type);
	}

	/**
	 * Returns true when local rows were delivered synchronously. Returns false when a server
	 * request was started instead, and then the callback fires later, if at all.
	 */
	public boolean loadAllFriends(Activity context, String userid,
			LoaderCallback callback) {
		boolean localData = true;
		List<Auto_BeanFriend> data = Auto_FriendDao.queryAllFriends(context,
				userid);
		if (data == null || data.size() == 0) {
			localData = false;
			// The local result is null or empty here, so the server load has nothing to compare
			// against and deletes nothing.
			loadServerFriends(context, userid, data, callback);
		} else {
			callback.loaderFriend(data, TYPE_LOCAL);
		}
		return localData;
	}

	public void loadLoaclFriends(Context context, String userid,
			LoaderCallback callback) {
		List<Auto_BeanFriend> data = Auto_FriendDao.queryAllFriends(context,
				userid);
		callback.loaderFriend(data, TYPE_LOCAL);
	}

	public void loadServerFriends(final Context context, final String userid,
			final List<Auto_BeanFriend> locData, final LoaderCallback callback) {
		final List<Auto_BeanFriend> data = new ArrayList<Auto_BeanFriend>();
		boolean showProgress = false;
		// Because showProgress is false, the network check is short-circuited and only a null
		// context stops the request. In that case the callback is never invoked.
		if (context != null
				&& (!showProgress || Auto_ConnectionHelper.getInstance()
						.checkNetwork(true))) {
			Auto_AccountHttphelper.requestFriends(context, userid,
					new Auto_HttpSimpleAsyncCallback(context, showProgress) {

						@Override
						public void onSuccess(Object[] result) {
							super.onSuccess(result);
							List<Auto_BeanFriend> follows = (List<Auto_BeanFriend>) result[0];
							data.addAll(follows);

							// 本地有而服务器没有的好友需要删除
							List<Auto_BeanFriend> dels = null;
							// Each local friend is matched against the server list by userid. For
							// example, local A, B, C against server B, C, D gives dels = [A],
							// while D is only saved.
							if (locData != null && !locData.isEmpty()) {
								dels = new ArrayList<Auto_BeanFriend>();
								for (Auto_BeanFriend loc : locData) {
									boolean isDel = true;
									for (Auto_BeanFriend ser : data) {
										if (loc.getUserid().equals(
												ser.getUserid())) {
											isDel = false;
											break;
										}
									}
									if (isDel) {
										dels.add(loc);
									}
								}
							}
							final List<Auto_BeanFriend> delBeans = dels;
							final List<Auto_BeanFriend> updateBeas = new ArrayList<Auto_BeanFriend>();
							if (data != null) {
								updateBeas.addAll(data);
							}
							// The database work runs on the worker pool, so the callback below can
							// run before the saves and deletes have finished.
							Auto_TaskManager.getInstance()
									.getworkThreadPool()
									.execute(new Runnable() {

										@Override
										public void run() {
											if (updateBeas != null
													&& !updateBeas.isEmpty()) {
												updateDb(context, updateBeas,
														userid, true);
											}
											if (delBeans != null
													&& !delBeans.isEmpty()) {
												deleteDb(context, delBeans);
											}
										}
									});

							callback.loaderFriend(data, TYPE_SUCCEED);
						}

						@Override
						public void onFailure(Object[] result) {
							super.onFailure(result);
							final Auto_BeanHttpError error = (Auto_BeanHttpError) result[0];
							AUTODEBUG.i(tag, "loader fail requestFriends :"
									+ error.id + "," + error.description);
							// On failure the callback receives the still-empty list with
							// TYPE_FAIL.
							callback.loaderFriend(data, TYPE_FAIL);

						}
					});
		}
	}

	private void updateToDB(Context context, List<Auto_BeanFriend> fans) {
		if (fans == null || fans.size() <= 0) {
			return;
		}
		for (Auto_BeanFriend item : fans) {
			Auto_FriendDao.saveToDB(context,
					Auto_UserHelper.getUserid(context), item);
		}
	}

	/**
	 * For each friend, the cache entry is updated first and the row is then saved under the userId
	 * the caller gave.
	 */
	private void updateDb(Context context, List<Auto_BeanFriend> data,
			String userId, boolean isNewFriends) {

		if (data == null || data.size() <= 0) {
			return;
		}
		for (Auto_BeanFriend item : data) {
			Auto_CacheUserInfoListHelper.getInstance().updateUserInfo(context,
					item, isNewFriends);
			Auto_FriendDao.saveToDB(context, userId, item);

		}
	}

	/**
	 * Rows are deleted under the id that Auto_UserHelper returns for the signed-in user, not under
	 * the userid passed to loadServerFriends.
	 */
	private void deleteDb(Context context, List<Auto_BeanFriend> dels) {
		for (Auto_BeanFriend item : dels) {
			Auto_FriendDao.deleteFriend(context,
					Auto_UserHelper.getUserid(context), item.getUserid());
		}
	}

}
