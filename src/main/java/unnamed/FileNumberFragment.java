/*
 * Shows how many transfer-history records fall into two message types, as a two-sector ring graph
 * plus two text labels. onCreateView inflates the layout. onActivityCreated then looks up the
 * views and draws once with the current counts. It also starts a background count of rows in
 * TransferHistoryContentProvider. A Bolts continuation on the UI thread stores the results in
 * sentCount and receivedCount and redraws through updateViews. onActivityCreated must run after
 * onCreateView because it reads rootView.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public final class FileNumberFragment extends Fragment {
    private View rootView;

    /**
     * Float so the ratios in updateViews divide without integer truncation; both stay 0 until the
     * background count finishes.
     */
    float sentCount;
    float receivedCount;
    private TextView sentCountView;
    private TextView receivedCountView;
    private StorageSpaceSizeProgressView storageGraph;

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = layoutinflater.inflate(R.layout.fragment_personal_file_number, viewgroup, false);
        return rootView;
    }
    
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sentCountView = (TextView) rootView.findViewById(R.id.rl_send_files_number);
        receivedCountView = (TextView) rootView.findViewById(R.id.rl_receiver_files_number);
        storageGraph = (StorageSpaceSizeProgressView) rootView.findViewById(R.id.rl_sector_graph);

        // The first draw happens with both counts at 0, so total is 0 and each ratio is 0/0 = NaN;
        // Math.round(NaN) gives 0, so both sectors get angle 0 and both labels show 0.
        updateViews();

        Task.callInBackground(new Callable<int[]>() {
            public final int[] call() throws Exception {
                int sent = 0;
                int received = 0;
                ContentResolver contentResolver = FileNumberFragment.this.getContext().getContentResolver();
                Uri uri = TransferHistoryContentProvider.CONTENT_URI;
                String[] selectionArgs1 = new String[1];
                selectionArgs1[0] = "_id";
                // Only _id is projected because only the row count is used; rows with msg_type 3
                // become the sent count, and a null cursor leaves it at 0.
                Cursor cursor = contentResolver.query(uri, selectionArgs1, "msg_type ==? ", new String[]{"3"}, null);
                if (cursor == null) {
                    sent = 0;
                } else {
                    sent = cursor.getCount();
                }
                if (cursor != null) {
                    cursor.close();
                }

                // Same counting for msg_type 4, which becomes the received count.
                cursor = FileNumberFragment.this.getContext().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI, new String[]{"_id"}, "msg_type ==?", new String[]{"4"}, null);
                if (cursor != null) {
                    received = cursor.getCount();
                }
                if (cursor != null) {
                    cursor.close();
                }
                return new int[]{sent, received};
            }
        }).onSuccess(new Continuation<int[], Object>() {
            public final Object then(Task<int[]> task) throws Exception {
                // A null task or result keeps the previous counts, but the views are still
                // redrawn.
                if (task != null && task.getResult() != null) {
                    int[] counts = task.getResult();
                    sentCount = counts[0];
                    receivedCount = counts[1];
                }

                updateViews();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    final void updateViews() {
        float total = sentCount + receivedCount;
        List<StorageSpaceSizeSectorGraph.Sector> dataList = new ArrayList<>();

        StorageSpaceSizeSectorGraph.Sector a1 = new StorageSpaceSizeSectorGraph.Sector();
        a1.color = getResources().getColor(cn.tranpus.R.color.common_color_yellow);
        // Each share is rounded on its own, so the two angles can sum to 361: 1 sent and 15
        // received give 22.5 and 337.5, which round up to 23 and 338.
        a1.angle = Math.round((sentCount / total) * 360F);
        dataList.add(a1);

        a1 = new StorageSpaceSizeSectorGraph.Sector();
        a1.color = getResources().getColor(cn.tranpus.R.color.common_color_green);
        a1.angle = Math.round(360F * (receivedCount / total));
        dataList.add(a1);
        storageGraph.setSize(dataList);

        String files = getResources().getString(com.misaza.maxwell.R.string.files);
        // The total is printed with no decimals, followed by a space and the localized files word.
        // The span then covers everything from that first space to the end, leaving the number
        // itself unspanned.
        files = String.format(Locale.getDefault(), "%.0f " + files, total);
        SpannableString spannablestring = new SpannableString(files);
        int i = files.indexOf(" ");
        spannablestring.setSpan(new ScaledTextSpan(), i, files.length(), 0x21);

        storageGraph.setCenterContent(getString(R.string.file_transfer_title));
        storageGraph.setCenterTitle(spannablestring);

        sentCountView.setText(String.format(Locale.getDefault(), "%.0f " + getResources().getString(com.misaza.maxwell.R.string.files), sentCount));
        receivedCountView.setText(String.format(Locale.getDefault(), "%.0f " + getResources().getString(com.misaza.maxwell.R.string.files), receivedCount));
    }
}
