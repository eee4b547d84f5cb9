/*
 * BaseTask whose granted callback runs checkAndAnalyse on the path stored at construction.
 */
package com.belvoto.filemanager;

import unnamed.BaseTask;

final class PathTask extends BaseTask
{

    PathTask(FileExplorerActivity fileexploreractivity, String path)
    {
        activity = fileexploreractivity;
        this.path = path;
    }

    @Override
    protected final void onGranted()
    {
        activity.checkAndAnalyse(path);
    }

    /**
     * A denial is ignored: no analysis runs and no message is shown.
     */
    @Override
    protected final void onDenied()
    {
    }

    final FileExplorerActivity activity;
    final String path;
}
