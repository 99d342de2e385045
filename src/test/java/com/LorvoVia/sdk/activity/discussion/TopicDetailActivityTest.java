/*
 * Robolectric tests for the topic detail screen, opened by tapping a topic on the discussion
 * board. Each test starts from Community.fresh and closes its screens afterwards. Another player
 * posts topics and replies, then a new account logs in and opens the board. Server state is read
 * through Community.topicOnServer and changed through CommunityHandler, which deletes a topic or
 * closes it to replies. Community.await polls until the screen or the server reaches the expected
 * state.
 */
package com.LorvoVia.sdk.activity.discussion;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.discussion.Community;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CommunityHandler;

import java.util.List;
import java.util.concurrent.Callable;

import static com.LorvoVia.sdk.activity.discussion.SendMainTopicActivityTest.next;
import static com.LorvoVia.sdk.activity.discussion.SendMainTopicActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

	@Before
	public void freshSdk() throws Exception {
		Community.fresh();
	}

	@After
	public void closeScreens() {
		Community.tearDown();
	}

	static ListAdapter replies(Activity detail) {
		ListView list = (ListView) view(detail, "auto_id_topic_two_reply_centre_lv");
		// The list adapter wraps the topic header and footer, so the inner adapter counts replies
		// only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static void awaitLikes(final String sn, final int likes) throws Exception {
		Community.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Entry 0 of the server list is the topic itself, and its like count is compared
				// exactly.
				return Community.topicOnServer(sn).get(0).getInt("m_nums_goo") == likes;
			}
		});
	}

	@Test
	public void readsATopicLikesItRepliesAndRepliesToAUser() throws Exception {
		String other = Community.otherPlayer();
		// A null last argument posts a new topic and returns its sn. Passing that sn, as on the
		// next line, posts a reply to it.
		final String sn = Community.post(other, "1", "a topic to read", null);
		Community.post(other, "1", "the first reply", sn);
		String me = Community.loginNewAccount();
		Community.startService();
		Auto_HomeActivity home = SendMainTopicActivityTest.board();
		// Board rows show the title after the bracketed category label of category "1".
		Community.awaitFirst(home, "[综合讨论]a topic to read");

		Community.tapTopic(home, "a topic to read");
		final Auto_TopicDetailActivity detail = next(home, Auto_TopicDetailActivity.class);
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return replies(detail).getCount() == 1;
			}
		});
		ListView list = (ListView) view(detail, "auto_id_topic_two_reply_centre_lv");
		// Position 0 of the full adapter is the topic header, which holds the topic text and its
		// own like control.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("a topic to read", ((TextView) header.findViewById(Auto_ResourceUtils.getIdsResId(detail, "auto_id_tow_reply_topic_msg_text"))).getText().toString());
		header.findViewById(Auto_ResourceUtils.getIdsResId(detail, "auto_iv_tow_reply_three_icon")).performClick();

		// like in the title bar, take it back in the topic
		assertEquals("赞一个", ((TextView) view(detail, "auto_id_zan_btn")).getText().toString());
		// A like from the title bar changes the label to "1赞" right away and the server count to
		// 1. The header's like text then takes it back to 0.
		view(detail, "auto_id_zan_layout").performClick();
		assertEquals("1赞", ((TextView) view(detail, "auto_id_zan_nums_text")).getText().toString());
		awaitLikes(sn, 1);
		header.findViewById(Auto_ResourceUtils.getIdsResId(detail, "auto_tv_tow_reply_topic_zan_txt")).performClick();
		awaitLikes(sn, 0);

		// reply to the topic
		EditText input = (EditText) view(detail, "auto_id_reply_bottom_input_lobi_chat_box");
		input.setText("my reply");
		view(detail, "auto_id_reply_bottom_input_lobi_layout_send").performClick();
		Community.idle();
		// 2 replies means the first reply plus mine, and the cleared input shows that the send
		// went through.
		assertEquals(2, replies(detail).getCount());
		assertEquals("", input.getText().toString());

		// reply to the other player: a long press on their reply
		final View row = replies(detail).getView(0, null, list);
		final View area = row.findViewById(Auto_ResourceUtils.getIdsResId(detail, "auto_ll_reply_listview_msg_area"));
		// performLongClick returns true only when the row handles it, so the long press is
		// repeated until it takes. It leaves a reply prefix in the input, which is why the typed
		// text is appended and not set.
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				// true once the replier's profile has come (the service fetches it)
				return replies(detail).getView(0, null, (ListView) view(detail, "auto_id_topic_two_reply_centre_lv"))
						.findViewById(Auto_ResourceUtils.getIdsResId(detail, "auto_ll_reply_listview_msg_area")).performLongClick();
			}
		});
		Community.idle();
		input.append("hello");
		view(detail, "auto_id_reply_bottom_input_lobi_layout_send").performClick();
		Community.idle();

		Community.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// 4 entries means the topic, the first reply, my reply and the reply to the other
				// player, in that order on the server.
				return Community.topicOnServer(sn).size() == 4;
			}
		});
		List<JSONObject> onServer = Community.topicOnServer(sn);
		assertEquals("my reply", onServer.get(2).getString("message_text"));
		assertEquals(me, onServer.get(2).getString("send_user_id"));
		// The stored text wraps the other player's id, "_回复 _" and a nickname in {[^ … ^]} ahead
		// of the typed text. The regex escapes the braces, the bracket and the caret.
		assertTrue(onServer.get(3).getString("message_text"),
				onServer.get(3).getString("message_text").matches("\\{\\[\\^" + other + "_回复 _.+ \\^\\]\\}hello"));
	}

	@Test
	public void repliesToADollarNicknameAndWithMarkerLikeBracketsShowAsText() throws Exception {
		String other = Community.otherPlayer();
		String sn = Community.post(other, "1", "prices", null);
		// This reply is stored already in reply-marker form with the nickname "US$5", and the row
		// must show it as "回复US$5". The next reply has brackets that look like a marker and must
		// show exactly as typed.
		Community.post(other, "1", "{[^1_回复 _US$5 ^]}cheap", sn);
		Community.post(other, "1", "[[[a,b]]] as typed", sn);
		Community.loginNewAccount();
		Auto_HomeActivity home = SendMainTopicActivityTest.board();
		Community.awaitFirst(home, "[综合讨论]prices");
		Community.tapTopic(home, "prices");
		final Auto_TopicDetailActivity detail = next(home, Auto_TopicDetailActivity.class);
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return replies(detail).getCount() == 2;
			}
		});
		// Both row texts are joined with "|" so that a failing assertion prints what each row
		// showed.
		String texts = "";
		for (int i = 0; i < 2; i++) {
			View row = replies(detail).getView(i, null, (ListView) view(detail, "auto_id_topic_two_reply_centre_lv"));
			texts += ((TextView) row.findViewById(Auto_ResourceUtils.getIdsResId(detail, "auto_id_reply_listview_msg_nomal_top_text"))).getText() + "|";
		}
		assertTrue(texts, texts.contains("回复US$5") && texts.contains("[[[a,b]]]"));
	}

	@Test
	public void aTopicTheAdministratorDeletedSaysSoAndLeavesTheBoard() throws Exception {
		String other = Community.otherPlayer();
		Community.post(other, "1", "kept topic", null);
		String sn = Community.post(other, "1", "doomed topic", null);
		Community.loginNewAccount();
		Auto_HomeActivity home = SendMainTopicActivityTest.board();
		Community.awaitFirst(home, "[综合讨论]doomed topic");
		int before = Community.count(home);

		// The topic is deleted after the board has listed it. Opening it then shows the toast,
		// closes the detail and drops the topic from the board, leaving the kept topic first.
		CommunityHandler.deleteTopic(sn);
		Community.tapTopic(home, "doomed topic");
		final Auto_TopicDetailActivity detail = next(home, Auto_TopicDetailActivity.class);
		Community.awaitToast("此话题已被管理员删除");
		assertTrue(detail.isFinishing());
		assertEquals(before - 1, Community.count(home));
		assertEquals("[综合讨论]kept topic", Community.topic(home, 0));
	}

	@Test
	public void aTopicClosedToRepliesOffersNoReplyBar() throws Exception {
		String other = Community.otherPlayer();
		String sn = Community.post(other, "1", "closed topic", null);
		// Replies are closed before the screen opens, so the detail loads as closed: the reply bar
		// is hidden and a footer holds the ban text.
		CommunityHandler.closeReplies(sn);
		Community.loginNewAccount();
		Auto_HomeActivity home = SendMainTopicActivityTest.board();
		Community.awaitFirst(home, "[综合讨论]closed topic");

		Community.tapTopic(home, "closed topic");
		final Auto_TopicDetailActivity detail = next(home, Auto_TopicDetailActivity.class);
		final View bar = view(detail, "auto_id_topic_two_reply_bottom_input_fl");
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getVisibility() == View.GONE;
			}
		});
		ListView list = (ListView) view(detail, "auto_id_topic_two_reply_centre_lv");
		// The last position of the full adapter is that footer.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(detail.getString(Auto_ResourceUtils.getStringResId(detail, "auto_topic_ban_reply")),
				((TextView) footer.findViewById(Auto_ResourceUtils.getIdsResId(detail, "auto_id_no_reply_msg_text"))).getText().toString());
	}

	@Test
	public void aReplyTheServerRefusesShowsWhyAndIsTakenBack() throws Exception {
		String other = Community.otherPlayer();
		final String sn = Community.post(other, "1", "about to be closed", null);
		Community.loginNewAccount();
		Community.startService();
		Auto_HomeActivity home = SendMainTopicActivityTest.board();
		Community.awaitFirst(home, "[综合讨论]about to be closed");
		Community.tapTopic(home, "about to be closed");
		final Auto_TopicDetailActivity detail = next(home, Auto_TopicDetailActivity.class);
		Community.idle();

		// Replies are closed only after the screen has loaded, so sending is still offered. The
		// reply shows at once as 1 row, then is removed after the refusal toast. The server keeps
		// only the topic.
		CommunityHandler.closeReplies(sn);
		((EditText) view(detail, "auto_id_reply_bottom_input_lobi_chat_box")).setText("too late");
		view(detail, "auto_id_reply_bottom_input_lobi_layout_send").performClick();
		Community.idle();
		assertEquals(1, replies(detail).getCount());
		Community.awaitToast("该话题禁止评论");
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return replies(detail).getCount() == 0;
			}
		});
		assertEquals(1, Community.topicOnServer(sn).size());
	}
}
