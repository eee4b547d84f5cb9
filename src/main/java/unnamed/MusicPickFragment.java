/*
 * Lists the device's audio tracks grouped by artist in an expandable list, where a track can be
 * opened or selected. loadData runs an AsyncTask that queries external MediaStore audio and builds
 * artist groups with their child lists. On the UI thread it passes them to AudioListAdapter and
 * updates the list's empty state. Taps open a track or, in selection mode, toggle it. Long presses
 * toggle selection using row positions that getChildView stores as view tags, and onDestroy
 * releases the TaskHolder and cancels any pending load.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class MusicPickFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Created in onCreate and attached in onCreateView; the fragment lifecycle runs onCreate
     * first, so the list is given a non-null adapter.
     */
    AudioListAdapter adapter;
    EmptyExpandableListView listView;
    /**
     * The load in flight, if any; a new loadData call cancels it so only the latest query's result
     * reaches the adapter.
     */
    private AsyncTask<Context, Void, AudioListData> loadTask;
    private TaskHolder taskHolder;

    public MusicPickFragment() {
        super();
        taskHolder = new TaskHolder(this);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AudioListAdapter((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public final void onDestroy() {
        super.onDestroy();
        taskHolder.release();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public final void loadData() {
        super.loadData();
        // Cancelling makes isCancelled true, so onPostExecute skips the update and an older,
        // slower query can't overwrite newer data.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        FragmentActivity activity = getActivity();
        // With no live activity nothing is started, and loadTask still refers to the task just
        // cancelled.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadTask = new AsyncTask<Context, Void, AudioListData>() {

            protected final AudioListData doInBackground(Context... params) {
                List<ArchiveItem> groups = new ArrayList<>();
                HashMap<ArchiveItem, List<AudioItem>> childrenByGroup = new HashMap<>();
                // Queries through the application context rather than params, which is empty
                // because the task is started with new Context[0].
                List<AudioItem> tracks = AudioQuery.queryAudio(TheApplication.appContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                if (tracks.size() > 0) {
                    ArrayList<String> artists = new ArrayList<>();
                    HashMap<String, ArrayList<AudioItem>> tracksByArtist = new HashMap<>();
                    HashMap<String, ArchiveItem> groupByArtist = new HashMap<>();
                    // group the tracks by artist, keeping the order in which artists first appear
                    for (AudioItem track : tracks) {
                        String artist = track.artist;
                        // Example: tracks by b, A, b and an empty artist give artists [b, A,
                        // empty], with b holding its two tracks in query order. A null artist and
                        // an empty one are different keys and so become separate groups.
                        if (!artists.contains(artist)) {
                            artists.add(artist);
                            ArrayList<AudioItem> children = new ArrayList<>();
                            children.add(track);
                            tracksByArtist.put(artist, children);
                            ArchiveItem group = new ArchiveItem(artist);
                            groups.add(group);
                            groupByArtist.put(artist, group);
                            continue;
                        }
                        tracksByArtist.get(artist).add(track);
                    }

                    // This sorts only the group list, case-insensitively by artist. A null or
                    // empty artist name sorts after every named artist. artists keeps
                    // first-appearance order and is used only to attach children below.
                    Collections.sort(groups, new Comparator<ArchiveItem>() {

                        public final int compare(ArchiveItem group, ArchiveItem other) {
                            boolean empty = TextUtils.isEmpty(group.name);
                            boolean otherEmpty = TextUtils.isEmpty(other.name);
                            if (empty || otherEmpty) {
                                return empty == otherEmpty ? 0 : (empty ? 1 : -1);
                            }
                            // compareToIgnoreCase puts A before b in the example above, so the
                            // groups end up ordered A, b, then the empty one.
                            return group.name.compareToIgnoreCase(other.name);
                        }

                    });
                    // Each group's children go into both the map and the group's own items field
                    // as the same list instance.
                    for (String artist : artists) {
                        ArchiveItem group = groupByArtist.get(artist);
                        ArrayList<AudioItem> children = tracksByArtist.get(artist);
                        childrenByGroup.put(group, children);
                        group.items = children;
                    }

                }
                AudioListData data = new AudioListData();
                data.groups = groups;
                data.childrenByGroup = childrenByGroup;
                return data;
            }

            protected final void onPostExecute(AudioListData data) {
                // The adapter and list are touched only while the activity is alive. An empty
                // result still reaches setData after the list is switched to empty type 1.
                if (!isCancelled() && getActivity() != null && !getActivity().isFinishing() && data != null) {
                    List<ArchiveItem> groups = data.groups;
                    HashMap<ArchiveItem, List<AudioItem>> childrenByGroup = data.childrenByGroup;
                    if (groups == null || groups.size() == 0) {
                        listView.setEmptyType(1);
                    }
                    adapter.setData(groups, childrenByGroup);
                    // Runs after setData so the empty state reflects the new group count.
                    listView.refreshEmptyState();
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[0]);
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_pick_audio, viewgroup, false);
        listView = (EmptyExpandableListView) view.findViewById(R.id.lvAudio);
        listView.setAdapter(adapter);
        return view;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        setTitleRes(cn.tranpus.R.string.music);
        // After a load has completed, an adapter with no groups puts the newly created list into
        // empty type 1, matching what onPostExecute does.
        if (loaded) {
            int i = adapter.getGroupCount();
            if (i == 0) {
                listView.setEmptyType(1);
            }
        }
    }

    /**
     * Returns false in every branch. In selection mode the child is toggled; otherwise a throttled
     * click is reported and the track opened, and markRefresh is called only if FileOpener reports
     * success.
     */
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        AudioItem audioitem = adapter.getChildItem(i, j);
        if (selectionMode) {
            adapter.toggleSelection(audioitem, i);
        } else {
            if (!ClickThrottle.allowClick()) {
                return false;
            }
            AnalyticsReporter.report("music_list", audioitem);
            if (FileOpener.openFile(getActivity(), audioitem.path)) {
                markRefresh();
            }
        }
        return false;
    }

    protected final void refreshContent() {
        super.refreshContent();
        // Clears the adapter's state through reset and rebinds every row.
        adapter.reset();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only getChildView sets these tags, so a null group tag is treated as not a child row and the
     * press is left unconsumed.
     */
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        Object obj = view.getTag(R.id.expendableGroupTag);
        if (obj == null) {
            return false;
        } else {
            int j = ((Integer) obj).intValue();
            int k = ((Integer) view.getTag(R.id.expendableChildTag)).intValue();
            AudioItem audioitem = adapter.getChildItem(j, k);
            adapter.toggleSelection(audioitem, j);
            return true;
        }
    }

    public final boolean isPickMode() {
        return false;
    }

    /**
     * Carries the sorted group list and the group-to-children map from doInBackground to
     * onPostExecute.
     */
    static final class AudioListData {

        List<ArchiveItem> groups;
        HashMap<ArchiveItem, List<AudioItem>> childrenByGroup;

        private AudioListData() {
        }
    }

    final class AudioListAdapter extends BaseExpandableListAdapter.BaseGroupedAdapter<AudioItem> {

        AudioListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        /**
         * The title shows the artist and child count, for example A(2). The indicator gets
         * visibility 0 (View.VISIBLE) when the group is expanded and 8 (View.GONE) when collapsed.
         */
        public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_pick_common_group, viewgroup, false);
                view.setTag(new GroupViewHolder(view));
            }
            ArchiveItem imageitem = groups.get(i);
            GroupViewHolder groupviewholder = (GroupViewHolder) view.getTag();
            groupviewholder.title.setText(imageitem.name + "(" + getChildrenCount(i) + ")");
            groupviewholder.checkBox.setChecked(imageitem.selected);
            View imageview = groupviewholder.indicator;
            byte byte0;
            if (flag) {
                byte0 = 0;
            } else {
                byte0 = 8;
            }
            imageview.setVisibility(byte0);
            bindCheckBox(groupviewholder.checkBox, imageitem, i);
            return view;
        }

        /**
         * Inflates item_pick_music only when no recycled view is given, making its checkbox
         * clickable once. The group and child positions are written as tags on every call so
         * onItemLongClick can map a recycled row back to its current item.
         */
        public final View getChildView(final int groupPosition, final int childPosition, boolean flag, View view, ViewGroup viewgroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_pick_music, viewgroup, false);
                ExtendedItemHolder extenditemholder = new ExtendedItemHolder(view);
                extenditemholder.checkBox.setClickable(true);
                view.setTag(extenditemholder);
            }
            view.setTag(R.id.expendableGroupTag, Integer.valueOf(groupPosition));
            view.setTag(R.id.expendableChildTag, Integer.valueOf(childPosition));
            AudioItem audioitem = getChildItem(groupPosition, childPosition);
            final ExtendedItemHolder holder = (ExtendedItemHolder) view.getTag();
            holder.titleView.setText(audioitem.title);
            holder.contentText.setText(audioitem.artist);
            holder.checkBox.setChecked(audioitem.selected);
            boolean flag1;
            // flag1 marks the last child of the group, for example child 1 of a two-child group.
            if (childPosition == -1 + getChildrenCount(groupPosition)) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            holder.icon.setImageResource(com.file.deal.R.drawable.icon_item_music);
            byte byte0;
            // Only the first child of each group shows the top spacing.
            if (childPosition == 0) {
                byte0 = 0;
            } else {
                byte0 = 8;
            }
            holder.topSpacing.setVisibility(byte0);
            final String cacheKey = audioitem.buildAlbumKey(audioitem.albumId, "music_album_key://");
            Context context = MusicPickFragment.this.getContext();
            ImageView imageView = holder.icon;
            int i1 = com.file.deal.R.drawable.icon_item_music;
            ImageLoader2.getInstance().display(context, imageView, cacheKey);
            // the last child of a group shows the bottom spacing instead of the divider
            if (flag1) {
                holder.divider.setVisibility(View.GONE);
                holder.bottomSpacing.setVisibility(View.VISIBLE);
                holder.divider2.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.bottomSpacing.setVisibility(View.GONE);
                holder.divider2.setVisibility(View.GONE);
            }
            bindCheckBox(holder.checkBox, audioitem, groupPosition);
            return view;
        }
    }

}
