/*
 * Builds a plain list of app labels from the ApplicationInfo list passed in
 * "extra_key_app_info_list", using an empty list when the extra is absent. A tap asks AppActions
 * to uninstall that package and at once sets RESULT_OK with
 * "uncommon_use_activity_is_uninstall_key" true. The caller therefore learns a removal was
 * requested whatever the uninstall's outcome.
 */
package com.belvoto.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

import unnamed.AppActions;

/** Lists the apps not used lately; a tap asks to uninstall one, and the result tells the caller. */
public class UnCommonUseActivity extends Activity implements AdapterView.OnItemClickListener {
    private ArrayList<ApplicationInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.unused_apps_title);
        apps = getIntent().getParcelableArrayListExtra("extra_key_app_info_list");
        if (apps == null) {
            apps = new ArrayList<>();
        }
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            // labels keeps the order of apps, so a row's position in onItemClick indexes apps
            // directly.
            labels.add(app.loadLabel(getPackageManager()));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppActions.uninstall(this, apps.get(position).packageName);
        // The activity stays open; the result is delivered only when it finishes.
        setResult(RESULT_OK, new Intent().putExtra("uncommon_use_activity_is_uninstall_key", true));
    }
}
