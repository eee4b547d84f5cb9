/*
 * compress adds every given file or folder to one archive at dest; extract picks one of three ways
 * to unpack. Both close the ZipFile in finally, even when zip4j throws.
 */
package unnamed;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

/** Compresses files into a zip archive and extracts one (zip4j). */
public final class ZipUtils {

    public static void compress(Collection<File> files, File dest) throws IOException {
        ZipFile zip = new ZipFile(dest);
        try {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A folder goes in with its contents.
                    zip.addFolder(file);
                } else {
                    zip.addFile(file);
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Extracts the archive into dir. A one-entry archive can take desiredName; overwrite lets it
     * replace a file of its name. Without overwrite, files that exist are kept. A wrong or missing
     * password of an encrypted archive throws.
     */
    public static void extract(String path, String dir, String desiredName, boolean overwrite, String password) throws IOException {
        // A null password opens the archive without one.
        ZipFile zip = new ZipFile(path, password == null ? null : password.toCharArray());
        try {
            List<FileHeader> headers = zip.getFileHeaders();
            // Only a single file entry with a new name or overwrite takes this path; a lone
            // directory entry falls to the branches below.
            if (headers.size() == 1 && !headers.get(0).isDirectory() && (desiredName != null || overwrite)) {
                FileHeader header = headers.get(0);
                // Example: an archive holding only a.txt, with desiredName b.txt and no overwrite,
                // is extracted as b.txt unless b.txt exists.
                String name = desiredName != null ? desiredName : header.getFileName();
                if (overwrite || !new File(dir, name).exists()) {
                    // Deleting first lets the new file take the place of the old; when nothing
                    // exists the delete just returns false.
                    new File(dir, name).delete();
                    zip.extractFile(header, dir, name);
                }
            } else if (overwrite) {
                zip.extractAll(dir);
            } else {
                for (FileHeader header : headers) {
                    // Checked entry by entry against its target path, so only missing entries are
                    // written.
                    if (!new File(dir, header.getFileName()).exists()) {
                        zip.extractFile(header, dir);
                    }
                }
            }
        } finally {
            zip.close();
        }
    }
}
