/*
 * Empty ExplorerCallback that only keeps a reference to the owning FileExplorerActivity.
 */
package com.belvoto.filemanager;

import unnamed.ExplorerCallback;

final class ExplorerListener
    implements ExplorerCallback
{

    ExplorerListener(FileExplorerActivity fileexploreractivity)
    {
        activity = fileexploreractivity;
    }

    final FileExplorerActivity activity;
}
