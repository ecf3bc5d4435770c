package com.caltara.test.ewatersys.listener;

/**
 * <p>
 * 类描述：组件点击事件监听<br>
 */
public interface OnModulClickListener {

    /**
     * 组件点击
     * @param position 索引
     */
    public void onClicModul(int position);
}
