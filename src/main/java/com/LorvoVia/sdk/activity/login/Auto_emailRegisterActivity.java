/*
 * Runs a one-field screen, titled for password recovery, where the user types an email address and
 * asks the server to send the password to it. The field's text is copied into email_str on every
 * edit, saved in onPause and put back in onResume. The button's click handler, the watcher and
 * sendCheckEmailToServer all read that field. The click handler re-checks the address with
 * Auto_CharHelper.isEmailVaild before it posts the request. The result of the post is shown only
 * as a tip.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpPostSimpleCallback;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.HashMap;

public class Auto_emailRegisterActivity extends Auto_ActionbarBaseActivity {
    private Context mContext;
    private TextView email_bind;
    private EditText email_edt;


    /**
     * Latest address from the field, or from the "email" intent extra. It is the only value sent
     * to the server, so every path that changes the field must also update it.
     */
    private String  email_str = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        this.setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_register_activity"));
        email_bind = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_email_bind_btn"));
        email_edt = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_email_input_edt"));
        setTitlebarTitle("找回密码");
        email_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the copied string rather than the EditText. This relies on
                // afterTextChanged having run for the current text.
                if (Auto_CharHelper.isEmailVaild(email_str)){
                    sendCheckEmailToServer();
                }else {
                    Auto_WindowHelper.showTips(getApplicationContext(),
                            "无效邮箱地址");
                }
            }
        });
        email_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email_str = s.toString();
                // The watcher only turns the button on and never turns it off. If the text becomes
                // invalid again the button stays enabled, which is why the click handler validates
                // once more.
                if (Auto_CharHelper.isEmailVaild(email_str) && !email_bind.isEnabled()){
                    email_bind.setEnabled(true);
                }
            }
        });
        // setText fires the watcher, so email_str is reloaded from the field. A prefilled valid
        // address therefore enables the button straight away.
        email_str = getIntent().getStringExtra("email");
        email_edt.setText(email_str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        String tmp_str = email_edt.getText().toString();
        // Empty text is not saved, so clearing the field and leaving the screen brings back the
        // previous address on resume.
        if (!TextUtils.isEmpty(tmp_str)){
            email_str = tmp_str;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!TextUtils.isEmpty(email_str)){
            // Restoring the text goes through the watcher again, keeping email_str and the button
            // state in step with the field.
            email_edt.setText(email_str);
        }
        super.onResume();
    }

    @Override
    protected View inflateMenuView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onTitlebarBackIconClick(View view) {
        finish();
        super.onTitlebarBackIconClick(view);
    }

    /**
     * 发送邮箱到服务器
     */
    private void sendCheckEmailToServer() {
        // POST body: the fixed mid value, the address, the SDK version constant, and the game
        // version and channel id held by Auto_UserHelper.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mid", 1036);
        map.put("email", email_str );
        map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        map.put("game_version",Auto_UserHelper.getGame_version());
        map.put("channelid",Auto_UserHelper.getChannel_id());

        Auto_HttpClientEx.SyncHcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_HttpPostSimpleCallback(mContext,true) {
            @Override
            public void onFailure(Auto_BeanHttpError error) {
                super.onFailure(error);
                // The failure tip shows the server's error description as it is, with no local
                // wording.
                Auto_WindowHelper.showTips(mContext, error.description);
            }

            @Override
            public void onSuccess(Object objects) {
                super.onSuccess(objects);
                Auto_WindowHelper.showTips(mContext,"找回成功，密码已发送到您的邮箱");
            }
        });
    }
}
