/*
 * Builds Latin sort keys from Cyrillic and Chinese text for the comparators. transliterateCyrillic
 * replaces letters through cyrillicMap, and toSortKey splits text into tokens via PinyinConverter
 * and joins converted or original text. The contains methods tell SortComparatorBase which step
 * applies, and isArabicLocale reports whether the default locale's language is "ar".
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Transliterator {

  public static final Map<Character, String> cyrillicMap = new HashMap<Character, String>();

  static {
    cyrillicMap.put('\u0410', "A");
    cyrillicMap.put('\u0411', "B");
    cyrillicMap.put('\u0412', "V");
    cyrillicMap.put('\u0413', "G");
    cyrillicMap.put('\u0414', "D");
    cyrillicMap.put('\u0415', "E");
    cyrillicMap.put('\u0401', "YO");
    cyrillicMap.put('\u0416', "ZH");
    cyrillicMap.put('\u0417', "Z");
    cyrillicMap.put('\u0418', "I");
    cyrillicMap.put('\u0419', "J");
    cyrillicMap.put('\u041a', "K");
    cyrillicMap.put('\u041b', "L");
    cyrillicMap.put('\u041c', "M");
    cyrillicMap.put('\u041d', "N");
    cyrillicMap.put('\u041e', "O");
    cyrillicMap.put('\u041f', "P");
    cyrillicMap.put('\u0420', "R");
    cyrillicMap.put('\u0421', "S");
    cyrillicMap.put('\u0422', "T");
    cyrillicMap.put('\u0423', "U");
    cyrillicMap.put('\u0424', "F");
    cyrillicMap.put('\u0425', "KH");
    cyrillicMap.put('\u0426', "TS");
    cyrillicMap.put('\u0427', "CH");
    cyrillicMap.put('\u0428', "SH");
    cyrillicMap.put('\u0429', "SHCH");
    cyrillicMap.put('\u042a', "");
    cyrillicMap.put('\u042b', "Y");
    cyrillicMap.put('\u042c', "");
    cyrillicMap.put('\u042d', "E");
    cyrillicMap.put('\u042e', "YU");
    cyrillicMap.put('\u042f', "YA");
  }

  public static String toSortKey(String source) {
    // Null or empty input gives "#", as in transliterateCyrillic.
    if (TextUtils.isEmpty(source)) {
      return "#";
    }

    final PinyinConverter charsDesc = PinyinConverter.getInstance();

    final ArrayList<PinyinConverter.Token> outChars = new ArrayList<PinyinConverter.Token>();
    // When the converter reports no support, no tokens are produced and the method returns an
    // empty string.
    if (charsDesc.supported && !TextUtils.isEmpty(source)) {
      final int len = source.length();
      int lastCharsType = 1;
      final StringBuilder lastChars = new StringBuilder();
      // Chars below 256 and chars of any type other than 2 are collected in runs of one type;
      // chars of type 2 are added as single tokens, and a space flushes the current run.
      for (int i = 0; i < len; i++) {
        char thisChar = source.charAt(i);
        int thisCharType;
        // A space hands the current run to addToken but is never appended itself, and it does not
        // change lastCharsType.
        if (thisChar == ' ') {
          if (lastChars.length() > 0) {
            PinyinConverter.addToken(lastChars, outChars, lastCharsType);
          }
          continue;
        } else if (thisChar < 256) {
          thisCharType = 1;
        } else {
          PinyinConverter.Token chineseChars = PinyinConverter.toToken(thisChar);
          if (chineseChars.type == 2) {
            thisCharType = 2;
            if (lastChars.length() > 0) {
              PinyinConverter.addToken(lastChars, outChars, lastCharsType);
            }
            outChars.add(chineseChars);
            lastCharsType = thisCharType;
            continue;
          } else {
            thisCharType = chineseChars.type;
          }
        }
        // A type change between neighbouring non-space chars passes the collected run to addToken
        // before the new char starts a run.
        if (lastCharsType != thisCharType) {
          if (lastChars.length() > 0) {
            PinyinConverter.addToken(lastChars, outChars, lastCharsType);
          }
        }
        lastCharsType = thisCharType;
        lastChars.append(thisChar);
      }
      // The last run is added after the loop, since no type change or space follows it.
      if (lastChars.length() > 0) {
        PinyinConverter.addToken(lastChars, outChars, lastCharsType);
      }
    }

    StringBuilder sb = new StringBuilder();
    if (outChars.size() > 0) {
      for (PinyinConverter.Token item : outChars) {
        // Type 2 tokens contribute their converted target text; all other tokens keep their source
        // text.
        if (2 == item.type) {
          sb.append(item.target);
        } else {
          sb.append(item.source);
        }
      }
    }
    return sb.toString().toUpperCase().trim();
  }

  public static String transliterateCyrillic(String source) {
    if (TextUtils.isEmpty(source)) {
      return "#";
    }
    final StringBuilder res = new StringBuilder();
    // Upper-casing first lets lower-case letters match the upper-case keys in cyrillicMap.
    char[] letters = source.toUpperCase().toCharArray();
    // Here we don't recognize every single Cyrillic letter, just the Russian alphabet.
    for (char letter : letters) {
      if (0x400 <= letter && letter <= 0x52F) {
        String transliterated = cyrillicMap.get(letter);
        if (!TextUtils.isEmpty(transliterated)) {
          res.append(transliterated);
        }
      } else {
        res.append(letter);
      }
    }
    String result = res.toString().trim();
    return TextUtils.isEmpty(result) ? "#" : result;
  }

  public static boolean containsChinese(String src) {
    if (TextUtils.isEmpty(src)) {
      return false;
    }
    Pattern p = Pattern.compile("[\\u4E00-\\u9FBF]+");
    Matcher m = p.matcher(src.trim());
    return m.find();
  }
  
  public static boolean containsCyrillic(String src) {
    if (TextUtils.isEmpty(src)) {
      return false;
    }
    Pattern p = Pattern.compile("[\\u0400-\\u052F]+");
    Matcher m = p.matcher(src.trim());
    return m.find();
  }

  public static boolean isArabicLocale() {
    String language = null;
    Locale locale = Locale.getDefault();
    // A null locale or an empty language leaves language null, and the result is false.
    if (locale != null && !TextUtils.isEmpty(locale.getLanguage())) {
      language = locale.getLanguage().toLowerCase();
    }
    return !TextUtils.isEmpty(language) && TextUtils.equals(language, "ar");
  }
}
