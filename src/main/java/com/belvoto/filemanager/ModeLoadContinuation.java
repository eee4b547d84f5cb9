/*
 * Continuation that ignores its task result, puts the activity in mode 0 and reloads the current
 * fragment's data.
 */
package com.belvoto.filemanager;

import bolts.Task;

import unnamed.Continuation;

final class ModeLoadContinuation
    implements Continuation
{

    ModeLoadContinuation(FileExplorerActivity fileexploreractivity)
    {
        activity = fileexploreractivity;
    }

    @Override
    public final Object then(Task task)
        throws Exception
    {
        // Once the activity is finishing, neither the mode nor the fragment is touched.
        if(activity.isFinishing())
            return null;
        activity.setMode(0);
        activity.currentFragment.loadData();
        return null;
    }

    final FileExplorerActivity activity;
}
