package common.disk.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import unnamed.AdObject;
import unnamed.BannerAdLoader;
import unnamed.BannerListener;
import unnamed.CleanPrefs;
import unnamed.CleanResultAdGate;
import unnamed.CleanScanManager;
import unnamed.FileInfoUtils;
import unnamed.PrefsUtil;
import unnamed.RecommendedAdBean;
import unnamed.RecommendedCardClickListener;
import unnamed.RubbishGroup;
import unnamed.RubbishItem;
import unnamed.UsageReporter;

/**
 * The clean result: the junk the last scan found, by group with sizes (Clean deletes the ticked
 * items); entries that open the explorer's music, videos, images, apps and large files pages, the
 * entry of the page last shown (or of jump_analyse_result_type) marked; the house card and banner.
 */
public class DiskAnalyseResultActivity extends Activity implements View.OnClickListener {
    private List<RubbishGroup> groups;
    private CleanResultAdapter adapter;
    private TextView summary;
    private ViewGroup entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_disk_analyse_result);
        List<RubbishGroup> found = CleanScanManager.getInstance(getApplicationContext()).scanResults;
        groups = found != null ? found : new ArrayList<RubbishGroup>();
        summary = (TextView) findViewById(R.id.clean_summary);
        findViewById(R.id.clean_button).setOnClickListener(this);
        adapter = new CleanResultAdapter(groups, new Runnable() {
            @Override
            public void run() {
                updateSummary();
            }
        });
        ((ExpandableListView) findViewById(R.id.clean_result_list)).setAdapter(adapter);
        updateSummary();
        entries = (ViewGroup) findViewById(R.id.analyse_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        selectEntry(getIntent().getIntExtra("jump_analyse_result_type", 0));
        showHouseCard();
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

    /** Marks the entry of this result type, none for another type. */
    void selectEntry(int type) {
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setSelected(String.valueOf(type).equals(entries.getChildAt(i).getTag()));
        }
    }

    /** The house card of r_clean_result_prop.json, within its daily count and interval. */
    private void showHouseCard() {
        RecommendedAdBean ad = CleanResultAdGate.getInstance().getCachedAd();
        if (ad == null) {
            return;
        }
        UsageReporter.logShow("recommended_card", "clean_result_ui", "clean_result_ui", ad.packageName);
        View card = findViewById(R.id.recommend_root);
        card.setVisibility(View.VISIBLE);
        Glide.with(this).load(ad.bannerUrl).into((ImageView) card.findViewById(R.id.bgWithCover));
        PrefsUtil.recordShown(this, "sp_key_clean_result_recommend_ad_today_shown_time",
                "sp_key_clean_result_recommend_ad_last_shown_time");
        Locale locale = Locale.getDefault();
        ((TextView) card.findViewById(R.id.title)).setText(ad.getTitle(locale));
        ((TextView) card.findViewById(R.id.desc)).setText(ad.getText(locale));
        ((TextView) card.findViewById(R.id.action)).setText(ad.getActionText(locale));
        card.setOnClickListener(new RecommendedCardClickListener(null, ad));
    }

    /** The explorer's page hands back its result type when the user leaves it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            selectEntry(data.getIntExtra("disk_analyse_result_type", 0));
        }
    }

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
        if (v.getTag() != null) {
            int type = Integer.parseInt((String) v.getTag());
            startActivityForResult(new Intent(this, FileExplorerActivity.class).putExtra("disk_analyse_result", true)
                    .putExtra("disk_analyse_result_type", type), type);
            return;
        }
        long freed = 0;
        for (Iterator<RubbishGroup> gi = groups.iterator(); gi.hasNext(); ) {
            RubbishGroup g = gi.next();
            for (Iterator<RubbishItem> ii = g.items.iterator(); ii.hasNext(); ) {
                RubbishItem item = ii.next();
                if (!item.selected) continue;
                File f = new File(item.path);
                if (f.isDirectory()) FileInfoUtils.deleteDir(f);
                else f.delete();
                if (!f.exists()) {
                    ii.remove();
                    g.totalSize -= item.size;
                    freed += item.size;
                }
            }
            if (g.items.isEmpty()) gi.remove();
        }
        CleanPrefs.putTime(this, "h_c_s_c_u_l_t");
        adapter.notifyDataSetChanged();
        updateSummary();
        Toast.makeText(this, getString(R.string.clean_freed, FileInfoUtils.formatSize(freed)), Toast.LENGTH_SHORT).show();
    }
}
