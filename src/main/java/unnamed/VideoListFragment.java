/*
 * Lists device videos grouped by folder in an expandable list, with selection, playback and an
 * optional video-player recommendation. loadData runs an AsyncTask that queries the media store,
 * groups videos by folder in first-seen order, sorts each group newest first and hands the result
 * to VideoListAdapter. onDestroy cancels that task and dismisses any open dialog. A child tap
 * toggles selection in selection mode. Otherwise it plays the video, or first shows a
 * recommendation dialog until that dialog has been shown three times. A long press toggles
 * selection using position tags set in getChildView.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.filemanager.common.view.widget.EmptyView;
import com.filemanager.common.view.widget.PaddingCheckBox;
import com.filemanager.common.view.widget.PickResourceItemView;
import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class VideoListFragment extends BaseListFragment
        implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Carries the background load's result to onPostExecute: the groups in display order and each
     * group's children.
     */
    static final class VideoListData {
        List<ArchiveItem> groups;
        HashMap<ArchiveItem, List<VideoItem>> childrenByGroup;

        /**
         * Starts with empty collections; loadData replaces both fields with the ones it built.
         */
        private VideoListData() {
            groups = new ArrayList<ArchiveItem>();
            childrenByGroup = new HashMap<ArchiveItem, List<VideoItem>>();
        }

    }

    EmptyExpandableListView listView;
    VideoListAdapter adapter;
    /**
     * Kept so only one recommendation dialog exists at a time and so onDestroy can dismiss it.
     */
    private VideoRecommendDialog recommendDialog;
    EmptyView emptyView;
    /**
     * Held so onDestroy can cancel a load that is still running. Each loadData call overwrites it
     * with the newest task.
     */
    private AsyncTask<Void, Void, VideoListData> loadTask;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter is created here, before onCreateView attaches it to the list.
        adapter = new VideoListAdapter(inflater);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Passing true allows the worker thread to be interrupted. onPostExecute also checks
            // isCancelled, so a late result is dropped.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (recommendDialog != null) {
            DialogManager2.dismiss(recommendDialog);
            recommendDialog = null;
        }
    }


    @Override
    public final void loadData() {
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        loadTask = new AsyncTask() {
            @Override
            protected final void onPostExecute(Object o) {
                VideoListData data = (VideoListData) o;
                // A null result, cancellation, or a missing or finishing activity leaves the list
                // untouched.
                if (isCancelled() || getActivity() == null
                        || getActivity().isFinishing() || data == null) {
                    return;
                }
                // The empty view's bottom recommendation is enabled only when the adapter was
                // still empty and this load also found no videos.
                if (adapter.getGroupCount() == 0 && data.childrenByGroup.isEmpty()) {
                    emptyView.setEnableBottomRecommend(true);
                }
                adapter.setData(data.groups, data.childrenByGroup);
                // Switches the list to empty type 1, then refreshes its empty state against the
                // data just set.
                listView.setEmptyType(1);
                listView.refreshEmptyState();
            }

            @Override
            protected final Object doInBackground(Object[] params) {
                Context context = TheApplication.appContext;
                List<VideoItem> allItems = AudioQuery.queryVideos(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

                List<ArchiveItem> groups = new ArrayList<ArchiveItem>();
                HashMap<ArchiveItem, List<VideoItem>> childData = new HashMap<ArchiveItem, List<VideoItem>>();

                // With no videos, the empty group list and map are returned unchanged.
                if (allItems.size() > 0) {
                    List<String> groupNames = new ArrayList<String>();
                    HashMap<String, List<VideoItem>> groupMapNames = new HashMap<String, List<VideoItem>>();

                    for (VideoItem item : allItems) {
                        String folderName = item.folder;
                        // groupNames records folders in first-seen order, and that order becomes
                        // the display order. contains scans the whole list, so this step grows
                        // with the number of folders.
                        if (!groupNames.contains(folderName)) {
                            groupNames.add(folderName);
                        }
                        List<VideoItem> children = (List<VideoItem>) groupMapNames.get(folderName);
                        if (children == null) {
                            children = new ArrayList<VideoItem>();
                        }
                        children.add(item);
                        // The list is put back on every item; after the first put, this just
                        // rewrites the same mapping.
                        groupMapNames.put(folderName, children);
                    }

                    HashMap<String, ArchiveItem> groupMap = new HashMap<String, ArchiveItem>();
                    Set<String> keys = groupMapNames.keySet();
                    // Creates one ArchiveItem per folder, stored in groupMap so the final loop can
                    // look groups up by name.
                    for (String folderName : keys) {
                        ArchiveItem currentGroup = new ArchiveItem(folderName);
                        groupMap.put(folderName, currentGroup);
                        List<VideoItem> children = groupMapNames.get(folderName);

                        // newest first
                        Collections.sort(children, new Comparator<VideoItem>() {
                            @Override
                            public int compare(VideoItem lhs, VideoItem rhs) {
                                long last = lhs.dateAdded;
                                long current = rhs.dateAdded;

                                // Returns 1 when rhs is newer, so a larger dateAdded sorts first:
                                // dates 100 and 200 end up as 200, 100. The explicit comparisons
                                // cannot overflow, unlike a long difference cast to int.
                                if (current == last) {
                                    return 0;
                                }

                                if (current > last) {
                                    return 1;
                                }
                                return -1;
                            }
                        });

                        // The group and the map entry share the same sorted list object.
                        currentGroup.items = children;
                        childData.put(currentGroup, groupMapNames.get(folderName));
                    }

                    // Rebuilds the group list in first-seen folder order, because HashMap key
                    // order is unspecified.
                    for (String folderName : groupNames) {
                        groups.add(groupMap.get(folderName));
                    }
                }

                VideoListData data = new VideoListData();
                data.groups = groups;
                data.childrenByGroup = childData;
                return data;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filemanager_video_fragment, container, false);

        listView = (EmptyExpandableListView) view.findViewById(R.id.lv);
        listView.setNoContentTextRes(R.string.no_video);
        // The empty view is taken from the list so the recommendation card can be placed inside
        // it.
        emptyView = listView.getEmptyView();

        // check recommendation status
        Context appContext = getActivity().getApplicationContext();
        // The card is added only when the recommendation config is enabled and the recommended
        // player package is not installed.
        boolean shouldAddADIcon = RecommendConfig.get(appContext).isEnabled()
                && !MarketLauncher.isInstalled(appContext, "com.maxvideoplayer");
        if (shouldAddADIcon) {
            // show the video player recommendation in the empty view
            emptyView.recommendContainer.removeAllViews();
            emptyView.recommendContainer.setVisibility(View.VISIBLE);
            View recommendView = EmptyView.inflate(emptyView.getContext(), R.layout.card_recommend_video_player,
                    emptyView.recommendContainer);
            recommendView.getViewTreeObserver().addOnGlobalLayoutListener(emptyView.new RecommendLayoutListener(recommendView));
            // set recommendation info
            View viewContainer = recommendView.findViewById(R.id.video_info);
            ((ImageView) viewContainer.findViewById(cn.tranpus.R.id.imageView_icon)).setImageResource(R.drawable.icon_smp_logo);
            TextView viewTitle = (TextView) viewContainer.findViewById(cn.tranpus.R.id.title);
            viewTitle.setText(R.string.recommend_video_dialog_title);
            // set onclick listener
            recommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click may arrive after the activity has started finishing, so this is
                    // checked before the market page opens.
                    FragmentActivity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    MarketLauncher.openMarket(getContext(), "com.maxvideoplayer");
                }
            });
        }
        // add foot view
        final ExpandableListView expandableListView = listView.getListView();
        // attachToRoot is false because addFooterView attaches the footer itself.
        View footView = inflater.inflate(R.layout.lv_foot, expandableListView,
                false);
        expandableListView.addFooterView(footView);
        // The footer is added before setAdapter, which older platform versions require.
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        setTitleRes(cn.tranpus.R.string.videos);

        // When data was already loaded and produced no groups, a recreated view shows empty type 1
        // immediately, without waiting for another load.
        if (loaded && adapter.getGroupCount() == 0) {
            emptyView.setEmptyType(1);
        }
        return view;
    }

    @Override
    protected final void refreshContent() {
        super.refreshContent();
        // Clears the adapter after the base class refresh.
        adapter.reset();
    }

    final class VideoListAdapter extends BaseExpandableListAdapter.BaseGroupedAdapter<VideoItem> {
        VideoListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded,
                                       View convertView, ViewGroup parent) {
            // Reuses the holder stored in the tag. The indicator is visible only while the group
            // is expanded, and bindCheckBox ties the checkbox to this group's item and position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_common_group, parent,
                        false);
                GroupViewHolder holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }
            ArchiveItem villain = groups.get(groupPosition);
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            holder.title.setText(villain.name);
            holder.checkBox.setChecked(villain.selected);
            holder.indicator.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            bindCheckBox(holder.checkBox, villain, groupPosition);
            return convertView;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Setup done once per inflated row: the icon is set to wrap content and the
                // checkbox made clickable.
                View leftIcon = inflater.inflate(R.layout.item_pick_video2, parent, false);
                convertView = leftIcon;
                PickResourceItemView des = (PickResourceItemView) leftIcon;
                // modify height
                ImageView imageView = des.getLeftIconIV();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                PickResourceHolder holder = new PickResourceHolder(
                        convertView);
                convertView.setTag(holder);
                PaddingCheckBox cb = des.getRightActionCB();
                cb.setClickable(true);
            }
            // Position tags are rewritten on every bind, recycled or not, so onItemLongClick reads
            // the row's current group and child.
            convertView.setTag(R.id.expendableGroupTag,
                    Integer.valueOf(groupPosition));
            convertView.setTag(R.id.expendableChildTag,
                    Integer.valueOf(childPosition));

            VideoItem now = getChildItem(groupPosition, childPosition);

            PickResourceHolder holder = (PickResourceHolder) convertView.getTag();
            PickResourceItemView des = holder.itemView;
            des.getTitleTV().setText(now.title);
            des.getContentTV().setText(now.content);

            PaddingCheckBox cb = des.getRightActionCB();
            cb.setChecked(now.selected, false);
            bindCheckBox(cb, now, groupPosition);

            VideoListFragment fragment = VideoListFragment.this;
            // The thumbnail loads by file path with a placeholder, and a 5 dp value is passed to
            // RoundedTransform.
            ImageRequest request = new ImageRequest(fragment).load(now.path);
            request.placeholderRes = com.file.deal.R.drawable.icon_movie_list_item_default;
            request.transformation = new RoundedTransform(getContext(), getResources(),
                    DeviceUtils.dpToPx(getContext(), 5f));
            request.into(des.getLeftIconIV());

            // Tells the item view its child and group positions along with the child and group
            // counts.
            des.setPosition(childPosition, getChildrenCount(groupPosition),
                    groupPosition, getGroupCount());
            return convertView;
        }
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View v,
                                      final int groupPosition, final int childPosition, long l) {
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return false;
        }
        // In selection mode a tap only toggles selection and never plays the video.
        VideoItem now = (VideoItem) adapter.getChild(groupPosition, childPosition);
        if (selectionMode) {
            adapter.toggleSelection(now, groupPosition);
            return true;
        }

        // A tap refused by ClickThrottle is still consumed, because both branches return true.
        if (ClickThrottle.allowClick()) {
            AnalyticsReporter.report("video_list", now);
            final File now_file = now.getFile();

            // Plays directly when the base class activity field is null or shouldPlayVideoDirectly
            // is true. Otherwise the dialog comes first, and playback starts only from its
            // listener.
            if (activity == null || shouldPlayVideoDirectly(context)) {
                playVideo(now_file);
            } else {
                // Any earlier dialog is dismissed before a new one is created.
                if (this.recommendDialog != null) {
                    DialogManager2.dismiss(this.recommendDialog);
                }
                this.recommendDialog = new VideoRecommendDialog(getActivity());
                this.recommendDialog.listener = new VideoRecommendDialog.OnRecommendClickListener() {
                    @Override
                    public void onRecommendClick() {
                        playVideo(now_file);
                    }
                };
                // The shown count rises only when DialogManager2.show reports success. For
                // example, at a count of 2 a shown dialog stores 3, and from then on
                // shouldPlayVideoDirectly returns true.
                if (DialogManager2.show(this.recommendDialog)) {
                    SharedPreferences preferences = this.context.getSharedPreferences("recommend_vp", 0);
                    int displayCount = preferences.getInt("d_s_c", 0);
                    preferences.edit().putInt("d_s_c", displayCount + 1).apply();
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Returns true when the recommendation is off, when the player is installed, or when the
     * dialog has already been shown at least 3 times. The count comes from the recommend_vp key
     * that onChildClick increments.
     */
    private boolean shouldPlayVideoDirectly(Context context) {
        boolean notInstalled = RecommendConfig.get(context).isEnabled()
                && !MarketLauncher.isInstalled(context, "com.maxvideoplayer");
        if (!notInstalled) {
            return true;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("recommend_vp", 0);
        int displayCount = sharedPreferences.getInt("d_s_c", 0);
        if (displayCount >= 3) {
            return true;
        }
        return false;
    }

    private void playVideo(File videoFile) {
        // markRefresh runs only when FileOpener reports that the file was opened.
        if (FileOpener.openFile(getActivity(), videoFile.getAbsolutePath())){
            markRefresh();
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object tagGroup = view.getTag(R.id.expendableGroupTag);
        // Only child rows carry the group tag, so group rows and the footer return false and the
        // long press is not consumed.
        if (tagGroup == null) {
            return false;
        }
        int groupPosition = (Integer) tagGroup;
        int childPosition = ((Integer) view.getTag(R.id.expendableChildTag)).intValue();

        VideoItem item = adapter.getChildItem(groupPosition, childPosition);
        adapter.toggleSelection(item, groupPosition);
        return true;
    }

    public boolean isRecommendEnabled() {
        // Always reports the recommendation as disabled.
        return false;
    }
}
