/*
 * Shows the total size of transfer-history records and how it splits across five file-type values
 * plus a remainder. The result appears as a six-sector ring graph and a two-column legend of
 * percentages. onActivityCreated sets up the legend RecyclerView and draws once with zero sizes.
 * It then sums the size column in TransferHistoryContentProvider on a background thread, writing
 * straight into the double fields. A Bolts continuation on the UI thread calls updateChart, which
 * rebuilds the sectors and SizeItem rows from those fields and hands the rows to SizeAdapter,
 * copying each sector's color into its legend row.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.Continuation;
import bolts.Task;

import cn.tranpus.core.db.TransferHistoryContentProvider;
import com.wonderdev.loxo.R;

import common.widget.StorageSpaceSizeProgressView;
import common.widget.StorageSpaceSizeSectorGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 文件传输大小统计
 */
public final class FileSizeFragment extends Fragment {

    private SizeAdapter adapter;
    private View rootView;

    /**
     * Written on the background thread and read by updateChart on the UI thread once the
     * continuation runs; all start at 0, so the first draw shows an empty chart.
     */
    double totalSize;
    double photoSize;
    double docSize;
    double musicSize;
    double appSize;
    double videoSize;
    double otherSize;

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = layoutinflater.inflate(R.layout.fragment_personal_file_size, viewgroup, false);
        return rootView;
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView fileTypeView = (RecyclerView) rootView.findViewById(R.id.rl_file_type);

        // Two columns with vertical scrolling turned off, so the legend rows lay out as a fixed
        // grid instead of scrolling on their own.
        fileTypeView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            public final boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new SizeAdapter(getContext());
        fileTypeView.setAdapter(adapter);
        updateChart();

        Task.callInBackground(new Callable() {
            public final Object call() throws Exception {
                long totalLong = 0L;
                // The total sums size over rows whose msg_type is neither 2 nor 1, while the
                // per-type sums below filter only on type, so they are not limited to the same
                // rows.
                Cursor cursor = getContext().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, new String[]{"size"}, "msg_type !=? AND msg_type !=? ", new String[]{"2", "1"}, null);
                // moveToFirst returning false means an empty result and leaves the sum at 0;
                // otherwise each row's first column is added as a long.
                if (cursor != null && cursor.moveToFirst()) {
                    long total = 0L;
                    do {
                        total += cursor.getLong(0);
                    } while (cursor.moveToNext());
                    totalLong = total;
                }
                if (cursor != null) {
                    cursor.close();
                }
                totalSize = totalLong;

                totalLong = 0L;
                cursor = getContext().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, new String[]{"size"}, "type ==? ", new String[]{"12"}, null);
                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        totalLong += cursor.getLong(0);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                photoSize = totalLong;

                totalLong = 0L;
                cursor = getContext().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, new String[]{"size"}, "type ==? ", new String[]{"18"}, null);
                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        totalLong += cursor.getLong(0);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                docSize = totalLong;

                totalLong = 0L;
                cursor = getContext().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, new String[]{"size"}, "type ==? ", new String[]{"13"}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        totalLong += cursor.getLong(0);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                musicSize = totalLong;

