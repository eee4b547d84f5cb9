/*
 * Continuation that ignores its task, reloads the menu guide state and only then applies the guide
 * icon; it returns null.
 */
package com.belvoto.filemanager;

import bolts.Task;

import unnamed.Continuation;

final class DualRefreshContinuation
    implements Continuation
{

    DualRefreshContinuation(FileExplorerActivity fileexploreractivity)
    {
        activity = fileexploreractivity;
    }

    @Override
    public final Object then(Task task)
        throws Exception
    {
        activity.loadMenuGuideState();
        activity.applyMenuGuideIcon();
        return null;
    }

    final FileExplorerActivity activity;
}
