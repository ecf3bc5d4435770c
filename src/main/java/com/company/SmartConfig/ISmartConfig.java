/*
 * Loads the native jnismartconfig library when the class is first initialised and exposes static
 * native calls to start a search, configure with a timeout, and stop Wi-Fi setup of an IPC device
 * from SSID, password and local IP.
 */
package com.company.SmartConfig;

public class ISmartConfig
{
    //加载动态库
    static {
        LoadLibrarys();
    }

    public static void  LoadLibrarys()
    {
        try {
            if(System.getProperty("os.name").contains("Window"))
            {
                System.loadLibrary("jnismartconfig");
            }
            else if(System.getProperty("java.vm.specification.vendor").contains("Android"))
            {
                System.loadLibrary("jnismartconfig");
            }
            else
            {
                System.loadLibrary("jnismartconfig");
            }
        }
        catch (UnsatisfiedLinkError ulink)
        {
            ulink.printStackTrace();
        }
    }

    public static native int StartSearchIPCWifi(String wifissid,String wifipass,String localip);
    public static native int ConfigIPCWifi(String wifissid,String wifipass,String localip,int outtime);
    public static native int StopSearchIPCWifi();
}
