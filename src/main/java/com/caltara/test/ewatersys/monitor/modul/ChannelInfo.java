package com.caltara.test.ewatersys.monitor.modul;

/**
 * One channel of a recorder in the video list, by the name given to it on the channel screen.
 */
public class ChannelInfo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
