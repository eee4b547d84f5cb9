/*
 * Lists installed non-system apps whose declared install location is auto or prefer-external,
 * sorted by label. A tap opens the system app-details screen. loadData scans packages in a
 * background task handed to runLoad, then swaps the results into apps on the main thread, and the
 * inner adapter reads that same list. The load's completion writes into the adapter and empty view
 * that onCreateView creates; it returns early while the adapter is null. Item selection is turned
 * off through isSelectable.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The "move to SD" tab: user apps that may live on external storage. A tap opens the app's
 * system settings page, where its storage can be changed.
 */
public final class MoveAppFragment extends BaseListFragment implements AdapterView.OnItemClickListener {
    /**
     * Shared by the adapter and the click handler. It is changed only on the main thread in
     * onPostExecute, so list-view positions index it directly.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private MoveAppAdapter adapter;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_move_app, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lvMoveApp);
        emptyText = (TextView) view.findViewById(R.id.tvMoveAppEmpty);
        // The empty view shows whenever the list is empty, including during the first load. Its
        // text is set only after a load finishes.
        listView.setEmptyView(emptyText);
        adapter = new MoveAppAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The PackageManager is fetched on the calling thread and captured, so the background work
        // does not read the fragment's context field.
        final PackageManager pm = context.getPackageManager();
        runLoad(new AsyncTask<Void, Void, List<AppInfo>>() {
            @Override
            protected List<AppInfo> doInBackground(Void... params) {
                List<AppInfo> list = new ArrayList<>();
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    // System apps are left out, whatever their install location.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    try {
                        // installLocation comes from a fresh PackageInfo, and apps declaring
                        // internal-only or no preference are skipped. A package removed during the
                        // scan throws NameNotFoundException and is skipped as well.
                        int location = pm.getPackageInfo(info.packageName, 0).installLocation;
                        if (location != PackageInfo.INSTALL_LOCATION_AUTO && location != PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    AppInfo app = new AppInfo();
                    app.appName = String.valueOf(info.loadLabel(pm));
                    app.packageName = info.packageName;
                    app.path = info.sourceDir;
                    // Counts the APK size only, from sourceDir. A null path counts as 0 bytes, and
                    // length also gives 0 for a file it cannot read.
                    app.size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
                    // Labels and icons are loaded here, off the main thread, so getView only binds
                    // values that are ready.
                    app.icon = info.loadIcon(pm);
                    list.add(app);
                }
                Collections.sort(list, new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo a, AppInfo b) {
                        // The comparison ignores case, so "apple" sorts before "Banana".
                        return a.appName.compareToIgnoreCase(b.appName);
                    }
                });
                return list;
            }

            @Override
            protected void onPostExecute(List<AppInfo> list) {
                // A cancelled task, or a fragment whose view was never created, leaves the current
                // list untouched.
                if (isCancelled() || adapter == null) {
                    return;
                }
                // The list is cleared and refilled in place, so the adapter keeps the same
                // reference. notifyDataSetChanged must follow, or the ListView holds a stale
                // count.
                apps.clear();
                apps.addAll(list);
                adapter.notifyDataSetChanged();
                // The empty text is set only now, so an empty list shows its message after the
                // scan, not during it.
                emptyText.setText(R.string.move_app_empty);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null activity means the fragment is detached. ClickThrottle.allowClick drops rapid
        // repeat taps, so one burst does not open settings twice.
        if (getActivity() == null || !ClickThrottle.allowClick()) {
            return;
        }
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", apps.get(position).packageName, null)));
    }

    final class MoveAppAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        MoveAppAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the music-picker row layout. Its checkbox is hidden once, when the row is
                // created, and recycled rows keep that state.
                convertView = inflater.inflate(R.layout.item_pick_music, parent, false);
                ExtendedItemHolder holder = new ExtendedItemHolder(convertView);
                holder.checkBox.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            AppInfo app = apps.get(position);
            ExtendedItemHolder holder = (ExtendedItemHolder) convertView.getTag();
            holder.icon.setImageDrawable(app.icon);
            holder.titleView.setText(app.appName);
            holder.contentText.setText(FileInfoUtils.formatSize(app.size));
            // Hidden on every bind, so every row looks the same whether it is new or recycled.
            holder.topSpacing.setVisibility(View.GONE);
            holder.bottomSpacing.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.GONE);
            return convertView;
        }
    }
}
