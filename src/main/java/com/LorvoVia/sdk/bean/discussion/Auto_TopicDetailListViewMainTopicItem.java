/*
 * Builds and manages the header row of a topic detail list: the main post with its author, time,
 * read count, reply count, like button, report button, text that collapses past three lines, and
 * up to nine pictures. getView() must be called first, because it inflates the layout, binds every
 * child view, fills it from the message item and attaches listeners; the public update methods
 * write into those views afterwards. The message item passed to the constructor is shared, mutable
 * state. Like and report taps change its flags and counts before the server call, and failure
 * callbacks put them back.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_i_goo_boo_post;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.db.dao.Auto_MessageDao;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.listener.Auto_DiscussionHolderImageLoadingListener;
import com.LorvoVia.sdk.photo.UI.Auto_LargeImageActivity;
import com.LorvoVia.sdk.utils.Auto_CallOtherUtil;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class Auto_TopicDetailListViewMainTopicItem {
    /**
     * Nine picture slots, filled in order by findViewsById; initViews maps picture indexes onto
     * these slots, sometimes skipping slots to reshape the grid.
     */
    public ImageView[] mainTopicImgs = new ImageView[9];
    public LinearLayout mainTopicImgOuterView;
    public View mainImageLayout;
    public ImageView mainTopicOneImage;
    private TextView replyNumber;
    private LinearLayout replyNumberArea;
    private LinearLayout msgSendErrorArea, msgSendErrorItem;
    public View view;
    // 左側用戶頭像
    private ImageView topicUserHeadImg, topicUserManageIcon;
    private ImageView threeMenuIcon;
    // 左側用戶暱稱
    private TextView topicUserName;
    // 發表時間
    private TextView topicTime;
    // 中間內容區域
    private LinearLayout  contentTxtArae;
    // 中間主話題消息內容
    private TextView topicMainMsgCentent;
    private TextView topicReadNumber;
    private TextView topicZanTv;

    /**
     * Cached profile of the message sender, looked up by sender id in initViews and
     * updateUserInfo; it can be null when the cache has no entry.
     */
    private Auto_BeanUserInfoOneItem user_one_main;
    /**
     * options_head shows the default avatar with rounded corners; options_image shows a generic
     * placeholder for content pictures.
     */
    private DisplayImageOptions options_head, options_image;
    private ImageLoader m_iamge_loader;

    private TextView readFullText;
    private PopupWindow popupWindow;// pop窗口
    private Context mContext;

    /**
     * One listener instance is shared by every picture load started from this item.
     */
    private Auto_DiscussionHolderImageLoadingListener m_simple_lisener = new Auto_DiscussionHolderImageLoadingListener();
    private Auto_MessageItem mainMsgItem;
    /**
     * Line limit for the collapsed text. num_read, set on the first pre-draw, keeps the full line
     * count so the expand tap can restore it.
     */
    private final static int MAX_TEXT_LINE = 3;
    // 內容行數
    private int num_read;
    /**
     * Guards the like button: cleared when a like request starts and set again by either server
     * callback, so taps made while a request is pending are ignored.
     */
    private boolean clickable = true;
    // 举报按钮
    private TextView reportView;
    //單張圖片
    private int single_pic_width = 0;
    //多張圖片
    private int mul_pic_width = 0;
    /**
     * Last avatar URL computed by dealWithUserInfo.
     */
    private String url = "";
    /**
     * Overwritten by each server picture shown, so after a multi-picture row it holds the URL of
     * the last one.
     */
    private String picUrl ="";


    /**
     * Stores the context and the shared message item, then builds the image options and converts
     * the two picture widths from dp to pixels. screen_width is not read here. No views exist
     * until getView() runs.
     */
    public Auto_TopicDetailListViewMainTopicItem(Context context, Auto_MessageItem tmainMsgItem,
                                          int screen_width) {
        mContext = context;
        mainMsgItem = tmainMsgItem;
        m_iamge_loader = ImageLoader.getInstance();
        // Resources are looked up by name at run time, so renaming a drawable breaks this silently
        // rather than at compile time.
        int commDefaultHead = Auto_ResourceUtils.getDrawableResId(mContext, "auto_default_avatar_ridius");
        options_head = new DisplayImageOptions.Builder()
                // 設置圖片在下載期間顯示的圖片
                .showImageOnLoading(commDefaultHead)
                // 設置圖片Uri為空時顯示的圖片
                .showImageForEmptyUri(commDefaultHead)
                // 設置圖片加載或解碼過程中發生錯誤顯示的圖片
                .showImageOnFail(commDefaultHead)
                // 圖片縮放方式
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                // 設置下載的圖片是否緩存在記憶體中
                .cacheInMemory(true)
                // 設置下載的圖片是否緩存在SD卡中
                .cacheOnDisk(true)
                // 載入前重置視圖
                .resetViewBeforeLoading(true)
                // 考慮圖片的EXIF資訊
                .considerExifParams(true)
                // 設置圖片解碼的顏色模式
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 圓角顯示
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
        // The same placeholder covers loading, an empty URI and a failed load, so a broken picture
        // looks like one still loading.
        int default_pic = Auto_ResourceUtils.getDrawableResId(mContext, "auto_select_img_default_icon");
        options_image = new DisplayImageOptions.Builder()
                // 設置圖片在下載期間顯示的圖片
                .showImageOnLoading(default_pic)
                // 設置圖片Uri為空時顯示的圖片
                .showImageForEmptyUri(default_pic)
                // 設置圖片加載或解碼過程中發生錯誤顯示的圖片
                .showImageOnFail(default_pic)

                // 設置下載的圖片是否緩存在記憶體中
                .cacheInMemory(true)
                // 設置下載的圖片是否緩存在SD卡中
                .cacheOnDisk(true)
                // 載入前重置視圖
                .resetViewBeforeLoading(true)
                // 考慮圖片的EXIF資訊
                .considerExifParams(true)
                // 圖片縮放方式
                .imageScaleType(ImageScaleType.EXACTLY)
                // 圖片解碼的顏色模式
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    // 258dp for the single-picture case and 77dp for each grid cell; both are passed to
    // Auto_CharHelper.SrvPicUrl when building server picture URLs.
    single_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 258.0F);

        mul_pic_width = Auto_PhoneHelper.screenDpToPx(mContext, 77.0F);

    }

    /**
     * Opens the full-screen picture viewer with the whole path list and the tapped index. The
     * options bundle, which carries the scale-up animation, is used only when the device runs API
     * 16 or higher, because the two-argument startActivity does not exist below that. With
     * b_finish true the calling activity closes after launching; the tap handler in this class
     * always passes false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void enter_scan_picture(Activity a, boolean b_finish, String userid, boolean pic_update, ArrayList<String> pathes, int index, String type, ActivityOptionsCompat opt, String session_id, String message_sn) {
        Intent in = new Intent(a, Auto_LargeImageActivity.class);
        in.putExtra("pathes", pathes);
        in.putExtra("selector_index", index);
        in.putExtra("all_picture_count", pathes.size());
        in.putExtra("type", type);
        in.putExtra("session_id", session_id);
        in.putExtra("message_sn", message_sn);
        in.putExtra("userid", userid);
        in.putExtra("b_pic_update", pic_update);
        if (opt != null && Build.VERSION.SDK_INT >= 16) {
            //需要版本高于4.1才可以
            a.startActivity(in, opt.toBundle());
        } else {
            a.startActivity(in);
        }
        if (b_finish) {
            a.finish();
        }
    }

    /**
     * 长按图片的监听器
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // 暂不做长按效果，只消费事件
            return true;
        }
    };

    /**
     * 单击图片就启动另外一个界面
     */
    private View.OnClickListener view_picture_click_listener = new View.OnClickListener() {
        // The tapped view's id is read as the picture index, which works because initViews
        // replaces each picture view's id with its index (0 for the single picture). Changing
        // those setId calls changes which picture the viewer opens first.
        @Override
        public void onClick(View v) {
            int index = v.getId();
            ArrayList<String> pathes = new ArrayList<String>();
            // The comma-separated list is split again at tap time, so the viewer receives every
            // path, including any beyond the nine shown. Example: "a,b,c" gives three paths, and
            // tapping slot id 1 opens "b".
            String[] mlist_pic = mainMsgItem.getmMessageContent().getMlist_message_pic().split(",");
            for (String s : mlist_pic) {
                pathes.add(s);
            }
            // The scale-up animation starts from the tapped view's own bounds, from (0,0) to its
            // width and height.
            ActivityOptionsCompat opt = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0,
                    v.getWidth(), v.getHeight());
            // The cast requires the context given to the constructor to be an Activity; any other
            // Context throws ClassCastException here.
            enter_scan_picture((Activity) mContext, false, Auto_UserHelper
                    .getUserid(mContext), false, pathes, index, "scan_picture", opt, "", "");
        }
    };

    /**
     * 更新評論數目及讚狀態【當前用戶評論成功後】
     *
     * @param nums 評論數目
     */
    public void updateReplyNums(int nums, boolean isZan) {
        // Called after the current user replies: stores the new reply count and like flag on the
        // shared item, then redraws the reply label and the like button from the item. It needs
        // getView() to have run, since replyNumber and the like view are null until then.
        mainMsgItem.getmMessageContent().setM_nums_reply(nums);
        mainMsgItem.setM_me_had_goo_bl(isZan);
        // 評論數目
        replyNumber.setText("评论(" + mainMsgItem.getmMessageContent().getM_nums_reply() + ")");
        showZanStart();
    }

    /**
     * Stores both counts on the item, but only the like count is displayed; the second count is
     * stored and never shown here.
     */
    public void updateZanCaiNums(int zanNums, int caiNums) {
        mainMsgItem.getmMessageContent().setM_nums_goo(zanNums);
        mainMsgItem.getmMessageContent().setM_nums_boo(caiNums);
        updateZanCaiNums();
    }

    // 一楼评论数
    public int getCurrentReplyNums() {
        // Reads from the shared item rather than from the label, so it reflects any change made
        // through updateReplyNums.
        return mainMsgItem.getmMessageContent().getM_nums_reply();
    }

    /**
     * Inflates with no parent, so the caller decides where the returned view is attached.
     */
    private void setView() {
        int layoutLeft = Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_detail_listview_main_topic_item");
        view = LayoutInflater.from(mContext).inflate(layoutLeft, null);
    }

    /**
     * Every id is resolved by resource name at run time, and the casts assume each named view has
     * the matching widget type in the layout.
     */
    private void findViewsById() {
        int resIdLeftUserHead = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_reply_user_head_img");
        topicUserHeadImg = (ImageView) view.findViewById(resIdLeftUserHead);

        int resIdZanTv = Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_tow_reply_topic_zan_txt");
        topicZanTv = (TextView) view.findViewById(resIdZanTv);

        int resIdLeftUserTitle = Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_tow_reply_user_name");
        topicUserName = (TextView) view.findViewById(resIdLeftUserTitle);

        int resIdLeftUserManage = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_reply_user_manage_icon");
        topicUserManageIcon = (ImageView) view.findViewById(resIdLeftUserManage);

        int resIdLeftUserTime = Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tow_reply_topic_time");
        topicTime = (TextView) view.findViewById(resIdLeftUserTime);

        int resIdCententArea = Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_reply_content_area");
        contentTxtArae = (LinearLayout) view.findViewById(resIdCententArea);

        int resIdUserMsgTxt = Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tow_reply_topic_msg_text");
        topicMainMsgCentent = (TextView) view.findViewById(resIdUserMsgTxt);

        int resIdCententRigthBtn = Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_tow_reply_topic_read_number");
        topicReadNumber = (TextView) view.findViewById(resIdCententRigthBtn);

        int resIdTopicRightBtn = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_reply_three_icon");
        threeMenuIcon = (ImageView) view.findViewById(resIdTopicRightBtn);

        int resIdRead = Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_main_topic_read_full_text");
        readFullText = (TextView) view.findViewById(resIdRead);

        int resIdNumTxt = Auto_ResourceUtils.getIdsResId(mContext, "auto_tv_tow_reply_topic_number");
        replyNumber = (TextView) view.findViewById(resIdNumTxt);
        // 評論數區域
        int resIdNumTxtArea = Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_reply_number_area");
        replyNumberArea = (LinearLayout) view.findViewById(resIdNumTxtArea);
        // 重發訊息
        int resIdSendErrorArea = Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_reply_send_error_area");
        this.msgSendErrorArea = (LinearLayout) view.findViewById(resIdSendErrorArea);

        int resIdSendErrorItem = Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_reply_send_error_item");
        msgSendErrorItem = (LinearLayout) view.findViewById(resIdSendErrorItem);

        int resIdMainImgItem = Auto_ResourceUtils.getIdsResId(mContext, "auto_rl_tow_topic_main_msg_img_area");
        mainImageLayout = view.findViewById(resIdMainImgItem);

        int resIdMainImgOneItem = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_msg_one_image");
        mainTopicOneImage = (ImageView) view.findViewById(resIdMainImgOneItem);

        int resIdMainImgMultiItem = Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_topic_main_msg_multi_area");
        mainTopicImgOuterView = (LinearLayout) view.findViewById(resIdMainImgMultiItem);

        // Slot order here defines grid position: mainTopicImgs[k] is the (k+1)th cell, and the
        // index remapping in initViews depends on it.
        int resIdMainImgOneItem1 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_1");
        mainTopicImgs[0] = (ImageView) view.findViewById(resIdMainImgOneItem1);
        int resIdMainImgOneItem2 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_2");
        mainTopicImgs[1] = (ImageView) view.findViewById(resIdMainImgOneItem2);
        int resIdMainImgOneItem3 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_3");
        mainTopicImgs[2] = (ImageView) view.findViewById(resIdMainImgOneItem3);
        int resIdMainImgOneItem4 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_4");
        mainTopicImgs[3] = (ImageView) view.findViewById(resIdMainImgOneItem4);
        int resIdMainImgOneItem5 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_5");
        mainTopicImgs[4] = (ImageView) view.findViewById(resIdMainImgOneItem5);
        int resIdMainImgOneItem6 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_6");
        mainTopicImgs[5] = (ImageView) view.findViewById(resIdMainImgOneItem6);
        int resIdMainImgOneItem7 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_7");
        mainTopicImgs[6] = (ImageView) view.findViewById(resIdMainImgOneItem7);
        int resIdMainImgOneItem8 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_8");
        mainTopicImgs[7] = (ImageView) view.findViewById(resIdMainImgOneItem8);
        int resIdMainImgOneItem9 = Auto_ResourceUtils.getIdsResId(mContext, "auto_iv_tow_topic_main_img_list_9");
        mainTopicImgs[8] = (ImageView) view.findViewById(resIdMainImgOneItem9);

        // Pictures and the resend area start hidden; initViews and isViewShow show them only when
        // there is content or the send has failed.
        mainImageLayout.setVisibility(View.GONE);
        msgSendErrorArea.setVisibility(View.GONE);

        reportView = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_ll_tow_reply_report_btn"));
    }

    /**
     * 初始化視圖內容
     */
    private void initViews() {
        // The profile comes from a local cache. A missing entry leaves the name and avatar at
        // their layout defaults, with no error.
        user_one_main = Auto_CacheUserInfoListHelper.getInstance()
                .getUserInfo(mContext, mainMsgItem.getUser_send_id());
        if (user_one_main != null) {
            dealWithUserInfo();
        }
        // 發表時間
        String str_time = Auto_ServerTimeHelper.changeChatTime(mainMsgItem.getmMessageContent()
                .getMessage_svr_send_time_long());
        // The send time is converted from its long form to display text by
        // Auto_ServerTimeHelper.changeChatTime.
        topicTime.setText(str_time);
        // 讚狀態
        showZanStart();
        topicReadNumber.setText(mainMsgItem.getmMessageContent().getReadNumber() + " 次浏览");

        // 評論數目
        replyNumber.setText("评论(" + mainMsgItem.getmMessageContent().getM_nums_reply() + ")");
        // The report button starts enabled only if the item is not yet marked as reported;
        // setEnableReportView also decides whether it is visible at all.
        setEnableReportView(!mainMsgItem.getM_me_had_report_bl());
        // 提示
        isViewShow();

        // A message type that is not numeric throws NumberFormatException here. Only types 2001
        // and 2002 fill in text and pictures; any other type shows just the header fields.
        int msgType = Integer
                .parseInt(mainMsgItem.getMessage_type());
        switch (msgType) {
            case 2001:
            case 2002:
                // 文字內容及展開全文
                if(mainMsgItem.getmMessageContent().getMessage_text() != null){
                    // An empty text string skips text handling and hides the read-more label; a
                    // null text skips it without touching that label.
                    if (mainMsgItem.getmMessageContent().getMessage_text().length() > 0) {
                        // The cleaned text is written back onto the shared item, so the
                        // copy-to-clipboard handler later reads the cleaned version.
                        String str = Auto_StringUtil.replaceAllSTR___SPLITET(mainMsgItem
                                .getmMessageContent().getMessage_text());
                        mainMsgItem.getmMessageContent().setMessage_text(str);
                        // 內容區
                        contentTxtArae
                                .setVisibility(!mainMsgItem
                                        .getmMessageContent().getMessage_text()
                                        .equals("\n")
                                        && !mainMsgItem
                                        .getmMessageContent()
                                        .getMessage_text()
                                        .equals(" ") ? View.VISIBLE
                                        : View.GONE);
                        // 插入表情
                        SpannableString spannableString = Auto_SmallEmotionDefine.getExpressionString(
                                mContext,
                                mainMsgItem.getmMessageContent().getMessage_text(),
                                "\\[\\S*?\\]");
                        // The regex matches the shortest bracketed run without whitespace, such as
                        // "[abc]", and getExpressionString receives it to insert emotion images
                        // into the text.
                        topicMainMsgCentent.setText(spannableString);
                        // The line count is only known after layout, so it is read in the first
                        // pre-draw callback rather than right after setText.
                        topicMainMsgCentent.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    boolean isDraw = false;

                                    @Override
                                    public boolean onPreDraw() {
                                        // isDraw makes the measurement run once. Later redraws,
                                        // including those caused by expanding or collapsing, do
                                        // not reset num_read. The callback always returns true, so
                                        // drawing is never cancelled.
                                        if(!isDraw) {
                                            isDraw = true;
                                            num_read = topicMainMsgCentent.getLineCount();
                                            // Example: 5 laid-out lines gives num_read = 5; the
                                            // view is capped at 3 lines and the read-more label is
                                            // shown. 3 lines or fewer hides the label.
                                            if (num_read > MAX_TEXT_LINE) {
                                                // 超過最大行數，顯示展開全文
                                                topicMainMsgCentent.setMaxLines(MAX_TEXT_LINE);
                                                readFullText
                                                        .setText(Auto_ResourceUtils.getStringResId(mContext,
                                                                "auto_str_read_full_txt"));
                                                readFullText.setVisibility(View.VISIBLE);
                                            } else {
                                                readFullText.setVisibility(View.GONE);
                                            }
                                        }
                                        return isDraw;
                                    }
                                });
                    } else {
                        readFullText.setVisibility(View.GONE);
                    }
                }
                // 需要处理图片的情况如下流程：
                String mlist_pic[] = null;
                // A null or empty picture string leaves mlist_pic null, so the picture area stays
                // hidden.
                if (mainMsgItem.getmMessageContent().getMlist_message_pic() != null
                        && mainMsgItem.getmMessageContent().getMlist_message_pic().length() > 0) {
                    mlist_pic = mainMsgItem.getmMessageContent()
                            .getMlist_message_pic().split(",");
                }

                // A string such as "," splits into an empty array, which also leaves the picture
                // area hidden.
                if (mlist_pic != null && mlist_pic.length > 0) {
                    mainImageLayout.setVisibility(View.VISIBLE);

                    // A single picture uses the large image view and hides the grid; two or more
                    // use the grid and hide the single view.
                    if (mlist_pic.length == 1) {
                        mainTopicOneImage.setVisibility(View.VISIBLE);
                        mainTopicImgOuterView.setVisibility(View.GONE);
                        String path = mlist_pic[0];
                        if (path != null && path.contains("http")) {
                            picUrl = Auto_CharHelper
                                    .SrvPicUrl(path, single_pic_width,0);
                            m_iamge_loader.displayImage(picUrl,
                                    mainTopicOneImage, options_image, m_simple_lisener);
                        } else {
                            m_iamge_loader.displayImage("file:///" + path,
                                    mainTopicOneImage, options_image, m_simple_lisener);
                        }
                        // Id 0 makes the shared tap listener open the viewer at the first picture.
                        mainTopicOneImage.setId(0);
                        mainTopicOneImage.setOnClickListener(view_picture_click_listener);
                        mainTopicOneImage.setOnLongClickListener(longClickListener);
                    } else {
                        mainTopicOneImage.setVisibility(View.GONE);
                        mainTopicImgOuterView.setVisibility(View.VISIBLE);
                        // Landscape and portrait differ only in which grid slots are skipped; both
                        // loops stop at the shorter of the picture count and the nine slots, so a
                        // list of 12 shows its first 9.
                        if (Auto_PhoneHelper.isLandscape(mContext)) {
                            int i = 0;
                            do {
                                ImageView mImageView = mainTopicImgs[i];
                                // With 6 pictures, pictures 3, 4 and 5 go to slots 5, 6 and 7,
                                // leaving slots 3 and 4 empty.
                                if (mlist_pic.length == 6 && (i == 3 || i == 4 || i == 5)) {
                                    mImageView = mainTopicImgs[i + 2];
                                }
                                // With 7 or 8 pictures, pictures from index 4 on move one slot
                                // right, leaving slot 4 empty. Example: 8 pictures fill slots 0–3
                                // and 5–8. The highest index reached is 7, which maps to slot 8,
                                // so the array bound holds.
                                if (mlist_pic.length == 7 || mlist_pic.length == 8) {
                                    if (i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
                                        mImageView = mainTopicImgs[i + 1];
                                    }
                                }

                                mImageView.setVisibility(View.VISIBLE);
                                // The view id becomes the picture index, not the slot index, so a
                                // shifted slot still opens the right picture.
                                mImageView.setId(i);
                                mImageView.setOnClickListener(view_picture_click_listener);
                                mImageView.setOnLongClickListener(longClickListener);
                                String path = mlist_pic[i];
                                if (path != null && path.contains("http")) {
                                    picUrl = Auto_CharHelper
                                            .SrvPicUrl(path, single_pic_width, mul_pic_width);
                                    m_iamge_loader.displayImage(picUrl,
                                            mImageView, options_image, m_simple_lisener);
                                } else {
                                    m_iamge_loader.displayImage("file:///" + path,
                                            mImageView, options_image, m_simple_lisener);
                                }
                                i++;
                            } while (i < mlist_pic.length && i < mainTopicImgs.length);
                        } else {
                            int i = 0;
                            do {
                                ImageView mImageView = mainTopicImgs[i];
                                // In portrait, 4 pictures fill slots 0, 1, 3 and 4: pictures 2 and
                                // 3 move one slot right, leaving slot 2 empty.
                                if (mlist_pic.length == 4 && (i == 2 || i == 3)) {
                                    mImageView = mainTopicImgs[i + 1];
                                }

                                mImageView.setVisibility(View.VISIBLE);
                                mImageView.setId(i);
                                mImageView.setOnClickListener(view_picture_click_listener);
                                mImageView.setOnLongClickListener(longClickListener);

                                String path = mlist_pic[i];
                                if (path != null && path.contains("http")) {
                                    picUrl = Auto_CharHelper
                                            .SrvPicUrl(path, single_pic_width, mul_pic_width);
                                    m_iamge_loader.displayImage(picUrl,
                                            mImageView, options_image, m_simple_lisener);
                                } else {
                                    m_iamge_loader.displayImage("file:///" + path,
                                            mImageView, options_image, m_simple_lisener);
                                }
                                i++;
                            } while (i < mlist_pic.length && i < mainTopicImgs.length);
                        }
                    }
                }


                break;
            default:
                break;

        }
        // 展開/收起全文
        readFullText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle compares the label text with two fixed strings, so it works only
                // while the two string resources set on this label show exactly those texts; any
                // other label text makes the tap do nothing.
                String str = readFullText.getText().toString().trim();
                if (str.equals("收起全文")) {
                    topicMainMsgCentent.setMaxLines(MAX_TEXT_LINE);
                    readFullText
                            .setText(Auto_ResourceUtils.getStringResId(mContext,
                                    "auto_str_read_full_txt"));
                    num_read = topicMainMsgCentent.getLineCount();
                } else if (str.equals("展开全文")) {
                    // Expands to the line count measured on the first pre-draw. If the text was
                    // never measured, num_read is still 0.
                    topicMainMsgCentent.setMaxLines(num_read);
                    readFullText
                            .setText(Auto_ResourceUtils.getStringResId(mContext,
                                    "auto_str_recover_txt"));
                }
            }
        });
    }

    /**
     * 顯示此條訊息是否發送成功
     */
    public void isViewShow() {
        // Depends only on the item's send-success flag. A failed send shows the resend area and
        // hides the reply and read counts; a successful one does not re-show the reply area.
        if (mainMsgItem.getmMessageContent().isB_send_data_ok()) {
            // 發送成功
            msgSendErrorArea.setVisibility(View.GONE);
            topicReadNumber.setVisibility(View.VISIBLE);
        } else {
            // 發送失敗
            msgSendErrorArea.setVisibility(View.VISIBLE);
            replyNumberArea.setVisibility(View.GONE);
            topicReadNumber.setVisibility(View.GONE);
        }
    }

    /**
     * 更新讚按鈕的顯示狀態方法
     */
    public void showZanStart() {
        // Example: 3 likes with the user's like gives "+3" in the like colour; 3 likes without it
        // gives "+3" in the default colour; 0 likes always gives "+1" in the default colour,
        // whatever the flag says. The background is transparent in every case.
        if(mainMsgItem.getmMessageContent().getM_nums_goo() > 0) {
            if (mainMsgItem.getM_me_had_goo_bl()) {

                topicZanTv.setBackgroundResource(Auto_ResourceUtils.getColorResId(
                        mContext, "auto_color_transparent"));
                topicZanTv.setTextColor(mContext.getResources().getColor(
                        Auto_ResourceUtils.getColorResId(mContext, "autoTopicZanTextColor")));
            } else {
                topicZanTv
                        .setBackgroundResource(Auto_ResourceUtils
                                .getColorResId(mContext, "auto_color_transparent"));
                topicZanTv.setTextColor(mContext.getResources().getColor(
                        Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
            }
            topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());

        } else {
            topicZanTv
                    .setBackgroundResource(Auto_ResourceUtils
                            .getColorResId(mContext, "auto_color_transparent"));
            topicZanTv.setTextColor(mContext.getResources()
                    .getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
            topicZanTv.setText("+1");
        }
    }

    /**
     * 點擊事件
     */
    private void addListeners() {
        threeMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the menu and the like button refuse to act on a message that failed to send
                // or is still sending, state 2 (sending), checked in that order.
                if (!mainMsgItem.getmMessageContent()
                        .isB_send_data_ok()) {
                    Auto_WindowHelper.showTips(mContext, "发送失败，请重新发送");
                    return;
                }
                // 2：發送中
                if (mainMsgItem.getSendState() == 2) {
                    Auto_WindowHelper.showTips(mContext, "发送中不可操作");
                    return;
                }
                // 显示popupWindow将以touch为顶点向左右延伸，负数向左，正数向右
                // No file builds this menu, so the tap shows nothing until one is set.
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(threeMenuIcon, -popupWindow.getWidth() - 15,
                            -threeMenuIcon.getHeight());
                }
            }
        });

        // 設置事件
        topicUserHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 暫不處理
			}
		});
        topicUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暫不處理
            }
        });
        // The copied text is first passed through Auto_CallOtherUtil.filterCallOther; returning
        // true keeps the long press from also counting as a click.
        topicMainMsgCentent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 把该文本信息复制到粘贴板
                Auto_PhoneHelper.copyText2Clipboard(mContext,
                        Auto_CallOtherUtil.filterCallOther(mainMsgItem.getmMessageContent()
                                .getMessage_text()));
                Auto_WindowHelper.showTips(mContext, "复制成功");
                // Vibrates for feedback once the copy is done.
                Auto_PhoneHelper.startShaking(mContext, 100, 200);
                return true;
            }
        });
        // 點讚按鈕
        topicZanTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断消息状态
                if (!mainMsgItem.getmMessageContent()
                        .isB_send_data_ok()) {
                    Auto_WindowHelper.showTips(mContext, "发送失败，请重新发送");
                    return;
                }
                // 2：發送中
                if (mainMsgItem.getSendState() == 2) {
                    Auto_WindowHelper.showTips(mContext,
                            "发送中不可操作");
                    return;
                }

                // 點讚或取消點讚並上傳
                postGooBooSvr();

            }
        });
        // 發送失敗重發區域
        msgSendErrorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重發訊息
                msgReSend();

            }
        });

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reported item only shows a tip. Otherwise the flag is set and the button
                // disabled before the request, so a second tap cannot send a second report while
                // the first is pending.
                if(mainMsgItem.getM_me_had_report_bl()) {
                    Auto_WindowHelper.showTips(mContext, "举报成功，等待处理");
                }else{
                    Animation animation = AnimationUtils.loadAnimation(mContext,
                            Auto_ResourceUtils.getAnimResId(mContext, "auto_anim_zan_scale"));
                    reportView.startAnimation(animation);
                    mainMsgItem.setM_me_had_report_bl(true);
                    setEnableReportView(false);
                    // 接口調用
                    Auto_DiscussionHttpHelper.getReportItems(mContext, mainMsgItem,
                            new Auto_HttpSimpleAsyncCallback(mContext, true) {
                                @Override
                                public void onSuccess(Object[] jsonObject) {
                                    // Only a successful request writes the reported flag to the
                                    // local database, keyed by the item's extended serial number.
                                    super.onSuccess(jsonObject);
                                    // 保存举报状态到本地
                                    Auto_MessageDao.updateHadReportValus(mContext,
                                            mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
                                    Auto_WindowHelper.showTips(mContext, "举报成功，等待处理");
                                }

                                @Override
                                public void onFailure(Object[] objects) {
                                    super.onFailure(objects);
                                    // 恢复举报状态并保存到本地
                                    if(mainMsgItem.getM_me_had_report_bl()) {
                                        mainMsgItem.setM_me_had_report_bl(false);
                                    }
                                    Auto_MessageDao.updateHadReportValus(mContext,
                                            mainMsgItem.getMessage_sn_ex(), mainMsgItem.getM_me_had_report_bl());
                                    setEnableReportView(true);
                                    Auto_WindowHelper.showTips(mContext, "举报失败！");
                                }
                            });
                }

            }
        });
    }

    /**
     * flag true shows "举报话题" and enables the button; false shows "已举报" and disables it. Visibility
     * does not depend on flag: the button appears only when the item's topic index is 0.
     */
    private void setEnableReportView(boolean flag) {
        if (reportView != null) {
            if (flag) {
                reportView.setText("举报话题");
            } else {
                reportView.setText("已举报");
            }
            reportView.setEnabled(flag);
        }
        if(mainMsgItem.getTopicMsgIndex() == 0){
            reportView.setVisibility(View.VISIBLE);
        }else{
            reportView.setVisibility(View.GONE);
        }
    }

    /**
     * 重發訊息
     */
    private void msgReSend() {

        // Sends the resend request, then posts a resend event on the default EventBus carrying the
        // item's id, so subscribers can match it to their own copy of the message. The tip appears
        // without waiting for the server.
        Auto_DiscussionHttpHelper.resend_message_to_svr(mContext, mainMsgItem.getId(),
                mainMsgItem.getUser_send_id(), mainMsgItem.getUser_receive_id(), "0");
        // 根據唯一 id發送回調
        EventBus.getDefault().post(new Auto_BeanResendMsgCallback(mainMsgItem.getId()));
        // 提示正在重發
        Auto_WindowHelper.showTips(mContext, "正在重发");

    }

    /**
     * The call order matters: each step uses fields set by the one before it. Calling getView
     * twice inflates a fresh layout and rebinds all fields to it, leaving the earlier view without
     * updates.
     */
    public View getView() {
        setView();
        findViewsById();
        initViews();
        addListeners();
        return view;
    }

    /**
     * 修改顯示讚數目
     */
    private void updateZanCaiNums() {
        // Same display rule as showZanStart for the count: a positive count shows "+N", and zero
        // shows "+1".
        if(mainMsgItem.getmMessageContent().getM_nums_goo() > 0){
            topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());
        }else {
            topicZanTv.setText("+1");
        }
    }

    /**
     * 顯示使用者名以及頭像
     */
    private void dealWithUserInfo() {
        // 比較結果未使用
        user_one_main.getUserid().equals(Auto_UserHelper.getUserid(mContext));
        // A manage flag of "0" shows the sender's own nickname and avatar; any other value shows
        // the manager nickname resource and a fixed system avatar. The manage icon is hidden in
        // both cases.
        if ("0".equals(user_one_main.getUserIsManage())) {
            topicUserName.setText(Auto_CharHelper
                    .convertSymbol(user_one_main.getNickname()));
            url = Auto_CharHelper.AvatarUrl(mContext, user_one_main
                    .getPicforuseravatar());
            ImageLoader.getInstance().displayImage(url, topicUserHeadImg, options_head);
        } else {
            topicUserName.setText(Auto_ResourceUtils.getStringResId(mContext, "auto_manager_nickname"));
            url = Auto_CharHelper.AvatarUrl(mContext, "auto_email_system.png");
            ImageLoader.getInstance().displayImage(url, topicUserHeadImg, options_head);
        }
        topicUserManageIcon.setVisibility(View.GONE);
    }

    public Auto_MessageItem getMessage_detail() {
        return mainMsgItem;
    }

    /**
     * Refreshes name and avatar from the cache, for example after the profile has been loaded.
     * Unlike initViews it does not check for null, so the cache must already hold the sender's
     * profile.
     */
    public void updateUserInfo() {
        user_one_main = Auto_CacheUserInfoListHelper.getInstance()
                .getUserInfo(mContext, mainMsgItem.getUser_send_id());
        dealWithUserInfo();
    }

    /**
     * 更新主信息的讚狀態
     *
     * */
    private void giveZan() {

        // Sets the flag and adds one to the count before updating the view. Example: 4 likes gives
        // 5 and the text "+5", in the like colour with the scale animation.
        mainMsgItem.setM_me_had_goo_bl(true);
        mainMsgItem.getmMessageContent().setM_nums_goo(mainMsgItem.getmMessageContent().getM_nums_goo()+1);
        if (mainMsgItem.getmMessageContent().getM_nums_goo() > 0) {
            topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());
        } else {
            topicZanTv.setText("+1");
        }
        topicZanTv
                .setBackgroundResource(Auto_ResourceUtils.getColorResId(
                        mContext, "auto_color_transparent"));
        topicZanTv.setTextColor(mContext.getResources().getColor(
                Auto_ResourceUtils.getColorResId(mContext, "autoTopicZanTextColor")));

        //讚動畫
        Animation animation = AnimationUtils.loadAnimation(mContext,
                Auto_ResourceUtils.getAnimResId(mContext, "auto_anim_zan_scale"));
        topicZanTv.startAnimation(animation);

    }


    /**
     * 取消主信息的讚狀態
     */
    private void cancelZan(boolean needSendRequest) {
        // Clears the flag and subtracts one, never going below 0. Example: 1 gives 0 and the label
        // falls back to "+1"; a count already at 0 stays 0. With needSendRequest true it also
        // uploads on its own, ignoring the result; postGooBooSvr passes false because it sends its
        // own request.
        mainMsgItem
                .setM_me_had_goo_bl(false);
        // 點讚數目-1，不小於0
        int nums = mainMsgItem.getmMessageContent()
                .getM_nums_goo() - 1;
        mainMsgItem.getmMessageContent()
                .setM_nums_goo(nums < 0 ? 0 : nums);
        topicZanTv
                .setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext,
                        "auto_color_transparent"));
        topicZanTv
                .setTextColor(mContext.getResources()
                        .getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
        if(mainMsgItem.getmMessageContent().getM_nums_goo() > 0 ) {
            topicZanTv.setText("+" + mainMsgItem.getmMessageContent().getM_nums_goo());
        } else {
            topicZanTv.setText("+1");
        }

        if(needSendRequest) {
            Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext,
                    1, mainMsgItem.getMessage_sn_ex(),
                    mainMsgItem, new Auto_i_goo_boo_post() {

                        @Override
                        public void goo_boo_post_success(Object Obj) {

                        }

                        @Override
                        public void goo_boo_post_failed() {

                        }
                    });
        }

    }

    /**
     * The like is applied locally before the upload, and the item is passed to the server call
     * with its flag already flipped. Nothing happens when the network check fails or a request is
     * still pending.
     */
    private void postGooBooSvr() {
        // 檢測網路是否可用並防止重複點擊
        if (Auto_PhoneHelper.checkNetworkAndPrompts(mContext) && clickable) {
            // Cleared before the request and set again only in the callbacks, so no second like
            // request can start before the first one answers.
            clickable = false;
            // 更新主信息的讚狀態

            if (mainMsgItem.getM_me_had_goo_bl()) {
                // 取消主信息的讚狀態
                cancelZan(false);
            } else {
                //点赞
                giveZan();
            }
            // 接口調用
            Auto_DiscussionHttpHelper.goo_boo_upload_svr(mContext, 1,
                    mainMsgItem.getMessage_sn_ex(),mainMsgItem, new Auto_i_goo_boo_post() {

                        @Override
                        public void goo_boo_post_success(Object Obj) {
                            clickable = true;
                        }

                        @Override
                        public void goo_boo_post_failed() {
                            // Failure undoes the optimistic change by toggling again from the
                            // current flag. Example: not liked at 4 becomes liked at 5; on failure
                            // the flag is true, so cancelZan brings it back to 4 and not liked.
                            clickable = true;
                            // 恢復主信息的讚狀態
                            if (mainMsgItem.getM_me_had_goo_bl()) {
                                cancelZan(false);
                            } else {
                                giveZan();
                            }
                        }
                    });
        }
    }
}
