/*
 * Builds the header view for a red-envelope topic detail list and runs the claim flow behind its
 * grab button. The constructor only stores the message item and builds avatar options. getView
 * inflates the layout, binds the widgets, fills them from the item and attaches listeners, so the
 * public update methods that touch widgets must run after it. A claim sets the item's report flag
 * and disables the button before the HTTP call, then keeps or rolls back that flag in the item,
 * the DAO and the button. On success it broadcasts a refresh, notifies the SDK interface on a
 * worker thread and shows the result dialog through mHandler.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpPostSimpleCallback;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.dialog.Auto_CustomDialog;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包话题详情帖子节点
 */
public class Auto_RedEnvTopicDetailListViewMainTopicItem {
    private Context mContext;
    /** 头像加载参数 **/
    private DisplayImageOptions options_head;
    /** 当前人的信息('如果为null表示匿名') **/
    private Auto_BeanUserInfoOneItem user_one_main;
    /** 话题帖子内容 **/
    private Auto_MessageItem mainMsgItem;
    /**
     * Null until getView runs, and replaced by a new inflated view on each getView call.
     */
    public View view;
    private TextView topicUserName;
    private TextView topicTime;
    private LinearLayout contentTxtArae;
    // 话题的帖子内容文字
    private TextView topicMainMsgCentent;
    /**
     * Shows the reply count, a slash and the content's extra message, for example 3 and "10" give
     * "3/10".
     */
    private TextView topicReadNumber;
    private TextView mReceiveView;
    private String url = "";

    /**
     * No views exist after construction. screen_width is not read here.
     */
    public Auto_RedEnvTopicDetailListViewMainTopicItem(Context context, Auto_MessageItem tmainMsgItem, int screen_width) {
        mContext = context;
        mainMsgItem = tmainMsgItem;
        // Resolved by name at runtime and used as the loading, empty-URI and failure image, so
        // every avatar state falls back to the same drawable.
        int commDefaultHead = Auto_ResourceUtils.getDrawableResId(mContext, "auto_default_avatar_ridius");
        // 设置头像参数
        options_head = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(commDefaultHead)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(commDefaultHead)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(commDefaultHead)
                // 设置图片缩放方式
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                // 设置图片可以缓存在内存
                .cacheInMemory(true)
                .cacheOnDisk(true)// 是否缓存在sdcard
                .resetViewBeforeLoading(true)// 加载前重置视图
                .considerExifParams(true)// 考虑Exif旋转
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置 图片 的解码类型
                .displayer(new RoundedBitmapDisplayer(100))// 圆角显示
                .build();
    }

    /**
     * 更新回帖个数和是否已赞
     * 
     * @param nums
     */
    public void updateReplyNums(int nums, boolean isZan) {
        // Changes only the model. The counter text stays stale until updateRecieveNums is called.
        mainMsgItem.getmMessageContent().setM_nums_reply(nums);
        mainMsgItem.setM_me_had_goo_bl(isZan);
    }

    public int getCurrentReplyNums() {
        return mainMsgItem.getmMessageContent().getM_nums_reply();
    }

    private void setView() {
        // Inflated with no parent, so each call yields a detached view that the caller must
        // attach.
        int layoutLeft = Auto_ResourceUtils.getLayoutResId(mContext, "auto_redenv_topic_detail_listview_main_topic_item");
        view = LayoutInflater.from(mContext).inflate(layoutLeft, null);
    }

    private void findViewsById() {
        // Ids are looked up by name inside the inflated view, so setView must have run first.
        topicUserName = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_redenv_reply_user_name"));
        topicTime = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_redenv_reply_topic_time"));
        contentTxtArae = (LinearLayout) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_redenv_reply_content_area"));
        topicMainMsgCentent = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_redenv_reply_topic_msg_text"));
        topicReadNumber = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_redenv_reply_topic_read_number"));
        mReceiveView = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_redenv_reply_receive_btn"));
    }

    private void initViews() {
        // Reads the cached user. When it is absent, the name keeps whatever text the layout
        // defines until updateUserInfo finds it.
        user_one_main = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mContext, mainMsgItem.getUser_send_id());
        if (user_one_main != null) {
            dealWithUserInfo();
        }
        String str_time = Auto_ServerTimeHelper.changeChatTime(mainMsgItem.getmMessageContent().getMessage_svr_send_time_long());
        topicTime.setText(str_time);
        // Same counter format that updateRecieveNums later rewrites.
        topicReadNumber.setText(Auto_RedEnvTopicDetailListViewMainTopicItem.this.mainMsgItem.getmMessageContent().getM_nums_reply() + "/"
                + Auto_RedEnvTopicDetailListViewMainTopicItem.this.mainMsgItem.getmMessageContent().getExtra_message());
        // The report flag doubles as "already claimed": true shows the claimed label and disables
        // the button.
        setEnableReportView(!mainMsgItem.getM_me_had_report_bl());
        // Must follow findViewsById because it touches topicReadNumber.
        isViewShow();
        
