/*
 * Robolectric tests for the user search screen, opened from the home activity's friend tab. Each
 * test logs in by phone, creates players whose nicknames share a mark, types the mark, taps search
 * and polls until the result list holds the expected rows. Paging works by clicking the activity's
 * private "more" footer view through reflection. The tests also cover the empty-input toast, the
 * no-match text, nickname highlighting and the jump to the near-users screen; search needs the
 * activity that openFromHome returns.
 */
package com.LorvoVia.sdk.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.view.Auto_ClearableEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Find users by id or nickname, 8 a page, from the community home; the near-users screen from there. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {

	@Before
	public void setUp() throws Exception {
		Social.start();
		// Social.start comes first, so every test begins as a phone-logged-in user.
		Social.loginByPhone();
	}

	private static int rows(ListView list) {
		// Header and footer views are subtracted so the "more" footer is not counted as a user.
		// For example, 8 results plus the footer give a count of 9 and 8 rows. With no adapter
		// yet, meaning no search has run, the result is 0.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private Auto_UserSearchActivity openFromHome() {
		Social.onTop(Auto_HomeActivity.class);
		Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class,
				new Intent().putExtra("tab_index", LORVOVIA.AUTOHTINK_TAB_FRIEND)).setup().get();
		((View) Social.view(home, "auto_id_home_search")).performClick();
		// The activity is built from the very intent the click started, so the extras that home
		// put in it reach the search screen.
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(Auto_UserSearchActivity.class.getName(), search.getComponent().getClassName());
		Social.onTop(Auto_UserSearchActivity.class);
		return Robolectric.buildActivity(Auto_UserSearchActivity.class, search).setup().get();
	}

	private static ListView search(Auto_UserSearchActivity search, String text, final int rows) throws Exception {
		((Auto_ClearableEditText) Social.view(search, "auto_id_comm_search_edt")).getInput().setText(text);
		((View) Social.view(search, "auto_id_comm_sure_search_btn")).performClick();
		final ListView list = Social.view(search, "auto_id_seach_result_listview");
		// The wait only ends on an exact count, so a page with one row too many or too few keeps
		// waiting under the given label.
		Social.await(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == rows;
			}
		});
		return list;
	}

	/** Taps the "more" row under the list. */
	private static void tapMore(Auto_UserSearchActivity search) throws Exception {
		// The private field is read on this activity instance; a renamed field makes
		// getDeclaredField throw NoSuchFieldException.
		java.lang.reflect.Field more = Auto_UserSearchActivity.class.getDeclaredField("mMoreView");
		more.setAccessible(true);
		((View) more.get(search)).performClick();
	}

	@Test
	public void searchByNicknamePagesOfEightThenNearUsers() throws Exception {
		String mark = "猎" + Social.next();
		for (int i = 0; i < 10; i++) {
			Social.player(mark + "号" + i);
		}
		Auto_UserSearchActivity search = openFromHome();
		// Ten matching players with pages of 8: the first page shows 8 rows, and tapping "more"
		// loads the last 2, for 10 in all.
		final ListView list = search(search, mark, 8);
		tapMore(search);
		Social.await("second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == 10;
			}
		});

		((View) Social.view(search, "auto_id_near_btn")).performClick();
		Intent near = shadowOf(search).getNextStartedActivity();
		assertEquals(Auto_NearUserActivity.class.getName(), near.getComponent().getClassName());
		Auto_NearUserActivity nearUsers = Robolectric.buildActivity(Auto_NearUserActivity.class, near).setup().get();
		assertEquals("附近的人", Social.text(nearUsers, "auto_title_bar_title"));
	}

	@Test
	public void emptySearchAndNoMatchShowTheirTips() throws Exception {
		final Auto_UserSearchActivity search = openFromHome();
		((View) Social.view(search, "auto_id_comm_sure_search_btn")).performClick();
		// a gender is chosen from the start, so the text check is the request's
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

		((Auto_ClearableEditText) Social.view(search, "auto_id_comm_search_edt")).getInput().setText("无此人" + Social.next());
		((View) Social.view(search, "auto_id_comm_sure_search_btn")).performClick();
		// A nickname no player has must show the no-data text instead of rows.
		Social.await("no-data text", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((View) Social.view(search, "auto_id_search_result_no_tx")).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void aShortPageEndsPagingAndALaterFullSearchPagesAgain() throws Exception {
		String few = "鹰" + Social.next();
		String full = "狼" + Social.next();
		for (int i = 0; i < 3; i++) {
			Social.player(few + "号" + i);
		}
		for (int i = 0; i < 8; i++) {
			Social.player(full + "号" + i);
		}
		final Auto_UserSearchActivity search = openFromHome();
		// 3 results are fewer than a page of 8, so no "more" footer is added.
		assertEquals(0, search(search, few, 3).getFooterViewsCount());
		// a full page: the "more" row is under the list now
		ListView list = search(search, full, 8);
		assertEquals(1, list.getFooterViewsCount());

		// the next page is empty: loading ends and searching works again
		tapMore(search);
		// The empty next page must end loading, which the test sees as the search button being
		// enabled again. The 8 rows already shown stay.
		Social.await("search enabled", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((View) Social.view(search, "auto_id_comm_sure_search_btn")).isEnabled();
			}
		});
		assertEquals(8, rows(list));
	}

	@Test
	public void theMatchIsHighlightedWhereItStandsInTheNickname() throws Exception {
		String mark = "猎" + Social.next();
		// The one-character "ß" prefix puts the match at index 1, so the span must run from 1 to
		// the end of the nickname.
		Social.player("ß" + mark);
		ListView list = search(openFromHome(), mark, 1);
		View row = list.getAdapter().getView(0, null, list);
		Spanned name = (Spanned) ((TextView) row.findViewById(
				com.LorvoVia.sdk.utils.Auto_ResourceUtils.getIdsResId(row.getContext(), "auto_user_nickname_tex"))).getText();
		ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, name.getSpanStart(spans[0]));
		assertEquals(name.length(), name.getSpanEnd(spans[0]));
	}
}
