/*
 * Hosts one web page in a browser view. createIntent packs a URL into the intent, and onCreate
 * loads it and sets the title bar, unless one of the same three startup checks fails and sets
 * bypassed. Resume, pause and destroy are forwarded to the web view only after a full setup.
 * File-chooser results for request codes 4374 (single-URI callback) and 4375 (URI-array callback)
 * are returned through the web view's chooser delegate. The back button and back key are offered
 * to the web view first, and the activity finishes only when it does not consume them.
 */
package com.belvoto.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.filemanager.common.view.widget.TitleBar;
import com.belvoto.transfer.ui.activity.BaseActivity;
import com.wonderdev.loxo.R;

import java.io.File;

import org.tercel.litebrowser.ui.LiteBrowserView;
import org.tercel.litebrowser.webview.TercelWebView;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.FileChooserDelegate;

public class SafeWebViewActivity extends BaseActivity {
    private TercelWebView webView;
    private boolean bypassed;

    /**
     * Returns null for a null context or an empty URL, so callers must check before starting it.
     * pageTitle is always null here, so the title extra is never added and onCreate reads a null
     * title.
     */
    public static Intent createIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(context, SafeWebViewActivity.class);
        intent.putExtra("URL_CONTENT", url);
        final String pageTitle = null;
        if (!TextUtils.isEmpty(pageTitle)) {
            intent.putExtra("PAGE_TITLE", pageTitle);
        }
        // Starting an activity from a non-Activity context requires a new task. setFlags replaces
        // any other flags.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Skip the normal setup when the startup checks fail
        boolean guardFlag = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardFlag, getClass().getName()))
        {
            bypassed = true;
            super.onCreate(bundle);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(guardFlag, getClass().getName()))
        {
            bypassed = true;
            super.onCreate(bundle);
            return;
        }
        // A nonzero block reason finishes the activity at once, whereas the guard failures above
        // leave it open with no content.
        if (AppUtils.getBlockReason(this)!=0)
        {
            bypassed = true;
            super.onCreate(bundle);
            super.finish();
            return;
        }
        super.onCreate(bundle);

        // It must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        String url = "";
        String title = "";
        // The empty defaults are replaced by the extras, which are null when missing; the isEmpty
        // check below covers both cases.
        Intent startIntent = getIntent();
        if (startIntent != null) {
            url = startIntent.getStringExtra("URL_CONTENT");
            title = startIntent.getStringExtra("PAGE_TITLE");
        }
        // A page is loaded only when a URL was passed.
        LiteBrowserView browserView = (LiteBrowserView) findViewById(cn.tranpus.R.id.browser_view);
        webView = browserView.getWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        ((TitleBar) findViewById(R.id.titleBar)).setTitle(title);
        findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        // webView is assigned only during full setup, so each call is guarded by bypassed.
        if (!bypassed) {
            webView.onResume();
        }
    }

    protected void onPause() {
        super.onPause();
        if (!bypassed) {
            webView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TercelWebView webView = this.webView;
        Uri[] results = null;
        switch (requestCode) {
            default:
                return;
            // Single-URI callback path. If an OK result carries no data but a camera file path was
            // recorded and that file exists, its file URI is used, and a media-scan broadcast is
            // sent while the host activity is not finishing. The callback receives the URI, or
            // null when none was found, and is cleared so it fires only once.
            case 4374:
                if (webView.fileChooserDelegate != null) {
                    FileChooserDelegate delegate = webView.fileChooserDelegate;
                    // When a pending pick is cancelled, only the waiting flag is cleared and the
                    // callback is not invoked.
                    if ((resultCode == Activity.RESULT_CANCELED) && (delegate.waitingForResult)) {
                        delegate.waitingForResult = false;
                        return;
                    }
                    Uri uri = null;
                    if ((data != null) && (resultCode == Activity.RESULT_OK)) {
                        uri = data.getData();
                    }
                    if ((uri == null) && (data == null) && (resultCode == Activity.RESULT_OK) && (!TextUtils.isEmpty(delegate.cameraFilePath))) {
                        File file = new File(delegate.cameraFilePath);
                        if (file.exists()) {
                            uri = Uri.fromFile(file);
                            if ((delegate.hostActivity != null) && (!delegate.hostActivity.isFinishing())) {
                                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                                delegate.hostActivity.sendBroadcast(scanIntent);
                            }
                        }
                    }
                    if (delegate.uploadCallback != null) {
                        delegate.uploadCallback.onReceiveValue(uri);
                        delegate.uploadCallback = null;
                    }
                    delegate.waitingForResult = false;
                }
                break;
            // URI-array callback path, where 0 is RESULT_CANCELED and -1 is RESULT_OK. A cancel
            // passes null. Otherwise the data URI is used, or the stored camera URI when there is
            // no data, wrapped in a one-element array, and null is passed when neither exists.
            // Unlike 4374, a cancel here still invokes and clears the callback.
            case 4375:
                if (webView.fileChooserDelegate != null) {
                    FileChooserDelegate delegate = webView.fileChooserDelegate;
                    if (resultCode == 0) {
                        results = null;
                    } else {
                        Uri uri = null;
                        if ((data != null) && (resultCode == -1)) {
                            uri = data.getData();
                        }
                        if ((uri == null) && (data == null) && (resultCode == -1) && (delegate.cameraImageUri != null)) {
                            uri = delegate.cameraImageUri;
                        }
                        results = null;
                        if (uri != null) {
                            results = new Uri[1];
                            results[0] = uri;
                        }
                    }
                    if (delegate.uploadCallbackArray != null) {
                        delegate.uploadCallbackArray.onReceiveValue(results);
                        delegate.uploadCallbackArray = null;
                    }
                }
                break;
        }
    }

    /**
     * The bypassed check comes first because webView is null when setup was skipped; the activity
     * finishes unless the web view consumes the back action.
     */
    public void onClick(View view) {
        super.onClick(view);
        if (!bypassed && webView.handleBackPressed()) {
            return;
        }
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only if the web view handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!bypassed) && (webView.handleBackPressed())) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (bypassed) {
            super.onDestroy();
            return;
        }
        // The web view is released after the superclass teardown, and only when it was created.
        super.onDestroy();
        webView.release();
    }
}
