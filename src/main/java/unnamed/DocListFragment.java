/*
 * Scans the primary storage off the main thread with DiskScanner, sorts each file into the first
 * matching document kind, and builds one group per non-empty kind in KINDS order with its files
 * sorted by TitleComparator; onPostExecute hands groups and map to the adapter. Taps are routed by
 * selectionMode: toggling in the adapter, or, throttled, opening text in TextReaderActivity and
 * other files through FileOpener.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.belvoto.transfer.utils.DiskScanner;
import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The Docs page: the documents on the storage grouped by kind (Word, Excel, PowerPoint, PDF,
 * text, other). A tap opens one (text in the reader); a long press or a tap while selecting
 * toggles it.
 */
public final class DocListFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Group titles in group order; kindOf's return value indexes this array.
     */
    private static final int[] KINDS = {R.string.doc_word, R.string.doc_excel, R.string.doc_ppt, R.string.doc_pdf,
            R.string.doc_text, R.string.doc_other};

    private EmptyExpandableListView listView;
    private DocListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DocListAdapter(LayoutInflater.from(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_audio, container, false);
        listView = (EmptyExpandableListView) view.findViewById(R.id.lvAudio);
        listView.setNoContentTextRes(com.misaza.maxwell.R.string.no_files);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        // When loaded is set but the adapter has no groups, as when the view is rebuilt after an
        // empty load, the empty state is shown at once instead of waiting for another load.
        if (loaded && adapter.getGroupCount() == 0) {
            listView.setEmptyType(1);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.docs);
    }

    @Override
    public void loadData() {
        super.loadData();
        runLoad(new AsyncTask<Void, Void, HashMap<ArchiveItem, List<DownloadFileItem>>>() {
            // Filled on the background thread and read in onPostExecute; AsyncTask orders those,
            // so no lock is needed.
            private final ArrayList<ArchiveItem> groups = new ArrayList<>();

            @Override
            protected HashMap<ArchiveItem, List<DownloadFileItem>> doInBackground(Void... params) {
                List<File> files = new DiskScanner().queryFiles(Environment.getExternalStorageDirectory().getAbsolutePath());
                HashMap<ArchiveItem, List<DownloadFileItem>> map = new HashMap<>();
                ArchiveItem[] byKind = new ArchiveItem[KINDS.length];
                for (File file : files) {
                    int kind = kindOf(file.getName());
                    if (kind < 0) {
                        continue;
                    }
                    // A kind's group is made on its first file only, so kinds with no files get no
                    // group.
                    if (byKind[kind] == null) {
                        byKind[kind] = new ArchiveItem(ResourceText.getString(KINDS[kind]));
                        byKind[kind].items = new ArrayList<DownloadFileItem>();
                        // The map's value is the group's own items list, so sorting group.items
                        // below also sorts what the map holds.
                        map.put(byKind[kind], (List<DownloadFileItem>) byKind[kind].items);
                    }
                    DownloadFileItem item = new DownloadFileItem(file.getAbsolutePath());
                    item.category = 18;
                    item.fileType = 18;
                    map.get(byKind[kind]).add(item);
                }
                // Walking byKind by index keeps groups in KINDS order, e.g. PDF before text,
                // whatever order the files came in.
                for (ArchiveItem group : byKind) {
                    if (group != null) {
                        Collections.sort(group.items, new TitleComparator());
                        groups.add(group);
                    }
                }
                return map;
            }

            @Override
            protected void onPostExecute(HashMap<ArchiveItem, List<DownloadFileItem>> map) {
                // A cancelled task or a gone or finishing Activity leaves the adapter untouched.
                if (isCancelled() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                adapter.setData(groups, map);
                listView.setEmptyType(1);
            }
        });
    }

    /** Index into KINDS, or -1 for a file that is no document. */
    static int kindOf(String name) {
        // Checks run in this order, so a name several checks accept gets the earliest kind; names
        // no check accepts give -1 and are skipped by the scan.
        if (MimeIcons.isWord(name)) {
            return 0;
        }
        if (MimeIcons.isExcel(name)) {
            return 1;
        }
        if (MimeIcons.isPowerPoint(name)) {
            return 2;
        }
        if (MimeIcons.isPdf(name)) {
            return 3;
        }
        if (MimeIcons.isPlainText(name)) {
            return 4;
        }
        // Other is last, catching documents none of the specific checks matched.
        return MimeIcons.isDoc(name) ? 5 : -1;
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        adapter.reset();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DownloadFileItem item = adapter.getChildItem(groupPosition, childPosition);
        // In selection mode a tap only toggles the item, passing its group position along.
        if (selectionMode) {
            adapter.toggleSelection(item, groupPosition);
        } else if (ClickThrottle.allowClick() && getActivity() != null) {
            AnalyticsReporter.report("doc_list", item);
            if (FileOpener.isTextReadable(item.path)) {
                TextReaderActivity.start2(getActivity(), item.path);
            } else if (FileOpener.openFile(getActivity(), item.path)) {
                markRefresh();
            }
        }
        // Returning true marks every child click as handled.
        return true;
    }

    final class DocListAdapter extends BaseGroupedAdapter<DownloadFileItem> {
        DocListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected void bindChild(DownloadFileItem item, ExtendedItemHolder holder) {
            holder.titleView.setText(item.name);
            // The second line is the formatted size, four spaces, then item.detail.
            holder.contentText.setText(FileInfoUtils.formatSize(item.getSize()) + "    " + item.detail);
            ThumbnailLoader2.load(new LocalFile(item.path), holder.icon, context);
        }
    }
}
