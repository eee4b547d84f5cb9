/*
 * Keeps two selections that are merged only when send is pressed. One is picked, the set of plain
 * files chosen in the storage list. The other is the selection held by the video tab's
 * PickVideoFragment. show() rebuilds the storage list from dir after every tap, so check marks and
 * the send count always reflect picked. Four category counters run on the ThreadPool and report
 * into the header through CategoryCountHandler.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import unnamed.BaseExpandableListAdapter;
import unnamed.CategoryCountHandler;
import unnamed.FileItem2;
import unnamed.ThreadPool;
import unnamed.TransferManager;
import unnamed.TransferQueue;
import unnamed.VideoTabFragment;

/**
 * Picks files to send under a header of the device's app, video, music and photo counts. Tab 1 is
 * the video page, tab 4 (the default) browses the storage; tapping the video count opens tab 1.
 * Started for a result it returns RESULT_OK with the files queued; launched on its own it then
 * opens the transfer session to send them.
 */
public class PickTransferFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Browsing starts here, and back navigation stops here.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final ArrayList<File> files = new ArrayList<>();
    /**
     * Kept across folder changes, so files picked in several folders are sent together.
     */
    private final HashSet<File> picked = new HashSet<>();
    /**
     * Always set by show(root) in onCreate before any tap or back press reads it.
     */
    private File dir;
    private ArrayAdapter<String> adapter;
    private Button send;
    private ListView list;
    private FrameLayout pages;
    private int tab;
    private CategoryCountHandler counts;
    private VideoTabFragment video = new VideoTabFragment();

    public static void launch(Context context) {
        Intent intent = new Intent(context, PickTransferFileActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Activity activity, int tab, int mode, int max, int requestCode) {
        // Started for a result, so onClick returns RESULT_OK instead of opening the session.
        activity.startActivityForResult(new Intent(activity, PickTransferFileActivity.class).putExtra("tab", tab), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pick_files_title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        View header = getLayoutInflater().inflate(R.layout.pick_kind_counts, layout, false);
        layout.addView(header);
        counts = new CategoryCountHandler(header);
        // The four counters run in parallel on the shared pool. The three that need a context get
        // the application context, so they do not hold this activity.
        ThreadPool.getInstance().execute(new CategoryCountHandler.MusicCounter(counts, getApplicationContext()));
        ThreadPool.getInstance().execute(new CategoryCountHandler.VideoCounter(counts, getApplicationContext()));
        ThreadPool.getInstance().execute(new CategoryCountHandler.PhotoCounter(counts, getApplicationContext()));
        ThreadPool.getInstance().execute(new CategoryCountHandler.ApkCounter(counts));
        header.findViewById(R.id.videoCount).setOnClickListener(this);
        list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The list and the page frame each take weight 1 of the space left by the header and
        // button. showTab hides one of them so the other fills that space.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        pages = new FrameLayout(this);
        // The id gives the fragment transaction below a container to add the video tab into.
        pages.setId(android.R.id.tabcontent);
        layout.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        send = new Button(this);
        send.setOnClickListener(this);
        layout.addView(send);
        setContentView(layout);
        getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, video).commit();
        // showTab must run after list and pages exist, and show(root) after adapter and send,
        // since both touch those views.
        showTab(getIntent().getIntExtra("tab", 4));
        show(root);
    }

    private void showTab(int tab) {
        this.tab = tab;
        list.setVisibility(tab == 1 ? View.GONE : View.VISIBLE);
        pages.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    private void show(File folder) {
        dir = folder;
        files.clear();
        // listFiles returns null for a folder that cannot be read, which shows an empty list.
        File[] children = folder.listFiles();
        if (children != null) {
            // Sorted by File's natural path ordering, then hidden entries are dropped, so files
            // and the rows stay index-aligned.
            Arrays.sort(children);
            for (File f : children) {
                if (!f.isHidden()) {
                    files.add(f);
                }
            }
        }
        adapter.clear();
        for (File f : files) {
            // Picked files get a check mark and folders a trailing slash.
            adapter.add((picked.contains(f) ? "\u2713 " : "") + f.getName() + (f.isDirectory() ? "/" : ""));
        }
        // Example: with two files picked, the label is the send string followed by " (2)".
        send.setText(getString(R.string.send) + " (" + picked.size() + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File f = files.get(position);
        if (!f.isDirectory()) {
            // A file tap toggles it in picked: remove returns false when the file was absent, so
            // it is then added. dir is then re-shown to refresh marks and count, while a folder
            // tap opens that folder.
            if (!picked.remove(f)) {
                picked.add(f);
            }
            f = dir;
        }
        show(f);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the video tab first, then climbs folders up to root, and only then closes.
        if (tab == 1) {
            showTab(4);
        } else if (!root.equals(dir) && dir.getParentFile() != null) {
            show(dir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoCount) {
            showTab(1);
            return;
        }
        // Needs PickVideoFragment to be present under that tag in the video tab's child manager.
        HashSet<FileItem2> videos = ((BaseExpandableListAdapter) video.getChildFragmentManager()
                .findFragmentByTag("PickVideoFragment")).getSelectedItems();
        // With nothing chosen in either place, the button does nothing.
        if (picked.isEmpty() && videos.isEmpty()) {
            return;
        }
        // Plain files go to TransferManager's pendingFiles and videos to TransferQueue, both
        // before leaving.
        TransferManager.getInstance().pendingFiles.addAll(picked);
        TransferQueue.getInstance().addAll(new ArrayList<FileItem2>(videos));
        // getCallingActivity is non-null only when this activity was started for a result, which
        // decides between returning and opening the session.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, TransferSessionActivity.class));
        }
        finish();
    }
}
