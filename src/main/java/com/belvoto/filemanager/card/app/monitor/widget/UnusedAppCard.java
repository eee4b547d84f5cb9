/*
 * A card with three child views, found after inflation, that switch between loading, empty and
 * filled states. setData hides loading. It then shows either the empty note or a row of up to four
 * icons, and sets a count text for all the apps.
 */
package com.belvoto.filemanager.card.app.monitor.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.util.List;

/** The card of apps not used lately: a loading state, up to four app icons, or an empty note. */
public class UnusedAppCard extends LinearLayout {
    public LinearLayout appsLayout;
    public View emptyLayout;
    public View loadingView;

    public UnusedAppCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These fields stay null until inflation finishes, so setData must not be called before
        // then.
        appsLayout = (LinearLayout) findViewById(R.id.unused_apps_layout);
        emptyLayout = findViewById(R.id.unused_apps_empty);
        loadingView = findViewById(R.id.unused_apps_loading);
    }

    public void setData(List<ApplicationInfo> apps) {
        loadingView.setVisibility(GONE);
        emptyLayout.setVisibility(apps.isEmpty() ? VISIBLE : GONE);
        appsLayout.setVisibility(apps.isEmpty() ? GONE : VISIBLE);
        // Old icons are removed first, so repeated setData calls do not stack rows.
        appsLayout.removeAllViews();
        PackageManager pm = getContext().getPackageManager();
        int size = getResources().getDimensionPixelSize(R.dimen.x1_app_icon_size);
        // Example: seven apps show four icons, but the count text is formatted with 7.
        for (int i = 0; i < apps.size() && i < 4; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(apps.get(i).loadIcon(pm));
            appsLayout.addView(icon, new LayoutParams(size, size));
        }
        ((TextView) findViewById(R.id.unused_apps_count)).setText(
                getResources().getString(R.string.unused_apps_count, apps.size()));
    }
}
