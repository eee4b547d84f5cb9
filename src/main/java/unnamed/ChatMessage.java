/*
 * A mutable model for one row. The constructor derives outgoing from the type. forFile builds a
 * file row: it picks fileType from the title's extension and sets path only for pictures.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Locale;

/** One row of the session list: 1 chat sent, 2 chat received, 3 file sent, 4 file received, 5 event, 6 waiting. */
public final class ChatMessage {
    public int type, avatar, progress, fileType;
    public CharSequence text;
    public String senderName, title, path;
    public long size;
    public boolean outgoing, notified, failed, done;
    public File file;
    public Drawable drawable;

    public ChatMessage(CharSequence text, int type) {
        this.text = text;
        this.type = type;
        // Only types 1 and 3 are outgoing; event and waiting rows count as incoming.
        this.outgoing = type == 1 || type == 3;
    }

    public boolean isChat() {
        return type == 1 || type == 2;
    }

    /** A file row; fileType is 11 video, 12 picture, 13 music, 14 app, 15 contact, 16 file, 18 document. */
    static ChatMessage forFile(File file, String title, long size, boolean outgoing) {
        ChatMessage m = new ChatMessage(title, outgoing ? 3 : 4);
        m.file = file;
        m.title = title;
        m.size = size;
        // Lowercasing makes the match ignore case, and matches needs the whole title, so the
        // extension must end it: "Clip.MP4" gives 11, "a.mp4.txt" gives 18 and "notes" gives 16.
        String n = title.toLowerCase(Locale.US);
        m.fileType = n.matches(".*\\.(mp4|3gp|mkv|avi|mov|webm)") ? 11
                : n.matches(".*\\.(jpe?g|png|gif|bmp|webp)") ? 12
                : n.matches(".*\\.(mp3|wav|aac|ogg|flac|m4a|amr)") ? 13
                : n.endsWith(".apk") ? 14 : n.endsWith(".vcf") ? 15
                : n.matches(".*\\.(txt|pdf|docx?|xlsx?|pptx?)") ? 18 : 16;
        // path stays null for every type but pictures.
        if (m.fileType == 12) {
            m.path = file.getAbsolutePath();
        }
        return m;
    }
}
