package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games tab, a game's detail with its screenshots, the APK download and the download gift. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	private String me;

	@Before
	public void setUp() throws Exception {
		Social.start();
		// the login reply says the server has games to recommend
		me = Social.loginByPhone();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024 * 1024, 1024 * 1024, 1024 * 1024);
		network(ConnectivityManager.TYPE_WIFI);
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) Social.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The games tab, and the detail screen of 星际跑酷. */
	private ActivityController<Auto_GameActivity> openGame() throws Exception {
		Social.onTop(Auto_HomeActivity.class);
		Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class, new Intent()).setup().get();
		View tab = Social.view(home, "auto_id_tab_menu_game");
		assertTrue(tab.isShown());
		tab.performClick();
		assertEquals(LORVOVIA.LORVOVIA_TAB_GAME, home.tab_index);
		final ListView games = Social.view(home, "auto_id_gamelist");
		Social.await("games list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return games.getAdapter() != null && games.getAdapter().getCount() == 2;
			}
		});
		View row = null;
		for (int i = 0; i < 2; i++) {
			View r = games.getAdapter().getView(i, null, games);
			if ("星际跑酷".equals(((android.widget.TextView) r.findViewById(
					com.LorvoVia.sdk.utils.Auto_ResourceUtils.getIdsResId(home, "auto_id_game_name"))).getText().toString())) {
				row = r;
			}
		}
		((View) row.findViewById(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getIdsResId(home, "auto_id_game_btn"))).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(Auto_GameActivity.class.getName(), detail.getComponent().getClassName());
		Social.onTop(Auto_GameActivity.class);
		return Robolectric.buildActivity(Auto_GameActivity.class, detail).setup();
	}

	@Test
	public void gameDetailScreenshotsDownloadInstallAndGift() throws Exception {
		ActivityController<Auto_GameActivity> controller = openGame();
		final Auto_GameActivity game = controller.get();
		assertEquals("星际跑酷", Social.text(game, "auto_id_game_name"));
		assertEquals("下载即送100奥元", Social.text(game, "auto_id_game_downgift"));
		final Button gift = Social.view(game, "auto_id_game_downgift_btn");
		assertFalse(gift.isEnabled());

		// the second screenshot, full screen
		ViewGroup gallery = Social.view(game, "auto_id_game_gallery");
		assertEquals(2, gallery.getChildCount());
		gallery.getChildAt(1).findViewById(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getIdsResId(game, "auto_id_game_item_image")).performClick();
		Intent shots = shadowOf(game).getNextStartedActivity();
		assertEquals(Auto_GameImage.class.getName(), shots.getComponent().getClassName());
		Auto_GameImage viewer = Robolectric.buildActivity(Auto_GameImage.class, shots).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getIdsResId(viewer, "auto_id_game_image_pager"));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// the picture comes from the server; a tap on it closes the viewer
		final android.widget.ImageView picture = findImage(viewer, shots.getStringArrayExtra("image_urls")[1]);
		Social.await("screenshot shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});
		long t = android.os.SystemClock.uptimeMillis();
		float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
		picture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		picture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		Social.pass(500);
		assertTrue(viewer.isFinishing());

		// download the APK from the server
		final Button down = Social.view(game, "auto_id_game_down_btn");
		assertEquals("下载", down.getText().toString());
		down.performClick();
		Social.awaitTip("星际跑酷下载完成");
		assertEquals("安装", down.getText().toString());
		Social.await("download counted", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				JSONArray list = Social.post("mid", "1015", "gameid", "1033").getJSONObject("content").getJSONArray("gameinfo");
				for (int i = 0; i < list.length(); i++) {
					if ("9001".equals(list.getJSONObject(i).getString("gameid"))) {
						return !"0".equals(list.getJSONObject(i).getString("down_num"));
					}
				}
				return false;
			}
		});

		// install: the package installer is handed the APK
		down.performClick();
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("9001.apk"));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.standin.runner";
		shadowOf(Social.app().getPackageManager()).installPackage(installed);

		// back on the detail screen: open, and the download gift can be claimed
		controller.pause().resume();
		assertEquals("打开", down.getText().toString());
		assertTrue(gift.isEnabled());
		gift.performClick();
		Social.awaitTip("领取成功，获得100奥元");
		assertFalse(gift.isEnabled());
	}

	/** The picture of the page showing this url. */
	private static android.widget.ImageView findImage(Auto_GameImage viewer, String url) {
		for (Object f : viewer.getSupportFragmentManager().getFragments()) {
			if (f instanceof Auto_GameImageDetailFragment
					&& url.equals(((Auto_GameImageDetailFragment) f).getArguments().getString("url"))) {
				return (android.widget.ImageView) ((Auto_GameImageDetailFragment) f).getView().findViewById(
						com.LorvoVia.sdk.utils.Auto_ResourceUtils.getIdsResId(viewer, "image"));
			}
		}
		return null;
	}

	@Test
	public void giftBeforeDownloadMobileDataAndNoRoomShowTheirTips() throws Exception {
		// installed from elsewhere: the server knows no download of it
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.standin.runner";
		shadowOf(Social.app().getPackageManager()).installPackage(installed);
		Auto_GameActivity game = openGame().get();
		((Button) Social.view(game, "auto_id_game_downgift_btn")).performClick();
		Social.awaitTip("请先下载游戏");
		shadowOf(Social.app().getPackageManager()).deletePackage("com.example.standin.runner");

		// on mobile data it asks first; "否" downloads nothing
		game = openGame().get();
		Button down = Social.view(game, "auto_id_game_down_btn");
		network(ConnectivityManager.TYPE_MOBILE);
		down.performClick();
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("您正在使用数据流量下载游戏，是否继续下载？", shadowOf(ask).getMessage().toString());
		Button no = ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE);
		assertEquals("否", no.getText().toString());
		no.performClick();
		Social.idle();
		assertFalse(ask.isShowing());
		assertTrue(down.isEnabled());

		// no room for the package
		network(ConnectivityManager.TYPE_WIFI);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 0, 0);
		down.performClick();
		Social.awaitTip("存储空间不足，无法下载");
	}
}
