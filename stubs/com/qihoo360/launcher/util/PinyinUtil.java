// Stand-in for the Qihoo 360 launcher's PinyinUtil: toPinyin spells a text in lower-case Hanyu
// pinyin without tones (ü as v), one syllable per Chinese character, with syllables and runs of
// other characters (lower-cased) separated by single spaces, e.g. "QQ张三" -> "qq zhang san". A
// character with several readings takes the first. The work is done by pinyin4j.
package com.qihoo360.launcher.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String toPinyin(Context context, String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        boolean inOther = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                readings = null;
            }
            if (readings != null && readings.length > 0) {
                if (out.length() > 0) {
                    out.append(' ');
                }
                out.append(readings[0]);
                inOther = false;
            } else if (Character.isWhitespace(c)) {
                inOther = false;
            } else {
                if (!inOther && out.length() > 0) {
                    out.append(' ');
                }
                out.append(Character.toLowerCase(c));
                inOther = true;
            }
        }
        return out.toString();
    }
}