                totalLong = 0L;
                cursor = getContext().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, new String[]{"size"}, "type ==? ", new String[]{"14"}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        totalLong += cursor.getLong(0);
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }

                appSize = totalLong;
                totalLong = 0L;
                cursor = getContext().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, new String[]{"size"}, "type ==? ", new String[]{"11"}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        totalLong += cursor.getLong(0);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                videoSize = totalLong;
                // Whatever the five type sums don't cover becomes the remainder; it is clamped at
                // 0 because those sums come from differently filtered queries and can exceed the
                // total.
                otherSize = totalSize - photoSize - docSize - musicSize - appSize - videoSize;
                if (otherSize < 0.0D) {
                    otherSize = 0.0D;
                }
                return null;
            }

        }).onSuccess(new Continuation() {

            // Ignores the task's result; the sums are already in the fields set by the background
            // callable.
            public final Object then(Task task) throws Exception {
                updateChart();
                return null;
            }

        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Returns the first index holding the largest of the first five values; the strict comparison
     * keeps the earlier index on ties, so {20, 30, 30, 10, 10} gives 1.
     */
    private static int indexOfMax(int ai[]) {
        int i = ai[0];
        int j = 0;
        for (int k = 0; k < 5; k++) {
            if (ai[k] > i) {
                i = ai[k];
                j = k;
            }
        }

        return j;
    }

    private void updateChart() {
        Resources resources = getResources();
        // The graph view is looked up from rootView on each call, so updateChart needs
        // onCreateView to have run.
        StorageSpaceSizeProgressView sizeChartView = (StorageSpaceSizeProgressView) rootView.findViewById(R.id.rl_sector_graph);

        // Cut to a long only for the center text; the ratios below use the double.
        long totalLong = (long) totalSize;
        List<StorageSpaceSizeSectorGraph.Sector> dataList = new ArrayList<>();
        List<SizeItem> itemList = new ArrayList<>();
        StorageSpaceSizeSectorGraph.Sector dataItem = new StorageSpaceSizeSectorGraph.Sector();

        // Each type's share of totalSize becomes a rounded angle and a rounded whole percent.
        // Before the first load totalSize is 0, so the share is NaN and Math.round yields 0 for
        // both.
        double percent = photoSize / totalSize;
        dataItem.color = Color.parseColor("#1FB8D2");

        dataItem.angle = Math.round(360D * percent);
        int photoInt = (int) Math.round(percent * 100.0D);

        dataList.add(dataItem);
        dataItem = new StorageSpaceSizeSectorGraph.Sector();

        percent = docSize / totalSize;
        dataItem.color = Color.parseColor("#2296F3");

        dataItem.angle = Math.round(360D * percent);
        int docInt = (int) Math.round(percent * 100.0D);

        dataList.add(dataItem);
        dataItem = new StorageSpaceSizeSectorGraph.Sector();

        percent = musicSize / totalSize;
        dataItem.color = Color.parseColor("#F0582C");

        dataItem.angle = Math.round(360D * percent);
        int musicInt = (int) Math.round(percent * 100.0D);

        dataList.add(dataItem);
        dataItem = new StorageSpaceSizeSectorGraph.Sector();

        percent = appSize / totalSize;
        dataItem.color = resources.getColor(cn.tranpus.R.color.common_color_yellow);
        dataItem.angle = Math.round(360D * percent);
        int appInt = (int) Math.round(percent * 100.0D);

        dataList.add(dataItem);
        dataItem = new StorageSpaceSizeSectorGraph.Sector();

        percent = videoSize / totalSize;
        dataItem.color = Color.parseColor("#6F38AD");
        dataItem.angle = Math.round(360D * percent);
        int videoInt = (int) Math.round(percent * 100.0D);

        dataList.add(dataItem);
        dataItem = new StorageSpaceSizeSectorGraph.Sector();

        dataItem.color = resources.getColor(cn.tranpus.R.color.common_color_green);
        // The remainder's angle comes from otherSize like the others, but its percent is derived
        // below from the other five, so the legend adds up to 100 whenever totalSize is nonzero.
        dataItem.angle = Math.round(otherSize / totalSize * 360D);
        dataList.add(dataItem);

        // rounding may push the sum above 100; take the excess from the largest share
        int otherInt = totalSize == 0 ? 0 :  (int) (100F - photoInt - docInt - musicInt - appInt - videoInt);
        // Example: shares of 16.6% for four types and 33.6% for video round to 17, 17, 17, 17 and
        // 34, summing to 102, so otherInt is -2. indexOfMax then picks video, which drops to 32,
        // and other shows 0.
        if (otherInt < 0) {
            switch (indexOfMax(new int[] {photoInt, docInt, musicInt, appInt, videoInt})) {
                case 0:
                    photoInt += otherInt;
                    break;
                case 1:
                    docInt += otherInt;
                    break;
                case 2:
                    musicInt += otherInt;
                    break;
                case 3:
                    appInt += otherInt;
                    break;
                case 4:
                    videoInt += otherInt;
                    break;
                default:
                    break;
            }
            otherInt = 0;
        }

        // The dataList order (photo, doc, music, app, video, other) must match these indices so
        // each legend row takes its own sector's color.
        itemList.add(new SizeItem(dataList.get(0), resources.getString(com.misaza.maxwell.R.string.photos), photoInt));
        itemList.add(new SizeItem(dataList.get(1), resources.getString(R.string.doc), docInt));
        itemList.add(new SizeItem(dataList.get(2), resources.getString(cn.tranpus.R.string.music), musicInt));
        itemList.add(new SizeItem(dataList.get(3), resources.getString(R.string.app), appInt));
        itemList.add(new SizeItem(dataList.get(4), resources.getString(com.misaza.maxwell.R.string.video), videoInt));
        itemList.add(new SizeItem(dataList.get(5), resources.getString(cn.tranpus.R.string.other), otherInt));

        sizeChartView.setSize(dataList);

        // The formatted size is split at its first space, and everything from there on gets
        // ScaledTextSpan, so only the part after the number is spanned.
        String sizeData = FileInfoUtils.formatSize(totalLong);
        SpannableString spannablestring = new SpannableString(sizeData);
        int i = sizeData.indexOf(" ");
        spannablestring.setSpan(new ScaledTextSpan(), i, sizeData.length(), 0x21);

        sizeChartView.setCenterContent(getString(R.string.save_traffic_title));
        sizeChartView.setCenterTitle(spannablestring);
        // The adapter's list is refilled in place and fully rebound, since updateChart runs both
        // before and after the background load.
        adapter.items.clear();
        adapter.items.addAll(itemList);
        adapter.notifyDataSetChanged();
    }

    /**
     * One legend row: the sector color, a label and its rounded percent.
     */
    static final class SizeItem {
        int color;
        String label;
        int percent;

        SizeItem(StorageSpaceSizeSectorGraph.Sector dataItem, String title, int percent) {
            color = dataItem.color;
            label = title;
            this.percent = percent;
        }
    }

    /**
     * Binds SizeItem rows into the legend; updateChart fills items and calls notifyDataSetChanged
     * after refilling it.
     */
    static final class SizeAdapter extends RecyclerView.Adapter {
        List<SizeItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SizeViewHolder sizeHolder = (SizeViewHolder) holder;
            SizeItem sizeItem = items.get(position);

            sizeHolder.colorBlock.setBackgroundColor(sizeItem.color);
            // The percent is shown as an integer followed by a space and a percent sign, for
            // example 17 %.
            sizeHolder.percentText.setText(String.format(Locale.getDefault(), "%d %%", sizeItem.percent));
            sizeHolder.titleText.setText(sizeItem.label);
        }

        SizeAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public final int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            return new SizeViewHolder(inflater.inflate(R.layout.item_personal_file_size, viewgroup, false));
        }

        /**
         * Keeps the swatch, percent and title views found in item_personal_file_size so binding
         * doesn't look them up again.
         */
        final class SizeViewHolder extends RecyclerView.ViewHolder {
            View colorBlock;
            TextView percentText;
            TextView titleText;

            public SizeViewHolder(View view) {
                super(view);

                colorBlock = view.findViewById(R.id.rl_color_block);
                percentText = (TextView) view.findViewById(R.id.iv_content);
                titleText = (TextView) view.findViewById(R.id.iv_title);
            }
        }
    }
}
