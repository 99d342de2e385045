/*
 * Shows the user agreement page in a WebView. The page is loaded from the server address plus a
 * fixed path, with larger text, zoom, wide-viewport and overview-fit, single-column layout and
 * JavaScript turned on. The title bar reads "用户协议", and the back icon closes the screen.
 */
package com.LorvoVia.sdk.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_UserAgreementActivity extends Auto_ActionbarBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_useragreement_activity"));
		WebView webView = (WebView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_user_agreement"));
		webView.loadUrl(Auto_UrlHelper.GetServerIpAddr()+"/GameServer/android_post/agreement.jsp");
		WebSettings settings = webView.getSettings();
		settings.setTextSize(WebSettings.TextSize.LARGER);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
	}
	
	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}
	
	@Override
	protected View inflateMenuView() {
		setTitlebarTitle("用户协议");
		hideTitlebarTitle(false);
		return null;
	}

}
