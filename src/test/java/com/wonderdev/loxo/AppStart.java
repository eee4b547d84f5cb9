/*
 * Runs the app as a user session from the command line. start builds the first intent from system
 * properties, and land follows each activity start through the shadow application's
 * started-activity queue. find walks the visible view tree for each tap target. The looper is then
 * advanced so delayed work can finish, and printTexts and a native-graphics draw record the final
 * screen. land and the tap loop read the same queue, so each start is consumed once, by whichever
 * reads it first.
 */
package com.wonderdev.loxo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): starts the application as Android does, then the launcher
 * activity of the manifest, or the activity named by -Dactivity with -Daction, -Ddata and
 * -Dextras=key=value,key=value; follows the activities each one starts; taps the views showing the
 * texts of -Dtap=text,text in turn as a user would; then prints the texts of the screen it lands on
 * and writes its PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            // Takes the first launcher activity the package manager resolves; if there is none,
            // get(0) throws.
            name = launchers.get(0).activityInfo.name;
            // The first screen gets the launcher intent itself, keeping its MAIN action and
            // category.
            intent = main;
        }
        if (!System.getProperty("action", "").isEmpty()) intent.setAction(System.getProperty("action"));
        // @storage in data and extras stands for the device's shared storage folder
        String storage = android.os.Environment.getExternalStorageDirectory().getPath();
        if (!System.getProperty("data", "").isEmpty()) intent.setData(Uri.parse(System.getProperty("data").replace("@storage", storage)));
        for (String kv : System.getProperty("extras", "").split(",")) {
            int eq = kv.indexOf('=');
            // eq > 0 skips empty entries and entries with no key, and only the first = splits, so
            // "q=a=b" gives key q and value "a=b". Values are always strings and cannot contain a
            // comma.
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1).replace("@storage", storage));
        }
        Activity activity = land(app, Class.forName(name), intent);
        for (String text : System.getProperty("tap", "").split(",")) {
            // With no tap property, split yields one empty string, which is skipped here.
            if (text.isEmpty()) continue;
            // Searches only the current screen, starting from its decor view.
            View view = find(activity.getWindow().getDecorView(), text);
            if (view == null) throw new AssertionError("nothing shows " + text);
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            // The loop above climbs to the nearest clickable ancestor, so a label inside a
            // clickable row taps the row.
            System.out.println("== tap " + text);
            view.performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A start without a component, such as an implicit intent, leaves the current screen
            // in place.
            if (next != null && next.getComponent() != null) {
                activity = land(app, Class.forName(next.getComponent().getClassName()), next);
            }
        }
        // lets the screen's background loads and delayed work land, as a user waiting a moment would
        for (int i = 0; i < 30; i++) {
            // Thirty rounds advance the looper 100 ms each and sleep 50 ms each: 3 seconds of
            // looper time and 1.5 seconds of wall time for background threads.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        System.out.println("== screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        // createBitmap rejects zero sizes, so an unmeasured root still yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png: " + png.getAbsolutePath());
    }

    /** Starts the activity, then each activity it starts in turn, and returns the last one. */
    static Activity land(Application app, Class<?> cls, Intent intent) {
        Activity activity = null;
        // At most six activities are built, which ends a chain of screens that keep starting
        // others.
        for (int i = 0; i < 6 && cls != null; i++) {
            // Naming the class explicitly lets even the launcher intent build its activity.
            intent.setClassName(app, cls.getName());
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Stops when nothing new starts or the start names no component.
            if (next == null || next.getComponent() == null) break;
            System.out.println("== " + cls.getSimpleName() + " started " + next.getComponent().getClassName());
            try {
                cls = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                break;
            }
            intent = next;
        }
        return activity;
    }

    static View find(View view, String text) {
        // Hidden views and everything under them are never matched.
        if (!view.isShown()) return null;
        // Matches the whole text exactly; contentEquals also accepts styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Prints visible, non-empty texts depth first in child order and skips hidden subtrees.
     */
    static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
