/*
 * Shows a full-width menu with four entries inside a surrounding frame. Tapping an entry reports
 * its position, 0 to 3, to the optional AdapterView.OnItemClickListener and closes the popup;
 * tapping the frame only closes it.
 */
package com.caltara.test.ewatersys.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.caltara.test.ewatersys.R;

/**
 * 右上角更多
 *
 */
public class PopMoreMenu extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private View contentView;
    /**
     * Optional; while it is null, entry taps only dismiss the popup.
     */
    private AdapterView.OnItemClickListener onItemClick;// 选项点击接口对象

    public PopMoreMenu(Activity context) {
        super(context);
        this.context = context;
        initPopupView();
    }

    /**
     * 弹出堆栈布局
     */
    private void initPopupView() {
        contentView = View.inflate(context, R.layout.pop_more_menu, null);
        setContentView(contentView);
        // Spans the whole screen width; the height follows the content.
        setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The transparent background, together with focusable and outside-touchable, lets outside
        // taps and the back key dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
        contentView.findViewById(R.id.tv_conversation).setOnClickListener(this);
        contentView.findViewById(R.id.tv_add_friend).setOnClickListener(this);
        contentView.findViewById(R.id.tv_recommend).setOnClickListener(this);
        contentView.findViewById(R.id.tv_scan).setOnClickListener(this);
        // fl_pop is the frame around the entries; clicking it dismisses the popup without
        // reporting an item.
        contentView.findViewById(R.id.fl_pop).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_pop:
                dismiss();
                break;
            case R.id.tv_conversation:
                onItemClick(0);
                break;
            case R.id.tv_add_friend:
                onItemClick(1);
                break;
            case R.id.tv_recommend:
                onItemClick(2);
                break;
            case R.id.tv_scan:
                onItemClick(3);
                break;
            default:
                break;
        }
    }

    /**
     * The listener is called with a null parent and view and an id of -1, so only the position
     * carries the choice; the menu is dismissed after the call whether or not a listener is set.
     */
    private void onItemClick(int position) {
        if (onItemClick != null) {
            onItemClick.onItemClick(null, null, position, -1);
        }
        dismiss();
    }

    /**
     * 点击选项监听器
     *
     * @param onItemClick
     */
    public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
}
