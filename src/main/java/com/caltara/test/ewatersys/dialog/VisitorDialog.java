/*
 * Shows a simple notice dialog whose only action, the agree text, closes it; the static
 * showVisitor helper opens one with a fixed message for users without permission.
 */
package com.caltara.test.ewatersys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

public class VisitorDialog extends Dialog implements View.OnClickListener {

    private TextView tvAgree;
    private TextView tvContent;

    public VisitorDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_check_dialog);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvAgree.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the agree view has this listener, so any click handled here dismisses the dialog.
        switch (view.getId()) {
            case R.id.tv_agree:
               dismiss();
                break;

        }

    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    /**
     * 非认证用户无权限提示弹框
     *
     * @param context
     */
    public static void showVisitor(Context context) {
        VisitorDialog dialog = new VisitorDialog(context);
        dialog.show();
        // The text is set after show because tvContent is assigned in onCreate, which runs during
        // the first show; calling setContent earlier would hit a null field.
        dialog.setContent("\t\t\t\t\t\t\t\t非认证用户\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t没有权限\t\t\t\t\t\t\t\t\t");

    }
}
