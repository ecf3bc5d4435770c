package com.caltara.test.ewatersys.utils;

import com.caltara.test.ewatersys.R;

public class Constants {

    /**
     * Set when NetWorkChangeActivity sees the network back; MainActivity then rebuilds its pages.
     */
    public static boolean netWorkChange = false;

    /**
     * 权限名称 by authori id 1 to 6 (index = id - 1). Entries 0, 2, 3 and 5 may review orders;
     * entries 0 and 3 may also start and finish them. The texts must equal the authori names the
     * server sends; they are not in the sources.
     */
    public static final String[] AUTHORI_NAME = {"全部权限", "操作", "审核", "操作审核", "操作查看", "审核查看"};

    /**
     * Line colors of MPLineChartAdapter, one per series.
     */
    public static final int[] MY_COLOR = {R.color.group_one, R.color.group_two, R.color.group_three,
            R.color.group_four, R.color.group_five, R.color.group_six, R.color.group_seven,
            R.color.group_eight, R.color.group_nine, R.color.group_ten};

    /**
     * 3DES key (24 bytes) and IV (8 bytes) for Des3.decode. Not in the sources; fill in.
     */
    public static final String DES3_SECRET_KEY = "";
    public static final String DES3_IV = "";

    // 消息开关 (MessageHandler)
    public static final String GET_HYDROSPHERE_MESSAGE = "get_hydrosphere_message";

    // 消息数量 and their last times (MessageHandler)
    public static final String MY_LIKE_COMMENT = "my_like_comment";
    public static final String MY_LIKE_COMMENT_TIME = "my_like_comment_time";
    public static final String MY_LIKE_CONTENT = "my_like_content";
    public static final String MY_LIKE_CONTENT_TIME = "my_like_content_time";
    public static final String MY_COMMENT_MESSAGE = "my_comment_message";
    public static final String MY_COMMENT_MESSAGE_TIME = "my_comment_message_time";
    public static final String MY_COLLECTION_MESSAGE = "my_collection_message";
    public static final String MY_COLLECCTION_MESSAGE_TIME = "my_collection_message_time";
    public static final String MY_REPLY_MESSAGE = "my_reply_message";
    public static final String MY_ATTENTION_MESSAGE = "my_attention_message";
    public static final String MY_ATTENTION_MESSAGE_TIME = "my_attention_message_time";
    public static final String MY_LIKE_CONTENT_MESSAGE = "my_like_content_message";
    public static final String MY_LIKE_CONTENT_MESSAGE_TIME = "my_like_content_message_time";
    public static final String MY_POLLING_ORDER = "my_polling_order";
    public static final String MY_POLLING_ORDER_TIME = "my_polling_order_time";

    // Intent extras of the push notification targets
    public static final String NOTIFIVATION_TO_MY_NENS = "notification_to_my_news";
    public static final String NOTIFIVATION_TO_MY_LIKE = "notification_to_my_like";

    /**
     * 文件后缀 (lower case, with the dot) to MIME type.
     */
    public static final String[][] MIME_MapTable = {
            {".apk", "application/vnd.android.package-archive"},
            {".bmp", "image/bmp"},
            {".csv", "text/csv"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".gif", "image/gif"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".mp3", "audio/mpeg"},
            {".mp4", "video/mp4"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".txt", "text/plain"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/xml"},
            {".zip", "application/zip"},
            {"", "*/*"}
    };
}
