/*
 * Runs the bottom input bar of a discussion window, where the user writes a comment or a reply and
 * sends it. EventBus delivers an Auto_BeanBottomInputItemCallback that stores the reply target and
 * message ids in fields, shows the bar and focuses the field after a short delay; an
 * Auto_BeanIsShowImputCallback hides the bar again. The send click reads those same fields to
 * build and post the message through Auto_DiscussionHttpHelper. An emoji panel (Auto_ExpressView)
 * and the soft keyboard are swapped against each other. Mention lists returned by another activity
 * are merged into the text by user id.
 */
package com.LorvoVia.sdk.fragment.discussion;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.LorvoVia.sdk.bean.discussion.Auto_BeanBottomInputItemCallback;
import com.LorvoVia.sdk.bean.discussion.Auto_BeanIsShowImputCallback;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.quickreturn.Auto_QuickReturnListViewOnScrollListener;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_CallOtherEditText;
import com.LorvoVia.sdk.view.Auto_ExpressView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部输入框
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Auto_DiscussionWindowInputFragment extends Auto_BaseFragment
{
    /**
     * The text field. It starts with touch-mode focus turned off, and request_focus_edittetx turns
     * it back on when the field is touched or the bar is opened.
     */
    private Auto_CallOtherEditText inputEdittext;

    /**
     * Public root layout of the bar. It is handed to Auto_ExpressView together with the text
     * field.
     */
    public LinearLayout replyBottomInput;

    private RelativeLayout sendLayout;

    private ImageView sendImg;

    private ImageView emotionImageView;

    private RelativeLayout emotionArae;

    private Auto_ExpressView mExpressionView;

    private Context mContext;

    /**
     * Receiver id taken from the show event's getRecivedId and sent with every message.
     */
    private String group_id;

    private String userNickName;

    /**
     * Reply target, set only when the show event carries a non-empty user id. While it is set, the
     * send click adds a reply prefix built from this id and userNickName.
     */
    private String userId;

    /**
     * Message id sent with each post. It starts as "0" until setDate copies it from a show event.
     */
    private String msgSn = "0";

    /**
     * Footer view that goneBottomView slides out of sight whenever the bar opens.
     */
    private View bottomView;

    /**
     * True between showInputIten and hideInputItem. The hide event uses it so it only acts while
     * the bar is open.
     */
    private boolean isShowItem = false;

    /**
     * Scroll listener that is told how far the footer moved, so its own footer offset stays in
     * step.
     */
    private Auto_QuickReturnListViewOnScrollListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before initEvent attaches listeners to them. The send state is
        // set next, and EventBus registration comes last so no event arrives before the views
        // exist.
        initView();
        initEvent();
        isSendButton(false);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The application context is stored here because initView and every resource lookup by
        // name use it, and onCreateView runs before onActivityCreated.
        mContext = getActivity().getApplicationContext();
        return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_discussion_input_layout"), null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The bar is hidden on every resume, so it only reopens when a new show event arrives.
        hideInputItem();
    }
    
    @Override
    public void onDestroy()
    {
    	 // Unregistering comes first, so no event can reach the emoji view after it is recycled
    	 // and set to null.
    	 EventBus.getDefault().unregister(this);
		if (mExpressionView != null) {
			mExpressionView.recycle();
			mExpressionView = null;
		}
    	super.onDestroy();
    }
    
    private void initView()
    {
        inputEdittext = (Auto_CallOtherEditText) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_edt_discussion_input_lobi_chat"));

        sendLayout = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_discussion_input_lobi_layout_send"));

        sendImg = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_discussion_input_send_img"));

        emotionImageView = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_img_discussion_input_lobi_emotion"));

        emotionArae = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_discussion_input_emotion_area"));

        replyBottomInput = (LinearLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_discussion_window_input_layout"));

        // Keeps the field from taking focus by touch on its own. request_focus_edittetx re-enables
        // this.
        inputEdittext.setFocusableInTouchMode(false);

        // Must be created before the hideInputItem call below, because that call hides this view
        // and reads its icon.
        mExpressionView = new Auto_ExpressView(getActivity(), inputEdittext, replyBottomInput);

        hideInputItem();

    }

    public void request_focus_edittetx()
    {
        inputEdittext.setFocusableInTouchMode(true);
        inputEdittext.setFocusable(true);
        inputEdittext.requestFocus();
    }

    /**
     * Last list of mentioned users applied to the text. Null means none, and it is reset to null
     * after a successful send.
     */
    private List<Auto_BeanUserInfoOneItem> atUserInfos = null;
    
    /**
     * Compares the new list with atUserInfos by getUserid. Example: old {A,B} and new {B,C} give
     * an overlap of B, so C is inserted and A removed. With no overlap, all new users are inserted
     * and all old ones removed. An empty or null new list removes all old users, and an empty old
     * list inserts all new ones.
     */
    private void syncAtWithNewList(List<Auto_BeanUserInfoOneItem> newAtUserInfos){
        if (atUserInfos != null && atUserInfos.size() > 0){
            if (newAtUserInfos != null && newAtUserInfos.size() > 0){
                // Parallel lists: for each new user found in the old list, the new object and its
                // matching old object are kept, so later contains checks can be made on each side.
                List<Auto_BeanUserInfoOneItem> sameListNew = new ArrayList<Auto_BeanUserInfoOneItem>();
                List<Auto_BeanUserInfoOneItem> sameListOld = new ArrayList<Auto_BeanUserInfoOneItem>();
                for(Auto_BeanUserInfoOneItem newItem: newAtUserInfos){
                    for(Auto_BeanUserInfoOneItem oldItem: atUserInfos){
                        if (oldItem.getUserid().equals(newItem.getUserid())){
                            sameListNew.add(newItem);
                            sameListOld.add(oldItem);
                            break;
                        }
                    }
                }
                if (sameListNew != null && sameListNew.size() > 0){
                    List<Auto_BeanUserInfoOneItem> tempAddList = new ArrayList<Auto_BeanUserInfoOneItem>();
                    for(Auto_BeanUserInfoOneItem newItem: newAtUserInfos){
                        if (!sameListNew.contains(newItem)){
                            tempAddList.add(newItem);
                        }
                    }
                    insertAtStr(tempAddList);
                    
                    List<Auto_BeanUserInfoOneItem> tempdeleteList = new ArrayList<Auto_BeanUserInfoOneItem>();
                    for(Auto_BeanUserInfoOneItem oldItem: atUserInfos){
                        if (!sameListOld.contains(oldItem)){
                            tempdeleteList.add(oldItem);
                        }
                    }
                    removeAtStr(tempdeleteList);
                }else{
                    insertAtStr(newAtUserInfos);
                    removeAtStr(atUserInfos);
                }
            }else{
                removeAtStr(atUserInfos);
            }
        }else{
            insertAtStr(newAtUserInfos);
        }
        
        // Stored even when null, so the next call compares against exactly what was applied.
        atUserInfos = newAtUserInfos;
    }
    
    
    /**
     * Inserts each user's nickname, passed through Auto_CharHelper.convertSymbol, together with
     * the user id. A null or empty list does nothing.
     */
    private void insertAtStr(List<Auto_BeanUserInfoOneItem> listAtUserInfos){
        if (listAtUserInfos == null || listAtUserInfos.size() == 0) return;
        
        for(Auto_BeanUserInfoOneItem addItem: listAtUserInfos){
            inputEdittext.insertAtStr(Auto_CharHelper.convertSymbol(addItem.getNickname()), addItem.getUserid(), true);
        }
    }

    /**
     * Removal matches on the converted nickname only, so it has to use the same conversion as
     * insertAtStr for the text to match.
     */
    private void removeAtStr(List<Auto_BeanUserInfoOneItem> listAtUserInfos){
        if (listAtUserInfos == null || listAtUserInfos.size() == 0) return;

        for(Auto_BeanUserInfoOneItem item: listAtUserInfos){
            inputEdittext.deleteAtStr(Auto_CharHelper.convertSymbol(item.getNickname()));
        }
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// On RESULT_OK, deleteAtKey is called on the field before the returned "atUserInfos" extra
    	// is merged. Both result codes then refocus the field and toggle the soft keyboard.
    	if (resultCode == Activity.RESULT_OK){
    		inputEdittext.deleteAtKey();
    		
    		List<Auto_BeanUserInfoOneItem> newAtUserInfos = (List<Auto_BeanUserInfoOneItem>)data.getSerializableExtra("atUserInfos");
    		syncAtWithNewList(newAtUserInfos);
        	
        	inputEdittext.requestFocus();
        	
    		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
    	}
    	else if (resultCode == Activity.RESULT_CANCELED){
    		inputEdittext.requestFocus();
    		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
    	}
    	
    	
    }

    private void initEvent()
    {
        // Tapping the emoji area opens the panel and hides the keyboard, or does the reverse.
        // Either way the icon is then refreshed from the panel's current state.
        emotionArae.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (mExpressionView.isShow()) {
                    mExpressionView.hide();
                    Auto_PhoneHelper.inputMethodShow(getActivity(), inputEdittext);
                } else {
                    mExpressionView.show();
                    Auto_PhoneHelper.inputMethodHide(getActivity());
                }

                Drawable mDrawable = mExpressionView.getEmojiIconSrc(getActivity());
                if (mDrawable != null) {
                    emotionImageView.setImageDrawable(mDrawable);
                }

            }
        });

        // The panel's delete key goes through a simulated backspace, so the edit text's own key
        // handling removes the character.
        mExpressionView.setDeleteOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Auto_PhoneHelper.simulateBackspacePressed(inputEdittext);
            }
        });

        mExpressionView.setOnExpressionStatusChangeListener(new Auto_ExpressView.OnExpressionStatusChangeListener() {
            @Override
            public void onChange(boolean isCome)
            {
            }

            // Recolors the send layout and the emoji area from isCome and from whether the field
            // holds text.
            @Override
            public void onInputManagerChange(boolean isCome)
            {
                sendLayout
                        .setBackgroundResource(!TextUtils.isEmpty(inputEdittext.getText())
                                ? (isCome ? Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color")
                                        : (!TextUtils.isEmpty(inputEdittext.getText())
                                                ? Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color")
                                                : Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color")))
                                : Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color"));

                emotionArae.setBackgroundResource(isCome ? Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color")
                        : Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color"));
            }
        });

        inputEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any non-empty text, even whitespace only, passes true here. isSendButton trims
                // the text itself before deciding.
                if (s != null && s.length() > 0) {
                    isSendButton(true);
                } else {
                    isSendButton(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        inputEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the field closes the emoji panel and restores its icon before enabling
                // focus.
                if (mExpressionView.isShow()) {
                    mExpressionView.hide();
                    Drawable mDrawable = mExpressionView.getEmojiIconSrc(v.getContext());
                    if (mDrawable != null) {
                        emotionImageView.setImageDrawable(mDrawable);
                    }
                }
                request_focus_edittetx();
                switch (event.getAction())
                {
                }
                // Returning false lets the edit text still handle the touch, such as placing the
                // cursor.
                return false;
            }
        });

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                String str_content = inputEdittext.getText().toString();

                // The text is filtered first. Empty or whitespace-only text after filtering shows
                // a tip and sends nothing.
                str_content = Auto_StringFilterHelper.getInstance().matcher(str_content);
                if (str_content == null || str_content.length() <= 0 || str_content.trim().isEmpty()) {
                    Auto_WindowHelper.showTips(mContext, "请输入内容");
                    return;
                }

                if (userId != null && !"".equals(userId))
                {
                    // Example: userId "42", userNickName "Ann" and text "hi" give "{[^42_回复 _Ann
                    // ^]}hi".
                    str_content = "{[^"+userId+"_回复 _"+userNickName+" ^]}"+str_content;
                }
                
                // The bar is hidden before the request, whatever its outcome.
                hideInputItem();

                boolean isSuccess = Auto_DiscussionHttpHelper.send_Discussion_Msg(getActivity(), str_content, null, msgSn, group_id, -1,
                        "-2", userId);

                // Only on success are the text and mention list cleared and the keyboard hidden.
                // On failure the typed text is kept.
                if (isSuccess) {
                    inputEdittext.setText("");
                    atUserInfos = null;
                    Auto_PhoneHelper.inputMethodHide(getActivity(), getActivity().getWindow().getDecorView());
                }
            }
        });

    }

    /**
     * Non-blank trimmed text sets the send icon and background. Otherwise flag chooses between the
     * full send resources and the icon alone. The background is then recolored from the panel
     * state and whether the field has text.
     */
    public void isSendButton(boolean flag)
    {
        String str = inputEdittext.getText().toString().trim();
        if (str != null && !"".equals(str)) {
            setSendBtnRes();
            sendLayout.setEnabled(true);
        } else {
            if (flag) {
                setSendBtnRes();
            } else {
                sendImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_send_drawable"));
            }
            sendLayout.setEnabled(true);

        }
        sendLayout.setBackgroundResource(mExpressionView.isShow() ? Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color")
                : (!TextUtils.isEmpty(inputEdittext.getText()) ? Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color")
                        : (mExpressionView.isShow() ? Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color")
                                : Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color"))));
    }

    private void setSendBtnRes()
    {
        sendImg.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_discussion_send_drawable"));
        sendLayout.setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext, "auto_XXXX_color"));
    }

    /**
     * Message 1000 focuses the field and shows the keyboard. Message 2000 hides the keyboard and
     * the bar. Both are posted by the onEvent handlers with a 300 ms delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                request_focus_edittetx();
                Auto_PhoneHelper.inputMethodShow(getActivity(), inputEdittext);
            } else if (msg.what == 2000) {
                Auto_PhoneHelper.inputMethodHide(getActivity());
                hideInputItem();
            }

        }
    };

    /**
     * Ignored while the bar is closed, so a hide event never runs hideInputItem twice.
     */
    public void onEvent(Auto_BeanIsShowImputCallback callback)
    {
        if (callback == null) return;
        if (isShowItem) {
            mHandler.sendEmptyMessageDelayed(2000, 300);
        }

    }

    /**
     * setDate runs before the bar opens. The text is cleared, and the hint shows "回复" plus the
     * nickname for a reply or "评论" otherwise. Focus and keyboard follow 300 ms later through
     * message 1000.
     */
    public void onEvent(Auto_BeanBottomInputItemCallback callback)
    {
        if (callback == null) return;
        setDate(callback);
        showInputIten();
        inputEdittext.setText("");
        if (callback.getUserId() != null && !"".equals(callback.getUserId())) {
            inputEdittext.setHint("回复" + callback.getUserNickName() + ":");
        } else {
            inputEdittext.setHint("评论");
        }
        mHandler.sendEmptyMessageDelayed(1000, 300);

    }

    private void setDate(Auto_BeanBottomInputItemCallback callback)
    {
        // Clearing the reply target first means a comment event that follows a reply event does
        // not keep the old userId.
        userId = null;
        userNickName = null;
        group_id = callback.getRecivedId();
        msgSn = callback.getMsgId();

        if (callback.getUserId() != null && !"".equals(callback.getUserId())) {
            userId = callback.getUserId();
            userNickName = callback.getUserNickName();
        }
    }

    private void hideInputItem()
    {
        if (getActivity() == null) return;
        // The container is looked up in the activity's layout, not in this fragment's view. The
        // early return above covers a fragment that is not attached.
        getActivity().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_discussion_main_window_bottom_input_layout")).setVisibility(View.GONE);
        mExpressionView.hide();
        Drawable mDrawable = mExpressionView.getEmojiIconSrc(getActivity());
        if (mDrawable != null) {
            emotionImageView.setImageDrawable(mDrawable);
        }
        isShowItem = false;
    }

    private void showInputIten()
    {
        if (getActivity() == null) return;
        // The footer is slid away before the bar becomes visible.
        goneBottomView();
        getActivity().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_discussion_main_window_bottom_input_layout")).setVisibility(View.VISIBLE);
        isShowItem = true;
    }

    public void setBottomView(View tbottomView)
    {
        bottomView = tbottomView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void goneBottomView()
    {

        if (bottomView == null) return;
        // An unmeasured footer gives a height of 0, so it does not move.
        int height = bottomView.getMeasuredHeight();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float diff = bottomView.getTranslationY();
            // Animates from the current translation down by the footer's height over 200 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomView, "translationY", diff, height);
            anim.setDuration(200);
            anim.start();
            // Reports the negative height so the scroll listener's footer offset matches the
            // hidden footer. The branch below does the same.
            if (listener != null) listener.setmFooterDiffTotal(-height);
        } else {
            // On older versions a zero-length TranslateAnimation with fill-after moves the footer
            // at once.
            bottomView.clearAnimation();
            // 设置移动动画,从y=0的位置移动到y=hight的位置
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, height);
            // 设置移动后是否停留再最终位置
            anim.setFillAfter(true);
            // 设置动画时间
            anim.setDuration(0);
            // 开始移动
            bottomView.startAnimation(anim);
            if (listener != null) listener.setmFooterDiffTotal(-height);
        }
    }

    /**
     * The listener set here is the one notified by goneBottomView. It may stay null.
     */
    public void setListener(Auto_QuickReturnListViewOnScrollListener tlistener)
    {
        listener = tlistener;
    }
}
