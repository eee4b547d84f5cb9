/*
 * Reads audio metadata from the external MediaStore. getSongInfo looks up title, artist and album
 * key by file path, then getAlbumArtPath resolves the album key to a cover path that is decoded at
 * a reduced size. toFileUri maps a content uri back to a file uri through its DATA column. Every
 * query closes its cursor in a finally block and turns failures into empty or null results.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;

import java.io.File;

public final class MediaInfoUtils {

    /**
     * Never returns null. A null uri yields an empty AudioInfo. Any failure leaves the fields
     * unset, except that the title falls back to the last path segment when the query itself
     * succeeds.
     */
    public static AudioInfo getSongInfo(Context context, Uri song_uri) {

        AudioInfo info = new AudioInfo();

        if (song_uri == null) {
            return info;
        }

        info.uri = song_uri;

        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The match is on the DATA column against the uri's path, so only a uri whose path is
            // the stored file path finds a row. When several rows match, the first by title key is
            // used.
            cursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, Media.ARTIST, MediaStore.Audio.Media.ALBUM_KEY},
                    Media.DATA + "=?",
                    new String[]{song_uri.getPath()}, Media.TITLE_KEY);

            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                int artistColumn = cursor.getColumnIndexOrThrow(Media.ARTIST);
                int albumKeyColumn = cursor.getColumnIndexOrThrow(Media.ALBUM_KEY);

                String title = cursor.getString(titleColumn);
                String artist = cursor.getString(artistColumn);
                String albumKey = cursor.getString(albumKeyColumn);

                info.name = title;
                info.singer = artist;
                if(!TextUtils.isEmpty(albumKey)) {
                    String albumArtPath = getAlbumArtPath(context, albumKey);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first decode reads only the image bounds, filling outHeight without
                    // allocating a bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(albumArtPath, options);
                    options.inJustDecodeBounds = false;
                    // This is 50 dp in pixels, rounded. With density 3 it is 150, so a cover 600
                    // px high gets inSampleSize 4.
                    final int cover_size = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
                    if (cover_size < options.outHeight) {
                        options.inSampleSize = options.outHeight / cover_size;
                    }
                    // ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving
                    // the cover's memory.
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    Bitmap info_albumArt = BitmapFactory.decodeFile(albumArtPath, options);
                    info.cover = info_albumArt;
                }
            }
            if (TextUtils.isEmpty(info.name)) {
                info.name = song_uri.getLastPathSegment();
            }

        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return info;
    }

    /**
     * Returns the ALBUM_ART column of the first album row whose album key matches. It returns null
     * for an empty key, when no row matches, or on any exception.
     */
    private static String getAlbumArtPath(Context context, String albumKey) {
        if (TextUtils.isEmpty(albumKey)) {
            return null;
        }

        String albumArt = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Albums.EXTERNAL_CONTENT_URI, new String[]{Albums.ALBUM_ART},
                    Media.ALBUM_KEY + "=?",
                    new String[]{albumKey}, null);
            if (cursor != null && cursor.moveToFirst()) {
                albumArt = cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return albumArt;
    }

    /**
     * Queries the given uri for its DATA path and wraps that path with Uri.fromFile. It returns
     * null when there is no row, the path is empty, or the query fails. The early return inside
     * try still closes the cursor in finally.
     */
    public static Uri toFileUri(Context context, Uri uri) {
        String defaultSortOrder = null;
        String[] proj = new String[]{Media.DATA};
        Cursor cursor = null;
        String path = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, proj, null, null, defaultSortOrder);
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                int dataColumn = cursor.getColumnIndexOrThrow(Media.DATA);
                path = cursor.getString(dataColumn);
                if (!TextUtils.isEmpty(path)) {
                    return Uri.fromFile(new File(path));
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
