/*
 * Callback contract notified when network connectivity is gained or lost.
 */
package com.caltara.test.ewatersys.listener;

/**
 * <p>
 * 类描述：网络连接状态监听器<br>
 * </p>
 */
public interface NetChangeListener {
    void connect();
    void disconnect();
}
