/*
 * A pass-through screen that hands the "extra_directory" path to FileExplorerActivity and finishes
 * at once; when the extra is missing it just finishes.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belvoto.filemanager.FileExplorerActivity;

/** Opens the folder given in "extra_directory" in the explorer's storage tab. */
public final class DirectoryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("extra_directory");
        if (path != null) {
            FileExplorerActivity.startWithPath(this, path);
        }
        finish();
    }
}
