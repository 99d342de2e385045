/*
 * Lets the user write a message to another user, whose id and name arrive as the intent extras
 * "id" and "name". onCreate loads the layout by name, wires the send button in initView and reads
 * the sender and game identity in initData. A click trims and filters the typed text and rejects
 * empty text; otherwise it posts a request with mid 1027 to the server URL. While the request
 * runs, a spinner is shown and the button is disabled. On success a tip is shown and the screen
 * closes; on failure a tip is shown and the button is re-enabled so the user can try again.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.HashMap;

public class Auto_EmailSendActivity extends Auto_ActionbarBaseActivity {

    /**
     * Set to this activity in onCreate before initView and initData, which both resolve resources
     * and preferences through it.
     */
    private Context mContext;
    private EditText email_content_edit;
    private Button email_send_btn;
    /**
     * Recipient id and name come from the launching intent; either is null when that extra is
     * absent.
     */
    private String receiver_id;
    private String receiver_name;
    /**
     * Sender id and nickname come from preferences and fall back to "0" when nothing is stored.
     */
    private String user_id;
    private String user_name;
    private String game_id;
    /**
     * Holds the filtered text of the latest send attempt; the success callback reads it after the
     * request returns.
     */
    private String email_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mContext = this;
        // The layout is resolved by name at run time and must be set before initView calls
        // findViewById.
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_send_activity"));
        initView();
        initData();
    }

    @Override
    protected void onTitlebarBackIconClick(View v) {
        finish();
    }

    private void initView() {
        //邮件内容
        email_content_edit = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_edit"));


        //发送
        email_send_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_send_btn"));
        email_send_btn.setOnClickListener(myOnClickListener);

        // Focus goes to the edit box while the keyboard stays hidden because of the soft input
        // mode set in onCreate.
        email_content_edit.setFocusableInTouchMode(true);
        email_content_edit.setFocusable(true);
        email_content_edit.requestFocus();
    }

    private void initData() {
        receiver_id = getIntent().getStringExtra("id");
        receiver_name = getIntent().getStringExtra("name");
        user_id = Auto_PreferencesUtils.getStringValue(mContext,"user_id","0");
        user_name = Auto_PreferencesUtils.getStringValue(mContext,"user_nickname","0");
        game_id = Auto_UserHelper.getGameId(mContext);
    }



    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String str_content = email_content_edit.getText().toString().trim();
            // Filtering runs after trimming, so the emptiness check below sees the filtered text;
            // input that filters down to nothing counts as empty.
            str_content = Auto_StringFilterHelper.getInstance().matcher(str_content);

            email_content = str_content;

            if (email_content.length() == 0) {
                //提示输入正确邮件内容！
                Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_email_content_prompt")));
            } else if (email_content.length() > 0) {
                //构建接口发送邮件，成功后关闭页面
                final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
                dialog.show();
                // Disabling the button blocks a second request while one is pending; both
                // callbacks re-enable it.
                email_send_btn.setEnabled(false);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("mid", 1027);
                map.put("gameid", game_id);
                map.put("send_user", user_id);
                map.put("email_content", email_content);
                map.put("usercode", receiver_id);
                // A new id is made for each send and captured by the callback, so the same value
                // is sent as indexid and stored as the email index.
                final String emailindex = Auto_PhoneHelper.uuidCreate();
                map.put("indexid", emailindex);
                // Sent as the constant "0", the same value the success path sets as the reply
                // index.
                map.put("qindex", "0");
                map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
                map.put("game_version", Auto_UserHelper.getGame_version());
                map.put("channelid", Auto_UserHelper.getChannel_id());

                Auto_IHttpClientPost post = new Auto_IHttpClientPost() {
                    @Override
                    public void hcpoOk(String response) {
                        Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_email_send_success")));
                        Auto_EmailBean bean = new Auto_EmailBean();
                        bean.setGameId(game_id);
                        bean.setReceiverId(receiver_id);
                        bean.setReceivername(receiver_name);
                        bean.setSenderId(user_id);
                        bean.setSenderName(user_name);
                        bean.setEmailIndex(emailindex);
                        bean.setSendTime(Auto_ServerTimeHelper.getInstance(mContext).getServerTimeInMillis());
                        bean.setReplyIndex("0");
                        bean.setEmailType(Auto_EmailBean.EMAIL_TYPE_USER);
                        bean.setEmailContent(email_content);
                        bean.setIsread(Auto_EmailBean.EMAIL_READ);
                        // The spinner is dismissed only if it is still showing, so a dialog
                        // already closed is not dismissed again.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        email_send_btn.setEnabled(true);
                        finish();
                    }

                    @Override
                    public void hcpoError(String response) {
                        AUTODEBUG.d("Auto_EmailActivity", "hcpoError pa=" + response);
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        email_send_btn.setEnabled(true);
                        Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_email_send_fail")));
                    }
                };
                // The request is asynchronous; exactly one of hcpoOk or hcpoError is expected to
                // end the pending state.
                Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, post);
            }
        }
    };

    @Override
    protected View inflateMenuView() {
        // The title names the recipient. With the name extra "abc" it reads "TO:abc"; a missing
        // extra gives "TO:null", because string concatenation renders null that way.
        setTitlebarTitle("TO:" + receiver_name);
        hideTitlebarTitle(false);
        return null;
    }
}
