/*
 * A layout showing used and total storage as a bar and a text, along with the analysis link. Both
 * methods look up child views, so they work only once the layout's children have been inflated.
 */
package common.disk.clean.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import unnamed.DiskUsage;
import unnamed.FileInfoUtils;

/** The storage card of the category page: used space of the total, and the link to the analysis. */
public class HomeStorageSpaceSizeGraph extends LinearLayout {
    public HomeStorageSpaceSizeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickAnalysisListener(View.OnClickListener l) {
        findViewById(R.id.storage_graph_analysis).setOnClickListener(l);
    }

    public void refresh() {
        // The progress is the ratio times 100, truncated by the int cast, so a ratio of 0.456
        // shows 45.
        long total = DiskUsage.getTotalSize(), used = DiskUsage.getUsedSize();
        ((ProgressBar) findViewById(R.id.storage_graph_bar)).setProgress((int) (DiskUsage.getUsageRatio(used, total) * 100));
        ((TextView) findViewById(R.id.storage_graph_text)).setText(getResources().getString(R.string.storage_graph_used,
                FileInfoUtils.formatSize(used), FileInfoUtils.formatSize(total)));
    }
}
