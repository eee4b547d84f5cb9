/*
 * Wraps a zip4j ZipFile for looking only: whether the archive is encrypted, which charset entry
 * names use, and its entries as ZipEntryHeader name and directory pairs.
 */
package unnamed;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** An archive opened to look at its entries (zip4j). */
public final class ZipArchive {
    private final ZipFile zip;

    public ZipArchive(String path) {
        zip = new ZipFile(path);
    }

    public ZipArchive(File file) {
        zip = new ZipFile(file);
    }

    public boolean isEncrypted() throws ZipException {
        return zip.isEncrypted();
    }

    public void setCharset(String charset) {
        // Charset.forName throws an unchecked exception for an unknown or malformed name.
        zip.setCharset(Charset.forName(charset));
    }

    public List<ZipEntryHeader> getHeaders() throws ZipException {
        List<ZipEntryHeader> headers = new ArrayList<>();
        // A new list each call, so changing it never touches the archive.
        for (FileHeader header : zip.getFileHeaders()) {
            headers.add(new ZipEntryHeader(header.getFileName(), header.isDirectory()));
        }
        return headers;
    }
}
