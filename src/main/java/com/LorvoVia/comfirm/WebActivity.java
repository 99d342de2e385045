/*
 * Opens one web page in an embedded WebView. The page is fitted to the screen width, can be zoomed
 * and can run JavaScript. The back icon closes the screen.
 */
package com.lorvovia.comfirm;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * Shows the page named by the "url" extra (LORVOVIA.OpenUrlInView); links stay in this view.
 */
public class WebActivity extends Auto_ActionbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_comfirm_web_activity"));
        WebView webView = (WebView) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_comfirm_web"));
        WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode lays the page out at its own width, then
        // zooms it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The URL is taken only from the launching intent. With no "url" extra, getStringExtra
        // gives null, and that null goes straight to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onTitlebarBackIconClick(View view) {
        finish();
    }

    @Override
    protected View inflateMenuView() {
        return null;
    }
}
