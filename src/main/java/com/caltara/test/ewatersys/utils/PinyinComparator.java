/*
 * Orders GisPinyinData by initial. Equal initials tie, "@" sorts before every other initial and
 * "#" after, and all other pairs use String.compareTo, so "A" comes before "B".
 */
package com.caltara.test.ewatersys.utils;

import com.caltara.test.ewatersys.model.GisPinyinData;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"@" 排最前，"#" 排最后
 */
public class PinyinComparator implements Comparator<GisPinyinData> {

    @Override
    public int compare(GisPinyinData o1, GisPinyinData o2) {
        if (o1.getInitial().equals(o2.getInitial())) {
            return 0;
        } else if (o1.getInitial().equals("@") || o2.getInitial().equals("#")) {
            return -1;
        } else if (o1.getInitial().equals("#") || o2.getInitial().equals("@")) {
            return 1;
        } else {
            return o1.getInitial().compareTo(o2.getInitial());
        }
    }

}
