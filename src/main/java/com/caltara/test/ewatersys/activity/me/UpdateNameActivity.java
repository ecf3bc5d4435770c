/*
 * Lets the user edit their nickname and send it to the server. initView fills the edit box from
 * the launching Intent and keeps emojiFree current as the text changes. The OK button checks
 * visitor status, empty text and that flag before updateName runs the request off the UI thread.
 * On success the new name goes into MySelfInfo and its cache, a sticky "update" event is posted
 * and the screen closes.
 */
package com.caltara.test.ewatersys.activity.me;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.ToastManager;

import org.greenrobot.eventbus.EventBus;

public class UpdateNameActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btnOk)
    Button btnOk;

    /**
     * True while every char of the current text passes isEmojiFree; it is set in initView,
     * recomputed after each edit and read by onClick.
     */
    private boolean emojiFree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_name;
    }

    @Override
    protected void initView() {
        // Requires the launching Intent to carry an extras bundle; if getExtras() returned null
        // this line would throw.
        String  name = getIntent().getExtras().getString("name");
        etName.setText(name);
        // Places the cursor after the last character.
        etName.setSelection(etName.length());
        // The watcher is added after setText, so the preset name is never scanned and counts as
        // allowed until the user edits it.
        emojiFree = true;
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-scans the whole text after every change, so the flag reflects the final text
                // and not just the inserted part.
                emojiFree = isEmojiFree(etName.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("修改昵称");
    }

    @Override
    protected void setListener() {
        btnOk.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Walks the string char by char and stops at the first one that isEmojiCharacter rejects; an
     * empty string returns true.
     */
    public boolean isEmojiFree(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {//如果不能匹配,则该字符是Emoji表情
                return false;
            }
        }
        return true;
    }


    /**
     * Returns true for an allowed UTF-16 unit: NUL, tab, LF, CR, 0x20–0xD7FF or 0xE000–0xFFFD.
     * Surrogate halves 0xD800–0xDFFF match none of these, so any character stored as a surrogate
     * pair makes isEmojiFree return false; for example 'a' (0x61) passes, while a unit such as
     * 0xD800 fails.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))|| ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnOk:
                // Visitors get no toast; the click is simply ignored.
                if (MySelfInfo.getInstance().isVisitor()){
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())){
                    ToastManager.makeToast(this,"昵称不允许为空");
                    return;
                }
                // False here means some char failed the range check in isEmojiFree, so the name
                // is rejected.
                if (!emojiFree){
                    ToastManager.makeToast(this,"不能有表情符号");
                    return;
                }
                // Reads the box again here, so the value sent is the text it holds at click time.
                updateName(etName.getText().toString());

                break;
        }
    }

    public void updateName(final String newname){
        new AsyncTask<Void,Void, String>(){
            @Override
            protected String doInBackground(Void... params) {
                // Runs on a background thread, keeping the network call off the UI thread; the raw
                // response string is handed to onPostExecute.
                return OkHttpHelp.getInstance().updateName(newname);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the UI thread, so toasts and finish() are allowed here; if
                // checkRespond rejects the response, nothing is saved and the screen stays open.
                if (CN.checkRespond(UpdateNameActivity.this,s)){
                    ToastManager.makeToast(UpdateNameActivity.this,"修改成功");
                    MySelfInfo.getInstance().setEnickname(newname);
                    MySelfInfo.getInstance().writeToCache(UpdateNameActivity.this);
                    // EventBus keeps a sticky post, so subscribers that register after this call
                    // still receive the "update" string.
                    EventBus.getDefault().postSticky("update");
                    finish();
                }
            }
        }.execute();
    }
}
