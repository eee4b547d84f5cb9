/*
 * Wraps one lazily built ICU transliterator from Han to ASCII Latin. toToken classifies a single
 * character and reports UNKNOWN when the transliterator is missing or leaves the character
 * unchanged. addToken flushes a collected run as one token of the caller's type.
 */
package unnamed;

import java.util.ArrayList;

/** Turns Chinese characters into pinyin tokens for sorting (ICU's Han-Latin transliteration). */
public final class PinyinConverter {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;
    private static PinyinConverter instance;
    private android.icu.text.Transliterator transliterator;
    public boolean supported;

    public static final class Token {
        public final int type;
        public final String source;
        public final String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private PinyinConverter() {
        try {
            // android.icu exists only from API 24; on older systems the lookup throws, which is
            // caught as Throwable, so the converter just reports supported as false.
            transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            supported = true;
        } catch (Throwable e) {
            supported = false;
        }
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public static Token toToken(char c) {
        String source = String.valueOf(c);
        PinyinConverter converter = getInstance();
        if (!converter.supported) {
            return new Token(UNKNOWN, source, source);
        }
        // Trimmed to drop spacing the transliteration may add; a character that maps to itself,
        // such as 'A', comes back UNKNOWN, and a changed one becomes a PINYIN token with an
        // upper-case target.
        String target = converter.transliterator.transliterate(source).trim();
        return target.equals(source) ? new Token(UNKNOWN, source, source) : new Token(PINYIN, source, target.toUpperCase());
    }

    /** Adds the collected run as one token of its type and empties it. */
    public static void addToken(StringBuilder chars, ArrayList<Token> tokens, int type) {
        String text = chars.toString();
        tokens.add(new Token(type, text, text));
        chars.setLength(0);
    }
}
