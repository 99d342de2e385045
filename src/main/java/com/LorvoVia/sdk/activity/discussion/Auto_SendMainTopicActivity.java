/*
 * Provides a screen for composing a discussion topic from text, optional pictures and a chosen
 * group. onCreate runs init_data, which reads the intent ids, registers for EventBus events and
 * loads the user's groups; then init_view, which binds the views, picks a default group and sets
 * whether sending is enabled; then init_event. Chosen pictures arrive through onEvent and are kept
 * in mlist_picture_select. onSendDiscussion hands the filtered text, pictures and group to
 * Auto_DiscussionHttpHelper. exit clears the picture lists and finishes the activity, and both
 * back paths ask for confirmation first while text or pictures are present.
 */
package com.LorvoVia.sdk.activity.discussion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.db.dao.Auto_c_group_data;
import com.LorvoVia.sdk.dialog.Auto_CustomDialog;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_PopupWindowHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.listener.Auto_DiscussionHolderImageLoadingListener;
import com.LorvoVia.sdk.photo.UI.Auto_LargeImageActivity;
import com.LorvoVia.sdk.photo.UI.Auto_MainTopicSelectImageActivity;
import com.LorvoVia.sdk.photo.c_bean_event_select_pic;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_AndroidFullScreenKeyboardBySendMain;
import com.LorvoVia.sdk.view.Auto_ExpressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Auto_SendMainTopicActivity extends Auto_ActionbarBaseActivity {

	private Context mContext;

	private ImageView discussion_image_add;
	private ImageView discussion_image_show;
	private EditText input_ediitext;
	private TextView input_nums;
	private View lineView;
	private ImageView txtAreaEmotion;
	private Auto_ExpressView mExpressionView;
	private DisplayImageOptions options;
	/**
	 * Holds the current picture paths; onEvent replaces its contents, and the thumbnail shows its
	 * first entry.
	 */
	private ArrayList<String> mlist_picture_select;
	private TextView discussion_group_select_btn;
	private PopupWindow popWindow;
	private TextView txtDiscussionSend;
	/**
	 * Starts as "0" but is overwritten by the intent extra, which may be null, and then by the
	 * selected group's id.
	 */
	private String group_id = "0";
	private String n_id = "0";
	/**
	 * Static list that changPicList refreshes from the current selection just before the picture
	 * picker starts; exit clears it and sets it to null.
	 */
	public static ArrayList<String> pic_select_path;
	private List<Auto_c_group_bean> groups = new ArrayList<Auto_c_group_bean>();
	/**
	 * Once sending is enabled this field is non-null, because each branch that enables the send
	 * button sets it first; onSendDiscussion depends on that.
	 */
	private Auto_c_group_bean default_group = null;
	Auto_AndroidFullScreenKeyboardBySendMain keyboardHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_send_main_topic_activity"));
		// Order matters: init_view reads groups and group_id set here, and init_event uses
		// mExpressionView and input_ediitext created in init_view.
		init_data();
		init_view();
		init_event();

		int defaultIcon = Auto_ResourceUtils.getDrawableResId(mContext, "auto_select_img_default_icon");

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(defaultIcon).showImageOnLoading(defaultIcon)
				.showImageOnFail(defaultIcon).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void request_focus_edittetx() {
		input_ediitext.setFocusableInTouchMode(true);
		input_ediitext.setFocusable(true);
		input_ediitext.requestFocus();

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mExpressionView != null) {
			mExpressionView.recycle();
			mExpressionView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void init_data() {
		// getStringExtra returns null when the extra is absent, replacing the "0" defaults;
		// init_view handles a null group_id through TextUtils.isEmpty.
		group_id = getIntent().getStringExtra("key_group_id");
		n_id = getIntent().getStringExtra("n_id");
		// Registration is needed for onEvent to receive picture selections and is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
		mlist_picture_select = new ArrayList<String>();
		pic_select_path = new ArrayList<String>();
		// Groups come back sorted by group_special_flag ascending, so this order decides the
		// fallback default group in init_view.
		groups = Auto_c_group_data.get_group_db().getGroups(getApplicationContext(), null,
				Auto_UserHelper.getUserid(getApplicationContext()), null, null, null, null,
				"order by group_special_flag asc");
	}

	/**
	 * 初始化组件
	 */
	@SuppressWarnings("deprecation")
	private void init_view() {

		discussion_image_add = (ImageView) findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_publish_image_add"));
		// The add button is shown and clickable only when the user may send pictures.
		discussion_image_add.setVisibility(Auto_UserHelper.isIs_can_send_pic() ? View.VISIBLE : View.GONE);
		if (Auto_UserHelper.isIs_can_send_pic()) {
			discussion_image_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent in = new Intent(Auto_SendMainTopicActivity.this, Auto_MainTopicSelectImageActivity.class);
					in.putExtra("isGalleryList", false);
					// Strips the marker entries and copies the selection into pic_select_path
					// before the picker opens.
					changPicList();
					Auto_WindowHelper.enterNextActivity(Auto_SendMainTopicActivity.this, in);
					hideEmotion();
				}
			});
		} else {
			discussion_image_add.setOnClickListener(null);
		}

		discussion_image_show = (ImageView) findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_topic_image_show_layout"));
		discussion_image_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Marker entries are removed so that only real paths are passed to the large-image
				// viewer.
				mlist_picture_select.remove("add_more");
				mlist_picture_select.remove("\u5df2\u9009\u5f20");
				ActivityOptionsCompat opt = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.getWidth(),
						v.getHeight());
				enter_scan_picture(Auto_SendMainTopicActivity.this, false, Auto_UserHelper.getUserid(mContext), false,
						mlist_picture_select, 0, "send_topic", opt, "", "");

			}
		});

		input_ediitext = (EditText) findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_publish_input_ediitext"));
		input_nums = (TextView) findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_topic_publish_input_nums"));
		txtAreaEmotion = (ImageView) findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_topic_txt_area_emotion"));
		lineView = findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_view_send_topic_bottom_line"));
		lineView.setVisibility(View.GONE);

		discussion_group_select_btn = (TextView) findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_discussion_group_select_btn"));
		discussion_group_select_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds one popup item per group, with the list index as the item id and the
				// group bean attached for use on click.
				List<Auto_PopupWindowHelper.PopupItem> items = new ArrayList<Auto_PopupWindowHelper.PopupItem>();
				for (int i = 0; i < groups.size(); i++) {
					final Auto_c_group_bean c_group_bean = groups.get(i);
					Auto_PopupWindowHelper.PopupItem item = new Auto_PopupWindowHelper.PopupItem(i,
							c_group_bean.getGroup_name());
					item.setAddData(c_group_bean);
					items.add(item);
				}

				new Auto_PopupWindowHelper(mContext, items, new Auto_PopupWindowHelper.OnPopupItemClickListener() {

					@Override
					public void onPopupItemClick(Auto_PopupWindowHelper.PopupItem item) {
						if (discussion_group_select_btn != null) {
							default_group = (Auto_c_group_bean) item.getAddData();
							discussion_group_select_btn.setText(item.name);
							group_id = default_group.getGroup_id();
							// Sending is allowed only when the picked group's permission is not
							// "0".
							txtDiscussionSend.setEnabled(!"0".equals(default_group.getGroup_permission()));
						}
					}
				}).show(v, 0, -v.getHeight() + 1);
			}
		});
		hideTitlebarTitle(true);

		txtDiscussionSend = (TextView) findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_topic_send_discussion"));
		mExpressionView = new Auto_ExpressView(this, input_ediitext, getRootView());
		mExpressionView.hide();

		// The keyboard helper needs laid-out views, so setup waits for the first pre-draw; hasDraw
		// keeps the block to one run, and returning true lets every draw proceed.
		input_ediitext.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean hasDraw = false;

			public boolean onPreDraw() {
				if (!hasDraw) {
					hasDraw = true;
					keyboardHandler = Auto_AndroidFullScreenKeyboardBySendMain.assistActivity(
							Auto_SendMainTopicActivity.this, findViewById(
									Auto_ResourceUtils.getIdsResId(mContext, "auto_up_view_parent")),
							findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_input_layout")));

					// In portrait the soft keyboard is opened directly; in landscape the field
					// only gets focus.
					if (!Auto_PhoneHelper.isLandscape(Auto_SendMainTopicActivity.this)) {
						Auto_PhoneHelper.inputMethodShow(Auto_SendMainTopicActivity.this, input_ediitext);
					} else {
						request_focus_edittetx();
					}
				}
				return hasDraw;
			}
		});

		txtDiscussionSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSendDiscussion();
			}
		});
		// Disabled until a group with a permission other than "0" is found.
		txtDiscussionSend.setEnabled(false);
		if (groups.size() > 0) {
			// First tries to match the intent's group id against the loaded groups.
			if (!TextUtils.isEmpty(group_id)) {
				for (Auto_c_group_bean tmp : groups) {
					if (group_id.equals(tmp.getGroup_id())) {
						default_group = tmp;
						break;
					}
				}
			}

			// Fallback when there is no match or the id is "0": walks the groups in order, keeping
			// each as default until one has a permission other than "0". For example, with
			// permissions "0","1" the second group is chosen and sending is enabled; with "0","0"
			// the last group stays default and sending remains disabled.
			if (default_group == null || "0".equals(group_id)) {
				for (Auto_c_group_bean tmp : groups) {
					default_group = tmp;
					if (!"0".equals(tmp.getGroup_permission())) {
						txtDiscussionSend.setEnabled(true);
						break;
					}
				}
			}
		}

		// Sets the selector label and syncs group_id to the chosen group; with no groups the
		// selector is hidden and the send button stays disabled.
		if (default_group != null) {
			if (!"0".equals(default_group.getGroup_permission())) {
				txtDiscussionSend.setEnabled(true);
			}
			discussion_group_select_btn.setText(default_group.getGroup_name());
			group_id = default_group.getGroup_id();
		} else {
			discussion_group_select_btn.setVisibility(View.GONE);
		}
	}

	@TargetApi(16)
	private void enter_scan_picture(Activity activity, boolean b_finish, String userid, boolean pic_update,
			ArrayList<String> pathes, int index, String type, ActivityOptionsCompat opt, String session_id,
			String message_sn) {
		Intent in = new Intent(activity, Auto_LargeImageActivity.class);
		in.putExtra("pathes", pathes);
		in.putExtra("selector_index", index);
		in.putExtra("all_picture_count", pathes.size());
		in.putExtra("type", type);
		in.putExtra("session_id", session_id);
		in.putExtra("message_sn", message_sn);
		in.putExtra("userid", userid);
		in.putExtra("b_pic_update", pic_update);
		// The scale-up animation bundle is used only on API 16 and later; older versions start the
		// viewer without it.
		if (opt != null && Build.VERSION.SDK_INT >= 16) {
			activity.startActivity(in, opt.toBundle());
		} else {
			activity.startActivity(in);
		}
		if (b_finish) {
			activity.finish();
		}
	}

	/**
	 * 初始化事件监听
	 */
	private void init_event() {
		findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_topic_txt_area_emotion"))
				.setOnClickListener(showEmotionArar);
		mExpressionView.setDeleteOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Auto_PhoneHelper.simulateBackspacePressed(input_ediitext);
			}
		});

		input_ediitext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					// Shows the characters remaining out of 500; 12 typed characters display 488.
					input_nums.setText(String.valueOf(500 - s.length()));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 触摸文本域关闭表情
		input_ediitext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideEmotion();
				return false;
			}
		});
	}

	/**
	 * @Description:<br>
	 *                 条件：判断集合内是否含有"add_more"和"已选张"<br>
	 *                 当含有时移除这两个字符<br>
	 */
	public void changPicList() {
		// Removes both marker strings and mirrors the remaining paths into the static list.
		if (mlist_picture_select.size() >= 0) {
			mlist_picture_select.remove("add_more");
			mlist_picture_select.remove("已选张");
			pic_select_path.clear();
			pic_select_path.addAll(mlist_picture_select);
		}

	}

	/**
	 * Clears and nulls both picture lists, hides the keyboard and finishes.
	 */
	private void exit() {
		if (pic_select_path != null) {
			pic_select_path.clear();
			pic_select_path = null;
		}
		if (mlist_picture_select != null) {
			mlist_picture_select.clear();
			mlist_picture_select = null;
		}
		Auto_PhoneHelper.inputMethodHide(getApplicationContext(), getWindow().getDecorView());
		finish();
	}

	@Override
	public void onBackPressed() {
		String str = input_ediitext.getText().toString().trim();
		// Confirms before leaving if any picture is selected or the trimmed text is non-empty;
		// otherwise exits at once.
		if (mlist_picture_select.size() > 0) {
			showDialog();
		} else if (null == str || "".equals(str)) {
			exit();
		} else {
			showDialog();
		}

	}

	/**
	 * EventBus delivers picture selections here; only events tagged "topicPulishInput" are
	 * handled.
	 */
	public void onEvent(c_bean_event_select_pic event_bean) {
		if (event_bean.activity_name != null && event_bean.activity_name.equals("topicPulishInput")) {

			if (pic_select_path != null) {
				pic_select_path.remove("add_more");
				pic_select_path.remove("已选张");
			}
			mlist_picture_select.clear();

			List<String> picList = new ArrayList<String>();
			// Keeps only paths whose file still exists, so deleted images never reach the
			// thumbnail or the send request.
			for (String str : event_bean.lits_pic) {
				if (Auto_FileHelper.fileExist(str)) {
					picList.add(str);
				}
			}
			mlist_picture_select.addAll(picList);
			// The thumbnail shows the first remaining picture and is hidden when none are left.
			if (mlist_picture_select != null && mlist_picture_select.size() > 0) {
				discussion_image_show.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file:///" + mlist_picture_select.get(0), discussion_image_show,
						Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.TYPE_SUBSCRIPT),
						new Auto_DiscussionHolderImageLoadingListener());
			} else {
				discussion_image_show.setVisibility(View.GONE);
			}
		}

	}

	public void show_long_press_view(final String path, int position, int size) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		Auto_PhoneHelper.inputMethodHide(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dismisses the popup, if one is showing, on any touch the activity itself receives.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Confirmation dialog: cancel keeps the draft, while OK discards it through exit.
	 */
	private void showDialog() {
		Auto_CustomDialog.Builder builder = new Auto_CustomDialog.Builder(mContext);
		builder.setTitle(Auto_ResourceUtils.getStringResId(mContext, "auto_str_main_topic_tips_title"));
		builder.setMessage(Auto_ResourceUtils.getStringResId(mContext, "auto_str_main_topic_tips_content"))
				.setNegativeButton(android.R.string.cancel, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						exit();
						dialog.dismiss();
					}
				}).create().show();
	}

	View.OnClickListener showEmotionArar = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When the emoji panel is open, tapping closes it and brings the keyboard back.
			if (mExpressionView != null && mExpressionView.isShow()) {
				mExpressionView.hide();
				changEmotionImg(false);
				Auto_PhoneHelper.inputMethodShow(mContext, input_ediitext);
			} else {
				// The keyboard is hidden first and the panel is shown 300 ms later; the delayed
				// check makes sure the view still exists and was not shown in the meantime.
				Auto_PhoneHelper.inputMethodHide(Auto_SendMainTopicActivity.this);
				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mExpressionView != null && !mExpressionView.isShow()) {
							mExpressionView.show();
							changEmotionImg(true);
						}
					}
				}, 300);
			}

		}
	};

	private void changEmotionImg(boolean isShow) {
		// The icon is replaced only when the expression view supplies a drawable.
		Drawable current = mExpressionView.getEmojiIconSrc(this);
		if (current != null) {
			txtAreaEmotion.setImageDrawable(current);
		}
	}

	public void hideEmotion() {
		if (mExpressionView != null && mExpressionView.isShow()) {
			mExpressionView.hide();
			changEmotionImg(false);
		}

	}

	@Override
	protected void onTitlebarMenuClick(View view) {
		super.onTitlebarMenuClick(view);
	}

	@Override
	protected View inflateMenuView() {
		return null;
	}

	/**
	 * Reached only through the send button, which is enabled only after default_group is set.
	 */
	private void onSendDiscussion() {

		if ("0".equals(default_group.getGroup_permission())) {
			Auto_WindowHelper.showTips(mContext, "该话题禁止评论");
		} else {

			String str_content = input_ediitext.getText().toString();
			// The text is passed through the string filter before sending.
			str_content = Auto_StringFilterHelper.getInstance().matcher(str_content);
			// Exits only when the helper reports success; otherwise the draft stays on screen so
			// the user can retry.
			if (Auto_DiscussionHttpHelper.send_Discussion_Msg(getApplicationContext(), str_content,
					mlist_picture_select, n_id, group_id, -1, "1", Auto_UserHelper.getUserid(mContext))) {
				exit();
			}

		}
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		super.onTitlebarBackIconClick(view);
		String str = input_ediitext.getText().toString().trim();
		// Same rule as onBackPressed, but it checks the list for null because exit may already
		// have cleared it.
		if (null != mlist_picture_select && mlist_picture_select.size() > 0) {
			showDialog();
		} else if (!TextUtils.isEmpty(str)) {
			showDialog();
		} else {
			exit();
		}
	}

	@Override
	protected boolean isCheckNetwork() {
		return true;
	}
}
