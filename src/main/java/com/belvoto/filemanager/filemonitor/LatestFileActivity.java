/*
 * Picks its file list from three sources in order. First is the list retained across a
 * configuration change. Next, when "fromWindow" is true, a copy of FileWindowController's
 * recentFiles. Otherwise, the result of PendingFileQueue.drainPendingFiles(). Returning files from
 * onRetainNonConfigurationInstance lets a rotation reuse the same list instead of reading the
 * sources again.
 */
package com.belvoto.filemanager.filemonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileWindowController;
import unnamed.LocalFile;
import unnamed.PendingFileQueue;

/** The new files the monitor found (from its window or its notification); a tap opens the file's folder. */
public class LatestFileActivity extends Activity implements AdapterView.OnItemClickListener {
    private List<LocalFile> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.latest_files_title);
        @SuppressWarnings("unchecked")
        List<LocalFile> retained = (List<LocalFile>) getLastNonConfigurationInstance();
        // The copy keeps later changes to recentFiles from altering the rows shown here.
        files = retained != null ? retained : getIntent().getBooleanExtra("fromWindow", false)
                ? new ArrayList<>(FileWindowController.getInstance(this).recentFiles)
                : PendingFileQueue.drainPendingFiles();
        List<String> rows = new ArrayList<>();
        for (LocalFile f : files) {
            rows.add(f.getName() + "\n" + f.getPath());
        }
        ListView list = new ListView(this);
        list.setId(R.id.latest_file_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return files;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match files because the rows were built in the same order.
        startActivity(new Intent(this, FileExplorerActivity.class).setAction("openFileInFolder")
                .putExtra("path", files.get(position).getPath()));
    }
}
