package com.caltara.test.ewatersys.im.module;

import android.support.v4.app.FragmentActivity;

/**
 * 好友资料等需要 FragmentManager（弹出选择框）的聊天页面的基类。
 */
public class BaseFragmentActivity extends FragmentActivity {
}
