/*
 * Runnable that does nothing once the activity is finishing. Otherwise it refreshes the current
 * fragment and sets mode 0, then brings the listing up to date. A TimelineFragment that is added
 * and has an adapter is pruned in place: files that no longer exist are dropped, groups left empty
 * are dropped, gridViews is cleared and the adapter is notified. Any other fragment just reloads
 * its data.
 */
package com.belvoto.filemanager;

import java.io.File;
import java.util.List;

import unnamed.FileItem2;
import unnamed.TimelineAdapter;
import unnamed.TimelineFragment;
import unnamed.TimelineGroup;

final class PruneFilesRunnable
    implements Runnable
{

    PruneFilesRunnable(FileExplorerActivity fileexploreractivity)
    {
        activity = fileexploreractivity;
    }

    @Override
    public final void run()
    {
        if(activity.isFinishing()) return;
        activity.refreshCurrentFragment();
        activity.setMode(0);
        if(activity.currentFragment instanceof TimelineFragment)
        {
            TimelineFragment timelinefragment = (TimelineFragment)activity.currentFragment;
            // A detached fragment, or one without an adapter, is neither pruned nor reloaded.
            if(timelinefragment.isAdded() && timelinefragment.adapter != null)
            {
                // Drop entries whose files no longer exist, and groups left empty
                List groups = timelinefragment.adapter.items;
                int i = 0;
                int groupCount = groups.size();
                while(i < groupCount)
                {
                    TimelineGroup timelinegroup = (TimelineGroup)groups.get(i);
                    List files = ((TimelineGroup)groups.get(i)).files;
                    int size = files.size();
                    int j = 0;
                    int fileCount = size;
                    while(j < fileCount)
                    {
                        FileItem2 fileentry = (FileItem2)files.get(j);
                        File file = fileentry.getFile();
                        // A null File counts as missing and is dropped like a deleted one.
                        if(file == null || !file.exists())
                        {
                            files.remove(fileentry);
                            // Removal shifts later items left, so j steps back and the bound
                            // shrinks. For example, with 3 files where index 1 is gone, j returns
                            // to 1, and the old index 2 is checked next with fileCount 2.
                            j--;
                            fileCount--;
                        }
                        j++;
                    }
                    // A group is dropped when every file was removed, or when it started empty.
                    if(files.size() == 0)
                    {
                        groups.remove(timelinegroup);
                        // Same step back as for files, so the group that moved into index i is not
                        // skipped.
                        i--;
                        groupCount--;
                    }
                    i++;
                }
                TimelineAdapter timelineadapter = timelinefragment.adapter;
                // gridViews is emptied before the notify call, so the redraw starts with none of
                // the entries held from before the prune.
                timelineadapter.gridViews.clear();
                timelineadapter.notifyDataSetChanged();
            }
        } else
        {
            activity.currentFragment.loadData();
            return;
        }
    }

    final FileExplorerActivity activity;
}
