package unnamed;

import android.content.Context;

/**
 * Properties store backed by "sm_c.prop". The null argument and debug flag pass to PropertiesStore
 * unchanged.
 */
public final class SmConfigStore extends PropertiesStore {
  SmConfigStore(Context context, boolean debug) {
    super(context, "sm_c.prop", null, debug);
  }
}
