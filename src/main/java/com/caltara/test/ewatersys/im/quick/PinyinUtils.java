package com.caltara.test.ewatersys.im.quick;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 with pinyin4j.
 */
public class PinyinUtils {

    /**
     * Lower-case pinyin without tones ("ü" as "v"), e.g. "张三a" gives "zhangsana". Characters
     * without a reading are kept as they are; a polyphonic character takes its first reading.
     */
    public static String getPinyinOfHanyu(String text) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
