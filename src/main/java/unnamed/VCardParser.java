/*
 * Reads the whole file as UTF-8, unfolds it into logical lines and walks them once, ignoring lines
 * before the first BEGIN:VCARD. Each property inside the card is split into a group-free name,
 * parameters and value, and the decoded value goes onto a ContactCard. The walk stops at END:VCARD
 * or a second BEGIN:VCARD, and a name built from N is only used when FN left none.
 */
package unnamed;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Reads the first contact of a vCard file (versions 2.1, 3.0 and 4.0): FN (or N), TEL and EMAIL
 * with their types, PREF flags, quoted-printable values and escapes. Lines it cannot read are
 * skipped.
 */
public final class VCardParser {

    /** Returns null when the file cannot be read or holds no contact data. */
    public static ContactCard parse(String path) {
        String text;
        try {
            // A missing or unreadable file becomes null instead of an exception.
            text = read(new File(path));
        } catch (IOException e) {
            return null;
        }
        ContactCard card = null;
        // FN wins over N whichever line comes first, so N only fills this.
        String fallbackName = null;
        for (String line : unfold(text)) {
            int colon = line.indexOf(':');
            // No colon, or one in first place, leaves no property name, so the line is skipped.
            if (colon <= 0) {
                continue;
            }
            String[] params = line.substring(0, colon).split(";");
            // A group prefix is cut at the first dot, so item1.tel becomes TEL; without a dot
            // indexOf gives -1 and the whole name stays.
            String prop = params[0].substring(params[0].indexOf('.') + 1).toUpperCase(Locale.US);
            // Only the first colon splits, so colons inside a value survive.
            String value = line.substring(colon + 1);
            if (prop.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
                // a second card starts: the first one ends here even without its END line
                if (card != null) {
                    break;
                }
                card = new ContactCard();
                continue;
            }
            if (card == null) {
                continue;
            }
            if (prop.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
                break;
            }
            HashSet<String> types = new HashSet<>();
            boolean qp = false;
            String charset = "UTF-8";
            for (int i = 1; i < params.length; i++) {
                String p = params[i];
                int eq = p.indexOf('=');
                // A bare parameter, as vCard 2.1 writes ;CELL, counts as a TYPE value.
                String key = eq < 0 ? "TYPE" : p.substring(0, eq).trim().toUpperCase(Locale.US);
                String val = eq < 0 ? p : p.substring(eq + 1);
                // A bare QUOTED-PRINTABLE lands here too, and an ENCODING with any other value,
                // such as BASE64, switches decoding off again.
                if (key.equals("ENCODING") || val.trim().equalsIgnoreCase("QUOTED-PRINTABLE")) {
                    qp = val.trim().equalsIgnoreCase("QUOTED-PRINTABLE");
                } else if (key.equals("CHARSET")) {
                    // Kept as written; an unknown name later makes decodeQuotedPrintable return
                    // the raw value.
                    charset = val;
                } else if (key.equals("PREF")) {
                    // PREF=1 of vCard 4.0 marks the entry preferred whatever the number.
                    types.add("PREF");
                } else if (key.equals("TYPE")) {
                    // Quotes are dropped and commas split, so TYPE="work,voice" adds WORK and
                    // VOICE.
                    for (String t : val.replace("\"", "").split(",")) {
                        types.add(t.trim().toUpperCase(Locale.US));
                    }
                }
            }
            if (qp) {
                // Decoding comes before unescape, so escapes inside encoded text still take
                // effect.
                value = decodeQuotedPrintable(value, charset);
            }
            if (prop.equals("FN")) {
                card.name = unescape(value).trim();
            } else if (prop.equals("N")) {
                // The -1 limit keeps empty trailing fields, so each keeps its place: family,
                // given, additional, prefix, suffix.
                String[] n = value.split(";", -1);
                StringBuilder sb = new StringBuilder();
                // Joins prefix, given, additional, family and suffix, skipping blanks:
                // N:Smith;Ann;;Dr.; gives Dr. Ann Smith.
                for (int i : new int[]{3, 1, 2, 0, 4}) {
                    if (i < n.length && n[i].trim().length() > 0) {
                        sb.append(sb.length() > 0 ? " " : "").append(unescape(n[i]).trim());
                    }
                }
                fallbackName = sb.toString();
            } else if (prop.equals("TEL") && value.trim().length() > 0) {
                ContactCard.PhoneEntry phone = new ContactCard.PhoneEntry();
                phone.number = unescape(value).trim();
                // PREF here means either a PREF parameter or a TYPE=pref value, both upper-cased
                // when collected.
                phone.primary = types.contains("PREF");
                phone.label = customLabel(types);
                // A custom X- label wins; only without one does phoneType map the standard types.
                phone.type = phone.label != null ? Phone.TYPE_CUSTOM : phoneType(types);
                card.phones.add(phone);
            } else if (prop.equals("EMAIL") && value.trim().length() > 0) {
                ContactCard.EmailEntry email = new ContactCard.EmailEntry();
                email.address = unescape(value).trim();
                email.primary = types.contains("PREF");
                email.label = customLabel(types);
                // Same order as phones minus fax and pager: custom label, then HOME, WORK, CELL,
                // else OTHER.
                email.type = email.label != null ? Email.TYPE_CUSTOM : types.contains("HOME") ? Email.TYPE_HOME
                        : types.contains("WORK") ? Email.TYPE_WORK : types.contains("CELL") ? Email.TYPE_MOBILE : Email.TYPE_OTHER;
                card.emails.add(email);
            }
        }
        if (card == null) {
            return null;
        }
        if (TextUtils.isEmpty(card.name)) {
            // May stay null or empty when N was absent or all blank.
            card.name = fallbackName;
        }
        // A card with no name, phone or email counts as no contact, so callers get null as for an
        // unreadable file.
        if (TextUtils.isEmpty(card.name) && card.phones.isEmpty() && card.emails.isEmpty()) {
            return null;
        }
        return card;
    }

