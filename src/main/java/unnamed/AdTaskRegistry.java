/*
 * Shared state of one AdLoader2. Tasks are held weakly, so an entry returns null once its task is
 * collected.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The loads an AdLoader2 started, and the listener new loads report to. */
public final class AdTaskRegistry {
    public AdListListener listener;
    public final List<WeakReference<AdLoadTask>> tasks = new ArrayList<>();
}
