/*
 * Shows a plain ListView. loadData walks the internal storage on a background task, collects every
 * file of at least LARGE bytes and sorts them largest first. The result is applied on the UI
 * thread, where files and the adapter rows are rebuilt together in the same order, so a row
 * position in onItemClick indexes the matching File. Each row shows the name, three spaces and the
 * formatted size.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

/** The storage analysis result: the large files of the internal storage, biggest first; a tap opens one. */
public final class AnalyseResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * 10 * 1024 * 1024 = 10485760 bytes; a file of exactly this size is included.
     */
    private static final long LARGE = 10L * 1024 * 1024;
    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setBackgroundColor(getResources().getColor(R.color.x1_card));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setTitleRes(R.string.analyse_result_title);
        // Called after the adapter exists, because the UI-thread continuation writes rows into it.
        loadData();
        return list;
    }

    @Override
    public void loadData() {
        Task.callInBackground(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                List<File> found = new ArrayList<>();
                collect(new File(StoragePaths.internalStoragePath), found);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Arguments are reversed for descending order, and Long.compare avoids the
                        // overflow a subtraction of lengths could cause.
                        return Long.compare(b.length(), a.length());
                    }
                });
                return found;
            }
        }).onSuccess(new Continuation<List<File>, Void>() {
            @Override
            public Void then(Task<List<File>> task) throws Exception {
                // Both lists are cleared before refilling so that a repeated load does not
                // duplicate rows.
                files.clear();
                files.addAll(task.getResult());
                adapter.clear();
                for (File file : files) {
                    adapter.add(file.getName() + "   " + FileInfoUtils.formatSize(file.length()));
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Depth-first recursion that adds matching files to found. listFiles returns null for a path
     * it cannot list, which quietly ends that branch.
     */
    public static void collect(File dir, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else if (child.length() >= LARGE) {
                found.add(child);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a null activity the tap does nothing.
        if (activity != null) {
            FileOpener.openFile(activity, files.get(position).getAbsolutePath());
        }
    }
}
