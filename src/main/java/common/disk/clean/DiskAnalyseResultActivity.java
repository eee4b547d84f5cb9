package common.disk.clean;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CleanPrefs;
import unnamed.CleanScanManager;
import unnamed.FileInfoUtils;
import unnamed.RubbishGroup;
import unnamed.RubbishItem;

/** The junk the last scan found, by group with sizes; Clean deletes the ticked items. */
public class DiskAnalyseResultActivity extends Activity implements View.OnClickListener {
    private List<RubbishGroup> groups;
    private CleanResultAdapter adapter;
    private TextView summary;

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
