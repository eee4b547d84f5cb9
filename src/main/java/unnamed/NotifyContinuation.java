/*
 * Continuation that runs after a delayed task succeeds and refreshes the timeline list by
 * notifying the fragment's adapter, if one exists, then returns null.
 */
package unnamed;

import unnamed.Continuation;
import bolts.Task;

final class NotifyContinuation implements Continuation
{
    final TimelineFragment fragment;

    NotifyContinuation(TimelineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final Object then(Task task) throws Exception
    {
        if(fragment.adapter != null)
        {
            fragment.adapter.notifyDataSetChanged();
        }
        return null;
    }
}
