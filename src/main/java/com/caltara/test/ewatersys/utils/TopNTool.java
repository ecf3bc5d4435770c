package com.caltara.test.ewatersys.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class TopNTool {

    /**
     * The buffer's remaining bytes as UTF-8 text.
     */
    public static String getString(ByteBuffer buffer) {
        return Charset.forName("UTF-8").decode(buffer).toString();
    }
}
