package com.LorvoVia.sdk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.AccountScreens;
import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_HeadAvatarBean;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.LorvoVia.sdk.activity.login.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account settings, editing the profile (nickname, signature, avatar) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class Auto_UserSettingsActivityTest {
	private Host host;
	private String email;
	private String userId;
	private Auto_UserSettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		server();
		host = Host.register();
		email = freshEmail();
		userId = post("mid", "1035", "email", email, "password", "mailpass1").getJSONObject("content").getString("user_register_result");
		loginAs(email, "mailpass1");
		settings = open(Auto_UserSettingsActivity.class, new Intent());
	}

	@After
	public void tearDown() {
		closeAll();
	}

	private JSONObject serverProfile() throws Exception {
		return post("mid", "1006", "friendcode", userId, "usercode", userId).getJSONObject("content").getJSONObject("user_detail");
	}

	private Auto_UserEditActivity openRow(String rowId, String modifytype) {
		tap(AccountScreens.<View>view(settings, rowId));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Auto_UserEditActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(modifytype, intent.getStringExtra("modifytype"));
		return open(Auto_UserEditActivity.class, intent);
	}

	private static Callable<Boolean> finished(final android.app.Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	private String text(android.app.Activity a, String id) {
		return AccountScreens.<TextView>view(a, id).getText().toString();
	}

	@Test
	public void editsTheNicknameFromTheSettings() throws Exception {
		assertTrue(AccountScreens.<View>view(settings, "auto_userinfo_binded_email_layout").isShown());
		assertFalse(AccountScreens.<View>view(settings, "auto_id_settings_phone").isShown());
		assertEquals(email, text(settings, "auto_userinfo_binded_email"));
		assertEquals("玩家" + userId, text(settings, "auto_id_settings_name_edit"));

		Auto_UserEditActivity edit = openRow("auto_id_settings_name", "name");
		assertEquals("修改昵称", text(edit, "auto_title_bar_title"));
		assertFalse(AccountScreens.<View>view(edit, "auto_id_user_edit_img").isShown());
		type(AccountScreens.<EditText>view(edit, "auto_id_user_edit_name"), "狙击手小王");
		tap(AccountScreens.<View>view(edit, "auto_id_user_edit_ok_btn"));

		assertTrue(await(finished(edit)));
		assertEquals(edit.getString(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getStringResId(edit, "auto_userinfo_update_success")),
				ShadowToast.getTextOfLatestToast());
		assertEquals("狙击手小王", serverProfile().getString("nickname"));
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return host.last("updated ") != null && host.last("updated ").contains("狙击手小王");
			}
		}));
		backTo(settings);
		assertEquals("狙击手小王", text(settings, "auto_id_settings_name_edit"));
	}

	@Test
	public void picksAnAvatarFromTheBundledPictures() throws Exception {
		Auto_UserEditActivity edit = openRow("auto_id_settings_img", "img");
		GridView grid = view(edit, "auto_id_user_edit_img");
		ListAdapter avatars = grid.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < avatars.getCount(); i++) {
			names.add(((Auto_HeadAvatarBean) avatars.getItem(i)).getPicName());
		}
		assertEquals("assets/avatarImg without the default and the system picture", 6, names.size());
		assertFalse(names.contains("head_default.png"));
		int third = names.indexOf("head_03.png");

		tap(grid.getChildAt(third).findViewById(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getIdsResId(edit, "id_avatar_image")));
		assertEquals(1, ((Auto_HeadAvatarBean) avatars.getItem(third)).getSelect());
		tap(AccountScreens.<View>view(edit, "auto_id_user_edit_ok_btn"));

		assertTrue(await(finished(edit)));
		assertEquals("head_03.png", serverProfile().getString("avatarImg"));
	}

	@Test
	public void profileEditErrors() throws Exception {
		Auto_UserEditActivity edit = openRow("auto_id_settings_sign", "sign");
		EditText sign = view(edit, "auto_id_user_edit_sign");
		View ok = view(edit, "auto_id_user_edit_ok_btn");

		type(sign, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来");
		assertEquals(30, sign.length());
		assertEquals(edit.getString(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getStringResId(edit, "auto_text_max_length")),
				ShadowToast.getTextOfLatestToast());
		closeAll();

		// the nickname may not be empty
		settings = open(Auto_UserSettingsActivity.class, new Intent());
		edit = openRow("auto_id_settings_name", "name");
		type(AccountScreens.<EditText>view(edit, "auto_id_user_edit_name"), "  ");
		tap(AccountScreens.<View>view(edit, "auto_id_user_edit_ok_btn"));
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// the server refuses a profile it does not know
		Auto_BeanUserInfoOneItem stranger = (Auto_BeanUserInfoOneItem) edit.getIntent().getSerializableExtra("userinfo");
		stranger.setUserid("99999999");
		Intent intent = new Intent(settings, Auto_UserEditActivity.class).putExtra("userinfo", stranger).putExtra("modifytype", "name");
		edit = open(Auto_UserEditActivity.class, intent);
		type(AccountScreens.<EditText>view(edit, "auto_id_user_edit_name"), "新名字");
		tap(AccountScreens.<View>view(edit, "auto_id_user_edit_ok_btn"));
		assertTrue(awaitToast(edit.getString(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getStringResId(edit, "auto_userinfo_update_fail"))));
		assertFalse(edit.isFinishing());
		assertTrue(AccountScreens.<View>view(edit, "auto_id_user_edit_ok_btn").isEnabled());
	}

	@Test
	public void logsOut() throws Exception {
		// the community is open on the account's "me" page, from which the settings were opened
		Auto_HomeActivity home = open(Auto_HomeActivity.class, new Intent().putExtra("tab_index", LORVOVIA.LORVOVIA_TAB_USERINFO));
		assertNull(AccountScreens.<View>view(home, "auto_id_tourist_login"));
		backTo(settings);
		tap(AccountScreens.<View>view(settings, "auto_id_settings_quit_btn"));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		tapText(ask.getWindow().getDecorView(), "确定");

		assertTrue(settings.isFinishing());
		assertTrue("the community closes", home.isFinishing());
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(Auto_LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(Auto_c_db_help_login.getLoginInfo(settings));
		assertEquals(null, Auto_c_db_help_login.getLoginInfo(settings).getUser_id());

		// a tourist login next: the "me" tab is the tourist's
		final Auto_LoginActivity login = open(Auto_LoginActivity.class, next);
		tap(AccountScreens.<View>view(login, "auto_id_login_tourist"));
		assertTrue(await(finished(login)));
		home = open(Auto_HomeActivity.class, new Intent().putExtra("tab_index", LORVOVIA.LORVOVIA_TAB_USERINFO));
		assertTrue(AccountScreens.<View>view(home, "auto_id_tourist_login").isShown());
	}
}
