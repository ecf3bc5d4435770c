/*
 * Dialog that collects a comment or reply and passes it to an InputView callback. The constructor
 * builds the views, picks the hint, and installs an emoji-rejecting filter plus a 150-character
 * limit. Non-empty text is submitted by the confirm button or by Enter key-up: the callback gets
 * the text, the field is cleared, the keyboard is hidden and the dialog closes. Tapping the outer
 * layout, or the keyboard closing as detected in onGlobalLayout, closes the dialog without
 * submitting. show opens the keyboard 500 ms later.
 */
package com.caltara.test.ewatersys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputTextDialog extends Dialog implements View.OnClickListener, View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, TextWatcher {
    private Context mContext;
    private RelativeLayout rlInputView;
    private EditText etInputView;
    private TextView tvCount;
    private InputMethodManager imm;
    private InputView inputView;
    /**
     * Last measured keyboard height minus 20 px. It starts at 0, so a first layout with no
     * keyboard does not count as the keyboard closing.
     */
    private int mLastDiff = 0;

    public InputTextDialog(Context context, String hint,InputView inputView) {
        this(context, R.style.input_dialog,hint, inputView);
    }

    public InputTextDialog(Context context, int theme,String hint, InputView inputView) {
        super(context, theme);
        this.mContext = context;
        this.inputView = inputView;
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.input_text_dialog);
        rlInputView = (RelativeLayout) findViewById(R.id.rl_input_view);
        etInputView = (EditText) findViewById(R.id.et_input_message);
        tvCount = (TextView) findViewById(R.id.tv_count);
        // Only the exact hint "评论" gives the generic prompt. Any other value, including null, is
        // shown after the reply prefix.
        if("评论".equals(hint)){
            etInputView.setHint("评论："+"请输入");
        }else {
            etInputView.setHint("回复："+hint);
        }
        InputFilter inputFilter = new InputFilter() {
            //表情符号的正则表达式
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            // Returning "" drops the whole inserted chunk, and returning null keeps it. So a paste
            // where any character matches is rejected entirely, with a toast.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastManager.makeToast(mContext, "不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        // The emoji filter runs first, then the length cap of 150 characters.
        etInputView.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(150)});
        etInputView.setOnKeyListener(this);
        etInputView.addTextChangedListener(this);
        rlInputView.setOnClickListener(this);
        rlInputView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        findViewById(R.id.confrim_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Tapping the outer container closes the dialog without calling the callback.
        if (v.getId() == R.id.rl_input_view) {
            imm.hideSoftInputFromWindow(etInputView.getWindowToken(), 0);
            dismiss();
        } else if (v.getId() == R.id.confrim_btn) {
            handleText();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter stops updating above 100 even though up to 150 are allowed. For example,
        // typing to 120 characters leaves "100/100" displayed.
        if (s.length() <= 100) {
            tvCount.setText(s.length() + "/100");

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void handleText() {
        // Empty input shows a toast and leaves the dialog open.
        if (etInputView.getText().length() > 0) {
            handleInputMsg();
            imm.showSoftInput(etInputView, InputMethodManager.SHOW_IMPLICIT);
            imm.hideSoftInputFromWindow(etInputView.getWindowToken(), 0);
            dismiss();
        } else {
            ToastManager.makeToast(mContext, "输入不能为空!");
        }
    }

    private void handleInputMsg() {
        // The callback receives the text before the field is cleared. Clearing fires
        // onTextChanged, which resets the counter to "0/100".
        inputView.InputView(etInputView.getText().toString());
        setMessageText("");
    }

    public interface InputView {
        void InputView(String str);
    }

    /**
     * The cursor is placed at the end of the new text. A null argument throws on length().
     */
    public void setMessageText(String strInfo) {
        etInputView.setText(strInfo);
        etInputView.setSelection(strInfo.length());

    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter key-up is consumed. Every other key, and the Enter key-down, returns false
        // and reaches the EditText.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER: {
                    if (etInputView.getText().length() > 0) {
                        handleInputMsg();
                        imm.showSoftInput(etInputView, InputMethodManager.SHOW_IMPLICIT);
                        imm.hideSoftInputFromWindow(etInputView.getWindowToken(), 0);
                        dismiss();
                    } else {
                        ToastManager.makeToast(mContext, "输入不能为空!");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request runs on the Timer's own thread, 500 ms after show returns.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etInputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInputView, 0);
            }
        }, 500);
    }


    @Override
    public void onGlobalLayout() {
        // Compares the root view height with the bottom of the visible frame. For example, root
        // 1920 and visible bottom 1200 give 720, stored as 700. A later layout with bottom 1920
        // gives 0 while mLastDiff is 700, so the keyboard is treated as closed and the dialog
        // dismisses.
        Rect r = new Rect();
        //获取当前界面可视部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference <= 0 && mLastDiff > 0) {
            imm.hideSoftInputFromWindow(etInputView.getWindowToken(), 0);
            dismiss();
        }
        // Subtracting 20 means a difference of 20 px or less is never treated as an open keyboard.
        mLastDiff = heightDifference - 20;
    }
}
