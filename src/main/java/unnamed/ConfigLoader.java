/*
 * Holds a category page and its context for the ad continuations.
 */
package unnamed;

import android.content.Context;

final class ConfigLoader
{
    CategoryFragment host;
    Context context;

    ConfigLoader(CategoryFragment host)
    {
      this.host = host;
      context = host.getContext();
    }
}
