package com.LorvoVia.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.callback.Auto_QuitEvent;
import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.db.dao.Auto_c_group_data;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_ContactTabMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_GameFragment;
import com.LorvoVia.sdk.fragment.Auto_HomeFragment;
import com.LorvoVia.sdk.fragment.Auto_TabMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_TouristFragment;
import com.LorvoVia.sdk.fragment.contact.Auto_FriendFrgment;
import com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragment;
import com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionWindowMiddleFragment;
import com.LorvoVia.sdk.fragment.uerinfo.Auto_UserInfoFragment;
import com.LorvoVia.sdk.helper.Auto_PopupWindowHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The community home: the tab menu (home, discussion, friends, me and, when the server offers
 * games, games) beside the page of the chosen tab. Opened by LORVOVIA.openLORVOVIA on the tab
 * given as extra "tab_index" (LORVOVIA_TAB_*). A tourist (logged in without phone or e-mail) sees
 * the tourist page on the "me" tab. The friends page's two-tab menu shows only on that tab.
 * It fetches the discussion groups (mid 1003) into the database, where the post screen reads them,
 * and on the discussion tab its title bar offers the board's groups, all topics and "my topics"
 * (group "101"), sent to the board as the broadcast it listens for.
 * The "me" tab's "new" dot shows while mail is unread in the mailbox or waiting on the server (mid 1037).
 * It closes on the log-out (Auto_QuitEvent).
 * <p>
 * Layout auto_home_activity: the title bar (auto_title_bar_back_icon, auto_title_bar_title,
 * auto_title_bar_menu_layout, holding auto_home_title_menu: the group button, find users and the
 * mailbox), and the containers auto_id_home_tab_menu (tab menu),
 * auto_id_home_contact_menu (friends menu) and auto_id_home_content (pages).
 */
public class Auto_HomeActivity extends Auto_ActionbarBaseActivity implements Auto_TabMenuFragment.IMenuListener {

	/** Logged in as a tourist (no phone or e-mail account). */
	public static boolean isTourist = false;
	/** The mailbox fetches new mail from the server while this is set; the fetch clears it, each home visit sets it. */
	public static boolean newEmail = true;
	/** Most mails kept in the mailbox. */
	public static int email_max_num = 99;
	/** How long mails are kept, in ms (7 days). */
	public static long email_save_time = 604800000L;
	/** Where this screen starts on screen (the home page adds the tab menu and title bar to find its notice area). */
	public static float x_min = 0, y_min = 0;

	/** The tab shown (LORVOVIA_TAB_*). */
	public int tab_index = LORVOVIA.LORVOVIA_TAB_HOME;

	/**
	 * Registered pages see every touch on this screen before it is dispatched; their return value
	 * is ignored.
	 */
	public interface MyOnTouchListener {
		public boolean onTouch(MotionEvent ev);
	}

	private final ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();
	private Auto_TabMenuFragment tabMenu;
	private final List<Auto_BaseMenuFragment> pages = new ArrayList<Auto_BaseMenuFragment>();
	/**
	 * One title per tab, in the order of pages; the fifth is used only when the games page exists.
	 */
	private final String[] titles = { "首页", "论坛", "好友", "我", "游戏" };
	/**
	 * The friends menu is visible only while this tab is shown.
	 */
	private int friendPage = LORVOVIA.AUTOHTINK_TAB_FRIEND;
	private View contactMenuView;
	private boolean firstSelected = false;
	private View groupButton;
	/** The home's mail check found mail on the server that the mailbox has not fetched yet. */
	private boolean mailOnServer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_home_activity"));
		// A tourist is a login with an empty login type.
		isTourist = TextUtils.isEmpty(Auto_AccountHttphelper.getStr_login_type());
		tab_index = getIntent().getIntExtra("tab_index", LORVOVIA.LORVOVIA_TAB_HOME);
		// each visit to the community lets the mailbox ask the server for new mail once
		newEmail = true;

		// The order of adds fixes the tab positions that the tab menu reports and titles follow.
		// Games comes last and exists only when getGameVisible() is true.
		pages.add(new Auto_HomeFragment());
		pages.add(new Auto_DiscussionFragment());
		Auto_FriendFrgment friend = new Auto_FriendFrgment();
		pages.add(friend);
		pages.add(isTourist ? new Auto_TouristFragment() : new Auto_UserInfoFragment());
		if (Auto_UserHelper.getGameVisible()) {
			pages.add(new Auto_GameFragment());
		}
		// An index without a page falls back to home. For example, with games hidden there are 4
		// pages, so tab 4 opens home.
		if (tab_index < 0 || tab_index >= pages.size()) {
			tab_index = LORVOVIA.LORVOVIA_TAB_HOME;
		}

