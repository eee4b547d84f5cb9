/*
 * A WebViewClient that keeps a context in a package-visible field and overrides none of the base
 * callbacks.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebViewClient;

/** Web client of the account pages. */
public final class LoginWebClient extends WebViewClient {
    final Context context;

    public LoginWebClient(Context context) {
        this.context = context;
    }
}
