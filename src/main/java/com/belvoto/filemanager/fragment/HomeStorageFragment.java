/*
 * Shows one folder at a time by replacing a child FileListFragment in R.id.storage_list. openPath
 * builds that fragment from the path and the shared listMode. rootPath is internal storage by
 * default, or the path given to setSelectedPath, and is where back navigation stops. While the
 * view or activity is missing, openPath only records currentPath. ensureLoaded opens it later,
 * once the view exists.
 */
package com.belvoto.filemanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.io.File;

import unnamed.AbstractPickPage;
import unnamed.FileEntry;
import unnamed.FileListFragment;
import unnamed.HomeFragment;
import unnamed.LocalFile;
import unnamed.PrefsUtil;
import unnamed.StorageInfo;
import unnamed.StoragePaths;

/**
 * The storage browser: shows one folder of the chosen storage root in a FileListFragment, opens
 * sub-folders and goes back up the tree to the root.
 */
public final class HomeStorageFragment extends AbstractPickPage {
    /**
     * Static, so a mode toggle in one instance applies to every list built afterwards, in any
     * instance.
     */
    public static boolean listMode = true;
    public static int sortOrder;
    public String currentPath;
    private String rootPath;
    private HomeFragment.GuideListener listener;
    private boolean allowSelection;
    private TextView header;
    private FileListFragment listFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Defaulted only when no root was set, so a setSelectedPath made before attach survives.
        if (rootPath == null) {
            rootPath = StoragePaths.internalStoragePath;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_storage_fragment, container, false);
        header = (TextView) view.findViewById(R.id.storage_path_bar);
        // Switches between list and grid, kept where the explorer reads it at start.
        view.findViewById(R.id.storage_view_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode, stores it, and rebuilds the current list through reload.
                listMode = !listMode;
                PrefsUtil.putBoolean(activity, "files_recycler_is_list", listMode);
                reload();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureLoaded();
    }

    public void setListener(HomeFragment.GuideListener listener) {
        this.listener = listener;
        // Also hands the listener to a list that already exists; lists built later get it in
        // openPath.
        if (listFragment != null) {
            listFragment.loadMoreListener = listener;
        }
    }

    public void setAllowSelection(boolean allowSelection) {
        this.allowSelection = allowSelection;
    }

    public void setSelectedPath(String path) {
        // Null or empty paths are ignored, leaving the root and current folder as they were.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The given path becomes the root as well, so back navigation stops there.
        rootPath = path;
        openPath(path);
    }

    public void openPath(String path) {
        currentPath = path;
        // Before the view exists only currentPath is saved, and ensureLoaded opens it later.
        if (getView() == null || activity == null) {
            return;
        }
        // A fresh fragment is built on every open, so reload picks up the current listMode.
        listFragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putSerializable("path", new LocalFile(activity, path));
        args.putBoolean("IS_LIST", listMode);
        listFragment.setArguments(args);
        listFragment.loadMoreListener = listener;
        // commitAllowingStateLoss lets this run even after state is saved, at the cost that the
        // change can be lost if the activity is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.storage_list, listFragment).commitAllowingStateLoss();
        header.setText(path);
        header.setVisibility(View.VISIBLE);
    }

    public void openEntry(FileEntry entry, boolean fromSearch) {
        // Opens the entry's path whether or not it came from a search.
        openPath(entry.getPath());
    }

    /** Goes one folder up unless the root is shown. */
    @Override
    public boolean canGoBack() {
        // A true result means the parent has already been opened. Example: with root
        // /storage/emulated/0 and current /storage/emulated/0/DCIM/Camera, it opens
        // /storage/emulated/0/DCIM and returns true. At the root it returns false.
        if (currentPath == null || currentPath.equals(rootPath)) {
            return false;
        }
        String parent = new File(currentPath).getParent();
        // getParent is null at the filesystem root, so a path outside rootPath stops there.
        if (parent == null) {
            return false;
        }
        openPath(parent);
        return true;
    }

    @Override
    public void ensureLoaded() {
        // Opens only when no list was built yet, so repeated tab selections do not rebuild it.
        if (listFragment == null && currentPath != null) {
            openPath(currentPath);
        }
    }

    public void onTabSelected() {
        ensureLoaded();
    }

    /** Shows the list again, in the list or grid mode now set. */
    public void reload() {
        if (currentPath != null) {
            openPath(currentPath);
        }
    }

    public void load() {
        loadData();
    }

    public void refresh() {
        loadData();
    }

    @Override
    public void loadData() {
        // isAdded skips a list whose commit has not run yet or that has been removed.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.loadData();
        }
    }

    public boolean canShowAd() {
        return listFragment != null && listFragment.adapter != null && listFragment.adapter.getItemCount() > 0;
    }

    public void setHeaderVisible(boolean visible) {
        if (header != null) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded explicitly to the current list.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
