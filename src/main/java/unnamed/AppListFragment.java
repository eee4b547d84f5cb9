/*
 * Builds, off the UI thread, one group of installed user apps sorted by label. When the
 * "is_display_apk" argument is true it adds a second group of APK files found by DiskScanner. Each
 * non-empty group becomes an ArchiveItem holding its items, which are also mapped in the result,
 * and the adapter receives both on the UI thread. A child tap toggles selection in selection mode.
 * Otherwise an app opens its system details screen and an APK goes to FileOpener.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.belvoto.transfer.utils.DiskScanner;
import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The apps tab: installed user apps and, when "is_display_apk" is set, the APK files on the
 * storage. Selecting apps opens the explorer's app bar (send, uninstall, details); a tap shows an
 * app's details or installs an APK.
 */
public final class AppListFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    private EmptyExpandableListView listView;
    private AppListAdapter adapter;
    private boolean showApk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionType = 1;
        // Missing arguments mean no APK group.
        showApk = getArguments() != null && getArguments().getBoolean("is_display_apk", false);
        // The adapter is created before the view so that onCreateView can attach it.
        adapter = new AppListAdapter(LayoutInflater.from(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_audio, container, false);
        listView = (EmptyExpandableListView) view.findViewById(R.id.lvAudio);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void loadData() {
        super.loadData();
        final PackageManager pm = context.getPackageManager();
        runLoad(new AsyncTask<Void, Void, HashMap<ArchiveItem, List<FileItem2>>>() {
            // Groups keep the order they were added, apps first, and this list carries the order
            // to the adapter because the HashMap has none.
            private final ArrayList<ArchiveItem> groups = new ArrayList<>();

            @Override
            protected HashMap<ArchiveItem, List<FileItem2>> doInBackground(Void... params) {
                HashMap<ArchiveItem, List<FileItem2>> map = new HashMap<>();
                List<FileItem2> apps = new ArrayList<>();
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    // Skips system apps and this app itself, so only other user-installed apps are
                    // listed.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    AppItem item = new AppItem();
                    item.packageName = info.packageName;
                    item.label = String.valueOf(info.loadLabel(pm));
                    item.title = item.label;
                    item.path = info.sourceDir;
                    item.fileType = 14;
                    // A null sourceDir gives size 0 instead of building a File from a null path.
                    item.setSize(info.sourceDir == null ? 0 : new File(info.sourceDir).length());
                    apps.add(item);
                }
                Collections.sort(apps, new LabelComparator());
                add(map, ResourceText.getString(cn.tranpus.R.string.apps), apps);
                if (showApk) {
                    List<FileItem2> apks = new ArrayList<>();
                    for (String path : new DiskScanner().queryApks()) {
                        DownloadFileItem apk = new DownloadFileItem(path);
                        apk.category = 14;
                        apks.add(apk);
                    }
                    add(map, ResourceText.getString(R.string.apk_files), apks);
                }
                return map;
            }

            private void add(HashMap<ArchiveItem, List<FileItem2>> map, String name, List<FileItem2> items) {
                // Empty groups are skipped, so with no apps and no APKs the adapter receives no
                // groups at all.
                if (!items.isEmpty()) {
                    ArchiveItem group = new ArchiveItem(name);
                    group.items = items;
                    groups.add(group);
                    map.put(group, items);
                }
            }

            @Override
            protected void onPostExecute(HashMap<ArchiveItem, List<FileItem2>> map) {
                // The result is dropped if the task was cancelled or the activity is gone or
                // finishing, since the views may no longer be shown.
                if (isCancelled() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                adapter.setData(groups, map);
                listView.setEmptyType(1);
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        FileItem2 item = adapter.getChildItem(groupPosition, childPosition);
        if (selectionMode) {
            adapter.toggleSelection(item, groupPosition);
        } else if (ClickThrottle.allowClick() && getActivity() != null) {
            if (item instanceof AppItem) {
                AppActions.showDetails(getActivity(), ((AppItem) item).packageName);
            } else {
                FileOpener.openFile(getActivity(), item.path);
            }
        }
        // Returns true in every case so the list treats the click as handled.
        return true;
    }

    final class AppListAdapter extends BaseGroupedAdapter<FileItem2> {
        AppListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected void bindChild(FileItem2 item, ExtendedItemHolder holder) {
            holder.titleView.setText(item.title);
            // App rows show the size stored at load time, while APK rows read the file length at
            // each bind.
            holder.contentText.setText(FileInfoUtils.formatSize(item instanceof AppItem ? ((AppItem) item).size : item.getFile().length()));
            if (item instanceof AppItem) {
                try {
                    holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(((AppItem) item).packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    holder.icon.setImageResource(R.drawable.icon_tab_apk);
                }
            } else {
                // APK file rows always use the generic APK icon.
                holder.icon.setImageResource(R.drawable.icon_tab_apk);
            }
        }
    }
}
