package com.LorvoVia.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_ContactTabMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_GameFragment;
import com.LorvoVia.sdk.fragment.Auto_HomeFragment;
import com.LorvoVia.sdk.fragment.Auto_TabMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_TouristFragment;
import com.LorvoVia.sdk.fragment.contact.Auto_FriendFrgment;
import com.LorvoVia.sdk.fragment.discussion.Auto_DiscussionFragment;
import com.LorvoVia.sdk.fragment.uerinfo.Auto_UserInfoFragment;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The community home: the tab menu (home, discussion, friends, me and, when the server offers
 * games, games) beside the page of the chosen tab. Opened by LORVOVIA.openLORVOVIA on the tab
 * given as extra "tab_index" (LORVOVIA_TAB_*). A tourist (logged in without phone or e-mail) sees
 * the tourist page on the "me" tab. The friends page's two-tab menu shows only on that tab.
 * <p>
 * Layout auto_home_activity: the title bar (auto_title_bar_back_icon, auto_title_bar_title,
 * auto_title_bar_menu_layout, holding auto_home_title: find users and the mailbox), and the containers auto_id_home_tab_menu (tab menu),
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
	/** Where the page area starts on screen (the home page's notice area is measured from it). */
	public static float x_min = 0, y_min = 0;

	/** The tab shown (LORVOVIA_TAB_*). */
	public int tab_index = 0;

	public interface MyOnTouchListener {
		public boolean onTouch(MotionEvent ev);
	}

	private final ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();
	private Auto_TabMenuFragment tabMenu;
	private final List<Auto_BaseMenuFragment> pages = new ArrayList<Auto_BaseMenuFragment>();
	private final String[] titles = { "首页", "论坛", "好友", "我", "游戏" };
	private int friendPage = 2;
	private View contactMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_home_activity"));
		isTourist = TextUtils.isEmpty(Auto_AccountHttphelper.getStr_login_type());
		tab_index = getIntent().getIntExtra("tab_index", 0);
		// each visit to the community lets the mailbox ask the server for new mail once
		newEmail = true;

		pages.add(new Auto_HomeFragment());
		pages.add(new Auto_DiscussionFragment());
		Auto_FriendFrgment friend = new Auto_FriendFrgment();
		pages.add(friend);
		pages.add(isTourist ? new Auto_TouristFragment() : new Auto_UserInfoFragment());
		if (Auto_UserHelper.getGameVisible()) {
			pages.add(new Auto_GameFragment());
		}
		if (tab_index < 0 || tab_index >= pages.size()) {
			tab_index = 0;
		}

		tabMenu = new Auto_TabMenuFragment();
		tabMenu.setOnMenuListener(this);
		Auto_ContactTabMenuFragment contactMenu = new Auto_ContactTabMenuFragment();
		contactMenu.setOnMenuListener(friend);
		friend.setMtabmenu(contactMenu);
		contactMenuView = findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_contact_menu"));

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_tab_menu"), tabMenu);
		ft.add(Auto_ResourceUtils.getIdsResId(this, "auto_id_home_contact_menu"), contactMenu);
		int content = Auto_ResourceUtils.getIdsResId(this, "auto_id_home_content");
		for (int i = 0; i < pages.size(); i++) {
			ft.add(content, pages.get(i));
			if (i != tab_index) {
				ft.hide(pages.get(i));
			}
		}
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();

		final View contentView = findViewById(content);
		contentView.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				contentView.getLocationOnScreen(location);
				x_min = location[0];
				y_min = location[1];
			}
		});
		showTab(tab_index, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the tab menu has its views only once started
		tabMenu.setCheckedPosition(tab_index);
	}

	@Override
	public void onMenuItemClick(int position) {
		if (position >= 0 && position < pages.size() && position != tab_index) {
			showTab(position, false);
		}
	}

	private void showTab(int position, boolean first) {
		if (!first) {
			pages.get(tab_index).unRigisterTouchListener();
			getSupportFragmentManager().beginTransaction().hide(pages.get(tab_index)).show(pages.get(position))
					.commitAllowingStateLoss();
			pages.get(position).rigisterTouchListener();
			// the first page loads on its own as it starts; a page switched to loads now
			pages.get(position).onSelected();
		}
		tab_index = position;
		tabMenu.setCheckedPosition(position);
		if (contactMenuView != null) {
			contactMenuView.setVisibility(position == friendPage ? View.VISIBLE : View.GONE);
		}
		setTitlebarTitle(titles[position]);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : new ArrayList<MyOnTouchListener>(onTouchListeners)) {
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void registOnTouchListener(MyOnTouchListener listener) {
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
		return getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(this, "auto_home_title"), null);
	}

	@Override
	protected void onTitlebarMenuClick(View view) {
		if (view.getId() == Auto_ResourceUtils.getIdsResId(this, "auto_id_home_search")) {
			startActivity(new Intent(this, Auto_UserSearchActivity.class));
		} else if (view.getId() == Auto_ResourceUtils.getIdsResId(this, "auto_id_home_email")) {
			startActivity(new Intent(this, Auto_EmailListActivity.class));
		}
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}
}
