/*
 * Drives the mailbox screens end to end against the community server. Each test has erin send me
 * mail by posting straight to the server, then opens the list screen through the home screen's
 * mail button. It checks the rows, the used/capacity counter, paging through the footer, deletion,
 * and the read screens for player, red-packet and system mail. The helpers offset positions by the
 * list's header views, so index 0 is the first mail row.
 */
package com.LorvoVia.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.view.Auto_ListViewCanDropDownRefresh;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mailbox from the community home: list, paging, delete, capacity; reading each kind of mail. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {
	/**
	 * My user id from the phone login in setUp; the recipient of every mail sent here.
	 */
	private String me;
	private String erin;
	/**
	 * Kept so a test can pause and resume the list screen it opened.
	 */
	private ActivityController<Auto_EmailListActivity> mailbox;

	@Before
	public void setUp() throws Exception {
		// Must run before the logins, because it closes the database and drops the SDK singletons
		// an earlier test left behind.
		Social.start();
		me = Social.loginByPhone();
		erin = Social.player("erin");
	}

	/** erin writes to me; the thread id. */
	private String mailFromErin(String text) throws Exception {
		// Social.next makes each thread id unique, so a reply can later be matched to its thread
		// by this id.
		String index = "mail-" + Social.next();
		// Sent as erin to me, with the same game id that loginByPhone logs in with.
		Social.post("mid", "1027", "send_user", erin, "usercode", me, "email_content", text, "indexid", index, "gameid", "1033");
		return index;
	}

	private Auto_EmailListActivity openMailbox() throws Exception {
		// Marks the screen as on top before building it, since the SDK's tips check which screen
		// is in front.
		Social.onTop(Auto_HomeActivity.class);
		Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class,
				new Intent().putExtra("tab_index", LORVOVIA.LORVOVIA_TAB_HOME)).setup().get();
		((View) Social.view(home, "auto_id_home_email")).performClick();
		// The list screen is built from the intent the home screen actually started, so its extras
		// are whatever the home passes.
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(Auto_EmailListActivity.class.getName(), list.getComponent().getClassName());
		Social.onTop(Auto_EmailListActivity.class);
		mailbox = Robolectric.buildActivity(Auto_EmailListActivity.class, list).setup();
		return mailbox.get();
	}

	private static int rows(ListView list) {
		// Without an adapter the list counts as empty; otherwise header and footer views are left
		// out of the count.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's "load more" footer. */
	private static View moreFooter(ListView list) throws Exception {
		// The footer is a private field of the custom list view, so it is read by reflection.
		Field footer = Auto_ListViewCanDropDownRefresh.class.getDeclaredField("mFooter");
		footer.setAccessible(true);
		return (View) footer.get(list);
	}

	private static Auto_EmailBean item(ListView list, int i) {
		return (Auto_EmailBean) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	private static Auto_EmailActivity read(Auto_EmailListActivity box, ListView list, int i) {
		// A null view is enough to fire the click listener; the position includes the header rows.
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
		Intent mail = shadowOf(box).getNextStartedActivity();
		assertEquals(Auto_EmailActivity.class.getName(), mail.getComponent().getClassName());
		Social.onTop(Auto_EmailActivity.class);
		return Robolectric.buildActivity(Auto_EmailActivity.class, mail).setup().get();
	}

	@Test
	public void listPagesOfTwentyDeleteOneAndAll() throws Exception {
		// 21 mails plus the welcome red packet from login make 22, which is the counter's 22
		// below.
		for (int i = 0; i < 21; i++) {
			mailFromErin("第" + i + "封");
		}
		Auto_EmailListActivity box = openMailbox();
		Social.awaitTip("更新邮件成功");
		assertEquals("22/99", Social.text(box, "auto_id_email_list_right"));
		final ListView list = Social.view(box, "auto_id_email_listview");
		// The first page holds 20 rows; the remaining 2 wait behind the footer.
		assertEquals(20, rows(list));
		// Newest first: the last mail sent (i = 20) is row 0.
		assertTrue(item(list, 0).getEmailContent().contains("第20封"));

		// the next page: the oldest, the welcome red packet
		View more = moreFooter(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// One more page brings in the last 2, giving 20 + 2 = 22 rows.
		assertEquals(22, rows(list));
		assertEquals(2, item(list, 21).getEmailType());

		// long press, delete one
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 1, 0);
		assertEquals(View.VISIBLE, ((View) Social.view(box, "auto_id_email_list_btn")).getVisibility());
		((Button) Social.view(box, "auto_id_email_list_del")).performClick();
		// 22 - 1 leaves 21 rows, and the counter drops with them.
		assertEquals(21, rows(list));
		assertEquals("21/99", Social.text(box, "auto_id_email_list_right"));
		assertFalse(item(list, 1).getEmailContent().contains("第19封"));

		// long press, delete all
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		((Button) Social.view(box, "auto_id_email_list_delall")).performClick();
		assertEquals("0/99", Social.text(box, "auto_id_email_list_right"));
		assertEquals(View.VISIBLE, ((View) Social.view(box, "auto_id_email_list_no_data_layout")).getVisibility());
	}

	@Test
	public void olderMailCanStillBeLoadedAfterLeavingAndComingBack() throws Exception {
		// 41 mails plus the welcome packet make 42: two full pages of 20 and a third page of 2.
		for (int i = 0; i < 41; i++) {
			mailFromErin("第" + i + "封");
		}
		Auto_EmailListActivity box = openMailbox();
		Social.awaitTip("更新邮件成功");
		ListView list = Social.view(box, "auto_id_email_listview");
		View more = moreFooter(list);
		more.performClick();
		assertEquals(40, rows(list));

		// Leaving and returning must keep the loaded pages and the paging position, not reset to
		// the first page.
		mailbox.pause().resume();
		assertEquals(40, rows(list));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// 40 + 2 = 42 proves the next page followed on from where paging stopped.
		assertEquals(42, rows(list));
	}

	@Test
	public void readAPlayerThreadAndReplyThenClaimTheRedPacket() throws Exception {
		String thread = mailFromErin("周末组队吗？");
		Auto_EmailListActivity box = openMailbox();
		Social.awaitTip("更新邮件成功");
		ListView list = Social.view(box, "auto_id_email_listview");
		// Erin's mail and the welcome red packet.
		assertEquals(2, rows(list));

		final Auto_EmailActivity letter = read(box, list, 0);
		// A player thread is titled with the sender's nickname.
		assertEquals("erin", Social.text(letter, "auto_title_bar_title"));
		ListView parts = Social.view(letter, "auto_id_email_content_list");
		assertEquals(1, parts.getAdapter().getCount());
		((EditText) Social.view(letter, "auto_id_email_reply_text")).setText("好啊");
		((View) Social.view(letter, "auto_id_email_reply_layout")).performClick();
		Social.awaitTip("发送成功");
		// A successful reply closes the read screen.
		assertTrue(letter.isFinishing());
		JSONArray erinsBox = Social.post("mid", "1037", "usercode", erin).getJSONObject("content").getJSONArray("email_info");
		boolean replied = false;
		for (int i = 0; i < erinsBox.length(); i++) {
			JSONObject m = erinsBox.getJSONObject(i);
			// Accumulates across all of erin's mails, so any one match is enough.
			replied |= thread.equals(m.getString("indexid")) && m.getString("email_content").contains("好啊");
		}
		assertTrue(replied);

		// A one-slot array lets the callback hand the packet string back to this test.
		final String[] received = new String[1];
		LORVOVIA.addCallback(Social.app(), new RedPacketCallback(received));
		final Auto_EmailActivity red = read(box, list, 1);
		assertEquals("系统红包", Social.text(red, "auto_title_bar_title"));
		Button claim = Social.view(red, "auto_id_email_red_btn");
		assertEquals("领取红包", claim.getText().toString());
		claim.performClick();
		Social.await("claimed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return red.isFinishing() && received[0] != null;
			}
		});
		// Unregistered so the callback does not outlive this test.
		LORVOVIA.addCallback(Social.app(), null);
		assertTrue(received[0].startsWith("RB-" + me));
		// Row 1's index is sent to the server, and the reply must show is_recive as 1 after the
		// claim.
		assertEquals(1, Social.post("mid", "1020", "usercode", me, "email_id", item(list, 1).getEmailIndex())
				.getJSONObject("content").getInt("is_recive"));
	}

	@Test
	public void aFullMailboxDropsTheOldestMail() throws Exception {
		// 100 mails plus the welcome packet make 101, two over the capacity of 99.
		for (int i = 0; i < 100; i++) {
			mailFromErin("第" + i + "封");
		}
		Auto_EmailListActivity box = openMailbox();
		Social.awaitTip("更新邮件成功");
		assertTrue(ShadowToast.showedToast("邮箱容量已经达到最大值，系统将自动删除早期的邮件"));
		assertEquals("99/99", Social.text(box, "auto_id_email_list_right"));
		// the welcome mail and the first of erin's went
		ListView list = Social.view(box, "auto_id_email_listview");
		assertTrue(item(list, 0).getEmailContent().contains("第99封"));
	}

	@Test
	public void mailArrivedSinceTheLastVisitShowsOnTheNextOne() throws Exception {
		Auto_EmailListActivity box = openMailbox();
		Social.awaitTip("更新邮件成功");
		// Only the welcome packet is there on the first visit.
		assertEquals(1, rows((ListView) Social.view(box, "auto_id_email_listview")));
		mailFromErin("又是我");
		// A second list screen is opened, and the new mail must appear in it.
		box = openMailbox();
		Social.await("new mail", new MailCount(box, 2));
	}

	/**
	 * Polled by Social.await until the list shows the expected row count.
	 */
	private static class MailCount implements Callable<Boolean> {
		private final ListView list;
		private final int count;

		MailCount(Auto_EmailListActivity box, int count) {
			// The list view is looked up once; later calls only count its rows.
			this.list = Social.view(box, "auto_id_email_listview");
			this.count = count;
		}

		@Override
		public Boolean call() {
			return rows(list) == count;
		}
	}

	@Test
	public void systemMailShowsItsText() throws Exception {
		Auto_EmailBean notice = new Auto_EmailBean();
		notice.setEmailType(0);
		notice.setEmailIndex("sys-1");
		notice.setEmailContent("服务器将于今晚维护");
		// The game id of the logged-in user, so the mail belongs to the current game.
		notice.setGameId(Auto_UserHelper.getGameId(Social.app()));
		Social.onTop(Auto_EmailActivity.class);
		Auto_EmailActivity mail = Robolectric.buildActivity(Auto_EmailActivity.class, new Intent().putExtra("email", notice)).setup().get();
		assertEquals("系统邮件", Social.text(mail, "auto_title_bar_title"));
		assertEquals("服务器将于今晚维护", Social.text(mail, "auto_id_email_content"));
		// A system mail has neither reply nor claim controls.
		assertEquals(View.GONE, ((View) Social.view(mail, "auto_id_email_bottom")).getVisibility());
	}

	@Test
	public void emptyReplyClaimedPacketAndServerDownShowTheirTips() throws Exception {
		mailFromErin("在吗");
		Auto_EmailListActivity box = openMailbox();
		Social.awaitTip("更新邮件成功");
		ListView list = Social.view(box, "auto_id_email_listview");

		Auto_EmailActivity letter = read(box, list, 0);
		((View) Social.view(letter, "auto_id_email_reply_layout")).performClick();
		// An empty reply only shows the tip and sends nothing.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(letter.isFinishing());

		// claimed elsewhere first
		Social.post("mid", "1020", "usercode", me, "email_id", item(list, 1).getEmailIndex());
		Auto_EmailActivity red = read(box, list, 1);
		((Button) Social.view(red, "auto_id_email_red_btn")).performClick();
		Social.awaitTip("您已经领取过此奖励");

		// the server out of reach
		String standIn = System.getProperty("rawsniper.community.host");
		// Points the community host at an unreachable address so the mail refresh fails.
		System.setProperty("rawsniper.community.host", "127.0.0.1:1");
		try {
			Auto_HomeActivity.newEmail = true;
			Social.onTop(Auto_EmailListActivity.class);
			// Built without an intent, unlike openMailbox.
			Robolectric.buildActivity(Auto_EmailListActivity.class).setup();
			Social.awaitTip("更新邮件失败");
		} finally {
			// Restored in finally so later tests reach the server even if the wait times out.
			System.setProperty("rawsniper.community.host", standIn);
		}
	}

	@Test
	public void theMeTabShowsANewDotWhileUnreadMailWaits() throws Exception {
		mailFromErin("在吗？");
		Social.onTop(Auto_HomeActivity.class);
		ActivityController<Auto_HomeActivity> screen = Robolectric.buildActivity(Auto_HomeActivity.class,
				new Intent().putExtra("tab_index", LORVOVIA.LORVOVIA_TAB_HOME)).setup();
		Auto_HomeActivity home = screen.get();
		final View dot = Social.view(home, "auto_id_tab_menu_me_new");
		// The dot is set asynchronously after the home screen loads, so it is polled.
		Social.await("the me tab's new dot", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dot.getVisibility() == View.VISIBLE;
			}
		});

		// read both mails (erin's and the welcome red packet), back to the home: the dot goes
		((View) Social.view(home, "auto_id_home_email")).performClick();
		Social.onTop(Auto_EmailListActivity.class);
		Auto_EmailListActivity box = Robolectric.buildActivity(Auto_EmailListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		Social.awaitTip("更新邮件成功");
		ListView list = Social.view(box, "auto_id_email_listview");
		assertEquals(2, rows(list));
		// Opening each mail marks it read; both must be read before the dot clears.
		read(box, list, 0);
		read(box, list, 1);
		// Home is marked as on top again before it resumes, as it would be after returning.
		Social.onTop(Auto_HomeActivity.class);
		screen.pause().resume();
		// Runs the work the resume posted, which updates the dot.
		Social.idle();
		assertEquals(View.GONE, dot.getVisibility());
	}
}
