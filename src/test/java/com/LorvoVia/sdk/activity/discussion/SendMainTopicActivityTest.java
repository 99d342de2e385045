/*
 * Robolectric tests for posting a topic on the discussion board, plus the helpers view, next and
 * board that the red-envelope test imports. The main test puts a picture in the fake gallery, logs
 * in and opens the board. It writes text, adds an emoji from the panel and picks the picture
 * through the picker screen. Then it checks the preview intent and sends the post, waiting for it
 * on the board and in the server's reply. Two shorter tests check that a whitespace-only post is
 * refused and that a listed word is masked before sending.
 */
package com.LorvoVia.sdk.activity.discussion;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.discussion.Community;
import com.LorvoVia.sdk.db.dao.Auto_c_group_data;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.photo.UI.Auto_LargeImageActivity;
import com.LorvoVia.sdk.photo.UI.Auto_MainTopicSelectImageActivity;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendMainTopicActivityTest {

	@Before
	public void freshSdk() throws Exception {
		Community.fresh();
	}

	@After
	public void closeScreens() {
		Community.tearDown();
	}

	/**
	 * Resolves the id name to a resource id at run time and searches the whole activity; the
	 * result is null when no such view is shown.
	 */
	static View view(Activity a, String id) {
		return a.findViewById(Auto_ResourceUtils.getIdsResId(a, id));
	}

	/**
	 * Pops the last intent the from activity started, checks its class, then builds that screen,
	 * marks it as the top activity and runs the main looper.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		T a = Community.open(type, started);
		Community.onTop(a);
		Community.idle();
		return a;
	}

	/** The board, once the home has the discussion groups. */
	static Auto_HomeActivity board() throws Exception {
		// A plain activity plays the host game that opens the SDK on its discussion tab.
		Activity game = Community.open(Activity.class, null);
		LORVOVIA.openLORVOVIA(game, LORVOVIA.LORVOVIA_TAB_DISCUSSION);
		final Auto_HomeActivity home = next(game, Auto_HomeActivity.class);
		// The home screen counts as ready once the group table returns exactly 2 groups for the
		// logged-in user.
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				return Auto_c_group_data.get_group_db().getGroups(home, null, Auto_UserHelper.getUserid(home), null, null, null, null, null).size() == 2;
			}
		});
		return home;
	}

	@Test
	public void postsATopicWithTextEmojiAndAPicture() throws Exception {
		// Installed before any screen opens, so the picker's gallery query later finds this file.
		String picture = FakeGallery.install(new File(Environment.getExternalStorageDirectory(), "DCIM"), "shot.png");
		String me = Community.loginNewAccount();
		Community.startService();
		Auto_HomeActivity home = board();

		view(home, "iv_discussion_main_bottom_layout").performClick();
		final Auto_SendMainTopicActivity post = next(home, Auto_SendMainTopicActivity.class);
		assertEquals("综合讨论", ((TextView) view(post, "auto_id_discussion_group_select_btn")).getText().toString());

		EditText input = (EditText) view(post, "auto_id_topic_publish_input_ediitext");
		input.setText("my first topic");
		input.setSelection(input.length());
		// 486 is 500 minus the 14 characters of "my first topic".
		assertEquals("486", ((TextView) view(post, "auto_id_topic_publish_input_nums")).getText().toString());

		// the emoji panel (once the emoticons have been downloaded)
		Community.await(new Callable<Boolean>() {
			public Boolean call() {
				// The panel is opened only after this emoticon file exists in the app's files
				// directory.
				return new File(post.getFilesDir(), "weme_chat_small_emotion_0.png").exists();
			}
		});
		view(post, "auto_iv_topic_txt_area_emotion").performClick();
		// Runs the main looper 400 ms ahead so delayed work for showing the panel has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ViewPager pager = (ViewPager) view(post, "auto_vp_emotion_area_item");
		assertEquals(View.VISIBLE, view(post, "auto_ll_emotion_item_layout").getVisibility());
		// instantiateItem builds page 0 directly, so its first grid cell can be clicked without
		// scrolling the pager.
		GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
		page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
		// The selection was moved to the end, so the emoji code in brackets must follow the text.
		assertTrue(input.getText().toString(), input.getText().toString().matches("my first topic\\[.+\\]"));
		String text = input.getText().toString();

		// a picture from the gallery
		view(post, "auto_id_topic_publish_image_add").performClick();
		Auto_MainTopicSelectImageActivity picker = next(post, Auto_MainTopicSelectImageActivity.class);
		GridView grid = (GridView) view(picker, "auto_id_select_img_grid_image");
		View tile = grid.getAdapter().getView(1, null, grid); // 0 is the camera
		// The tile's main frame layout is the part whose click selects the picture.
		tile.findViewById(Auto_ResourceUtils.getIdsResId(picker, "auto_id_select_img_gridview_item_main_frame_layout")).performClick();
		view(picker, "auto_right_button_ok").performClick();
		Community.idle();
		// OK closes the picker and hands the choice back, after which the thumbnail shows.
		assertTrue(picker.isFinishing());
		View thumbnail = view(post, "auto_topic_image_show_layout");
		assertEquals(View.VISIBLE, thumbnail.getVisibility());

		thumbnail.performClick();
		Intent large = shadowOf(post).getNextStartedActivity();
		assertEquals(Auto_LargeImageActivity.class.getName(), large.getComponent().getClassName());
		// The preview receives the installed file's absolute path in the "pathes" list.
		assertEquals(picture, large.getStringArrayListExtra("pathes").get(0));
		assertEquals("send_topic", large.getStringExtra("type"));
		Community.open(Auto_LargeImageActivity.class, large);

		// Sending closes the screen at once, while the upload and post reach the server later.
		view(post, "auto_iv_topic_send_discussion").performClick();
		Community.idle();
		assertTrue(post.isFinishing());
		// at once on the board, then on the server with the uploaded picture
		Community.awaitFirst(home, "[综合讨论]" + text);
		final String userId = me;
		// Waits on the server's list of this user's topics, since the post arrives there later
		// than on the board.
		Community.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Community.myTopicsOnServer(userId).contains("my first topic");
			}
		});
		JSONObject reply = new JSONObject(Community.myTopicsOnServer(me));
		// one_message holds three parts joined by "____": the sender id, the group id and the
		// message JSON.
		String[] one = reply.getJSONObject("content").getJSONObject("topic_info").getJSONArray("messages").getJSONObject(0)
				.getString("one_message").split("____");
		assertEquals(me, one[0]);
		assertEquals("1", one[1]); // the group
		JSONObject content = new JSONObject(one[2]);
		assertEquals(text, content.getString("message_text"));
		// The picture field must hold an uploaded path, not the local file.
		assertTrue(content.getString("mlist_message_pic"), content.getString("mlist_message_pic").contains("/GameServer/upload/"));
	}

	/**
	 * No service is started here, and a post of spaces only must stop at a toast with nothing
	 * sent.
	 */
	@Test
	public void anEmptyPostIsRefused() throws Exception {
		String me = Community.loginNewAccount();
		Auto_HomeActivity home = board();
		view(home, "iv_discussion_main_bottom_layout").performClick();
		Auto_SendMainTopicActivity post = next(home, Auto_SendMainTopicActivity.class);
		((EditText) view(post, "auto_id_topic_publish_input_ediitext")).setText("   ");
		view(post, "auto_iv_topic_send_discussion").performClick();
		Community.idle();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!post.isFinishing());
		// The user's topic list must hold no entry with a send_user_id.
		assertTrue(Community.myTopicsOnServer(me), !Community.myTopicsOnServer(me).contains("send_user_id"));
	}

	@Test
	public void bannedWordsAreMaskedBeforeThePostIsSent() throws Exception {
		// Needs the service like the main test, since the check waits on the server.
		final String me = Community.loginNewAccount();
		Community.startService();
		Auto_HomeActivity home = board();
		view(home, "iv_discussion_main_bottom_layout").performClick();
		Auto_SendMainTopicActivity post = next(home, Auto_SendMainTopicActivity.class);
		((EditText) view(post, "auto_id_topic_publish_input_ediitext")).setText("sell 外挂 here");
		view(post, "auto_iv_topic_send_discussion").performClick();
		Community.idle();
		Community.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each masked character becomes one asterisk, so two characters turn into "**".
				return Community.myTopicsOnServer(me).contains("sell ** here");
			}
		});
		assertTrue(!Community.myTopicsOnServer(me).contains("外挂"));
	}
}
