package com.LorvoVia.sdk.activity.discussion;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.discussion.Community;
import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static com.LorvoVia.sdk.activity.discussion.SendMainTopicActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesTopicActivityTest {

	@After
	public void closeScreens() {
		Community.tearDown();
	}

	@Test
	public void grabsAnEnvelopeListsWhoGrabbedAndLikes() throws Exception {
		final AtomicReference<String> received = new AtomicReference<String>();
		LORVOVIA.addCallback(Community.app(), new LORVOVIA_CALLBACK() {
			public void onOpenLORVOVIAWithNoLogin() {
			}

			public void onRedBGReceive(String json) {
				received.set(json);
			}

			public void onUpdateLORVOVIAUserInfo(String json) {
			}

			public void onUpdateLORVOVIAUserInfoFail() {
			}

			public void onLoginLORVOVIASucceed(String json) {
			}

			public void onLoginLORVOVIAFail() {
			}

			public void onReceiveSysMessage(List<Auto_NotifyBean> msgs) {
			}
		});
		String me = Community.loginNewAccount();
		Community.startService();
		Auto_HomeActivity home = SendMainTopicActivityTest.board();
		Community.awaitFirst(home, "[红包]新人红包，先到先得（共5个）");

		Community.tapTopic(home, "新人红包，先到先得（共5个）");
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Auto_RedEnvelopesTopicActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("0", started.getStringExtra("group_id"));
		final Auto_RedEnvelopesTopicActivity red = Community.open(Auto_RedEnvelopesTopicActivity.class, started);
		Community.onTop(red);
		Community.idle();
		final ListView list = (ListView) view(red, "auto_id_redenv_topic_centre_lv");
		final View header = list.getAdapter().getView(0, null, list);
		final TextView grab = (TextView) header.findViewById(Auto_ResourceUtils.getIdsResId(red, "auto_ll_redenv_reply_receive_btn"));
		assertEquals("抢红包", grab.getText().toString());

		grab.performClick();
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return received.get() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1;
			}
		});
		assertEquals("已领取", grab.getText().toString());
		assertTrue(received.get(), received.get().contains(me));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("1/5", ((TextView) header.findViewById(Auto_ResourceUtils.getIdsResId(red, "auto_tv_redenv_reply_topic_read_number"))).getText().toString());
		// the list of who grabbed: this user
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertNotNull(row);
		assertEquals("抢到了一个红包", Community.topicOnServer("redenv-0001").get(1).getString("message_text"));
		assertEquals(me, Community.topicOnServer("redenv-0001").get(1).getString("send_user_id"));

		// like it
		view(red, "auto_id_zan_layout").performClick();
		assertEquals("1赞", ((TextView) view(red, "auto_id_zan_nums_text")).getText().toString());
		Community.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Community.topicOnServer("redenv-0001").get(0).getInt("m_nums_goo") == 1;
			}
		});
	}
}
