/*
 * Shows the junk groups from CleanScanManager's last scan in an expandable list, together with a
 * summary line that updateSummary recomputes after every tick change and after cleaning. The Clean
 * button deletes the ticked files and removes from the shared lists only those entries whose file
 * is really gone. Below that, a RecyclerView lists five entries, one per ScanItem type from 1 to
 * 5, whose counts are worked out in the background and redrawn on the UI thread. Opening an entry
 * starts the file explorer with the type as the request code, and the result for that type counts
 * the entry again. A house card (the footer) and a banner ad are added when they are available.
 */
package common.disk.clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.widget.BaseAdView;
import com.bumptech.glide.Glide;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import bolts.Task;
import unnamed.AdObject;
import unnamed.AnalyseResultFragment;
import unnamed.AudioQuery;
import unnamed.BannerAdLoader;
import unnamed.BannerListener;
import unnamed.CleanPrefs;
import unnamed.CleanResultAdGate;
import unnamed.CleanScanManager;
import unnamed.Continuation;
import unnamed.DeviceUtils;
import unnamed.DividedItemHolder;
import unnamed.FileInfoUtils;
import unnamed.HeaderFooterAdapter;
import unnamed.ListItemSpacing;
import unnamed.PrefsUtil;
import unnamed.RecommendedAdBean;
import unnamed.RecommendedCardClickListener;
import unnamed.RubbishGroup;
import unnamed.RubbishItem;
import unnamed.ScanItem;
import unnamed.StoragePaths;
import unnamed.UsageReporter;

/**
 * The clean result: the junk the last scan found, by group with sizes (Clean deletes the ticked
 * items); entries with counts that open the explorer's music, videos, images, apps and large files
 * pages; the house card and banner.
 */
