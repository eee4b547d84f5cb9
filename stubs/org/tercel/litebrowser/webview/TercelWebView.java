// Stand-in for the browser SDK's web view: a plain WebView. It opens no file chooser, so
// fileChooserDelegate stays null.
package org.tercel.litebrowser.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.FileChooserDelegate;

public class TercelWebView extends WebView {
    public FileChooserDelegate fileChooserDelegate;

    public TercelWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient());
    }

    /** Goes back a page when it can; true when it did. */
    public boolean handleBackPressed() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void release() {
        destroy();
    }
}
