/*
 * Runnable that passes the activity to DialogManager.show, so the call can be deferred until the
 * runnable is run.
 */
package com.belvoto.filemanager;

import unnamed.DialogManager;

final class ShowDialogRunnable
    implements Runnable
{

    ShowDialogRunnable(FileExplorerActivity fileexploreractivity)
    {
        activity = fileexploreractivity;
    }

    @Override
    public final void run()
    {
        DialogManager.show(activity);
    }

    final FileExplorerActivity activity;
}