public class DiskAnalyseResultActivity extends Activity implements View.OnClickListener {
    /**
     * This is the scan manager's own list when a scan exists, so Clean's removals change that
     * shared result too.
     */
    private List<RubbishGroup> groups;
    private CleanResultAdapter adapter;
    private TextView summary;
    /**
     * TITLES and ICONS are indexed by type − 1, so their order fixes what types 1 to 5 mean, and
     * the count switch uses the same order.
     */
    private static final int[] TITLES = {R.string.music, R.string.video, R.string.images, R.string.apps, R.string.analyse_result_title};
    private static final int[] ICONS = {R.drawable.icon_filemanager_music, R.drawable.icon_filemanager_movie,
            R.drawable.icon_filemanager_photo, R.drawable.icon_filemanager_apk, R.drawable.icon_filemanager_other_file};
    /** The entries of the last analysis (ScanItem type is the explorer page's result type), which a 4097 open shows again. */
    private static List<ScanItem> lastEntries;
    /**
     * Its footer is the house card, or null when there is none.
     */
    private EntryAdapter entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_disk_analyse_result);
        List<RubbishGroup> found = CleanScanManager.getInstance(getApplicationContext()).scanResults;
        // With no scan result, an empty list makes the summary show the no-junk text.
        groups = found != null ? found : new ArrayList<RubbishGroup>();
        summary = (TextView) findViewById(R.id.clean_summary);
        findViewById(R.id.clean_button).setOnClickListener(this);
        // Each tick in the adapter recomputes the summary through this callback.
        adapter = new CleanResultAdapter(groups, new Runnable() {
            @Override
            public void run() {
                updateSummary();
            }
        });
        ((ExpandableListView) findViewById(R.id.clean_result_list)).setAdapter(adapter);
        updateSummary();
        RecyclerView list = (RecyclerView) findViewById(R.id.analyse_entries);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new ListItemSpacing(this));
        // 4097 opens the last result again; any other open (4098, after a new analysis) counts anew.
        if (getIntent().getIntExtra("jump_analyse_result_type", 0) != 4097 || lastEntries == null) {
            // Type numbers start at 1, so lastEntries.get(type − 1) is always the entry of that
            // type.
            lastEntries = new ArrayList<>();
            for (int type = 1; type <= TITLES.length; type++) {
                ScanItem item = new ScanItem(type);
                item.title = getString(TITLES[type - 1]);
                lastEntries.add(item);
                // The entry is added before counting starts; its count shows in the list once the
                // background task finishes.
                count(item);
            }
        }
        entries = new EntryAdapter();
        entries.footerView = houseCard(list);
        list.setAdapter(entries);
        // The banner view is shown only when an ad actually loads.
        new BannerAdLoader(this, "clean.up.display.result", new BannerListener() {
            @Override
            public void onAdLoaded(AdObject adObject) {
                BaseAdView banner = (BaseAdView) findViewById(R.id.clean_result_banner);
                banner.setNativeAd(adObject);
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /** Counts the files of an entry's page in the background, then shows the count. */
    private void count(final ScanItem item) {
        // The application context is captured for the background queries rather than the activity
        // itself.
        final Context context = getApplicationContext();
        Task.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Types 1 to 4 follow TITLES' order; every other type, in practice 5, counts the
                // files AnalyseResultFragment.collect gathers from internal storage.
                switch (item.type) {
                    case 1:
                        return AudioQuery.countMusic(context).count;
                    case 2:
                        return AudioQuery.countVideos(context).count;
                    case 3:
                        return AudioQuery.countPhotos(context, 0L).count;
                    case 4:
                        return DeviceUtils.countApks(context);
                    default:
                        List<File> large = new ArrayList<>();
                        AnalyseResultFragment.collect(new File(StoragePaths.internalStoragePath), large);
                        return large.size();
                }
            }
        }).onSuccess(new Continuation<Integer, Void>() {
            @Override
            public Void then(Task<Integer> task) {
                // This runs on the UI thread executor, so it is safe to notify the adapter here;
                // it runs only if the count succeeded.
                item.count = task.getResult();
                entries.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** The house card of r_clean_result_prop.json, within its daily count and interval; null without one. */
    private View houseCard(RecyclerView list) {
        RecommendedAdBean ad = CleanResultAdGate.getInstance().getCachedAd();
        // Without a cached ad there is no footer.
        if (ad == null) {
            return null;
        }
        // The show is logged and its time recorded as soon as the card is built, before it is ever
        // on screen.
        UsageReporter.logShow("recommended_card", "clean_result_ui", "clean_result_ui", ad.packageName);
        View card = getLayoutInflater().inflate(R.layout.x1_recommend_card, list, false);
        card.setVisibility(View.VISIBLE);
        Glide.with(this).load(ad.bannerUrl).into((ImageView) card.findViewById(R.id.bgWithCover));
        // These two keys hold today's show count and the last show time.
        PrefsUtil.recordShown(this, "sp_key_clean_result_recommend_ad_today_shown_time",
                "sp_key_clean_result_recommend_ad_last_shown_time");
        Locale locale = Locale.getDefault();
        ((TextView) card.findViewById(R.id.title)).setText(ad.getTitle(locale));
        ((TextView) card.findViewById(R.id.desc)).setText(ad.getText(locale));
        ((TextView) card.findViewById(R.id.action)).setText(ad.getActionText(locale));
        card.setOnClickListener(new RecommendedCardClickListener(null, ad));
        return card;
    }

    /** The explorer's page hands back its type when the user leaves it: that entry is counted again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The returned type minus 1 is the entry's position, for example type 3 (images) gives
            // position 2.
            count(lastEntries.get(data.getIntExtra("disk_analyse_result_type", 0) - 1));
        }
    }

    /** The entries, a row each with its page's count; the house card below them. */
    private final class EntryAdapter extends HeaderFooterAdapter {
        EntryAdapter() {
            super(DiskAnalyseResultActivity.this);
        }

        @Override
        protected int getContentCount() {
            return lastEntries.size();
        }

        @Override
        public int getContentViewType(int position) {
            return 0;
        }

        @Override
        protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            View row = inflater.inflate(R.layout.item_analyse_entry, parent, false);
            // The row's holder lives in its tag, and bind reads it from there.
            row.setTag(new DividedItemHolder(row, 0));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows without that holder, such as a footer passed here, are left as they are.
            if (!(holder.itemView.getTag() instanceof DividedItemHolder)) {
                return;
            }
            final ScanItem item = lastEntries.get(position);
            DividedItemHolder row = (DividedItemHolder) holder.itemView.getTag();
            row.iconRes = ICONS[item.type - 1];
            row.bind(item.title, String.valueOf(item.count));
            // Only the last entry row is given the different divider setting.
            row.setVisibilityWithDivider(false, position == lastEntries.size() - 1, false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request code is the entry's type, and the explorer hands the type back
                    // in disk_analyse_result_type.
                    startActivityForResult(new Intent(DiskAnalyseResultActivity.this, FileExplorerActivity.class)
                            .putExtra("disk_analyse_result", true).putExtra("disk_analyse_result_type", item.type), item.type);
                }
            });
        }
    }

    /**
     * total is the sum of every group's totalSize, and ticked is the sum of the sizes of the
     * selected items. For example, groups of 10 MB and 5 MB with one ticked 3 MB item give 15 MB
     * found and 3 MB ticked.
     */
    void updateSummary() {
        long total = 0, ticked = 0;
        for (RubbishGroup g : groups) {
            total += g.totalSize;
            for (RubbishItem i : g.items) {
                if (i.selected) ticked += i.size;
            }
        }
        summary.setText(groups.isEmpty() ? getString(R.string.clean_no_junk)
                : getString(R.string.clean_junk_found, FileInfoUtils.formatSize(total), FileInfoUtils.formatSize(ticked)));
    }

    @Override
    public void onClick(View v) {
        // Iterators are used so that items and groups can be removed while looping over them.
        long freed = 0;
        for (Iterator<RubbishGroup> gi = groups.iterator(); gi.hasNext(); ) {
            RubbishGroup g = gi.next();
            for (Iterator<RubbishItem> ii = g.items.iterator(); ii.hasNext(); ) {
                RubbishItem item = ii.next();
                if (!item.selected) continue;
                File f = new File(item.path);
                // Directories are removed through FileInfoUtils.deleteDir and plain files with
                // delete().
                if (f.isDirectory()) FileInfoUtils.deleteDir(f);
                else f.delete();
                // An item is dropped, and its size counted as freed, only if the path no longer
                // exists. Ticked items that failed to delete stay ticked in the list.
                if (!f.exists()) {
                    ii.remove();
                    g.totalSize -= item.size;
                    freed += item.size;
                }
            }
            // A group left with no items disappears from the list.
            if (g.items.isEmpty()) gi.remove();
        }
        // The time of this clean is stored under this key.
        CleanPrefs.putTime(this, "h_c_s_c_u_l_t");
        adapter.notifyDataSetChanged();
        updateSummary();
        Toast.makeText(this, getString(R.string.clean_freed, FileInfoUtils.formatSize(freed)), Toast.LENGTH_SHORT).show();
    }
}
