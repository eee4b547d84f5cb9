package unnamed;

import android.content.Context;

/**
 * Properties store backed by "sm_c.prop". The debug flag is not used.
 */
public final class SmConfigStore extends PropFileStore {
  SmConfigStore(Context context, boolean debug) {
    super(context, "sm_c.prop");
  }
}
