package com.caltara.test.ewatersys.utils;

import javax.net.ssl.SSLSocketFactory;

public class SSLSocketFactoryUtil {

    /**
     * The platform's TLS socket factory, which checks certificates against the system trust store.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
