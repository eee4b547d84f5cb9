package com.belvoto.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.wonderdev.loxo.R;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.ConsentManager;

/** Test helper: starts the explorer as its callers do, once the guide was agreed, and lets its delayed work land. */
public final class Explorer {
    private Explorer() {
    }

    public static ActivityController<FileExplorerActivity> start(String action, String path) throws Exception {
        ConsentManager.agree(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileExplorerActivity.class)
                .setAction(action).putExtra("path", path);
        ActivityController<FileExplorerActivity> controller = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
        final FileExplorerActivity explorer = controller.get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return explorer.findViewById(R.id.kindsGrid) != null && ((ViewGroup) explorer.findViewById(R.id.kindsGrid)).getChildCount() > 0;
            }
        });
        return controller;
    }

    /** The page the explorer shows. */
    public static Object page(FileExplorerActivity explorer) {
        return explorer.currentFragment;
    }

    /** Runs the main thread, its clock moving on, until the condition holds (at most 10 s). */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The shown text view with this text, or null. */
    public static TextView text(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }
}
