/*
 * Test helper shared by the explorer tests. start records consent, waits for the app's storage
 * roots to match this test's folder, builds the activity with an action and path extra, and waits
 * for its kinds grid to fill. closeAll destroys what start made, until drives the main looper in
 * bounded rounds, and text searches shown views.
 */
package com.belvoto.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.wonderdev.loxo.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.ConsentManager;
import unnamed.StoragePaths;

/** Test helper: starts the explorer as its callers do, once the guide was agreed, and lets its delayed work land. */
public final class Explorer {
    /**
     * Every controller start makes, held until closeAll, which the tests call after each test.
     */
    private static final List<ActivityController<FileExplorerActivity>> STARTED = new ArrayList<>();

    private Explorer() {
    }

    /** Closes the explorers a test started: live ones would still hear the app-wide broadcasts of the next test. */
    public static void closeAll() {
        for (ActivityController<FileExplorerActivity> controller : STARTED) {
            // Already destroyed explorers are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Cleared so the static list starts empty for the next test in the same JVM.
        STARTED.clear();
    }

    public static ActivityController<FileExplorerActivity> start(String action, String path) throws Exception {
        ConsentManager.agree(RuntimeEnvironment.getApplication());
        // Each test has a new storage folder; the application's start reads the roots on a thread of its own.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The roots are ready once the path the app read equals this test's storage
                // folder.
                return Environment.getExternalStorageDirectory().getPath().equals(StoragePaths.internalStoragePath);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileExplorerActivity.class)
                .setAction(action).putExtra("path", path);
        // setup takes the activity through create, start, resume and visible.
        ActivityController<FileExplorerActivity> controller = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
        STARTED.add(controller);
        final FileExplorerActivity explorer = controller.get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A filled grid is taken as the sign that the first page has loaded.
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
        // 400 rounds: each moves the looper clock 100 ms, 40 s in all, and sleeps 25 ms of real
        // time, the 10 s.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            // The real sleep gives other threads, such as the roots scan, time between rounds.
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The shown text view with this text, or null. */
    public static TextView text(View view, String text) {
        // isShown also checks ancestors, so a hidden subtree is skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals works on any CharSequence, spanned text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth first; the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        // Starts from the decor view, so the whole window is searched.
        return text(activity.getWindow().getDecorView(), text);
    }
}
