/*
 * Continuation run after a delayed task succeeds that re-requests the top ad while the list sits
 * at its top, and the bottom ad for a long list whose bottom event was sent. Each request is
 * skipped while that slot's load is in flight.
 */
package unnamed;

import unnamed.Continuation;
import bolts.Task;

final class ReloadContinuation implements Continuation
{
    final TimelineFragment fragment;

    ReloadContinuation(TimelineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final Object then(Task task) throws Exception
    {
        if(!fragment.topLoading && fragment.listView != null && fragment.awaitingScrollUp)
        {
            fragment.loadSlotAd(0, 0);
        }

        if(!fragment.bottomLoading && fragment.adapter.isLongList() && fragment.bottomEventSent)
        {
            fragment.loadSlotAd(1, -2);
        }

        return null;
    }
}
