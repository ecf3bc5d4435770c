/*
 * Checks whether an index falls outside a list's bounds.
 */
package com.caltara.test.ewatersys.im.util;

import java.util.List;

public class Utils {
    public static boolean isInvalid(List list, int index){
        return index < 0 || index > list.size()-1;
    }
}
