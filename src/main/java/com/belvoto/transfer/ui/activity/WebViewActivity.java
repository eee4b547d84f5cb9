/*
 * Shows one web page in a full-screen WebView, taking the address from the "url" extra that start
 * puts in, and lets Back walk the page history before leaving.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A plain screen showing the web page it is given (the policy pages). */
public class WebViewActivity extends Activity {
    private WebView webView;

    public static void start(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets a caller holding a non-Activity context start this screen.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A default WebViewClient keeps link taps loading inside this WebView instead of passing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
