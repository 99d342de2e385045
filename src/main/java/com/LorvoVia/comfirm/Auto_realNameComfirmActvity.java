/*
 * Collects a real name and an ID card number, checks both locally and posts them with device and
 * app details to the server. On success it stores a flag and returns the number to the caller. The
 * confirm button is enabled only while the ID field matches REGEX_ID_CARD. The name is checked
 * only when the button is pressed, so a request goes out only after both checks pass. The
 * underlined description text opens a separate explanation screen, and the title bar back icon
 * closes this one.
 */
package com.lorvovia.comfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpPostSimpleCallback;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_PubUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.lorvovia.comfirm.utils.Auto_WindowHelper;

import java.util.HashMap;
import java.util.regex.Pattern;

public class Auto_realNameComfirmActvity extends  Auto_ActionbarBaseActivity{

    private Context mContext;
    private TextView tv_desc;
    private EditText et_name;
    private EditText et_idcard;
    private Button btn_comfirm;

    //身份证正则表达式
    public final static String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

    //中文正则
    public final static String REGEX_CHINESE = "^[\u4e00-\u9fa5]{1,9}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_comfirm_realname_comfirm_activity"));
        setTitlebarTitle("实名认证");

        tv_desc = (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "id_real_name_confirm_discripcation"));
        // setFlags replaces all of the paint's flags with underline alone, which is why
        // anti-aliasing has to be switched back on in the next line.
        tv_desc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_desc.getPaint().setAntiAlias(true);
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Auto_realNameComfirmActvity.this, Auto_realNameComfirmDescActivity.class);
                Auto_WindowHelper.enterNextActivity(Auto_realNameComfirmActvity.this, intent);
            }
        });

        et_name = (EditText)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_real_name"));
        et_idcard = (EditText)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_id_card"));
        btn_comfirm = (Button)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "id_real_name_confirm_btn"));
        // Starts disabled because the ID field begins empty, and only the watcher below turns it
        // on.
        btn_comfirm.setEnabled(false);

        et_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable etb = et_idcard.getText();
                int len = etb.length();
                // Runs on every edit, so deleting one character from a valid number disables the
                // button again; empty text never matches, so the button stays off.
                if (len>0 && isIDCard(etb.toString())){
                    btn_comfirm.setEnabled(true);
                }else{
                    btn_comfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realnameComfirm();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View inflateMenuView() {
        return null;
    }

    @Override
    protected void onTitlebarBackIconClick(View view) {
        super.onTitlebarBackIconClick(view);
        // The base handler runs first, then the activity closes without calling setResult, so the
        // caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * 身份证验证
     * @param Idcard
     * @return
     */
    public static boolean isIDCard(String Idcard) {
        // Matches the whole string: either 15 digits, or 17 digits followed by a digit or an
        // uppercase X. For example, 12345678901234567X passes, while the same string with a
        // lowercase x fails, and so does any 16-digit string; only the format is checked.
        return Pattern.matches(REGEX_ID_CARD, Idcard);
    }

    /**
     * 是否是中文
     * @param chinese
     * @return
     */
    public static boolean isChinese(String chinese) {
        // Accepts one to nine characters from the common CJK ideograph range and nothing else, so
        // a ten-character name, a Latin letter, a space or a middle dot makes it fail.
        return Pattern.matches(REGEX_CHINESE, chinese);
    }

    /**
     * Runs on button press. The ID has already passed the watcher check, so only the name is
     * validated here, first for emptiness and then by isChinese; either failure shows a tip and
     * sends no request.
     */
    private void realnameComfirm() {
        final String name = et_name.getText().toString();
        final String idcard = et_idcard.getText().toString();
        if (TextUtils.isEmpty(name)){
            Auto_WindowHelper.showTips(Auto_realNameComfirmActvity.this, "姓名不能为空！");
            return;
        }

        if (!isChinese(name)){
            Auto_WindowHelper.showTips(Auto_realNameComfirmActvity.this, "请输入真实姓名！");
            return;
        }

        HashMap<String, Object> postparam = new HashMap<String, Object>();
        postparam.put("mid", 1055);
        postparam.put("username", name);
        postparam.put("gameid", Auto_PubUtils.getGameID(Auto_realNameComfirmActvity.this));
        postparam.put("cardno", idcard);
        // The device id from Auto_PhoneHelper is sent under the key MAC.
        String MAC = Auto_PhoneHelper.getDeviceId(Auto_realNameComfirmActvity.this);
        postparam.put("MAC", MAC);
        // Sends the SDK's own version code from LORVOVIA, separately from the host app's
        // game_version.
        postparam.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
        postparam.put("game_version", Auto_PubUtils.getVserionCode(Auto_realNameComfirmActvity.this));
        postparam.put("channelid", Auto_PubUtils.getAppID(Auto_realNameComfirmActvity.this));
        // Each callback method runs the superclass handling first and then shows a tip.
        Auto_HttpClientEx.SyncHcPost(Auto_UrlHelper.GetServerUrl(), postparam, new Auto_HttpPostSimpleCallback(Auto_realNameComfirmActvity.this, true) {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                Auto_WindowHelper.showTips(Auto_realNameComfirmActvity.this, "信息已保存");
                Intent intent = new Intent();
                intent.putExtra("return", idcard);
                // This is the flag LORVOVIA.IsDevHasComfirm reads.
                Auto_PreferencesUtils.setBoolean(mContext, "HasIDcard", true);
                // The flag is stored before finishing, so a later IsDevHasComfirm call sees true
                // even if the caller ignores the result; the caller gets the submitted ID number
                // under the extra named return, with RESULT_OK.
                Auto_realNameComfirmActvity.this.setResult(Activity.RESULT_OK, intent);
                Auto_realNameComfirmActvity.this.finish();
            }

            @Override
            public void onFailure(Auto_BeanHttpError error) {
                super.onFailure(error);
                // The server's error description is shown as is, and the screen stays open so the
                // user can correct the input and submit again.
                Auto_WindowHelper.showTips(Auto_realNameComfirmActvity.this, error.description);
            }
        });
    }
}
