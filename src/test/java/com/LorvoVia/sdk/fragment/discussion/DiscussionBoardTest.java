/*
 * Drives the home screen's discussion board against topics posted to the server beforehand. The
 * board is opened from a plain activity through LORVOVIA.openLORVOVIA with the discussion tab.
 * freshSdk resets the SDK before each test and closeScreens closes its screens. The helpers act as
 * the user: loadMore taps the list's last row, pullDown drags the list down, and chooseGroup picks
 * an entry from the title bar's popup menu. Community helpers wait for row counts, the first topic
 * and toasts. Tests cover paging and refresh, the group and own-topic filters, and the inline
 * comment bar.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.discussion.Community;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.LorvoVia.sdk.activity.discussion.Community.awaitCount;
import static com.LorvoVia.sdk.activity.discussion.Community.awaitFirst;
import static com.LorvoVia.sdk.activity.discussion.Community.awaitToast;
import static com.LorvoVia.sdk.activity.discussion.Community.count;
import static com.LorvoVia.sdk.activity.discussion.Community.list;
import static com.LorvoVia.sdk.activity.discussion.Community.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscussionBoardTest {

	@Before
	public void freshSdk() throws Exception {
		Community.fresh();
	}

	@After
	public void closeScreens() {
		Community.tearDown();
	}

	static Auto_HomeActivity openBoard() throws Exception {
		// openLORVOVIA starts an activity from the given one, so the started intent is read back
		// and the home screen is opened from it.
		Activity game = Community.open(Activity.class, null);
		LORVOVIA.openLORVOVIA(game, LORVOVIA.LORVOVIA_TAB_DISCUSSION);
		Intent started = shadowOf(game).getNextStartedActivity();
		Auto_HomeActivity home = Community.open(Auto_HomeActivity.class, started);
		Community.onTop(home);
		Community.idle();
		return home;
	}

	static View view(Activity a, String id) {
		return a.findViewById(Auto_ResourceUtils.getIdsResId(a, id));
	}

	/** Taps "load more" under the list. */
	static void loadMore(Activity home) {
		ListView list = list(home);
		// The last adapter position holds the load-more row; its view is built and clicked
		// directly.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Pulls the list down and lets go. */
	static void pullDown(Activity home) {
		ListView list = list(home);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moved to y 400 after 50 ms, released 50 ms later: a 390-pixel pull
		// starting near the top of the list.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void browsesPagesAndRefreshes() throws Exception {
		String other = Community.otherPlayer();
		for (int i = 1; i <= 15; i++) {
			Community.post(other, "1", "board topic " + i, null);
		}
		Community.loginNewAccount();
		Auto_HomeActivity home = openBoard();
		// The first page holds ten topics, newest first, so board topic 15 leads.
		awaitCount(home, 10);
		assertTrue(topic(home, 0), topic(home, 0).endsWith("board topic 15"));

		loadMore(home);
		awaitCount(home, 16); // the other 5, and the administrator's red-envelope topic
		// Index 14 holds board topic 1, the oldest of the fifteen posted.
		assertTrue(topic(home, 14), topic(home, 14).endsWith("board topic 1"));

		Community.post(other, "2", "a newer topic", null);
		// A topic posted after the list loaded appears only after the pull, which toasts that the
		// data was updated and puts the newer topic first.
		pullDown(home);
		awaitToast("数据已更新");
		assertTrue(topic(home, 0), topic(home, 0).endsWith("a newer topic"));
		// The view with id auto_id_tab_menu_form_new stays hidden while the board is browsed.
		assertEquals(View.GONE, view(home, "auto_id_tab_menu_form_new").getVisibility());
	}

	@Test
	public void theTitleBarSwitchesToAGroupAndToMyTopics() throws Exception {
		String other = Community.otherPlayer();
		Community.post(other, "1", "in the first group", null);
		Community.post(other, "2", "in the second group", null);
		String me = Community.loginNewAccount();
		Community.post(me, "1", "my own topic", null);
		Auto_HomeActivity home = openBoard();
		awaitCount(home, 4); // with the administrator's red-envelope topic

		// Topics show their group as a bracketed label: group "1" posts as [综合讨论] and group "2" as
		// [攻略心得], so this group keeps only the second topic.
		chooseGroup(home, "攻略心得");
		awaitCount(home, 1);
		assertEquals("[攻略心得]in the second group", topic(home, 0));

		// The own-topics filter keeps only the logged-in account's topic; the test waits for it to
		// lead the list before counting.
		chooseGroup(home, "我的话题");
		awaitFirst(home, "[综合讨论]my own topic");
		assertEquals(1, count(home));
	}

	@Test
	public void theCommentCountOpensTheInlineReplyBar() throws Exception {
		String other = Community.otherPlayer();
		final String sn = Community.post(other, "1", "comment on me", null);
		Community.loginNewAccount();
		Community.startService();
		final Auto_HomeActivity home = openBoard();
		awaitFirst(home, "[综合讨论]comment on me");
		View bar = view(home, "auto_id_discussion_main_window_bottom_input_layout");

		ListView list = list(home);
		// Row 0 is built straight from the wrapped adapter, skipping the header, so its comment
		// count can be read.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		TextView comments = (TextView) row.findViewById(Auto_ResourceUtils.getIdsResId(home, "auto_tv_main_topic_reply_number"));
		assertEquals("评论:0", comments.getText().toString());
		// the row, reused for the red-envelope topic and back, shows the count again
		ListAdapter topics = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(topic(home, 1), topic(home, 1).startsWith("[红包]"));
		// Row 1's view is passed as the convert view for row 0, so the count must be made visible
		// again rather than keep row 1's state.
		View reused = topics.getView(0, topics.getView(1, null, list), list);
		assertEquals(View.VISIBLE, reused.findViewById(Auto_ResourceUtils.getIdsResId(home, "auto_tv_main_topic_reply_number")).getVisibility());
		// Tapping the count opens the bottom input bar, whose field shows the comment hint.
		comments.performClick();
		Community.idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		EditText input = (EditText) view(home, "auto_edt_discussion_input_lobi_chat");
		assertEquals("评论", input.getHint().toString());
		input.setText("an inline comment");
		view(home, "auto_discussion_input_lobi_layout_send").performClick();
		Community.idle();
		// Sending hides the bar; the server then lists two messages for the topic, with the
		// comment at index 1.
		assertEquals(View.GONE, bar.getVisibility());
		Community.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Community.topicOnServer(sn).size() == 2;
			}
		});
		assertEquals("an inline comment", Community.topicOnServer(sn).get(1).getString("message_text"));
		// A freshly built row shows the count raised to 1.
		row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("评论:1", ((TextView) row.findViewById(Auto_ResourceUtils.getIdsResId(home, "auto_tv_main_topic_reply_number"))).getText().toString());
	}

	/** Taps the title bar's group button, then the named entry of its menu. */
	static void chooseGroup(Activity home, String name) {
		View button = view(home, "auto_id_home_group_btn");
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Community.idle();
		// The group menu is a popup window; the latest one the application created is read, and
		// its children are matched by exact text.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup menu = (ViewGroup) popup.getContentView();
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView entry = (TextView) menu.getChildAt(i);
			if (name.equals(entry.getText().toString())) {
				entry.performClick();
				Community.idle();
				return;
			}
		}
		// When no entry has that text, the test fails.
		throw new AssertionError("no menu entry " + name);
	}
}
