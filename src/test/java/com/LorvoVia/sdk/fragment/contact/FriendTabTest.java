/*
 * Exercises the home screen's friend tab against a running server after a phone login. The first
 * test adds friends through mid 1013 requests, each linking userid_myself to userid_other. It then
 * checks three pages of one pager: the A-to-Z friend list with its index bar, the popularity
 * ranking, and the recommended users with their refresh. The second test points the community host
 * property at an unreachable address, checks the failure tip of each page, and restores the
 * property afterwards. The helpers names, rows and friendPage read list contents and find the
 * fragment that holds the pager pages.
 */
package com.LorvoVia.sdk.fragment.contact;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.LorvoVia.sdk.activity.Auto_FriendActivity;
import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.Social;
import com.LorvoVia.sdk.adapter.Auto_UserAdapter;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.view.Auto_ContactRightView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendTabTest {
	/**
	 * Id of the logged-in player, passed as userid_myself when friends are added.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		Social.start();
		me = Social.loginByPhone();
		Social.onTop(Auto_HomeActivity.class);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Lists read here wrap their user adapter in a HeaderViewListAdapter, so it is unwrapped
		// before nicknames are read.
		Auto_UserAdapter a = (Auto_UserAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			names.add(a.getItem(i).getNickname());
		}
		return names;
	}

	private static int rows(ListView list) {
		// Counts only user rows: 0 while no adapter is set, otherwise the list count minus header
		// and footer views, so a list showing only those reads as empty.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void friendsTabListsMyFriendsAtoZThenPopularityThenRecommended() throws Exception {
		// Twelve players who are not friends, so the other pages have users to show.
		for (int i = 0; i < 12; i++) {
			Social.player("player" + i);
		}
		String bob = Social.player("bob");
		String alice = Social.player("Alice");
		Social.post("mid", "1013", "userid_myself", me, "userid_other", bob);
		Social.post("mid", "1013", "userid_myself", me, "userid_other", alice);
		Social.post("mid", "1013", "userid_myself", alice, "userid_other", bob);
		// Twelve more friends, pal0 to pal11, which with Alice and bob makes 14.
		for (int i = 0; i < 12; i++) {
			Social.post("mid", "1013", "userid_myself", me, "userid_other", Social.player("pal" + i));
		}
		final Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class,
				new Intent().putExtra("tab_index", LORVOVIA.AUTOHTINK_TAB_FRIEND)).setup().get();

		// my friends, A to Z, with the index bar
		final ListView contacts = Social.view(home, "auto_contact_listview");
		Social.await("friend list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 14 = Alice, bob and pal0 to pal11; this list's adapter is read directly, without
				// a header wrapper.
				return contacts.getAdapter() != null && contacts.getAdapter().getCount() == 14;
			}
		});
		final ViewPager pager = Social.view(home, "auto_friend_pager_view");
		// The friend tab opens on pager page 1, between popularity at 0 and recommended users at
		// 2.
		assertEquals(1, pager.getCurrentItem());
		Auto_UserAdapter friends = (Auto_UserAdapter) contacts.getAdapter();
		assertEquals("Alice", friends.getItem(0).getNickname());
		assertEquals("bob", friends.getItem(1).getNickname());
		// a touch on "P" in the index bar brings the first P to the top
		Auto_ContactRightView bar = Social.view(home, "auto_contact_right_bar");
		// The middle of slot 16 of 28 equal slots between the bar's paddings; with no padding and
		// a 560-pixel height, y = 16.5 / 28 × 560 = 330.
		float y = bar.getPaddingTop() + (16.5f / 28) * (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		Social.pass(100);
		// pal0 is the first name under P, at position 2 after Alice and bob.
		assertEquals(2, contacts.getFirstVisiblePosition());

		// popularity ranking: bob, added by two, first
		((View) Social.view(home, "auto_id_contact_tab_menu_recommond")).performClick();
		final ListView pop = Social.view(home, "auto_id_seach_result_listview");
		Social.await("popularity list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(pop) > 0;
			}
		});
		assertEquals(0, pager.getCurrentItem());
		// bob is a friend of both the logged-in player and Alice, so he leads the ranking.
		assertEquals("bob", names(pop).get(0));

		// recommended users: the page after my friends; "换一批" brings the next lot
		((View) Social.view(home, "auto_id_contact_tab_menu_friend")).performClick();
		Social.idle();
		// After returning to the friend tab, the pager is moved to page 2 to show the recommended
		// users.
		pager.setCurrentItem(2);
		Auto_RecommendFragment recommendPage = null;
		// The recommend fragment is a child of the friend fragment; if several match, the last one
		// found is used.
		for (Object f : friendPage(home).getChildFragmentManager().getFragments()) {
			if (f instanceof Auto_RecommendFragment) {
				recommendPage = (Auto_RecommendFragment) f;
			}
		}
		final ListView recommend = (ListView) recommendPage.getView();
		Social.await("recommended users", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(recommend) > 0;
			}
		});
		final List<String> first = names(recommend);
		// The first lot leaves out bob and Alice, who are already friends.
		assertTrue(!first.contains("bob") && !first.contains("Alice"));
		((View) ((View) Social.view(home, "auto_id_recommend_refresh_label")).getParent()).performClick();
		Social.await("next lot", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The refresh counts as done once the list shows names that differ from the first
				// lot.
				return rows(recommend) > 0 && !names(recommend).equals(first);
			}
		});
	}

	@Test
	public void serverOutOfReachShowsTheTipsOfEachPage() throws Exception {
		String standIn = System.getProperty("rawsniper.community.host");
		// No server listens on port 1 of the loopback address, so requests to the community host
		// fail; the finally block restores the old value.
		System.setProperty("rawsniper.community.host", "127.0.0.1:1");
		try {
			final Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class,
					new Intent().putExtra("tab_index", LORVOVIA.AUTOHTINK_TAB_FRIEND)).setup().get();
			Social.awaitTip("加载好友失败");
			// no friends: the popularity page, which could not load either
			Social.await("popularity failure", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ((View) Social.view(home, "auto_id_tv_common_load_fail_tips")).getVisibility() == View.VISIBLE;
				}
			});
			ViewPager pager = Social.view(home, "auto_friend_pager_view");
			assertEquals(0, pager.getCurrentItem());
			((View) Social.view(home, "auto_id_contact_tab_menu_friend")).performClick();
			Social.idle();
			pager.setCurrentItem(2);
			// The recommended page shows its own request-failed tip.
			Social.awaitTip("请求失败");
		} finally {
			System.setProperty("rawsniper.community.host", standIn);
		}
	}

	/**
	 * Returns null when the home screen holds no friend fragment.
	 */
	private static Auto_FriendFrgment friendPage(Auto_HomeActivity home) {
		for (Object f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof Auto_FriendFrgment) {
				return (Auto_FriendFrgment) f;
			}
		}
		return null;
	}
}
