/*
 * Base of the explorer's entries. The path and naming helpers are built here on java.io.File,
 * while existence, listing and the file operations are abstract, and most of them report through
 * the nested callbacks. Two entries are equal when their paths are equal.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/** An entry of the file explorer: a path and the operations on it, which LocalFile carries out. */
public abstract class FileEntry implements Serializable {
    protected String path;
    /**
     * Transient, so an entry read back through serialization has a null context, which must be set
     * again before use.
     */
    public transient Context context;
    public int iconRes;
    public int iconType;
    protected long lastModifiedTime;
    public boolean overwrite;
    /** The name a paste gives this entry in its new folder; null keeps its own name. */
    public String newName;

    public FileEntry(String path) {
        this(null, path);
    }

    public FileEntry(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getFileName() {
        // An empty newName counts as unset, so the entry keeps its own name.
        return TextUtils.isEmpty(newName) ? getName() : newName;
    }

    public File getFile() {
        return new File(path);
    }

    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        // Returned without the dot and lower-cased in the US locale: Photo.JPG gives jpg, a.tar.gz
        // gives gz, and .nomedia gives nomedia.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public String getMimeType() {
        String type = MimeTypeUtils.getMimeType(getName());
        // A null from the lookup becomes an empty string, so this method never returns null.
        return type == null ? "" : type;
    }

    public int getChildCount() {
        String[] names = getFile().list();
        // File.list returns null for a plain file or an unreadable folder, and both count as 0
        // children.
        return names == null ? 0 : names.length;
    }

    @Override
    public boolean equals(Object o) {
        // Only paths are compared, so entries of different subclasses at the same path are equal.
        // hashCode uses the same path, so hash sets stay consistent.
        return o instanceof FileEntry && TextUtils.equals(path, ((FileEntry) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public abstract boolean isHidden();

    public abstract boolean exists();

    public abstract void checkExists(BooleanCallback callback);

    public abstract FileEntry getParent();

    public abstract long length();

    public abstract long lastModified();

    public abstract boolean isDirectory();

    public abstract void listChildrenAsync(boolean includeHidden, ListCallback callback);

    public abstract List<FileEntry> listChildren(boolean includeHidden, EntryFilter filter) throws Exception;

    public abstract void rename(String newPath, OperationCallback callback) throws Exception;

    public abstract void delete(OperationCallback callback) throws Exception;

    public abstract void createAsync(OperationCallback callback);

    public abstract void pasteTo(FileEntry dest, TransferCallback callback);

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public interface ListCallback {
        void onListed(List<FileEntry> list);
    }

    public interface OperationCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    /** onItemCopied comes once per copied file, onComplete once per pasted entry. */
    public interface TransferCallback {
        void onProgress(long copiedBytes, long totalBytes);

        void onComplete(FileEntry entry);

        void onItemCopied(FileEntry file);

        void onError(Exception e);
    }
}
