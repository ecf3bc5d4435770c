/*
 * Orders contacts by firstLetter, with "@" before every other letter and "#" after every other
 * letter.
 */
package com.caltara.test.ewatersys.im.quick;

import java.util.Comparator;

/**
 * 按拼音首字母排序联系人，"@" 排最前，"#" 排最后
 */
public class PinyinComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        // Equal letters compare as 0, so a stable sort keeps contacts with the same letter in
        // their input order.
        if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
            return 0;
        } else if (o1.getFirstLetter().equals("@") || o2.getFirstLetter().equals("#")) {
            return -1;
        } else if (o1.getFirstLetter().equals("#") || o2.getFirstLetter().equals("@")) {
            return 1;
        } else {
            // Plain String ordering is case-sensitive, so "Z" sorts before "a".
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }
}
