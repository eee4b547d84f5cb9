package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's media store provider (authority "media"), which Robolectric lacks:
 * answers images/video/audio queries (content://media/external/{images,video,audio}/media) from
 * the files under Environment.getExternalStorageDirectory(), reading MP3 tags for title, artist
 * and album. Supports "col=?"-style selections joined by AND, one sort column, insert with
 * openFile (as MediaStore.Images.Media.insertImage uses it) and delete by id or selection.
 */
public class MediaProvider extends ContentProvider {
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v", "flv", "wmv", "ts");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid", "wma", "opus");
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "_size", "date_added",
            "date_modified", "datetaken", "mime_type", "bucket_id", "bucket_display_name", "width", "height",
            "orientation", "duration", "artist", "artist_id", "album", "album_id", "album_key", "title_key", "is_music"};
    private static final Pattern CLAUSE = Pattern.compile("\\(?\\s*(\\w+)\\s*(=|!=|<>|>=|<=|>|<|(?i:like))\\s*(\\?|'[^']*'|-?\\d+)\\s*\\)?");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Map<String, Object>> rows = select(uri, selection, args);
        if (sortOrder != null && sortOrder.trim().length() > 0) {
            String[] s = sortOrder.trim().split("[\\s,]+");
            final String col = s[0];
            final int dir = s.length > 1 && s[1].equalsIgnoreCase("DESC") ? -1 : 1;
            Collections.sort(rows, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return dir * compareValues(a.get(col), b.get(col));
                }
            });
        }
        String[] cols = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(cols);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                values[i] = row.get(cols[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values != null ? values.getAsString("_display_name") : null;
        if (name == null) {
            name = (values != null && values.getAsString("title") != null ? values.getAsString("title")
                    : String.valueOf(System.currentTimeMillis())) + ".jpg";
        } else if (ext(name).isEmpty()) {
            name += ".jpg";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, name);
        if (file.exists()) {
            file = new File(dir, System.currentTimeMillis() + "_" + name);
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, id(file));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = select(uri, null, null);
        if (rows.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get("_data")), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = 0;
        for (Map<String, Object> row : select(uri, selection, args)) {
            if (new File((String) row.get("_data")).delete()) {
                n++;
            }
        }
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The rows of the uri's table (and id, if any) that pass the selection. */
    private List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        List<String> seg = uri.getPathSegments();
        String table = seg.size() > 1 ? seg.get(1) : "";
        List<String> exts = table.equals("images") ? IMAGE : table.equals("video") ? VIDEO : table.equals("audio") ? AUDIO : null;
        List<Map<String, Object>> rows = new ArrayList<>();
        if (exts == null || seg.size() < 3 || !seg.get(2).equals("media")) {
            return rows;
        }
        Long id = seg.size() > 3 ? Long.valueOf(seg.get(3)) : null;
        List<File> files = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), exts, files);
        for (File file : files) {
            if (id != null && id(file) != id) {
                continue;
            }
            Map<String, Object> row = row(file, table.equals("audio"));
            if (matches(row, selection, args)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static void walk(File dir, List<String> exts, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walk(f, exts, out);
            } else if (exts.contains(ext(f.getName()))) {
                out.add(f);
            }
        }
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static long id(File f) {
        return f.getAbsolutePath().hashCode() & 0x7fffffffL;
    }

    private static Map<String, Object> row(File f, boolean audio) {
        Map<String, Object> r = new HashMap<>();
        String name = f.getName();
        String ext = ext(name);
        File parent = f.getParentFile();
        String title = name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        r.put("_id", id(f));
        r.put("_data", f.getAbsolutePath());
        r.put("_display_name", name);
        r.put("_size", f.length());
        long seconds = f.lastModified() / 1000;
        r.put("date_added", seconds);
        r.put("date_modified", seconds);
        r.put("datetaken", f.lastModified());
        String kind = IMAGE.contains(ext) ? "image/" : VIDEO.contains(ext) ? "video/" : "audio/";
        r.put("mime_type", kind + (ext.equals("jpg") ? "jpeg" : ext.equals("mp3") ? "mpeg" : ext));
        r.put("bucket_id", (long) parent.getAbsolutePath().toLowerCase(Locale.US).hashCode());
        r.put("bucket_display_name", parent.getName());
        r.put("width", 0);
        r.put("height", 0);
        r.put("orientation", 0);
        r.put("duration", 0L);
        if (audio) {
            String[] tag = ext.equals("mp3") ? readTag(f) : new String[3];
            String artist = tag[1] != null ? tag[1] : "<unknown>";
            String album = tag[2] != null ? tag[2] : parent.getName();
            r.put("title", tag[0] != null ? tag[0] : title);
            r.put("artist", artist);
            r.put("artist_id", (long) (artist.hashCode() & 0x7fffffff));
            r.put("album", album);
            r.put("album_id", (long) ((parent.getAbsolutePath() + album).hashCode() & 0x7fffffff));
            r.put("is_music", 1);
        } else {
            r.put("title", title);
        }
        r.put("title_key", ((String) r.get("title")).toLowerCase(Locale.US));
        return r;
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().length() == 0) {
            return true;
        }
        int arg = 0;
        for (String clause : selection.split("(?i)\\s+and\\s+")) {
            Matcher m = CLAUSE.matcher(clause.trim());
            if (!m.matches()) {
                continue;
            }
            String v = m.group(3);
            if (v.equals("?")) {
                v = args != null && arg < args.length ? args[arg++] : null;
            } else if (v.startsWith("'")) {
                v = v.substring(1, v.length() - 1);
            }
            Object cell = row.get(m.group(1));
            String op = m.group(2).toLowerCase(Locale.US);
            if (op.equals("like")) {
                String regex = Pattern.quote(v == null ? "" : v).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                if (cell == null || !Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(cell.toString()).matches()) {
                    return false;
                }
                continue;
            }
            int c = compareValues(cell, v);
            boolean ok = op.equals("=") ? c == 0 : op.equals("!=") || op.equals("<>") ? c != 0
                    : op.equals(">") ? c > 0 : op.equals("<") ? c < 0 : op.equals(">=") ? c >= 0 : c <= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareToIgnoreCase(b.toString());
        }
    }

    /** Title, artist and album of an ID3v2.3/2.4 or ID3v1 tag; null where absent. */
    private static String[] readTag(File f) {
        String[] r = new String[3];
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[10];
            if (raf.length() >= 10) {
                raf.readFully(h);
            }
            if (h[0] == 'I' && h[1] == 'D' && h[2] == '3' && h[3] >= 3) {
                byte[] tag = new byte[(int) Math.min(synchsafe(h, 6), raf.length() - 10)];
                raf.readFully(tag);
                int p = 0;
                while (p + 10 <= tag.length && tag[p] != 0) {
                    String frame = new String(tag, p, 4, "ISO-8859-1");
                    int len = h[3] >= 4 ? synchsafe(tag, p + 4)
                            : (tag[p + 4] & 0xff) << 24 | (tag[p + 5] & 0xff) << 16 | (tag[p + 6] & 0xff) << 8 | (tag[p + 7] & 0xff);
                    if (len <= 0 || p + 10 + len > tag.length) {
                        break;
                    }
                    int i = frame.equals("TIT2") ? 0 : frame.equals("TPE1") ? 1 : frame.equals("TALB") ? 2 : -1;
                    if (i >= 0) {
                        int enc = tag[p + 10];
                        String cs = enc == 0 ? "ISO-8859-1" : enc == 1 ? "UTF-16" : enc == 2 ? "UTF-16BE" : "UTF-8";
                        r[i] = clean(new String(tag, p + 11, len - 1, cs));
                    }
                    p += 10 + len;
                }
            } else if (raf.length() >= 128) {
                byte[] t = new byte[128];
                raf.seek(raf.length() - 128);
                raf.readFully(t);
                if (t[0] == 'T' && t[1] == 'A' && t[2] == 'G') {
                    for (int i = 0; i < 3; i++) {
                        r[i] = clean(new String(t, 3 + 30 * i, 30, "ISO-8859-1"));
                    }
                }
            }
        } catch (IOException e) {
            // an unreadable tag leaves the file name and folder as title and album
        }
        return r;
    }

    private static int synchsafe(byte[] b, int o) {
        return (b[o] & 0x7f) << 21 | (b[o + 1] & 0x7f) << 14 | (b[o + 2] & 0x7f) << 7 | (b[o + 3] & 0x7f);
    }

    private static String clean(String s) {
        s = s.replace("\u0000", "").trim();
        return s.isEmpty() ? null : s;
    }
}
