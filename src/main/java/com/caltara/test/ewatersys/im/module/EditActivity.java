/*
 * Lets the user edit one line of text and passes it to a caller-supplied EditInterface to be
 * saved. navToEdit puts the callback in a static field before starting the screen, so a second
 * call replaces a pending one. onDestroy clears the field. The screen returns RESULT_OK with the
 * text only after the callback reports success.
 */
package com.caltara.test.ewatersys.im.module;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.TIMCallBack;

/**
 * 修改文字（好友备注、群名称等）：保存时交给调用方的 EditInterface 提交，成功后把新文字放在 "result" 里返回。
 */
public class EditActivity extends BaseAppCompatActivity {

    public interface EditInterface {
        void onEdit(String text, TIMCallBack callBack);
    }

    // 回调无法放进 Intent，打开页面前暂存在这里
    private static EditInterface editAction;

    private EditText etEdit;

    public static void navToEdit(Activity context, String title, String defaultString, int requestCode, EditInterface editInterface, int lenLimit) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("default", defaultString);
        intent.putExtra("length", lenLimit);
        editAction = editInterface;
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initView() {
        etEdit = (EditText) findViewById(R.id.et_edit);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText(getIntent().getStringExtra("title"));
        getRightTextView().setText("保存");
        int length = getIntent().getIntExtra("length", 0);
        // A missing extra reads as 0. A limit of 0 or less adds no length filter, so input is then
        // unlimited.
        if (length > 0) {
            etEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        String text = getIntent().getStringExtra("default");
        if (text != null) {
            etEdit.setText(text);
            // Puts the cursor after the prefilled text, so typing adds to the end.
            etEdit.setSelection(etEdit.getText().length());
        }
    }

    @Override
    protected void setListener() {
        getRightTextView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.toolbar_right_button) {
            return;
        }
        // The trimmed text is both checked and saved, so leading and trailing spaces never reach
        // the callback or the result.
        final String text = etEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastManager.makeToast(this, "内容不能为空");
            return;
        }
        // If the screen was not opened through navToEdit, there is no callback and it closes with
        // no result.
        if (editAction == null) {
            finish();
            return;
        }
        editAction.onEdit(text, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The screen stays open after a failure, so the user can try again.
                ToastManager.makeToast(EditActivity.this, "修改失败");
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("result", text);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared when the screen is destroyed, so a later EditActivity that was not opened
        // through navToEdit finds no leftover callback.
        editAction = null;
    }
}
