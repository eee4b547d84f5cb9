/*
 * Walks directory trees to count and size files, search names, and gather files on external
 * storage by type. Every walk goes through list, which gives an empty array for an unreadable path
 * and by default drops dot-named entries; walk then recurses into each folder. The count keeps its
 * byte total in an instance field that getTotalSize reads afterwards, so each new count overwrites
 * it.
 */
package com.belvoto.transfer.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import unnamed.AudioQuery;
import unnamed.FileEntry;
import unnamed.LocalFile;
import unnamed.MimeIcons;

/** Walks folders with java.io: file counts and sizes, search by name, downloads, documents, APKs. */
public final class DiskScanner {
    private long totalSize;

    /** Counts the files under the entries (a file counts itself) and keeps their total size. */
    public int getFilesCountInDirs(List<? extends FileEntry> entries, boolean includeHidden) {
        // Reset so the total covers only this call. Example: a folder with a.txt (10 bytes), .x
        // (5) and sub/b.txt (20), plus a loose 7-byte file, with includeHidden false, gives 3
        // files and 37 bytes.
        totalSize = 0;
        int count = 0;
        for (FileEntry entry : entries) {
            count += count(entry.getFile(), includeHidden);
        }
        return count;
    }

    /**
     * A non-directory, even a top-level entry, counts as one and adds its length; an empty or
     * unreadable folder counts 0.
     */
    private int count(File file, boolean includeHidden) {
        if (!file.isDirectory()) {
            totalSize += file.length();
            return 1;
        }
        int count = 0;
        for (File child : list(file, includeHidden)) {
            count += count(child, includeHidden);
        }
        return count;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** Files and folders under the roots whose names contain the query, ignoring case. */
    public List<FileEntry> searchFilesInDir(String query, List<String> roots) {
        List<FileEntry> result = new ArrayList<>();
        List<File> found = new ArrayList<>();
        // walk lowercases each name with the same default locale, so matching ignores case;
        // matching folders are returned and are still searched below.
        String key = query.toLowerCase(Locale.getDefault());
        for (String root : roots) {
            walk(new File(root), key, found);
        }
        for (File file : found) {
            result.add(new LocalFile(file));
        }
        return result;
    }

    /** The visible files under folder, all levels down. */
    public List<File> queryFiles(String folder) {
        List<File> files = new ArrayList<>();
        // A null key makes walk collect files only.
        walk(new File(folder), null, files);
        return files;
    }

    public HashSet<String> queryApks() {
        // A set of absolute paths, so each APK appears once.
        HashSet<String> apks = new HashSet<>();
        for (File file : queryFiles(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            if (MimeIcons.isApk(file.getName())) {
                apks.add(file.getAbsolutePath());
            }
        }
        return apks;
    }

    /** Counts the documents on the storage; counts maps each extension to its number of files. */
    public AudioQuery.CountResult getDocsCount(HashMap<String, Integer> counts) {
        int count = 0;
        long size = 0;
        for (File file : queryFiles(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            String name = file.getName();
            if (MimeIcons.isPlainText(name) || MimeIcons.isDoc(name) || MimeIcons.isWord(name) || MimeIcons.isExcel(name)
                    || MimeIcons.isPowerPoint(name) || MimeIcons.isPdf(name)) {
                // The extension is the text after the last dot, lowercased with Locale.US so keys
                // stay the same in any device language: "Report.PDF" counts under "pdf". The
                // caller's map is added to and never cleared.
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                Integer n = counts.get(ext);
                counts.put(ext, n == null ? 1 : n + 1);
                count++;
                size += file.length();
            }
        }
        return new AudioQuery.CountResult(count, size);
    }

    /** With a key, collects matching names (folders too); without, collects the files. */
    private void walk(File dir, String key, List<File> out) {
        for (File file : list(dir, false)) {
            boolean folder = file.isDirectory();
            if (key != null ? file.getName().toLowerCase(Locale.getDefault()).contains(key) : !folder) {
                out.add(file);
            }
            if (folder) {
                walk(file, key, out);
            }
        }
    }

    private static File[] list(File dir, boolean includeHidden) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory; the empty array makes
        // that path a leaf.
        if (files == null) {
            return new File[0];
        }
        if (includeHidden) {
            return files;
        }
        List<File> visible = new ArrayList<>();
        for (File file : files) {
            if (!file.getName().startsWith(".")) {
                visible.add(file);
            }
        }
        return visible.toArray(new File[0]);
    }
}
