package com.caltara.test.ewatersys.monitor.modul;

import java.util.List;

public class MyVideoInfo {

    private String id;
    private String name;
    private List<ChannelInfo> channels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelInfo> channels) {
        this.channels = channels;
    }
}
