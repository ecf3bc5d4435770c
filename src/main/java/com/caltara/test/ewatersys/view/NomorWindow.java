/*
 * An AlarmPopupWindow subclass that adds nothing; it only forwards the activity to the parent
 * constructor.
 */
package com.caltara.test.ewatersys.view;

import android.app.Activity;

/**
 * 水质管理标题处的选项弹窗，行为与AlarmPopupWindow相同
 */
public class NomorWindow extends AlarmPopupWindow {

    public NomorWindow(Activity context) {
        super(context);
    }
}
