/*
 * Launches Android intents for files and small app features: opening directories and files by
 * type, sharing one or many files under a derived MIME type, composing mail, removing media-store
 * rows, and showing feedback and rating dialogs. Every method is static. The only shared state is
 * the extension-to-MIME map, filled once by the static initializer and read only by shareFiles.
 * Several methods absorb launch failures with a dialog, a toast or an empty catch instead of
 * passing them to the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.belvoto.transfer.ui.activity.DirectoryActivity;
import com.belvoto.transfer.ui.activity.ImageReaderActivity;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.file.deal.DispatchActivity;
import com.wonderdev.loxo.R;

import java.io.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Helper to open files by Intent
 */
public final class FileOpener {
    /**
     * Keys are lower-case extensions that include the dot, which matches what shareFiles produces
     * when it takes the substring from the last '.'.
     */
    private static final HashMap<String, String> mimeTypes;

    static {
        mimeTypes = new HashMap<>();
        mimeTypes.put(".apk", "application/vnd.android.package-archive");
        mimeTypes.put(".avi", "video/x-msvideo");
        mimeTypes.put(".bmp", "image/*");
        mimeTypes.put(".doc", "application/msword");
        mimeTypes.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put(".xls", "application/vnd.ms-excel");
        mimeTypes.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put(".gif", "image/*");
        mimeTypes.put(".jpeg", "image/*");
        mimeTypes.put(".jpg", "image/*");
        mimeTypes.put(".mp3", "audio/x-mpeg");
        mimeTypes.put(".mp4", "video/mp4");
        mimeTypes.put(".ogg", "audio/ogg");
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".png", "image/*");
        mimeTypes.put(".ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put(".rmvb", "audio/x-pn-realaudio");
        mimeTypes.put(".wma", "audio/x-ms-wma");
        mimeTypes.put(".wmv", "audio/x-ms-wmv");
        mimeTypes.put(".wps", "application/vnd.ms-works");
        mimeTypes.put(".vcf", "text/x-vcard");

        mimeTypes.put(".vcf", "text/x-vcard");

        mimeTypes.put(".flv", "video/*");

        mimeTypes.put(".txt", "text/plain");

        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".htm", "text/htm");
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; when called from
     * an Activity, the directory screen joins the caller's task. The path travels in the
     * "extra_directory" extra.
     */
    public static void openDirectory(Context context, String path) {
        Intent intent = new Intent(context, DirectoryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_directory", path);

        context.startActivity(intent);
    }

    public static void sendFeedback(Context context) {
        // Does nothing for a null context or an Activity that is already finishing, so neither the
        // mail app nor the fallback dialog is started from a closing screen.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        Resources res = context.getResources();
        intent.setData(Uri.parse("mailto:" + res.getString(R.string.feedback_email_address)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The subject joins the app name, a fixed build label, the default locale and the feedback
        // word with spaces, e.g. "<name> <label> en_US <feedback>".
        String subject = new StringBuilder(res.getString(R.string.app_name_fm)).append(" 1.0.1.1014 ")
                .append(Locale.getDefault().toString()).append(" ")
                .append(res.getString(R.string.feedback)).toString();
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Strips '&' from the manufacturer and model before they go into the body. An empty value
        // is left unchanged, and a null value prints as "null" in the concatenation.
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            manufacturer = manufacturer.replace("&", "");
        }
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            model = model.replace("&", "");
        }
        String msg = "";
        // The signature block is built first and then appended at the very end, after the device
        // details, only when a non-empty signature came back.
        String sign = ClientInfo.getSignature(context.getApplicationContext(), "");
        if (!TextUtils.isEmpty(sign)) {
            msg = "\n----- BEGIN SIGNATURE ------\n" + sign + "\n----- END SIGNATURE ------\n";
        }
        msg = "\n\n\n--------\nTo help us diagnose your issue, the following information will " +
                "be sent to us:\n\nPhone Manufacturer: " + manufacturer + "\nPhone Model: " +
                model + "\nOS Version: " + Build.VERSION.RELEASE + "\nChannel ID: " +
                ChannelUtils.getChannel(context.getApplicationContext()) + msg;
        intent.putExtra(Intent.EXTRA_TEXT, msg);

        // If no installed app can handle mailto, a dialog is shown instead of letting the
        // exception escape.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            DialogManager2.show(new SimpleDialog(context).setTitleText(R.string.dialog_feedback_title).setContent(R.string.dialog_feedback_content).setRightButton(cn.tranpus.R.string.ok, null));
        }
    }

    /**
     * Keeps the full mailto string as the intent data, and also copies the parsed subject and body
     * into the standard extras. A missing mail app is silently ignored.
     */
    public static void openMailTo(Context context, String mailtoString) {
        if (context == null || mailtoString == null) {
            return;
        }

        try {
            MailTo mailto = MailTo.parse(mailtoString);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(mailtoString));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_SUBJECT, mailto.getSubject());
            intent.putExtra(Intent.EXTRA_TEXT, mailto.getBody());

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * A plain prefix check against four install and system locations; the path must not be null,
     * because startsWith is called on it directly.
     */
    public static boolean isAppPath(String path) {
        return path.startsWith("/data/app") ||
                path.startsWith("/sdcard/app") ||
                path.startsWith("/system/app") ||
                path.startsWith("/data/dalvik-cache");
    }