    /**
     * CELL beats every other type and FAX alone means a home fax: WORK,FAX gives TYPE_FAX_WORK,
     * FAX gives TYPE_FAX_HOME, VOICE gives TYPE_OTHER.
     */
    private static int phoneType(HashSet<String> types) {
        boolean fax = types.contains("FAX");
        if (types.contains("CELL")) {
            return Phone.TYPE_MOBILE;
        }
        if (types.contains("WORK")) {
            return fax ? Phone.TYPE_FAX_WORK : Phone.TYPE_WORK;
        }
        if (types.contains("HOME") || fax) {
            return fax ? Phone.TYPE_FAX_HOME : Phone.TYPE_HOME;
        }
        return types.contains("PAGER") ? Phone.TYPE_PAGER : Phone.TYPE_OTHER;
    }

    /** An "X-Label" type names a custom label. */
    private static String customLabel(HashSet<String> types) {
        // HashSet order is unspecified, so with two X- types either may be chosen.
        for (String t : types) {
            if (t.startsWith("X-") && t.length() > 2) {
                // Types were upper-cased when collected, so only the first letter stays capital:
                // X-SCHOOL becomes School.
                return t.charAt(2) + t.substring(3).toLowerCase(Locale.US);
            }
        }
        return null;
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // All bytes are gathered before decoding, so a UTF-8 character split across two reads
            // stays whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Joins folded lines (leading blank) and quoted-printable soft breaks (trailing '='). */
    private static ArrayList<String> unfold(String text) {
        ArrayList<String> lines = new ArrayList<>();
        StringBuilder current = null;
        // Splits on CRLF, CR or LF alike; empty text still yields one empty line, which parse
        // skips.
        for (String raw : text.split("\r\n|\r|\n")) {
            // A line starting with a space or tab continues the previous one; that one leading
            // character was added by folding, so it is dropped.
            if (current != null && (raw.startsWith(" ") || raw.startsWith("\t"))) {
                current.append(raw.substring(1));
            } else if (current != null && current.length() > 0 && current.charAt(current.length() - 1) == '='
                    && current.toString().toUpperCase(Locale.US).contains("QUOTED-PRINTABLE")) {
                // A soft break is joined only when the text so far mentions QUOTED-PRINTABLE in
                // any case; the '=' goes and the next line joins without a separator, so ...:ab=
                // then cd gives ...:abcd.
                current.setLength(current.length() - 1);
                current.append(raw);
            } else {
                if (current != null) {
                    lines.add(current.toString());
                }
                current = new StringBuilder(raw);
            }
        }
        if (current != null) {
            lines.add(current.toString());
        }
        return lines;
    }

    private static String decodeQuotedPrintable(String value, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // An '=' without two hex digits after it is kept as a literal byte.
            if (c == '=' && i + 2 < value.length() && Character.digit(value.charAt(i + 1), 16) >= 0
                    && Character.digit(value.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                // Skips the two hex digits just consumed.
                i += 2;
            } else {
                out.write(c);
            }
        }
        try {
            return out.toString(charset);
        } catch (IOException e) {
            // An unknown charset name leaves the value undecoded.
            return value;
        }
    }

    private static String unescape(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash takes the next character as is, except n or N, which become a newline; a
            // lone trailing backslash is kept.
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                sb.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
