/*
 * Shows a drop-down under an anchor view with an input row for a new fault reason above a list of
 * existing reasons. Picking a list entry or submitting non-empty text calls the matching listener
 * and then dismisses. The host activity's window is dimmed while the popup is open and restored on
 * every dismissal. The class extends PopupWindow but shows a separate inner PopupWindow that
 * showWindow builds each time, and all click handlers close that inner window.
 */
package com.caltara.test.ewatersys.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.AlarmPopupWindowForOrderItemAdapter;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.List;

/**
 * 故障原因选择弹窗：列表选择已有原因，底部输入框可提交新的原因
 */
public class AlarmPopupForOrderWindow extends PopupWindow {
    /**
     * It has to be an Activity because dimming changes its window's attributes.
     */
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * showWindow replaces this on each call, and the handlers dismiss through the field, so they
     * always close the most recently shown popup.
     */
    private PopupWindow popupWindow;
    private OnListViewItemSelectoeListener onListViewItemSelectoeListener;
    private OnBtnClickListener onBtnClickListener;

    public interface OnListViewItemSelectoeListener {
        void onItemSelector(String text, int index);
    }

    public interface OnBtnClickListener {
        void onBtnClick(String message);
    }

    public AlarmPopupForOrderWindow(Activity context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnListViewItemSelectoeListener(OnListViewItemSelectoeListener onListViewItemSelectoeListener) {
        this.onListViewItemSelectoeListener = onListViewItemSelectoeListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void showWindow(View v, List<String> data) {
        View listLayout = mInflater.inflate(R.layout.listview, null);
        ListView listView = (ListView) listLayout.findViewById(R.id.listview);
        // Tapping the list_rl area of the list layout closes the popup without picking anything.
        listLayout.findViewById(R.id.list_rl).setOnClickListener(okView -> popupWindow.dismiss());
        // 输入行放在列表上方而不是列表里，避免列表刷新时输入框失去焦点
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(createInputView());
        view.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(new AlarmPopupWindowForOrderItemAdapter(context, data));
        // position indexes data directly, so the adapter must show the items in the same order as
        // data.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (onListViewItemSelectoeListener != null) {
                onListViewItemSelectoeListener.onItemSelector(data.get(position), position);
            }
            popupWindow.dismiss();
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the EditText take keyboard input, and ADJUST_RESIZE shrinks the popup
        // when the keyboard opens.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dimming is undone in the dismiss listener, so a list pick, an add, an outside touch and
        // the back key all restore full brightness.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        // Dimming happens before the popup is shown; the dismiss listener is what brings it back
        // to 1.
        setBackgroundAlpha(0.7f);
        // 高度限制为锚点下方的剩余屏幕空间
        Rect visibleFrame = new Rect();
        v.getGlobalVisibleRect(visibleFrame);
        // For example, a screen 1920 pixels high with the anchor's bottom at 400 gives a popup
        // 1520 pixels high.
        popupWindow.setHeight(v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        popupWindow.showAsDropDown(v);
    }

    private View createInputView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        final EditText editText = new EditText(context);
        editText.setHint("输入新的故障原因");
        editText.setSingleLine(true);
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText("添加");
        button.setOnClickListener(btn -> {
            // The text is trimmed, so input of only spaces counts as empty; it shows a toast and
            // leaves the popup open.
            String message = editText.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                ToastManager.makeToast(context, "请输入故障原因");
                return;
            }
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClick(message);
            }
            popupWindow.dismiss();
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private void setBackgroundAlpha(float alpha) {
        // Alpha on the activity's window attributes dims the whole screen behind the popup: 0.7
        // while open, 1 after.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
