/*
 * Represents one path on the local file system as a FileEntry. Type, size, dates and children are
 * read from java.io.File, and changes go through the shared FileOperator instance. Each
 * constructor ends in initMetadata, which picks the icon resource and icon category from the name;
 * refresh repeats that step. Copies start at pasteTo, which may let FileHelper choose a
 * non-conflicting destination. copyTo then sends directories through the recursive copyDirectory
 * and single files through copyFile, reporting progress, completion and errors to a
 * TransferCallback. Callbacks are skipped once the context is null or its Activity is finishing,
 * and several are posted to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import bolts.Task;

import com.filemanager.filecommon.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocalFile extends FileEntry {

    /**
     * Fetched again on each initMetadata call. Being transient keeps it out of Java serialization,
     * and refresh sets it again afterwards.
     */
    transient FileOperator operator;
    /**
     * Set to true by listChildren only for children that an EntryFilter accepted.
     */
    public boolean matched;
    public transient Drawable icon;

    public LocalFile(String path) {
        super(path);
        initMetadata();
    }

    public LocalFile(Context context, String path) {
        super(context, path);
        initMetadata();
    }

    public LocalFile(File path) {
        super(null, path.getAbsolutePath());
        initMetadata();
    }

    public LocalFile(Context context, File path) {
        super(context, path.getAbsolutePath());
        initMetadata();
    }

    public LocalFile(Context context, FileEntry parent, String name) {
        // Joins the parent path and the name with one slash. Parent "/" and name "a" give "/a";
        // parent "/sdcard" and name "a" give "/sdcard/a".
        super(context, parent.getPath() + (parent.getPath().equals("/") ? "" : "/") + name);
        initMetadata();
    }

    @Override
    public boolean isHidden() {
        File file = new File(getPath());
        // Counts dot-prefixed names as hidden even where File.isHidden does not, which matches the
        // rule listChildren uses to skip entries.
        return file.isHidden() || file.getName().startsWith(".");
    }

    public void refresh() {
        initMetadata();
    }

    /**
     * The file name, not the full path, is handed to MimeIcons as its lookup key. Directories
     * always get the folder icon and category 1. An empty name returns early and leaves the
     * previous iconRes and iconType untouched.
     */
    public void initMetadata() {

        operator = FileOperator.getInstance();

        if (isDirectory()) {
            iconRes = R.drawable.icon_resource_files;
            iconType = 1;
        } else {
            String mimeType = getName();

            if (TextUtils.isEmpty(mimeType)) {
                return;
            }

            int iconId = MimeIcons.getIconFor(mimeType);
            iconRes = iconId;

            // 3: APK or unknown type, 2: audio, video or image, 1: anything else
            if (MimeIcons.isApk(mimeType) || MimeIcons.isUnknownType(mimeType)) {
                iconType = 3;
            } else if (MimeIcons.isAudio(mimeType) || MimeIcons.isVideo(mimeType) || MimeIcons.isImage(mimeType)) {
                iconType = 2;
            } else {
                iconType = 1;
            }

        }

    }

    @Override
    public boolean exists() {

        File file = new File(getPath());

        // A path counts as existing only if it is present and isDirectory, which resolves the
        // canonical path, agrees with the plain File check on whether it is a directory.
        return file.exists() && isDirectory() == file.isDirectory();
    }

    @Override
    public void checkExists(final BooleanCallback callback) {

        try {
            boolean result = exists();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            // The result is delivered on the calling thread, and only while context is non-null
            // and not a finishing Activity.
            if (context != null && (activity == null || !activity.isFinishing())) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing()) {

            }

        }

    }

    /**
     * Returns null for a path with no slash and for the root. A trailing slash is dropped first,
     * then everything before the last slash is kept. So "/sdcard/a/" becomes "/sdcard/a" and
     * yields "/sdcard", while "/sdcard" yields an empty string that becomes "/".
     */
    public LocalFile parentEntry() {

        String path = getPath();

        if (!path.contains("/")) {
            return null;
        }

        if (path.equals("/")) {
            return null;
        }

        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        String parentName = path.substring(0, path.lastIndexOf('/'));
        if (parentName.trim().isEmpty()) parentName = "/";

        return new LocalFile(context, parentName);
    }

    @Override
    public FileEntry getParent() {
        return parentEntry();
    }

    @Override
    public long length() {
        return new File(getPath()).length();
    }

    @Override
    public long lastModified() {
        // Caches the first non-zero value. File.lastModified gives 0 for a missing file, so the
        // disk is asked again until a real time appears. initMetadata does not clear this cache,
        // so refresh keeps an earlier time.
        if (lastModifiedTime == 0L) {
            File file = new File(getPath());
            lastModifiedTime = file.lastModified();
        }
        return lastModifiedTime;
    }

    @Override
    public boolean isDirectory() {
        File file = new File(getPath());
        try {
            // Resolves the canonical path first, so the directory check applies to the resolved
            // target. If resolution throws IOException, it falls back to the unresolved path.
            return file.getCanonicalFile().isDirectory();
        } catch (IOException e) {
            e.printStackTrace();
            return file.isDirectory();
        }
    }

    @Override
    public void listChildrenAsync(final boolean includeHidden, final ListCallback callback) {
        // onListed runs on this new thread, not the UI thread, and only while context is non-null
        // and not a finishing Activity. A failed listing reports null on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No filter is passed, so only the hidden-file rule limits the list.
                    List<FileEntry> list = listChildren(includeHidden, null);
                    if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                        callback.onListed(list);
                    }
                } catch (final Exception e) {
                    if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                        Task.call(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                callback.onListed(null);
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the entry that was written to. Paths that are equal ignoring case count as the same
     * file, and nothing is copied. Otherwise, an existing target is deleted first when overwrite
     * is set; without overwrite, FileHelper.resolveTarget supplies the destination entry. After
     * the copy, a file is passed to MediaScannerConnection when a context exists and its MIME type
     * starts with image/, audio/ or video/, or its extension is ogg.
     */
    private LocalFile copyFile(File source, File target, final TransferCallback callback) throws Exception {

        LocalFile localFile;

        if (TextUtils.equals(source.getAbsolutePath().toLowerCase(), target.getAbsolutePath().toLowerCase())) {
            localFile = new LocalFile(context, target);
        } else {

            if (target.exists() && overwrite) {
                operator.deleteFile(target.getAbsolutePath());
                localFile = new LocalFile(context, target);
            } else {
                localFile = (LocalFile) FileHelper.resolveTarget(context, new LocalFile(context, target));
            }

            // Replaces the listener on the shared operator, so progress goes to the callback of
            // the most recent copy. A null callback just drops the updates.
            operator.progressListener = new FileOperator.ProgressListener() {
                @Override
                public void onProgress(final long copyValue, final long totalValue) {
                    if (callback != null) {
                        callback.onProgress(copyValue, totalValue);
                    }
                }
            };

            operator.copy(source.getAbsolutePath(), localFile.getFile().getAbsolutePath());

            FileEntry copyFile = new LocalFile(context, target);

            if ((copyFile.getMimeType().startsWith("image/") || copyFile.getMimeType().startsWith("audio/")
                    || copyFile.getMimeType().startsWith("video/") || copyFile.getExtension().equals("ogg"))
                    && context != null) {
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{copyFile.getPath()}, null, null);
            }

        }

        return localFile;
    }

    /**
     * A directory copy reports onComplete with the requested destination. A single-file copy
     * reports onComplete and then onItemCopied with the entry copyFile returned, and only through
     * runOnUiThread when the context is an Activity. Any exception is reported once through
     * onError on the UI thread. That includes a NullPointerException when a source directory
     * cannot be listed.
     */
    private void copyTo(final FileEntry dest, final TransferCallback callback) {

        if (isDirectory()) {

            try {
                copyDirectory(getFile(), dest.getFile(), false, callback);

                if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            callback.onComplete(dest);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

            } catch (final Exception e) {
                if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            callback.onError(e);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }

        } else {

            try {
                final LocalFile result = copyFile(getFile(), dest.getFile(), callback);
                if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {

                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(result);
                                callback.onItemCopied(result);
                            }
                        });
                    }

                }
            } catch (final Exception e) {
                if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            callback.onError(e);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }
        }
    }

    /**
     * Creates the target directory when it is missing, throwing an exception if that does not
     * succeed, then walks the source entries depth first. With del set, files are renamed instead
     * of copied and the source directory is deleted afterwards; copyTo always passes false. Each
     * copied file is reported through onItemCopied on the UI thread.
     */
    private void copyDirectory(File source, File target, boolean del, final TransferCallback callback) throws Exception {

        if (!target.exists()) {
            if (!operator.makeDirectory(target.getAbsolutePath())) {
                throw new Exception("Unable to create the destination directory.");
            }
        }

        try {
            File[] files = source.listFiles();
            for (final File file : files) {
                final File destFile = new File(target, file.getName());
                if (file.isDirectory()) {
                    copyDirectory(file, destFile, del, callback);
                } else {
                    if (del) {
                        operator.rename(file.getAbsolutePath(), destFile.getName());
                    } else {
                        copyFile(file, destFile, callback);

                        // Stops copying the remaining entries of this directory once the context
                        // is gone or its Activity is finishing.
                        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                            break;
                        }

                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onItemCopied(new LocalFile(context, destFile));
                                }
                            });
                        }
                    }
                }
            }
            if (del) {
                operator.deleteFile(source.getAbsolutePath());
            }
        } catch (StackOverflowError e) {
            // nesting too deep: stop copying silently
        }

    }

    @Override
    public List<FileEntry> listChildren(boolean includeHidden, EntryFilter filter) throws Exception {

        List<FileEntry> list = new ArrayList<>();

        File[] files;

        if (filter != null) {
            files = new File(getPath()).listFiles();
        } else {
            files = new File(getPath()).listFiles();
        }

        // A null or empty listing, as for an unreadable directory or a plain file, returns an
        // empty list rather than null.
        if (files == null || files.length == 0) {
            return new ArrayList<>();
        }

        for (File file : files) {

            // Hidden entries are skipped unless includeHidden is true, using the same dot-prefix
            // rule as isHidden.
            if (!includeHidden && (file.isHidden() || file.getName().startsWith("."))) {
                continue;
            }

            LocalFile localFile = new LocalFile(context, file);
            // With a filter, only accepted children are returned, each flagged as matched. Without
            // a filter, every visible child is returned.
            if (filter != null) {
                if (filter.accept(localFile)) {
                    localFile.matched = true;

                    localFile.initMetadata();
                    list.add(localFile);
                }
            } else {
                localFile.initMetadata();
                list.add(localFile);
            }
        }

        return list;
    }

    /**
     * Only the last name component of newName goes to the operator, but on success the entry's
     * path becomes exactly newName. The callback must be non-null; it gets onFailure(null) when
     * the rename reports false.
     */
    @Override
    public void rename(String newName, OperationCallback callback) throws Exception {
        File file = getFile();
        File destFile = new File(newName);

        boolean result = operator.rename(file.getAbsolutePath(), destFile.getName());
        if (result) {
            path = newName;
        }

        if (result) {
            callback.onSuccess();
        } else {
            callback.onFailure(null);
        }
    }

    @Override
    public void delete(final OperationCallback callback) throws Exception {
        // Directories and files go through the same deleteFile call. The callback may be null, and
        // a false result maps to onFailure(null).
        File file = new File(getPath());
        boolean result;
        if (file.isDirectory()) {
            result = operator.deleteFile(file.getAbsolutePath());
        } else {
            result = operator.deleteFile(file.getAbsolutePath());
        }

        if (result) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure(null);
            }
        }

    }

    /**
     * Runs on a new thread and calls back on that thread. The makeDirectory return value is
     * ignored and success is judged by whether the path exists afterwards, so a path that already
     * existed also reports onSuccess.
     */
    @Override
    public void createAsync(final OperationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    operator.makeDirectory(getPath());

                    if (new File(getPath()).exists()) {
                        callback.onSuccess();
                    } else {
                        throw new Exception("Unknown error");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        }).start();
    }

    /**
     * Without overwrite, FileHelper.resolveConflict decides the destination and the copy starts
     * only inside onResolved. With overwrite, the copy goes straight to dest, and copyFile deletes
     * any existing target file first.
     */
    @Override
    public void pasteTo(final FileEntry dest, final TransferCallback callback) {
        if (!overwrite) {
            FileHelper.resolveConflict(context, dest, new FileHelper.ResolveCallback() {
                @Override
                public void onResolved(FileEntry resolved) {
                    copyTo(resolved, callback);
                }
            });
        } else {
            copyTo(dest, callback);
        }
    }

}