        // The message type must be a numeric string, or parseInt throws. Only 3001 fills the text.
        // Other types leave the text view as inflated.
        int msgType = Integer.parseInt(mainMsgItem.getMessage_type());
        switch (msgType) {
        case 3001:// 红包话题
            if (mainMsgItem.getmMessageContent().getMessage_text() != null) {
                String str_message = mainMsgItem.getmMessageContent().getMessage_text();
                // The cleaned text is written back into the model, so later readers of the item
                // see the cleaned version.
                str_message = Auto_StringUtil.replaceAllSTR___SPLITET(str_message);
                mainMsgItem.getmMessageContent().setMessage_text(str_message);
                // The emptiness check runs after cleaning, so text that cleaning empties also
                // hides the whole content area.
                if (TextUtils.isEmpty(mainMsgItem.getmMessageContent().getMessage_text())) {
                    contentTxtArae.setVisibility(View.GONE);
                } else {
                    contentTxtArae.setVisibility(View.VISIBLE);
                }
                // The non-greedy pattern matches each bracketed token separately, so "[a][b]"
                // yields two emotion matches, not one spanning both.
                SpannableString spannableString = Auto_SmallEmotionDefine.getExpressionString(mContext,
                        mainMsgItem.getmMessageContent().getMessage_text(), "\\[\\S*?\\]");
                topicMainMsgCentent.setText(spannableString);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * The counter is visible only while the content's send-ok flag is true. Callers can re-run
     * this once that flag changes, but only after getView.
     */
    public void isViewShow(){
        if (mainMsgItem.getmMessageContent().isB_send_data_ok()) {
            topicReadNumber.setVisibility(View.VISIBLE);
        } else {
            topicReadNumber.setVisibility(View.GONE);
        }
    }

    private void addListeners() {
        topicUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // 领取红包
        mReceiveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//是否已领取过红包
            	if (mainMsgItem.getM_me_had_report_bl()) {
            	    Auto_WindowHelper.showTips(mContext, "已领取过红包");
                }else {
                	// Marking claimed and disabling the button before the request blocks repeat
                	// taps while the call is in flight. Every failure path below restores both.
                	mainMsgItem.setM_me_had_report_bl(true);
                	setEnableReportView(false);
                	//领取红包接口
                	Auto_DiscussionHttpHelper.getReciveRedEnv(mContext, mainMsgItem, new Auto_HttpPostSimpleCallback(mContext, true) {
                	    /**
                         * "state":"101",//101 已经领取过红包 
                         * "state":"1",//1 领取成功，返回红包key
                         * */
                        @Override
                        public void onSuccess(Object response) {
                            super.onSuccess(response);
                            if (response != null) {
                                try {
                                    final JSONObject json = (JSONObject)response;
                                    final String states = json.getString("state");
                                    //更新领取信息为已领取
                                    Auto_MessageDao.updateHadReportValus(mContext, mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
                                    if ("1".equals(states)) {
                                        final String redEnv = json.getString("redEnvelope");
                                        final String description = json.getString("description");
                                        //领取成功 刷新话题详情列表信息
                                        final Intent intent = new Intent("discussion_update_topic_detail_info");
                        	            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                        // The SDK callback runs on the worker pool. The dialog
                                        // cannot be shown from there, so the description goes to
                                        // mHandler.
                                        Auto_TaskManager.getInstance().getworkThreadPool().execute(new Runnable (){
                                            @Override
                                            public void run() {
                                                LORVOVIA_INTERFACE.getInstance().onRedBGReceive(mContext, redEnv);
                                                Message msg = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("description", description);
                                                msg.setData(bundle);
                            	                mHandler.sendMessage(msg);
                                            }
                                        });
                                    }else if ("101".equals(states)) {
                                        // The server already counts this user as claimed, so the
                                        // flag stays true and the button stays disabled.
                                        Auto_WindowHelper.showTips(mContext, "已经领取过红包");
                                    }else {
                                        // Any state other than "1" or "101" rolls back the model,
                                        // the stored value and the button.
                                        mainMsgItem.setM_me_had_report_bl(false);//还原可领取状态
                                        Auto_MessageDao.updateHadReportValus(mContext, mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
                                        setEnableReportView(true);//还原可领取UI
                                        Auto_WindowHelper.showTips(mContext, "红包抢光了");
                                    }
                                } catch (JSONException e) {
                                    // Reached when "state", or on success "redEnvelope" or
                                    // "description", is missing. It rewrites the stored flag,
                                    // replacing the true written above.
                                    e.printStackTrace();
                                    if (mainMsgItem.getM_me_had_report_bl()) {
                                        mainMsgItem.setM_me_had_report_bl(false);//还原可领取状态
                                    }
                                    //更新领取信息为可领取
                                    Auto_MessageDao.updateHadReportValus(mContext, mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
                                    setEnableReportView(true);//还原可领取UI
                                    Auto_WindowHelper.showTips(mContext, "领取失败！");
                                }
                            }else  {
                                // A null response is treated like a failed claim and restores the
                                // claimable state everywhere.
                                if (mainMsgItem.getM_me_had_report_bl()) {
                                    mainMsgItem.setM_me_had_report_bl(false);//还原可领取状态
                                }
                                Auto_MessageDao.updateHadReportValus(mContext, mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
                                setEnableReportView(true);//还原可领取UI
                                Auto_WindowHelper.showTips(mContext, "领取失败！");
                            }
                        }
                        
                        @Override
                        public void onFailure(Auto_BeanHttpError error) {
                            // A network or HTTP error takes the same rollback as a null response.
                            super.onFailure(error);
                            if (mainMsgItem.getM_me_had_report_bl()) {
                                mainMsgItem.setM_me_had_report_bl(false);//还原可领取状态
                            }
                            Auto_MessageDao.updateHadReportValus(mContext, mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
                            setEnableReportView(true);//还原可领取UI
                            Auto_WindowHelper.showTips(mContext, "领取失败！");
                        }
                	});
                }
            }
        });
    }
    
    private void setEnableReportView(boolean flag){
        // Skips silently when the views are not bound yet. Otherwise the label and the enabled
        // state always change together.
        if (mReceiveView != null) {
            if (flag) {
                mReceiveView.setText("抢红包");
            }else {
                mReceiveView.setText("已领取");
            }
            mReceiveView.setEnabled(flag);
        }
    }
    
    /**
     * Created with the looper of the thread that constructs this object, which is where
     * handleMessage and the dialog run.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Auto_CustomDialog.Builder builder = new Auto_CustomDialog.Builder(mContext);
	        builder.setIcon(Auto_ResourceUtils.getDrawableResId(mContext,"auto_redenv_small"));
	        builder.setTitle("恭喜获得");
	        // Reads the "description" put into the bundle by the worker task. The OK button only
	        // dismisses.
	        builder.setMessage(msg.getData().getString("description"))
	               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		                   dialog.dismiss();
		           }
	               }).create().show(); 
        }
    };

    /**
     * The order matters because each step uses what the previous one set. Calling again builds a
     * new view and rebinds fresh listeners to it.
     */
    public View getView() {
        setView();
        findViewsById();
        initViews();
        addListeners();
        return view;
    }

    /**
     * 重新处理当前人的昵称来源
     */
    private void dealWithUserInfo() {
        // "0" marks an ordinary user, whose nickname passes through symbol conversion. Any other
        // value shows the fixed manager nickname resource.
        if ("0".equals(user_one_main.getUserIsManage())) {// 是普通用户
            topicUserName.setText(Auto_CharHelper.convertSymbol(user_one_main.getNickname()));
        } else {
            topicUserName.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_manager_nickname"));
        }
    }
    
    /**
     * 更新领取红包人数
     */
    public void updateRecieveNums() {
        // Requires getView to have run, since topicReadNumber is null before that. It pairs with
        // updateReplyNums, which changes only the model.
        topicReadNumber.setText(mainMsgItem.getmMessageContent().getM_nums_reply() + "/" + mainMsgItem.getmMessageContent().getExtra_message());
    }
    
    /**
     * @return the message_detail
     */
    public Auto_MessageItem getMessage_detail() {
        return mainMsgItem;
    }
    
    public void updateUserInfo() {
        // Re-reads the cache, so a user that arrives after getView can still fill in the name. A
        // null result leaves the current text.
        user_one_main = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(mContext, mainMsgItem.getUser_send_id());
        if (user_one_main != null) {
            dealWithUserInfo();
        }
    }
    
    
}
