/*
 * Fragment holding the reply bar at the bottom of a topic detail screen: a text box, a send button
 * and an emoji panel. onActivityCreated reads the group and message ids from arguments, binds
 * views, then wires listeners, and that order matters because the listeners and isSendButton use
 * the bound views. An EventBus event sets the reply target (userId and userNickName), which is
 * cleared after each send attempt. The @ mention list is reconciled when a picker returns a
 * result. Sending passes a chain of checks on the activity's current message item before going to
 * Auto_DiscussionHttpHelper. The host activity is cast to Auto_TopicDetailActivity throughout.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.LorvoVia.sdk.activity.discussion.Auto_TopicDetailActivity;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanDetailWindowReplyCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_CallOtherUtil;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_CallOtherEditText;
import com.LorvoVia.sdk.view.Auto_ExpressView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 话题详情底部回复输入框
 * 
 */
public class Auto_TopicDetailBottomInputLayout extends Auto_BaseFragment {

	/**
	 * Log tag, used by the debug line in onEvent.
	 */
	private static final String TAG = Auto_TopicDetailBottomInputLayout.class
			.getSimpleName();

	/**
	 * Application context set in onCreateView, used for resource-name lookups and tips, so it
	 * outlives the activity.
	 */
	private Context mContext;

	/** 回复框LinearLayout */
	public LinearLayout replyBottomInput;
	/** 输入框 */
	private Auto_CallOtherEditText inputEdiitext;
	/** 发送按钮布局 */
	private RelativeLayout sendLayout;
	/** 发送按钮 */
	private ImageView sendImg;

	/** 表情按钮 */
	private ImageView replyEmotionImg;
	/** 表情布局 */
	private RelativeLayout emotionArea;
	/**
	 * 表情布局view
	 */
	private Auto_ExpressView mExpressionView;

