// Stand-in for the Njord account SDK's web page: keeps the web client it is given.
package org.njord.activity;

import android.webkit.WebViewClient;

public final class NjordWeb {
    static WebViewClient client;

    public static void a(WebViewClient c) {
        client = c;
    }
}
