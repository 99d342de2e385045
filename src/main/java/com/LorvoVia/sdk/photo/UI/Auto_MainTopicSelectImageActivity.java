/*
 * Image picker grid for composing a topic, filled from the whole device gallery or from one chosen
 * folder. Tapping the title text adds or toggles a folder list fragment, and clickView acts as an
 * overlay that hides the list when tapped; choosing a folder reloads the grid through initData.
 * The selection itself lives in the static list Auto_SendMainTopicActivity.pic_select_path, and
 * leaving through back or the OK button posts that list on EventBus tagged "topicPulishInput". A
 * camera result is sent to Auto_CutOutPhotoActivity in single mode, or added to the shared list in
 * multi mode. A crop result is passed on as this activity's result and as a local broadcast.
 */
package com.LorvoVia.sdk.photo.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.photo.Auto_MainTopicPhotoGalleryListFragment;
import com.LorvoVia.sdk.photo.Auto_c_help_take_photo;
import com.LorvoVia.sdk.photo.c_bean_event_select_pic;
import com.LorvoVia.sdk.photo.data.Auto_MainTopicSelectImageGridViewAdapter;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class Auto_MainTopicSelectImageActivity extends Auto_ActionbarBaseActivity{

	private GridView mGridview;

	/* 相册列表鼠标点击的区域，除相册列表的高度 */
	private View clickView;

	private TextView selectedTex;// 顶部标题当前文件夹名称
	private Auto_MainTopicPhotoGalleryListFragment listFragment;// 相册列表
	private Context mContext;

	// 数字三个表示一行三个，数字4则是一行四个。
	private final int PORTRAIT_ITEMS = 3;
	private final int LANDSCAPE_ITEMS = 4;
	/**
	 * Column count, chosen once in onCreate by orientation; used both for the grid columns and to
	 * divide the width among items.
	 */
	private int number = PORTRAIT_ITEMS;
	private final int spacingDp = 3;
	/* 控制是否可以多选 */
	private boolean isSingle;

	private ImageView topRightButton;// 右上角的完成按钮

	private ArrayList<String> imagePathes;
	private String pathName = "全部图片";
	private Auto_MainTopicSelectImageGridViewAdapter mAdapter;

	/**
	 * Empty means whole-gallery mode; once initData has run it holds a folder directory.
	 */
	public String parentSavePhotoPath;
	public String takePhotoName;
	/**
	 * Read in onActivityResult for the camera request; if it is still null there, new File throws
	 * and the catch only prints the trace.
	 */
	public String takePhotoSavePath;
	/**
	 * Request code for the camera result; the crop screen uses the literal 1020.
	 */
	public final int select_take_photo_recode = 0x114;

	/* 标记当前的实际为全部相册， */
	private boolean isAllGallery = true;

	/* 控制回调从哪个入口过来 */
	public String ENTRY_TYPE = "com.LorvoVia.sdk.ENTRY_GROUP";
	@Override
	protected View inflateMenuView() {
		View view = getLayoutInflater().inflate(
				Auto_ResourceUtils.getLayoutResId(mContext, "auto_comm_title_bar_right_view_3"), null);
		topRightButton = (ImageView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_right_button_ok"));
		/* 单选时右上角的完成按钮不显示 */
		if (isSingle) {
			if (topRightButton != null) {
				topRightButton.setVisibility(View.GONE);
			}
		}
		update_top_nums_select();
		return view;
	}

	@Override
	protected void onTitlebarMenuClick(View view) {
		super.onTitlebarMenuClick(view);
		// Posts and closes only when the shared list exists; otherwise the tap leaves the screen
		// open.
		if (view.getId() == Auto_ResourceUtils.getIdsResId(mContext, "auto_right_button_ok")) {
			if (Auto_SendMainTopicActivity.pic_select_path != null) {
				EventBus.getDefault().post(
						new c_bean_event_select_pic(Auto_SendMainTopicActivity.pic_select_path, "topicPulishInput"));
				exit();
			}
		}
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		super.onTitlebarBackIconClick(view);
		if (Auto_SendMainTopicActivity.pic_select_path != null) {
			EventBus.getDefault().post(
					new c_bean_event_select_pic(Auto_SendMainTopicActivity.pic_select_path, "topicPulishInput"));
		}
		exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_main_topic_select_image_layout"));
		if (Auto_PhoneHelper.isLandscape(this)) {
			number = LANDSCAPE_ITEMS;
		}
		initView();
		initFragment();
		initData();
		EventBus.getDefault().register(this);
	}

	private void initFragment() {
		listFragment = new Auto_MainTopicPhotoGalleryListFragment();
		listFragment.setFolderSeletedListener(new Auto_MainTopicPhotoGalleryListFragment.OnFolderSeletedListener() {

			@Override
			public void onFolderSeleted(String path, String name) {

				parentSavePhotoPath = path;
				pathName = name;

				if (listFragment != null) {
					FragmentTransaction ft = getFragmentTransaction(false);
					// Flips the list's visibility and hides the overlay in the same transaction,
					// then reloads the grid for the chosen folder.
					if (listFragment.isVisible()) {
						ft.hide(listFragment);
					} else {
						ft.show(listFragment);
					}
					clickView.setVisibility(View.INVISIBLE);
					ft.commitAllowingStateLoss();
				}
				initData();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super so no EventBus event reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		/* 点击 back 按钮 将已选图片返回给发帖输入框 */
		if (Auto_SendMainTopicActivity.pic_select_path != null) {
			EventBus.getDefault().post(
					new c_bean_event_select_pic(Auto_SendMainTopicActivity.pic_select_path, "topicPulishInput"));
		}
		exit();
	}

	public void exit() {
		finish();
	}

	/**
	 * 界面初始化
	 */
	private void initView() {

		mGridview = (GridView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_select_img_grid_image"));
		mGridview.setVerticalSpacing(Auto_PhoneHelper.screenDpToPx(mContext, spacingDp));
		mGridview.setNumColumns(number);

		clickView = findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_click_view"));
		clickView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 全部图片 的隐藏 */
				FragmentTransaction ft = getFragmentTransaction(false);
				ft.hide(listFragment);
				ft.commitAllowingStateLoss();
				clickView.setVisibility(View.INVISIBLE);
			}
		});
		clickView.setVisibility(View.INVISIBLE);

		/* 顶部相册列表 初始化 */
		selectedTex = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_title_bar_title"));
		selectedTex.setCompoundDrawablesWithIntrinsicBounds(null, // left
				null, // top 
				getResources().getDrawable(Auto_ResourceUtils.getDrawableResId(mContext, "auto_arrow")), // right
				null); // bottom
		selectedTex.setCompoundDrawablePadding(Auto_PhoneHelper.screenDpToPx(mContext, 5));
		selectedTex.setMaxWidth((Auto_PhoneHelper.getScreenWidth(this) - Auto_PhoneHelper.screenDpToPx(mContext, 32)) / 2);
		selectedTex.setEllipsize(TextUtils.TruncateAt.END);
		selectedTex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentTransaction(!listFragment.isVisible() ? true : false);

				// The first tap adds the fragment to its container; later taps toggle it, and
				// clickView follows its visibility so a tap outside the list closes it.
				if (!listFragment.isAdded()) {
					ft.add(Auto_ResourceUtils.getIdsResId(mContext, "auto_list_fragment_layout"), listFragment);
					clickView.setVisibility(View.VISIBLE);
				} else {
					if (listFragment.isVisible()) {
						ft.hide(listFragment);
						clickView.setVisibility(View.INVISIBLE);
					} else {
						ft.show(listFragment);
						clickView.setVisibility(View.VISIBLE);
					}
				}
				ft.commitAllowingStateLoss();

			}
		});
	}

	private FragmentTransaction getFragmentTransaction(boolean isShow) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Uses the same two animations for enter, exit and both back-stack pops.
		ft.setCustomAnimations(
				Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_enter"),
				Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_exit"), 
				Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_enter"), 
				Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_exit"));
		return ft;
	}

	// 初始化数据
	private void initData() {
		// For a folder, the listener's path is a file inside it: "/sdcard/DCIM/Camera/a.jpg"
		// queries and stores "/sdcard/DCIM/Camera", and the camera result later queries that
		// stored directory directly.
		if (TextUtils.isEmpty(parentSavePhotoPath)) {
			isAllGallery = true;
			parentSavePhotoPath = Auto_FileHelper.getAppDirDefaultPic();
			imagePathes = Auto_c_help_take_photo.queryAllGallery_picture(mContext);
		} else {
			isAllGallery = false;
			File file = new File(parentSavePhotoPath);
			/* 将指定文件夹的 所有图片的地址 取出来放入list集合 */
			imagePathes = Auto_c_help_take_photo.queryGallery_picture(mContext, file.getParent());
			/* 初始化 那个选择文件夹的逻辑， 点击了文件夹后面的逻辑就和 全部图片一样了 */
			parentSavePhotoPath = file.getParent();
		}

		selectedTex.setText(pathName);
		// The list given to the adapter always starts with this entry, ahead of the gallery paths.
		imagePathes.add(0, "相机");

		// 图片的宽度的计算方法，手机的宽度 - 手机中筐的宽度 * 2 - 文件夹图片左右 边距 - 每一个item 之间的空白宽度
		// 总宽度减去外边框的宽度再减去 外边框的宽度的边距，再减去文件夹图片每个item的总空白宽度，高度。
		int screen_wi = Auto_PhoneHelper.getScreenWidth(this)
				- getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(mContext, "autoRootLayoutHoriMargin")) * 2
				- Auto_PhoneHelper.screenDpToPx(mContext, spacingDp * (number + 1) + 3);
		int pic_item_width = screen_wi / number;
		// The first call creates the adapter; later calls swap in the new list and redraw.
		if (mAdapter == null) {
			mAdapter = new Auto_MainTopicSelectImageGridViewAdapter(this, imagePathes, pic_item_width);
			mGridview.setAdapter(mAdapter);
			mAdapter.setSingle(isSingle);
		} else {
			mAdapter.set_list(imagePathes);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Counts the shared list minus the "add_more" and "已选张" entries when present; four entries
	 * including "add_more" count as three.
	 */
	private void update_top_nums_select() {
		int nums_select = 0;
		if (Auto_SendMainTopicActivity.pic_select_path != null) {
			if (Auto_SendMainTopicActivity.pic_select_path != null) {
				nums_select = Auto_SendMainTopicActivity.pic_select_path.size();
				if (Auto_SendMainTopicActivity.pic_select_path.contains("add_more")) {
					nums_select = nums_select - 1;
				}
				if (Auto_SendMainTopicActivity.pic_select_path.contains("已选张")) {
					nums_select = nums_select - 1;
				}
			}
		}
		refreshTopRightButton(nums_select);
	}

	private void refreshTopRightButton(int num) {
		if (topRightButton != null) {
			topRightButton.setEnabled(true);
		}
	}

	/**
	 * 选择图片变化时刷新右上角按钮
	 */
	public void onEvent(Auto_MainTopicSelectImageGridViewAdapter.c_pic_select_data data) {
		if (data != null) {
			refreshTopRightButton(data.nums);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == select_take_photo_recode && resultCode == RESULT_OK) {
			try {
				File file = new File(takePhotoSavePath);
				if (file != null && file.exists()) {

					// Single mode sends the new photo to the crop screen; multi mode adds it
					// straight to the shared selection.
					if (isSingle) {
						
						Intent intent = new Intent(mContext, Auto_CutOutPhotoActivity.class);
						intent.putExtra("img_crop_type", "0");
						intent.putExtra("crop_start_image_path", takePhotoSavePath);
						startActivityForResult(intent, 1020);

					} else {
						if (ENTRY_TYPE.equals("com.LorvoVia.sdk.ENTRY_GROUP")) {
							/* 从群聊的聊天面板入口 */
							Auto_SendMainTopicActivity.pic_select_path.add(takePhotoSavePath);
						} 
					}

					Auto_c_help_take_photo.create_sys_folder(getApplicationContext(), takePhotoName, takePhotoSavePath);
					// Runs the same query the grid is showing, whole gallery or folder, so the new
					// photo appears, and puts the leading entry back.
					if (!isAllGallery) {
						imagePathes = Auto_c_help_take_photo.queryGallery_picture(mContext, parentSavePhotoPath);
					} else {
						imagePathes = Auto_c_help_take_photo.queryAllGallery_picture(mContext);
					}
					imagePathes.add(0, "相机");
					mAdapter.set_list(imagePathes);
					mAdapter.notifyDataSetChanged();
					update_top_nums_select();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 1020 && resultCode == RESULT_OK) {
			// Passes the cropped path on as this activity's result and also as a local broadcast
			// with action "LORVOVIA_CUT_PHOTO".
			String headLocal = data.getStringExtra("crop_finish_image_path");
			if (!TextUtils.isEmpty(headLocal)) {
				Intent in = new Intent("LORVOVIA_CUT_PHOTO");
				in.putExtra("crop_finish_image_path", headLocal);
				setResult(RESULT_OK, in);
				Auto_WindowHelper.exitActivity(this);
				LocalBroadcastManager.getInstance(this).sendBroadcast(in);
			}
		}
	}
	
}
