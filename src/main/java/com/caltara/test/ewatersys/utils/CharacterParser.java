package com.caltara.test.ewatersys.utils;

import com.caltara.test.ewatersys.im.quick.PinyinUtils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * Pinyin of the text; characters other than Chinese are kept as they are.
     */
    public String getSelling(String chs) {
        try {
            return PinyinUtils.getPinyinOfHanyu(chs);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // PinyinUtils uses a fixed, valid format
            throw new IllegalStateException(e);
        }
    }
}
