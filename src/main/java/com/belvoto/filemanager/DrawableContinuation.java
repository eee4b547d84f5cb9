/*
 * Continuation that puts a task's Drawable result into the activity's exitSelectIcon when the
 * result is non-null and returns null, so nothing is passed on.
 */
package com.belvoto.filemanager;

import android.graphics.drawable.Drawable;

import bolts.Task;

import unnamed.Continuation;

final class DrawableContinuation
    implements Continuation
{

    DrawableContinuation(FileExplorerActivity fileexploreractivity)
    {
        activity = fileexploreractivity;
    }

    @Override
    public final Object then(Task task)
        throws Exception
    {
        // A null result leaves the current image in place; a non-null result is cast, so it must
        // be a Drawable.
        if(task.getResult() != null)
            activity.exitSelectIcon.setImageDrawable((Drawable)task.getResult());
        return null;
    }

    final FileExplorerActivity activity;
}
