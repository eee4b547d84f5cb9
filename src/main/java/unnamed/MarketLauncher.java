/*
 * Sends the user out of the app through ACTION_VIEW intents and answers some small device
 * questions. open and openMarket build a market URI for a package. When nothing handles that URI,
 * they fall back to the store's web page through openUrl, which shows a toast if nothing can open
 * the link either. All of these launch through start. The other helpers stand alone: a package
 * lookup, showing, hiding and detecting the soft keyboard, and turning shared stream URIs into
 * FileItem2 entries for files that exist.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;

/** Opening the market and links, app install checks, the soft keyboard and shared streams. */
public final class MarketLauncher {
    /** This app's page in the market. */
    public static void open(Context context) {
        openMarket(context, context.getPackageName());
    }

    /** A market or web link as it is, or a package name's market page (the web page without a market). */
    public static void openMarket(Context context, String target) {
        // A target that contains a scheme separator is taken as a full link and opened unchanged.
        // Anything else is taken as a package name, so "a.b" becomes the market details URI for id
        // a.b.
        if (target.contains("://")) {
            openUrl(context, target);
            return;
        }
        try {
            start(context, "market://details?id=" + target);
        } catch (ActivityNotFoundException e) {
            // Reached only when no activity handles the market scheme. The web URL goes through
            // openUrl, so a device with no browser ends in its toast rather than an exception.
            openUrl(context, "https://play.google.com/store/apps/details?id=" + target);
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            start(context, url);
        } catch (ActivityNotFoundException e) {
            ViewUtils.toastResource(context, R.string.no_app_to_open_link);
        }
    }

    private static void start(Context context, String uri) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as an application or
        // service context, start the activity. Without it, startActivity from such a context
        // throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether an app can open market links. */
    public static boolean isAvailable(Context context) {
        // resolveActivity returns null when no installed activity matches, so this checks without
        // launching anything. It probes with this app's own package id.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra package details. Only whether NameNotFoundException is
            // thrown matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setKeyboardVisible(Context context, View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // Focus is requested first because showSoftInput acts on the focused view. An
            // unfocused view usually gets no keyboard.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } else {
            // Hiding goes by window token, so any view attached to the window works. A detached
            // view has a null token, and then nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The keyboard is taken as shown when it covers more than a quarter of the window. */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The gap between the root's height and the bottom of the visible frame is taken as the
        // keyboard. Example: height 2000 and bottom 1400 gives 600, which is more than 500, so the
        // keyboard counts as shown. Bottom 1800 gives 200, so it does not.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    /** Shared streams as file items: file URIs by path, content URIs through their data column. */
    public static ArrayList<FileItem2> toFileItems(Context context, ArrayList<Uri> uris, String type) {
        // The result is never null. A null list, or one with no usable URIs, gives an empty list.
        ArrayList<FileItem2> items = new ArrayList<FileItem2>();
        if (uris == null) {
            return items;
        }
        for (Uri uri : uris) {
            String path = null;
            if (uri == null) {
                continue;
            } else if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                // Content URIs are resolved by asking the provider for the DATA column. If the
                // provider returns no cursor or no row, path stays null and the URI is skipped.
                Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        path = c.getString(0);
                    }
                    c.close();
                }
            }
            // Only paths that name an existing regular file are kept, so directories and stale
            // paths drop out silently. The title is the last path segment.
            if (path != null && new File(path).isFile()) {
                FileItem2 item = new FileItem2();
                item.path = path;
                item.title = new File(path).getName();
                items.add(item);
            }
        }
        return items;
    }
}
