package com.caltara.test.ewatersys.popwindow;

/**
 * 弹出选项选择器回调
 *
 */
public interface PopMenuItemListener {
	/**
	 * 列表选项点击事件
	 * @param popwindow  popwindow对象
	 * @param curPosition 列表位置
	 */
	void onItemClick(PopMenu popwindow, int curPosition);
}