    /**
     * 分享文件
     */
    public static boolean shareFiles(Context context, String[] paths) {
        ArrayList<Uri> fileUris = new ArrayList<>(paths.length);
        boolean hasDifferent = false;
        String type = null;
        for (String path : paths) {
            if (!hasDifferent) {
                // The last '.' may sit in a directory name, as in "/my.dir/file"; the resulting
                // ".dir/file" is not a key in the map, so that path is skipped.
                int index = path.lastIndexOf('.');
                if (index != -1) {
                    String ext = path.substring(index).toLowerCase();
                    if (mimeTypes.containsKey(ext)) {
                        String mimeType = mimeTypes.get(ext);
                        if (type != null && !mimeType.equalsIgnoreCase(type)) {
                            hasDifferent = true;
                        } else {
                            type = mimeType;
                        }
                    }
                }
            }

            // Every path becomes a URI, whether or not its type was recognized.
            fileUris.add(Uri.parse("file:///" + path));
        }

        // A single path goes out with ACTION_SEND and one stream. Any other count, including zero,
        // uses ACTION_SEND_MULTIPLE with the whole list.
        Intent intent = new Intent(paths.length == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (paths.length == 1) intent.putExtra(Intent.EXTRA_STREAM, fileUris.get(0));
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        intent.setType(hasDifferent || type == null ? "*/*" : type);
        try {
            String title = ResourceText.getString(R.string.share);
            Intent target = Intent.createChooser(intent, title);
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(target);

            return true;
        } catch (Exception e) {
            ViewUtils.toastResource(context, R.string.toast_open_file_fail_for_no_related_app);
        }

        return false;
    }

    /**
     * Looks up the video row whose DATA column equals the path and deletes that row by its id;
     * only the first match is removed. Every exception is swallowed, a null cursor also ends in
     * the catch, and the cursor is closed in finally either way.
     */
    public static void deleteVideo(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same lookup-and-delete as deleteVideo, but against the images table.
     */
    public static void deleteImage(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only files under 2 MiB (2 * 1024 * 1024 = 2,097,152 bytes) that are plain text or source
     * code qualify, so larger text files go through the type-based branches of openFile instead.
     */
    public static boolean isTextReadable(String path) {
        long size = FileInfoUtils.getFileSize(path);
        if (size < 2 * 1024 * 1024) {
            return MimeIcons.isPlainText(path) || MimeIcons.isCode(path);
        }

        return false;
    }

    /**
     * Opens a file by its type: text in the reader, audio and video through the player, images in
     * the viewer, others in another app, else the open-with dialog. False for a missing file.
     */
    public static boolean openFile(Activity activity, String path) {
        // Directories and missing paths return false before anything is launched.
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        // The text check runs first, so a small text or code file never reaches the MIME-based
        // branches below.
        if (openTextFile(activity, path)) {
            return true;
        }
        Uri uri = Uri.fromFile(file);
        String type = MimeTypeUtils.getMimeType(path);
        Intent intent;
        // Audio and video pass both URI and type to the dispatcher, while images pass only the
        // path as an extra.
        if (MimeIcons.isAudio(path) || MimeIcons.isVideo(path)) {
            intent = new Intent(activity, DispatchActivity.class).setDataAndType(uri, type);
        } else if (MimeIcons.isImage(path)) {
            intent = new Intent(activity, ImageReaderActivity.class).putExtra("path", path);
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        }
        // If no MIME type is known, nothing is launched, even for the in-app targets, and the
        // open-with dialog is shown instead.
        if (type != null) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // no app for the type: the open-with dialog below
            }
        }
        // Reached both for an unknown type and when no activity handles the intent; the method
        // still returns true here.
        DialogManager2.show(new OpenFileTypeDialog(activity, uri));
        return true;
    }

    public static boolean openTextFile(Activity activity, String path) {
        if (isTextReadable(path)) {
            TextReaderActivity.start2(activity, path);
            return true;
        }

        return false;
    }

    /**
     * Only warns: when DefaultAppChecker.check returns false, a toast says no related app can open
     * the file.
     */
    public static void openFileOrWarn(Context context) {
        boolean result = DefaultAppChecker.check(context);
        if (!result) {
            ViewUtils.toastResource(context,R.string.toast_open_file_fail_for_no_related_app);
        }
    }

    /**
     * Returns null without showing anything when the activity is null or finishing. Otherwise the
     * rating dialog is shown at once and also returned; cancel has no listener, and the confirm
     * button calls callback.onConfirm.
     */
    public static Dialog createDialog(Activity activity, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        SimpleDialog dialog = new SimpleDialog(activity).setTitleText(R.string.dialog_rate_us_title).setContent(R.string.dialog_rate_us_message)
                .setLeftButton(cn.tranpus.R.string.cancel, null).setRightButton(R.string.dialog_rate_us_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onConfirm();
                    }
                });
        DialogManager2.show(dialog);

        return dialog;
    }
}
