/*
 * Keeps the context given at construction and passes it to the bootstrap callbacks' launchGuide
 * when show is called.
 */
package unnamed;

import android.content.Context;

/** Shows the consent guide. */
public final class GuideDisplay {
    final Context context;

    public GuideDisplay(Context context) {
        this.context = context;
    }

    public void show() {
        FantasyBootstrap.BootstrapCallbacks.launchGuide(context);
    }
}
