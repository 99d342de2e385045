package com.LorvoVia.sdk.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.LorvoVia.sdk.helper.Auto_UserHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile: add as friend, send a mail. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {
	private String me;

	@Before
	public void setUp() throws Exception {
		Social.start();
		me = Social.loginByPhone();
	}

	private Auto_FriendActivity open(String userId) {
		Social.onTop(Auto_FriendActivity.class);
		return Robolectric.buildActivity(Auto_FriendActivity.class, new Intent().putExtra("user_id", userId)).setup().get();
	}

	@Test
	public void addAsFriendThenSendAMail() throws Exception {
		String carol = Social.player("carol");
		final Auto_FriendActivity profile = open(carol);
		final Button add = Social.view(profile, "auto_id_friend_add_btn");
		Social.await("profile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "carol".equals(Social.text(profile, "auto_id_friend_name")) && add.isEnabled();
			}
		});
		assertEquals(carol, Social.text(profile, "auto_id_friend_id"));
		Button send = Social.view(profile, "auto_id_friend_send_btn");
		assertFalse(send.isEnabled());

		add.performClick();
		Social.await("added", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已添加".equals(add.getText().toString());
			}
		});
		assertFalse(add.isEnabled());
		assertTrue(send.isEnabled());
		assertEquals(1, Social.post("mid", "1012", "usercode", me).getJSONObject("content").getInt("total"));

		send.performClick();
		Intent write = shadowOf(profile).getNextStartedActivity();
		assertEquals(Auto_EmailSendActivity.class.getName(), write.getComponent().getClassName());
		Social.onTop(Auto_EmailSendActivity.class);
		final Auto_EmailSendActivity mail = Robolectric.buildActivity(Auto_EmailSendActivity.class, write).setup().get();
		assertEquals("TO:carol", Social.text(mail, "auto_title_bar_title"));
		((EditText) Social.view(mail, "auto_id_email_content_edit")).setText("你好，一起玩吧");
		((Button) Social.view(mail, "auto_id_email_send_btn")).performClick();
		Social.awaitTip("发送成功");
		assertTrue(mail.isFinishing());
		JSONArray box = Social.post("mid", "1037", "usercode", carol).getJSONObject("content").getJSONArray("email_info");
		boolean got = false;
		for (int i = 0; i < box.length(); i++) {
			got |= box.getJSONObject(i).getInt("email_type") == 1 && box.getJSONObject(i).getString("send_user").equals(me)
					&& box.getJSONObject(i).getString("email_content").contains("你好，一起玩吧");
		}
		assertTrue(got);
	}

	@Test
	public void unknownUserOwnProfileAndEmptyMailShowTheirTips() throws Exception {
		open("99999999");
		Social.awaitTip("获取数据失败！");

		// my own profile: neither add nor mail
		final Auto_FriendActivity mine = open(me);
		Social.await("my profile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return me.equals(Social.text(mine, "auto_id_friend_id"));
			}
		});
		assertFalse(((Button) Social.view(mine, "auto_id_friend_add_btn")).isEnabled());
		assertFalse(((Button) Social.view(mine, "auto_id_friend_send_btn")).isEnabled());

		Social.onTop(Auto_EmailSendActivity.class);
		Auto_EmailSendActivity mail = Robolectric.buildActivity(Auto_EmailSendActivity.class,
				new Intent().putExtra("id", Social.player("dave")).putExtra("name", "dave")).setup().get();
		((EditText) Social.view(mail, "auto_id_email_content_edit")).setText("   ");
		((Button) Social.view(mail, "auto_id_email_send_btn")).performClick();
		assertEquals("请输入邮件内容", ShadowToast.getTextOfLatestToast());
		assertFalse(mail.isFinishing());
	}
}
