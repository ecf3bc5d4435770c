/*
 * Shows a drop-down list of factory entries below an anchor view, lets the user keep between 1 and
 * 10 of them checked, and reports the checked entries when the list closes. showWindow counts the
 * entries already checked into chooseNum, builds the list, and creates an inner PopupWindow. The
 * overridden showAsDropDown then displays that inner popup rather than this object. The checkbox
 * callback checks the limits against chooseNum before it changes an entry. The dismiss listener
 * passes every checked entry to the GroupFactoryDataChangeListener, if one is set.
 */
package com.caltara.test.ewatersys.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.GroupLegendFactoryAdapter;
import com.caltara.test.ewatersys.model.group.FactoryInGroupInfo;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class GroupFactoryWindow extends PopupWindow {
    private Activity context;
    private PopupWindow popupWindow;
    private LayoutInflater mInflater;
    private GroupFactoryDataChangeListener groupFactoryDataChangeListener;
    /**
     * Number of checked entries; it is recounted on each showWindow call and stepped by the
     * checkbox callback.
     */
    private int chooseNum;

    public GroupFactoryWindow(Activity context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setGroupFactoryDataChangeListener(GroupFactoryDataChangeListener groupFactoryDataChangeListener) {
        this.groupFactoryDataChangeListener = groupFactoryDataChangeListener;
    }

    public void showWindow(View v, List<FactoryInGroupInfo.FactoryInGroupData> data) {
        // Nothing is shown when the anchor is not visible or the list is null or empty.
        if (v.getVisibility() != View.VISIBLE) return;
        if (data == null || data.size() == 0) return;
        chooseNum = 0;
        for (FactoryInGroupInfo.FactoryInGroupData item : data) {
            if (item.isExist()) chooseNum++;
        }
        View view = mInflater.inflate(R.layout.listview_for_order, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_order);
        GroupLegendFactoryAdapter adapter = new GroupLegendFactoryAdapter(data, context);
        listView.setAdapter(adapter);
        // A rejected change returns before setExist, so the entry keeps its state. For example,
        // with 10 checked, checking an eleventh only shows a toast; with 1 checked, unchecking it
        // does the same.
        adapter.setOnFirstListCheckClickListener((position, isChecked) -> {
            if (isChecked) {
                if (chooseNum == 10 || chooseNum > 10) {
                    ToastManager.makeToast(context, "最多可以选中10个水厂");
                    return;
                }
                chooseNum++;
            } else {
                if (chooseNum == 1 || chooseNum < 1) {
                    ToastManager.makeToast(context, "最少选中1个水厂");
                    return;
                }
                chooseNum--;
            }
            data.get(position).setExist(isChecked);
            adapter.notifyDataSetChanged();
        });
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.measure(0, 0);
        int[] location = new int[2];
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Runs on every close and builds the listener's list from the entries whose exist flag is
        // set, in list order.
        popupWindow.setOnDismissListener(() -> {
            List<FactoryInGroupInfo.FactoryInGroupData> changeDataList = new ArrayList<FactoryInGroupInfo.FactoryInGroupData>();
            for (FactoryInGroupInfo.FactoryInGroupData item : data) {
                if (item.isExist()) {
                    changeDataList.add(item);
                }
            }
            if (groupFactoryDataChangeListener != null) {
                groupFactoryDataChangeListener.onDataChange(changeDataList);
            }
            popupWindow.dismiss();
        });
        v.getLocationOnScreen(location);
        // Calls the override below, which shows the inner popup.
        this.showAsDropDown(v);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24, the popup height is set to the space below the anchor's visible bottom. For
        // example, with heightPixels 1920 and a bottom of 400, the height is 1520.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Receives the checked entries each time the window is dismissed.
     */
    public interface GroupFactoryDataChangeListener {
        void onDataChange(List<FactoryInGroupInfo.FactoryInGroupData> dataList);
    }
}