	/** 群组ID */
	private String group_id;
	/**
	 * 评论回复消息的ID
	 */
	private String msgSn = "0";
	/** @ 二用者用户ID */
	private String userId;
	/** @ 二用者用户昵称 */
	private String userNickName;
	/** 存储 @系列 */
	private List<Auto_BeanUserInfoOneItem> atUserInfos;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initData must run first, and initView must come before initEvent and isSendButton, since
		// both read view fields that would otherwise be null.
		initData();
		initView();
		initEvent();
		isSendButton(false);
		// Registers so onEvent receives reply callbacks; onDestroy unregisters.
		EventBus.getDefault().register(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned here, before onActivityCreated needs it for resource lookups in initView.
		mContext = getActivity().getApplicationContext();
		// The layout is resolved by its name at runtime through Auto_ResourceUtils, not through
		// generated R constants.
		int layout = Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_topic_detail_bottom_input_layout");
		return inflater.inflate(layout, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the fragment pauses.
		Auto_PhoneHelper.inputMethodHide(getActivity());
	}

	@Override
	public void onDestroy() {
		if (mExpressionView != null) {
			// After recycling, the field is nulled, so the delayed show in initEvent's emoji click
			// skips a destroyed panel.
			mExpressionView.recycle();
			mExpressionView = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initData() {
		if (getArguments() != null) {
			group_id = getArguments().getString("group_id");
			// When arguments exist, this replaces the "0" default even if "n_id" is absent, in
			// which case Bundle.getString yields null.
			msgSn = getArguments().getString("n_id");
		}
		userId = null;
		userNickName = null;
	}

	private void initView() {
		inputEdiitext = (Auto_CallOtherEditText) getView()
				.findViewById(
						Auto_ResourceUtils.getIdsResId(mContext,
								"auto_id_reply_bottom_input_lobi_chat_box"));
		sendLayout = (RelativeLayout) getView()
				.findViewById(
						Auto_ResourceUtils.getIdsResId(mContext,
								"auto_id_reply_bottom_input_lobi_layout_send"));
		sendImg = (ImageView) getView()
				.findViewById(
						Auto_ResourceUtils.getIdsResId(mContext,
								"auto_img_reply_bottom_input_send_img"));
		replyEmotionImg = (ImageView) getView()
				.findViewById(
						Auto_ResourceUtils.getIdsResId(mContext,
								"auto_img_reply_bottom_input_lobi_emotion"));
		emotionArea = (RelativeLayout) getView()
				.findViewById(
						Auto_ResourceUtils.getIdsResId(mContext,
								"auto_rl_reply_bottom_input_emotion_area"));
		replyBottomInput = (LinearLayout) getView()
				.findViewById(
						Auto_ResourceUtils.getIdsResId(mContext,
								"auto_id_reply_bottom_input"));

		// The box starts out not focusable by touch; request_focus_edittetx turns focus back on
		// when it is touched, the emoji area is tapped, or message 1010 arrives.
		inputEdiitext.setFocusableInTouchMode(false);
		// The panel receives the edit text and the bar layout, and is hidden right away so the bar
		// opens with the panel closed.
		mExpressionView = new Auto_ExpressView(getActivity(), inputEdiitext,
				replyBottomInput);
		AUTODEBUG.e("Auto_ExpressView",
				"TopicDetailBottomInputLayout::mExpressionView="
						+ mExpressionView + ";mCallOtherEditText="
						+ inputEdiitext);

		mExpressionView.hide();
	}

	/**
	 * Enables and focuses the input; it does not show the keyboard itself.
	 */
	public void request_focus_edittetx() {
		inputEdiitext.setEnabled(true);
		inputEdiitext.setFocusableInTouchMode(true);
		inputEdiitext.setFocusable(true);
		inputEdiitext.requestFocus();
	}

	/**
	 * Reconciles the @ mentions in the text with a new selection, matching by user id. Example:
	 * old [A,B], new [B,C] gives sameListNew [B new] and sameListOld [B old], so C is inserted and
	 * A removed. With no shared ids, all new are inserted and all old removed. A null or empty new
	 * list removes all old, and an empty old list just inserts the new ones.
	 */
	private void syncAtWithNewList(List<Auto_BeanUserInfoOneItem> newAtUserInfos) {
		// 因为 @可以删除和新添加，所以才用了如下逻辑
		if (atUserInfos != null && atUserInfos.size() > 0) {
			if (newAtUserInfos != null && newAtUserInfos.size() > 0) {
				// 1.判断是否有相同的
				List<Auto_BeanUserInfoOneItem> sameListNew = new ArrayList<Auto_BeanUserInfoOneItem>();
				List<Auto_BeanUserInfoOneItem> sameListOld = new ArrayList<Auto_BeanUserInfoOneItem>();
				for (Auto_BeanUserInfoOneItem newItem : newAtUserInfos) {
					for (Iterator<Auto_BeanUserInfoOneItem> iterator = atUserInfos
							.iterator(); iterator.hasNext();) {
						Auto_BeanUserInfoOneItem oldItem = iterator.next();
						// The break pairs each new item with only the first old item that has the
						// same id.
						if (oldItem.getUserid().equals(newItem.getUserid())) {
							// 存在 忽略
							sameListNew.add(newItem);
							sameListOld.add(oldItem);
							break;
						}
					}
				}
				// 2.查找新的没有 的，并将其添加 旧的没有，将此添加进内容中。
				if (sameListNew != null && sameListNew.size() > 0) {
					// temp:暂存
					List<Auto_BeanUserInfoOneItem> tempAddList = new ArrayList<Auto_BeanUserInfoOneItem>();
					for (Auto_BeanUserInfoOneItem newItem : newAtUserInfos) {
						// sameListNew holds the very references taken from newAtUserInfos, so
						// contains finds them even if the bean only compares identity.
						if (!sameListNew.contains(newItem)) {
							tempAddList.add(newItem);
						}
					}
					insertAtStr(tempAddList);
					// 查找旧的没有 的，并将其删除
					List<Auto_BeanUserInfoOneItem> tempdeleteList = new ArrayList<Auto_BeanUserInfoOneItem>();
					for (Auto_BeanUserInfoOneItem oldItem : atUserInfos) {
						if (!sameListOld.contains(oldItem)) {
							tempdeleteList.add(oldItem);
						}
					}
					removeAtStr(tempdeleteList);
				} else {
					// 全有变化
					insertAtStr(newAtUserInfos);
					removeAtStr(atUserInfos);
				}
			} else {
				// 全部删除
				removeAtStr(atUserInfos);
			}
		} else {
			// 旧的没数据 则增加新的
			insertAtStr(newAtUserInfos);
		}
		// The new list, even if null, becomes the baseline for the next sync.
		atUserInfos = newAtUserInfos;
	}

	private void insertAtStr(List<Auto_BeanUserInfoOneItem> listAtUserInfos) {
		if (listAtUserInfos != null && listAtUserInfos.size() != 0) {
			for (Auto_BeanUserInfoOneItem addItem : listAtUserInfos) {
				// Each nickname goes through convertSymbol before insertion, alongside its user
				// id.
				inputEdiitext.insertAtStr(Auto_CharHelper.convertSymbol(addItem
						.getNickname()), addItem.getUserid(), true);
			}
		}
	}

	private void removeAtStr(List<Auto_BeanUserInfoOneItem> listAtUserInfos) {
		if (listAtUserInfos != null && listAtUserInfos.size() != 0) {
			for (Auto_BeanUserInfoOneItem item : listAtUserInfos) {
				// Deletion is keyed only by the converted nickname, so it must use the same
				// conversion as insertAtStr to find the text.
				inputEdiitext.deleteAtStr(Auto_CharHelper.convertSymbol(item
						.getNickname()));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK and RESULT_CANCELED are handled; any other code does nothing.
		if (resultCode == Activity.RESULT_OK) {
			// 删除输入的@后，与选择结果同步
			inputEdiitext.deleteAtKey();
			// Unchecked cast of the serializable extra; a missing extra yields null, which
			// syncAtWithNewList treats as removing all old mentions.
			List<Auto_BeanUserInfoOneItem> newAtUserInfos = (List<Auto_BeanUserInfoOneItem>) data
					.getSerializableExtra("atUserInfos");
			syncAtWithNewList(newAtUserInfos);
			// 重新获取焦点，切换输入法
			inputEdiitext.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state and does not force it open.
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// 重新获取焦点，切换输入法
			inputEdiitext.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Must be called after initView, because it dereferences mExpressionView.
	 */
	public void setOnExpressionStatusChangeListener(
			final Auto_ExpressView.OnExpressionStatusChangeListener listener) {
		mExpressionView
				.setOnExpressionStatusChangeListener(new Auto_ExpressView.OnExpressionStatusChangeListener() {

					@Override
					public void onInputManagerChange(boolean open) {
						if (null != listener) {
							listener.onInputManagerChange(open);
						}
					}

					@Override
					public void onChange(boolean open) {
						// On a panel change, both backgrounds are reset before the caller's
						// listener, which may be null, is notified.
						sendLayout
								.setBackgroundResource(Auto_ResourceUtils
										.getColorResId(mContext,
												"auto_XXXX_color"));
						emotionArea.setBackgroundResource(Auto_ResourceUtils
								.getColorResId(mContext, "auto_XXXX_color"));
						if (null != listener) {
							listener.onChange(open);
						}
					}
				});
	}

	private void initEvent() {
		emotionArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Tapping the emotion area toggles. An open panel is closed and the keyboard
				// shown. Otherwise the keyboard is hidden, the input focused, and the panel shown
				// after a 300 ms delay, so the keyboard hide is already under way when it opens.
				if (mExpressionView.isShow()) {
					mExpressionView.hide();
					hideEmotionArea();
					Auto_PhoneHelper.inputMethodShow(getActivity(),
							inputEdiitext);
				} else {
					Auto_PhoneHelper.inputMethodHide(getActivity());
					request_focus_edittetx();
					v.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (mExpressionView != null) {
								mExpressionView.show();
								hideEmotionArea();
							}
						}
					}, 300);
				}
			}
		});
		// Registers a click listener that does nothing; the touch listener below handles the box.
		getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_reply_bottom_input_lobi_chat_box"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		// 表情回退点击事件监听
		mExpressionView
				.setDeleteOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The panel's delete button sends a simulated backspace to the input.
						Auto_PhoneHelper
								.simulateBackspacePressed(inputEdiitext);
					}
				});

		inputEdiitext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text activates the button. Emptied text deactivates it only when the
				// activity's reply_emotion_id is -1.
				if (s != null && s.length() > 0) {
					isSendButton(true);
				} else {
					if (((Auto_TopicDetailActivity) getActivity()).reply_emotion_id == -1) {
						isSendButton(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		inputEdiitext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the box closes an open panel and focuses it. On ACTION_DOWN it also
				// scrolls the list to the bottom. Returning false lets the EditText still handle
				// the event.
				if (mExpressionView.isShow()) {
					mExpressionView.hide();
					hideEmotionArea();
				}
				request_focus_edittetx();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Auto_TopicDetailActivity) getActivity())
							.scroll_to_listView_bottom();
				}
				return false;
			}
		});

		sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Auto_MessageItem messageItem = Auto_TopicDetailActivity
						.getMessageItem();
				// Sending needs an existing message item whose overdue flag is null or "0";
				// otherwise the no-comments tip shows. After that, the checks are data ok, send
				// state 2 (sending), and isReply 1 (banned).
				if (messageItem != null
						&& (messageItem == null
								|| messageItem.getIs_overdue() == null || "0"
									.equals(messageItem.getIs_overdue()))) {
					if (!messageItem.getmMessageContent()
							.isB_send_data_ok()) {
						Auto_WindowHelper.showTips(mContext,
								"发送失败，请重新发送");
					} else {
						if (messageItem.getSendState() == 2) {// 正在发送状态
							Auto_WindowHelper.showTips(mContext,
									"发送中不可操作");
						} else {
							// 被禁言
							if (messageItem.getIsReply() == 1) {
								String tips = mContext
										.getResources()
										.getString(
												Auto_ResourceUtils
														.getStringResId(
																mContext,
																"auto_topic_tips_ban_reply"));
								Auto_WindowHelper
										.showTips(mContext,
												tips);
							} else {
								mExpressionView.hide();
								hideEmotionArea();
								String str_content = inputEdiitext
										.getText().toString();
								// Removes the reply span text by cutting that many characters from
								// the start, which matches onEvent placing the span alone at the
								// beginning. Example: a 6-character source drops the first 6
								// characters.
								if (str_content
										.contains(Auto_CallOtherUtil
												.formatImageSpanSource(userNickName)
												.toString())) {
									str_content = str_content
											.substring(Auto_CallOtherUtil
													.formatImageSpanSource(
															userNickName)
													.toString().length());
								}
								str_content = Auto_StringFilterHelper.getInstance().matcher(str_content);
								
								// Blank or whitespace-only content after filtering gets the
								// "please enter content" tip and sends nothing.
								if (str_content != null
										&& str_content.length() > 0
										&& !str_content.trim()
												.isEmpty()) {
									if (userId != null
											&& !""
													.equals(userId)) {
										// Example: userId "42", nickname "Ann", content "hi"
										// becomes "{[^42_回复 _Ann ^]}hi".
										str_content = "{[^" + userId
												+ "_回复 _"
												+ userNickName
												+ " ^]}" + str_content;
									}
									if (Auto_DiscussionHttpHelper
											.send_Discussion_Msg(
													getActivity(),
													str_content, null,
													msgSn, group_id,
													((Auto_TopicDetailActivity) getActivity()).reply_emotion_id,
													"-2", userId)) {
										// The text is cleared and the keyboard hidden only when
										// send_Discussion_Msg returns true.
										inputEdiitext.setText("");
										Auto_PhoneHelper.inputMethodHide(
												getActivity(),
												getActivity().getWindow()
														.getDecorView());
									}
									// The reply target is cleared whether or not the send
									// succeeded.
									userId = null;
									userNickName = null;
									inputEdiitext.setHint("评论");
								} else {
									Auto_WindowHelper.showTips(mContext,
											"请输入内容");
								}
							}
						}
					}
				} else {
					Auto_WindowHelper.showTips(mContext,
							"该话题禁止评论");
				}
			}
		});
	}

	/**
	 * @param flag
	 *            : 当输入框存在内容时是否激活发送标志 注：此处改为激活一直都为true
	 */
	public void isSendButton(boolean flag) {
		// With blank text and flag false, only the send icon is set. In every other case
		// setSendBtnRes also sets the colour background. The layout stays enabled in all cases.
		String str = inputEdiitext.getText().toString().trim();
		if (str == null || "".equals(str)) {
			if (flag) {
				setSendBtnRes();
			} else {
				sendImg.setImageResource(Auto_ResourceUtils.getDrawableResId(
						mContext, "auto_discussion_send_drawable"));
			}
			sendLayout.setEnabled(true);
		} else {
			setSendBtnRes();
			sendLayout.setEnabled(true);
		}
		// Both branches name the same click selector drawable.
		int bgResId = mExpressionView.isShow() ? Auto_ResourceUtils
				.getDrawableResId(mContext, "auto_comm_click_bg_selector")
				: Auto_ResourceUtils.getDrawableResId(mContext,
						"auto_comm_click_bg_selector");
		// Overrides whatever background setSendBtnRes set: the send background when the text is
		// non-empty, otherwise the selector.
		sendLayout.setBackgroundResource(!TextUtils.isEmpty(inputEdiitext
				.getText()) ? Auto_ResourceUtils.getDrawableResId(mContext,
				"auto_discussion_send_background") : bgResId);
	}

	/**
	 * Sets the send icon and the colour background shared with the panel-change handler.
	 */
	private void setSendBtnRes() {
		sendImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext,
				"auto_discussion_send_drawable"));
		sendLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(
				mContext, "auto_XXXX_color"));
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message 1010, posted by onEvent, focuses the input and shows the keyboard. Landscape
			// uses the overload that takes a boolean.
			if (msg.what == 1010) {
				request_focus_edittetx();
				// 判断是否横屏
				if (Auto_PhoneHelper.isLandscape(getActivity())) {
					Auto_PhoneHelper.inputMethodShow(mContext, false);
				} else {
					Auto_PhoneHelper.inputMethodShow(mContext,
							inputEdiitext);
				}
			}
		}
	};

	/**
	 * 评论列表条目@消息头部点击 接收消息
	 * 
	 * @param beanReplyCallback
	 */
	public void onEvent(Auto_BeanDetailWindowReplyCallback beanReplyCallback) {
		// greenrobot EventBus delivers Auto_BeanDetailWindowReplyCallback posts here by the
		// onEvent name convention. The old target is cleared first, and a null event changes
		// nothing else.
		AUTODEBUG.d(TAG, "onEvent uerId=" + userId + " userNickName="
				+ userNickName);
		userId = null;
		userNickName = null;
		if (beanReplyCallback != null) {
			if (beanReplyCallback.getUserId() != null
					&& !""
							.equals(beanReplyCallback.getUserId())) {
				userId = beanReplyCallback.getUserId();
				userNickName = beanReplyCallback.getUserNickName();
				// The nickname is converted the same way as in insertAtStr before the span is
				// built.
				ImageSpan atSpan = Auto_CallOtherUtil.formatAtSpan(
						mContext,
						Auto_CharHelper.convertSymbol(beanReplyCallback
								.getUserNickName()), false);
				Spannable at = Spannable.Factory.getInstance().newSpannable(
						Auto_CallOtherUtil.formatImageSpanSource(Auto_CharHelper
								.convertSymbol(beanReplyCallback
										.getUserNickName())));
				// The image span covers the whole source string, so the @ renders as one unit and
				// the send handler can strip it by length.
				at.setSpan(atSpan, 0, at.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Any draft text is discarded and replaced by the span.
				inputEdiitext.setText("");
				inputEdiitext.append(at);
			} else {
				userId = null;
				userNickName = null;
				inputEdiitext.setHint("评论");
			}
			// 直接隐藏表情面板
			mExpressionView.hide();
			hideEmotionArea();
			// 键盘请求出来
			mHandler.sendEmptyMessageDelayed(1010, 500L);
		}
	}

	public void hideEmotionArea() {
		// Only swaps the emotion button icon for the drawable from getEmojiIconSrc, leaving it
		// unchanged when that is null.
		Drawable current = mExpressionView.getEmojiIconSrc(mContext);
		if (current != null) {
			replyEmotionImg.setImageDrawable(current);
		}
	}
}
