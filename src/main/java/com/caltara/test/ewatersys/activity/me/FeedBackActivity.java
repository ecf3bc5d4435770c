/*
 * Collects a feedback title and body, blocks emoji while typing, and posts them to the server.
 * setListener adds the input filters and the commit listener. onClick checks both fields are
 * non-empty before showing a loading dialog, and feedBack sends the text on a background
 * AsyncTask. On the main thread the response is passed to checkRespond, which decides between
 * closing the screen and leaving the form for another try.
 */
package com.caltara.test.ewatersys.activity.me;

import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EditText edIssueTitle, edIssueContent;
    private Button btnCommit;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        edIssueTitle = (EditText) findViewById(R.id.ed_issue_title);
        edIssueContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("意见反馈");
        loadingDialog = new LoadingDialog.Builder(this).create();
    }

    @Override
    protected void setListener() {
        btnCommit.setOnClickListener(this);
        InputFilter inputFilter = new InputFilter() {
            // Matches a UTF-16 surrogate pair with high half D83C or D83D, or any single character
            // from U+2600 to U+27FF.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastManager.makeToast(FeedBackActivity.this, "不支持输入表情");
                    return "";
                }
                return null;
            }
        };
//        给EditText设置数量
        edIssueTitle.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(30)});
        edIssueContent.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(500)});
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_commit) {
            // Whitespace-only text counts as non-empty here and passes these checks.
            if (TextUtils.isEmpty(edIssueTitle.getText().toString())) {
                ToastManager.showShortText(this, "标题不能为空！");
                return;
            }
            if (TextUtils.isEmpty(edIssueContent.getText().toString())) {
                ToastManager.showShortText(this, "内容不能为空！");
                return;
            }
            // The dialog is shown before its title is set; both steps run before the request
            // starts.
            loadingDialog.show();
            loadingDialog.setTitle(getString(R.string.load));
            feedBack(edIssueTitle.getText().toString() + "", edIssueContent.getText().toString() + "");
        }
    }

    private void feedBack(final String title, final String content) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a background thread and returns the raw server response string for
                // onPostExecute.
                return OkHttpHelp.getInstance().feedBack(title, content);
            }

            @Override
            protected void onPostExecute(String respond) {
                // The screen closes only when checkRespond passes; otherwise the loading dialog
                // is dismissed so the form can be sent again.
                if (CN.checkRespond(FeedBackActivity.this, respond)) {
                    ToastManager.showShortText(FeedBackActivity.this, "意见反馈提交成功！");
                    FeedBackActivity.this.finish();
                    hideLoading();
                } else {
                    loadingDialog.dismiss();
                }

            }
        }.execute();

    }

}