		tabMenu = new Auto_TabMenuFragment();
		tabMenu.setOnMenuListener(this);
		Auto_ContactTabMenuFragment contactMenu = new Auto_ContactTabMenuFragment();
		// The friends page listens to its two-tab menu and holds it.
		contactMenu.setOnMenuListener(friend);
		friend.setMtabmenu(contactMenu);
		contactMenuView = findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_contact_menu"));

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_tab_menu"), tabMenu);
		ft.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_contact_menu"), contactMenu);
		int content = Auto_ResourceUtils.getIdsResId(this, "auto_id_home_content");
		for (int i = 0; i < pages.size(); i++) {
			ft.add(content, pages.get(i));
			// Every page is added once and all but the chosen one are hidden, so switching tabs is
			// show/hide and each page keeps its state.
			if (i != tab_index) {
				ft.hide(pages.get(i));
			}
		}
		ft.commit();
		// The adds run now rather than on a later pass of the main loop.
		getSupportFragmentManager().executePendingTransactions();

		// the home page adds the tab menu's width and the title bar's height to this origin
		final View contentView = getRootView();
		// Posted so it runs only once the view is attached and laid out; before that its screen
		// location is not known.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				contentView.getLocationOnScreen(location);
				x_min = location[0];
				y_min = location[1];
			}
		});
		// first is true because the transaction above already showed the page; the page's
		// onSelected waits for onResume.
		showTab(tab_index, true);

		// the discussion groups (the board's choice of group, the post screen's list) come from the server
		final String userId = Auto_UserHelper.getUserid(this);
		Auto_DiscussionHttpHelper.requestDiscussionGroupList(getApplicationContext(), userId,
				Auto_UserHelper.getGameId(this), new Auto_IAsyncCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object[] objects) {
						// Saved under the user id read at start, even if the answer comes later.
						Auto_c_group_data.get_group_db().saveGroups(getApplicationContext(), null, userId,
								(List<Auto_c_group_bean>) objects[0]);
					}

					@Override
					public void onFailure(Object[] objects) {
					}
				});
		checkNewMail();
		// Registered for the log-out event; unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus delivers this on the main thread, so finishing here is allowed.
	 */
	public void onEventMainThread(Auto_QuitEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Asks the server for mail newer than the mailbox's latest, as the mailbox asks (mid 1037),
	 * for the "me" tab's "new" dot; the mailbox itself fetches and stores the mail.
	 */
	private void checkNewMail() {
		// "0" is the user id when none is saved, the same default used in showMeNew.
		String userId = Auto_PreferencesUtils.getStringValue(this, "user_id", "0");
		String gameId = Auto_UserHelper.getGameId(this);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("mid", 1037);
		hashMap.put("gameid", gameId);
		hashMap.put("usercode", userId);
		hashMap.put("click", "email");
		hashMap.put("use_inner_account", Auto_UserHelper.getUse_inner_account(this));
		// Only mail newer than the newest mail in the mailbox counts as new.
		hashMap.put("send_time", Auto_c_db_help_email.getLastEmailSendtime(this, gameId, userId));
		hashMap.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
		hashMap.put("game_version", Auto_UserHelper.getGame_version());
		hashMap.put("channelid", Auto_UserHelper.getChannel_id());
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap, new Auto_IHttpClientPost() {
			@Override
			public void hcpoOk(String response) {
				// Only a JSON object with a non-empty "email_info" array sets the flag; any other
				// answer clears it.
				Object root = Auto_JsonParseHelper.parse(response)[0];
				JSONArray mails = root instanceof JSONObject ? ((JSONObject) root).optJSONArray("email_info") : null;
				mailOnServer = mails != null && mails.length() > 0;
				// The answer may arrive after this screen has begun to close.
				if (!isFinishing()) {
					showMeNew();
				}
			}

			@Override
			public void hcpoError(String response) {
			}
		});
	}

	/** The "me" tab's "new" dot: unread mail in the mailbox, or new mail the mailbox has yet to fetch. */
	private void showMeNew() {
		int unread = Auto_c_db_help_email.queryNoReadEmailCount(this, Auto_UserHelper.getGameId(this),
				Auto_PreferencesUtils.getStringValue(this, "user_id", "0"));
		// Mail on the server counts only while newEmail is still set. Once the mailbox has fetched
		// that mail (which clears newEmail), only unread mail lights the dot.
		tabMenu.setMeNewVisible(unread > 0 || (mailOnServer && newEmail) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the tab menu has its views only once started
		tabMenu.setCheckedPosition(tab_index);
		// Rechecked on every resume, so mail read in the mailbox clears the dot.
		showMeNew();
		if (!firstSelected) {
			firstSelected = true;
			// the first page loads once its own child pages exist (their commits are posted at start)
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						// tab_index is read when this runs, so a tab switched to before then is
						// the one loaded.
						pages.get(tab_index).onSelected();
					}
				}
			});
		}
	}

	@Override
	public void onMenuItemClick(int position) {
		// Taps on the shown tab and on positions without a page are ignored.
		if (position >= 0 && position < pages.size() && position != tab_index) {
			showTab(position, false);
		}
	}

	private void showTab(int position, boolean first) {
		if (!first) {
			// The old page stops getting touches before the new page registers.
			pages.get(tab_index).unRigisterTouchListener();
			getSupportFragmentManager().beginTransaction().hide(pages.get(tab_index)).show(pages.get(position))
					.commitAllowingStateLoss();
			pages.get(position).rigisterTouchListener();
			// a page switched to loads now; the first one loads once resumed
			pages.get(position).onSelected();
		}
		tab_index = position;
		tabMenu.setCheckedPosition(position);
		// groupButton is set only once inflateMenuView has run, so both views may still be null
		// here.
		if (contactMenuView != null) {
			contactMenuView.setVisibility(position == friendPage ? View.VISIBLE : View.GONE);
		}
		// position is below pages.size(), which is at most 5, so it is always inside titles.
		setTitlebarTitle(titles[position]);
		if (groupButton != null) {
			groupButton.setVisibility(position == LORVOVIA.LORVOVIA_TAB_DISCUSSION ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Iterates over a copy, so a listener may unregister itself while being called.
		for (MyOnTouchListener listener : new ArrayList<MyOnTouchListener>(onTouchListeners)) {
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void registOnTouchListener(MyOnTouchListener listener) {
		// Null and duplicate listeners are ignored.
		if (listener != null && !onTouchListeners.contains(listener)) {
			onTouchListeners.add(listener);
		}
	}

	public void unregistOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.remove(listener);
	}

	/** The "new" dot of the home (notices) tab. */
	public void setNoticeNewVisible(int visible) {
		tabMenu.setNoticeNewVisible(visible);
	}

	/** The "new" dot of the discussion tab. */
	public void setFormNewVisible(int visible) {
		tabMenu.setFormNewVisible(visible);
	}

	/** The tourist went to log in: this home closes, to be opened anew once logged in. */
	public void quitLogin() {
		finish();
	}

	/** The title bar's menu: find users, and the mailbox. */
	@Override
	protected View inflateMenuView() {
		View menu = getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(this, "auto_home_title_menu"), null);
		groupButton = menu.findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_group_btn"));
		// Set from the current tab, because this may run before or after onCreate picks the tab.
		groupButton.setVisibility(tab_index == LORVOVIA.LORVOVIA_TAB_DISCUSSION ? View.VISIBLE : View.GONE);
		return menu;
	}

	/**
	 * Find users and the mailbox; the group button: the board switches to the group chosen, all
	 * topics, or the user's own.
	 */
	@Override
	protected void onTitlebarMenuClick(View view) {
		if (view.getId() == Auto_ResourceUtils.getIdsResId(this, "auto_id_home_search")) {
			startActivity(new Intent(this, Auto_UserSearchActivity.class));
			return;
		} else if (view.getId() == Auto_ResourceUtils.getIdsResId(this, "auto_id_home_email")) {
			startActivity(new Intent(this, Auto_EmailListActivity.class));
			return;
		}
		// Any other click in the menu does nothing.
		if (view != groupButton) {
			return;
		}
		List<Auto_PopupWindowHelper.PopupItem> items = new ArrayList<Auto_PopupWindowHelper.PopupItem>();
		items.add(new Auto_PopupWindowHelper.PopupItem(0, "全部话题"));
		// The first item, all topics, carries group id "0".
		items.get(0).setAddData("0");
		List<Auto_c_group_bean> groups = Auto_c_group_data.get_group_db().getGroups(getApplicationContext(), null,
				Auto_UserHelper.getUserid(this), null, null, null, null, "order by group_special_flag asc");
		for (Auto_c_group_bean group : groups) {
			// Each item's id is its position in the list.
			Auto_PopupWindowHelper.PopupItem item = new Auto_PopupWindowHelper.PopupItem(items.size(), group.getGroup_name());
			item.setAddData(group.getGroup_id());
			items.add(item);
		}
		Auto_PopupWindowHelper.PopupItem mine = new Auto_PopupWindowHelper.PopupItem(items.size(), "我的话题");
		// The last item is the user's own topics.
		mine.setAddData(Auto_DiscussionWindowMiddleFragment.ID_DISCUSSION_MY);
		items.add(mine);
		new Auto_PopupWindowHelper(this, items, new Auto_PopupWindowHelper.OnPopupItemClickListener() {
			@Override
			public void onPopupItemClick(Auto_PopupWindowHelper.PopupItem item) {
				// The action is given the app prefix; the board receives the chosen group id in
				// the "group_id" extra.
				Intent intent = new Intent(Auto_AppDefine.addPrefix(Auto_HomeActivity.this,
						"define_activity_broadcast_action_update_discussion_info"));
				intent.putExtra("group_id", (String) item.getAddData());
				sendBroadcast(intent);
			}
		}).show(view, 1);
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}
}
