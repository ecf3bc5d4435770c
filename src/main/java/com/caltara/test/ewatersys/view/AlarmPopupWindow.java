/*
 * Shows a list of strings as a dropdown under an anchor view and reports the tapped entry's text
 * and position to a listener. The popup actually shown is a separate PopupWindow kept in a field.
 * The overridden showAsDropDown forwards to it, capping its height to the screen below the anchor
 * on newer Android versions. While the list is open, the host activity's window is dimmed, and
 * closing it restores full opacity.
 */
package com.caltara.test.ewatersys.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.AlarmPopupWindowItemAdapter;

import java.util.List;

public class AlarmPopupWindow extends PopupWindow {
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * The window shown to the user; this object itself is never displayed with content.
     */
    private PopupWindow popupWindow;

    private OnListViewItemSelectoeListener onListViewItemSelectoeListener;

    /**
     * Must be set before an item is tapped, since the click handler calls it without a null check.
     */
    public void setOnListViewItemSelectoeListener(OnListViewItemSelectoeListener onListViewItemSelectoeListener) {
        this.onListViewItemSelectoeListener = onListViewItemSelectoeListener;
    }
    public interface OnListViewItemSelectoeListener {
        public void onItemSelector(String text,int index);
    }
    public AlarmPopupWindow(Activity context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Builds a new popup for each call, so the list always reflects the data passed in this time.
     */
    public void showWindow(View v, List<String> data) {

        View view = mInflater.inflate(R.layout.listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        AlarmPopupWindowItemAdapter alarmPopupWindowItemAdapter = new AlarmPopupWindowItemAdapter(context, data);
        View rl = view.findViewById(R.id.list_rl);
        // Tapping the container around the list closes the popup without any selection.
        rl.setOnClickListener((okView) -> popupWindow.dismiss());
        listView.setAdapter(alarmPopupWindowItemAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The position indexes straight into data, so data must not change while the popup is
            // open.
            onListViewItemSelectoeListener.onItemSelector(data.get(position), position);
            popupWindow.dismiss();
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.measure(0,0);
        int[] location = new int[2];
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);//设置PopupWindow外部可点击
        popupWindow.setFocusable(true);//获得焦点
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = context.getWindow().getAttributes();
            lp1.alpha = 1f;
            context.getWindow().setAttributes(lp1);
            popupWindow.dismiss();
        });

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        v.getLocationOnScreen(location);

        // Goes through the override below, which shows the inner popup rather than this one.
        showAsDropDown(v);
    }
    @Override
    public void showAsDropDown(View anchor) {
        // On Android N and later, the height is set to the space left below the anchor. For
        // example, a 1920 px screen and an anchor whose visible bottom is at 400 give 1520 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 高度限制为锚点下方的剩余屏幕空间
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }
}
