/*
 * Shows a fixed text screen. Its layout and title are looked up by resource name at run time, and
 * the back icon closes it.
 */
package com.lorvovia.comfirm;

import android.os.Bundle;
import android.view.View;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * Why the real-name check is asked for: a plain text, opened from the form's underlined link.
 */
public class Auto_realNameComfirmDescActivity extends Auto_ActionbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_comfirm_realname_comfirm_desc_activity"));
        setTitlebarTitle(getString(Auto_ResourceUtils.getStringResId(this, "auto_comfirm_desc_title")));
    }

    @Override
    protected void onTitlebarBackIconClick(View view) {
        finish();
    }

    @Override
    protected View inflateMenuView() {
        // Null means this screen gives the title bar no menu view.
        return null;
    }
}
