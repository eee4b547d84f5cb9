/*
 * Storage picker page that shows internal and external disk cards with their total and free space,
 * plus a child storage browser looked up in the child fragment manager. The listener, selection
 * mode, selected path and pending load and refresh flags can be set before the view exists.
 * onActivityCreated pushes them to the child, so values set later reach the child only through the
 * setters that forward directly. Clicking a disk card hides the cards and opens the browser at
 * that disk's root. Back goes through the browser's own history first, then returns to the disk
 * cards when an external disk exists.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoto.filemanager.fragment.HomeStorageFragment;
import com.wonderdev.loxo.R;

public final class StorageFragment extends AbstractPickPage implements View.OnClickListener
{
    /**
     * Kept so onActivityCreated can apply it to a child that does not exist yet when the setter
     * runs.
     */
    private boolean allowSelection;

    private View diskLayout;
    private View homeLayout;
    private View root;

    public HomeStorageFragment homeStorage;
    HomeFragment.GuideListener listener;
    public String selectedPath;
    /**
     * Read only in onActivityCreated, where it makes the child load or refresh once it has been
     * found.
     */
    public boolean pendingLoad;
    public boolean pendingRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflateer, ViewGroup parent, Bundle savedInstanceState)
    {
        root = inflateer.inflate(R.layout.filemanager_file_classification, parent, false);
        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        View internalDisk = root.findViewById(R.id.rl_internal_disk);
        View externalDisk = root.findViewById(R.id.rl_external_disk);
        homeLayout = root.findViewById(R.id.rl_home_storage);
        diskLayout = root.findViewById(R.id.rl_disk_layout);
        // The child must already be added under this tag, because it is used on the following
        // lines without a null check.
        homeStorage = (HomeStorageFragment) getChildFragmentManager().findFragmentByTag("home_storage");

        homeStorage.setListener(listener);
        homeStorage.setAllowSelection(allowSelection);
        homeStorage.setSelectedPath(selectedPath);
        if(pendingLoad)
        {
            homeStorage.load();
        }
        if (pendingRefresh)
        {
            homeStorage.refresh();
        }

        internalDisk.setOnClickListener(this);
        externalDisk.setOnClickListener(this);

        // An empty internal path means the shared storage paths have not been detected yet, so
        // they are filled in before first use.
        if(TextUtils.isEmpty(StoragePaths.internalStoragePath))
        {
            StoragePaths.init();
        }

        String internalPath = StoragePaths.internalStoragePath;
        String externalPath = StoragePaths.externalStoragePath;

        if (!TextUtils.isEmpty(internalPath))
        {
            long totalSpace = 0;
            long availableSpace = 0;
            
            // If StatFs throws, both sizes stay 0 and the card still shows these zero sizes.
            try
            {
                StatFs statFs = new StatFs(internalPath);
                // The cast to long before multiplying keeps large disks from overflowing int:
                // 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, above int's
                // maximum of 2,147,483,647.
                totalSpace = (long) statFs.getBlockSize() * statFs.getBlockCount();
                availableSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }
            catch (Exception e)
            { }
            
            ImageView img = (ImageView) internalDisk.findViewById(cn.tranpus.R.id.vIcon);
            img.setImageResource(R.drawable.internal_disk_icon);
            ((TextView) internalDisk.findViewById(cn.tranpus.R.id.tvItemTitle)).setText(R.string.internal_storage);
            ((TextView) internalDisk.findViewById(R.id.tv_total_Content)).setText(getString(R.string.total_title, FileInfoUtils.formatSize(totalSpace)));
            ((TextView) internalDisk.findViewById(R.id.tv_available_content)).setText(getString(R.string.available_title, FileInfoUtils.formatSize(availableSpace)));
        }

        if (!TextUtils.isEmpty(externalPath))
        {
            //show external disk
            long totalSpace = 0;
            long availableSpace = 0;
            
            try
            {
                StatFs statFs = new StatFs(externalPath);
                totalSpace = (long) statFs.getBlockSize() * statFs.getBlockCount();
                availableSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }
            catch (Exception e)
            {
            }

            ImageView img = (ImageView) externalDisk.findViewById(cn.tranpus.R.id.vIcon);
            img.setImageResource(R.drawable.external_disk_icon);
            ((TextView) externalDisk.findViewById(R.id.tv_total_Content)).setText(getString(R.string.total_title, FileInfoUtils.formatSize(totalSpace)));
            ((TextView) externalDisk.findViewById(R.id.tv_available_content)).setText(getString(R.string.available_title, FileInfoUtils.formatSize(availableSpace)));
            ((TextView) externalDisk.findViewById(cn.tranpus.R.id.tvItemTitle)).setText(R.string.external_storage);

            // With two disks, the browser opens directly only when a path was preselected;
            // otherwise the disk cards stay visible so the user can pick one.
            setHomeVisible(!TextUtils.isEmpty(selectedPath));
        }
        else
        {
            // Without an external disk there is nothing to choose, so the browser opens at once,
            // at the internal root unless a path was already set above.
            setHomeVisible(true);
            if(TextUtils.isEmpty(selectedPath))
            {
                homeStorage.setSelectedPath(internalPath);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (homeStorage != null)
        {
            homeStorage.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stored for a later onActivityCreated and also forwarded at once when the child already
     * exists.
     */
    public final void setAllowSelection(boolean allowSelection)
    {
        this.allowSelection = allowSelection; 
        if(homeStorage != null)
        {
            homeStorage.setAllowSelection(this.allowSelection);
        }
    }

    @Override
    public final boolean isActive()
    {
        return true;
    }

    @Override
    public final void onLoaded()
    {
        super.onLoaded();
        if(homeStorage != null)
        {
            homeStorage.onLoaded();
        }
    }

    @Override
    public final void ensureLoaded()
    {
        if (homeStorage != null)
        {
            homeStorage.ensureLoaded();
        }
    }

    @Override
    public final void loadData()
    {
        super.loadData();
        if(homeStorage != null && homeStorage instanceof HomeStorageFragment)
        {
            ((HomeStorageFragment)homeStorage).loadData();
        }
    }

    @Override
    public final boolean canGoBack()
    {
        // Order of back handling: the browser's history first; then, while the browser is showing
        // (disk cards GONE) and an external disk exists, return to the cards and consume the
        // event; otherwise defer to the superclass.
        if(homeStorage != null)
        {
            if(homeStorage.canGoBack())
            {
                return true;
            }
            else
            {
                if(diskLayout.getVisibility() == View.GONE && !TextUtils.isEmpty(StoragePaths.externalStoragePath))
                {
                    setHomeVisible(false);
                    return true;
                }
            }
        }
        return super.canGoBack();
    }

    @Override
    public final void onClick(View v)
    {
        // Each disk card opens the browser rooted at that disk's path from StoragePaths.
        int id = v.getId();
        if (id == R.id.rl_internal_disk)
        {
            setHomeVisible(true);
            homeStorage.setSelectedPath(StoragePaths.internalStoragePath);
        }
        else if (id == R.id.rl_external_disk)
        {
            setHomeVisible(true);
            homeStorage.setSelectedPath(StoragePaths.externalStoragePath);
        }
    }

    /**
     * The browser and the disk cards are mutually exclusive; this does nothing until
     * onActivityCreated has found both layouts.
     */
    public final void setHomeVisible(boolean isShow)
    {
        if(homeLayout != null && diskLayout != null)
        {
            if(isShow)
            {
                homeLayout.setVisibility(View.VISIBLE);
                diskLayout.setVisibility(View.GONE);
            }
            else
            {
                homeLayout.setVisibility(View.GONE);
                diskLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
