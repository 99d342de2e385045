package com.LorvoVia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.LorvoVia.sdk.activity.discussion.Community;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void freshSdk() throws Exception {
		Community.fresh();
	}

	@After
	public void closeScreens() {
		Community.tearDown();
	}

	private static Auto_HomeActivity open(int tab) throws Exception {
		Activity game = Community.open(Activity.class, null);
		LORVOVIA.openLORVOVIA(game, tab);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Auto_HomeActivity.class.getName(), started.getComponent().getClassName());
		Auto_HomeActivity home = Community.open(Auto_HomeActivity.class, started);
		Community.onTop(home);
		Community.idle();
		return home;
	}

	private static View view(Activity a, String id) {
		return a.findViewById(Auto_ResourceUtils.getIdsResId(a, id));
	}

	@Test
	public void opensOnTheTabTheGameAsksForAndSwitchesTabs() throws Exception {
		Community.loginNewAccount();
		Auto_HomeActivity home = open(LORVOVIA.LORVOVIA_TAB_DISCUSSION);
		assertEquals(LORVOVIA.LORVOVIA_TAB_DISCUSSION, home.tab_index);
		assertTrue(view(home, "auto_id_tab_menu_form").isSelected());
		assertTrue(view(home, "discussion_mian_has_data_listview") != null);
		// the discussion tab's "new" dot shows until its list has been refreshed
		assertEquals(View.VISIBLE, view(home, "auto_id_tab_menu_form_new").getVisibility());

		view(home, "auto_id_tab_menu_friend").performClick();
		Community.idle();
		assertEquals(LORVOVIA.AUTOHTINK_TAB_FRIEND, home.tab_index);
		assertTrue(view(home, "auto_id_tab_menu_friend").isSelected());
		assertEquals(View.VISIBLE, view(home, "auto_id_home_contact_menu").getVisibility());
		// the server has games to recommend: the games tab shows
		assertEquals(View.VISIBLE, view(home, "auto_id_tab_menu_game").getVisibility());
	}

	@Test
	public void homeTabShowsTheNoticesAndATapOpensOne() throws Exception {
		Community.loginNewAccount();
		final Auto_HomeActivity home = open(LORVOVIA.LORVOVIA_TAB_HOME);
		final ViewFlipper flipper = (ViewFlipper) view(home, "auto_id_home_notice_vf");
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getChildCount() == 2;
			}
		});
		TextView first = (TextView) flipper.getChildAt(0).findViewById(Auto_ResourceUtils.getIdsResId(home, "auto_id_home_notice_title"));
		assertEquals("每日签到有奖", first.getText().toString());
		assertEquals(View.VISIBLE, view(home, "auto_id_tab_menu_home_new").getVisibility());

		View notice = view(home, "auto_id_home_notice");
		int[] at = new int[2];
		notice.getLocationInWindow(at);
		float x = at[0] + notice.getWidth() / 2f, y = at[1] + notice.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Community.idle();

		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Auto_NoticeActivity.class.getName(), started.getComponent().getClassName());
		Auto_NoticeActivity page = Community.open(Auto_NoticeActivity.class, started);
		assertEquals(first.getText().toString(), ((TextView) view(page, "auto_id_notice_title")).getText().toString());
		assertEquals("每天签到领取奥元，连续签到奖励更多。", ((TextView) view(page, "auto_id_notice_content")).getText().toString());
	}
}
