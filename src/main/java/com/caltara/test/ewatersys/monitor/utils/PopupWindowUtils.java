/*
 * Shows a small three-button menu near an anchor view and forwards each press to the
 * TouchPopupItem callback passed to the constructor. showWindow builds a new PopupWindow, stores
 * it in popupWindow and makes this object every button's click listener. onClick closes the popup
 * through that field, so it relies on showWindow having run first.
 */
package com.caltara.test.ewatersys.monitor.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caltara.test.ewatersys.R;

public class PopupWindowUtils extends PopupWindow implements View.OnClickListener {
    private TouchPopupItem touchPopupItem;
    private LayoutInflater mInflater;
    private Context mContext;
    private PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        // Calls the callback that matches the pressed button, and the popup is closed afterwards
        // whatever the id.
        switch (v.getId()){
            case R.id.popup_setting:
                touchPopupItem.settting();
                break;
            case R.id.popup_delete:
                touchPopupItem.delete();
                break;
            case R.id.popup_channel_setting:
                touchPopupItem.changeChannel();
                break;
        }
        popupWindow.dismiss();
    }

    public interface TouchPopupItem{
        void settting();
        void delete();
        void changeChannel();
    }

    public PopupWindowUtils(Context mContext,TouchPopupItem touchPopupItem){
        this.touchPopupItem = touchPopupItem;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void showWindow(View view){
        View piew = mInflater.inflate(R.layout.popupwindow,null);
        LinearLayout popUpwindowLayout = (LinearLayout) piew
                .findViewById(R.id.popup_window);
        Button setting = (Button)popUpwindowLayout.findViewById(R.id.popup_setting);
        Button channel = (Button)popUpwindowLayout.findViewById(R.id.popup_channel_setting);
        Button delete = (Button)popUpwindowLayout.findViewById(R.id.popup_delete);
        setting.setOnClickListener(this);
        channel.setOnClickListener(this);
        delete.setOnClickListener(this);
        popupWindow = new PopupWindow(piew, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero specs mean an unspecified size, which yields the popup's natural width and height
        // before it is shown; the position arithmetic below needs them.
        piew.measure(0, 0);
        int popupWidth = piew.getMeasuredWidth();
        int popupHeight = piew.getMeasuredHeight();
        int [] location = new int [2];
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Example: an anchor at (100, 400) that is 200 wide and 60 high, with a 120 by 90 popup,
        // gives x = 100 + 100 - 60 = 140 and y = 400 + 30 + 30 = 460.
        view.getLocationOnScreen(location);

        // Center the popup horizontally over the anchor view
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()/2-popupWidth/2, (location[1]+view.getHeight()/2+popupHeight/3));
    }
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // From API 24 on, the popup reaches from the anchor's visible bottom edge to the
            // bottom of the screen, e.g. 1920 - 300 = 1620 pixels. Older versions keep whatever
            // height was already set.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
