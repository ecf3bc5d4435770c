/*
 * Serializable description of one video recorder. It holds an IP address, a display name, an id,
 * an integer tag and a list of channel strings. It also holds peer-to-peer connection details:
 * device ID, port, username and password. The port is stored as a String like the other connection
 * details, so a caller needing a number must parse it. Every field has a plain getter and setter
 * with no validation or defaults, so unset strings and the channel list stay null and videoTag
 * stays 0.
 */
package com.caltara.test.ewatersys.monitor.modul;

import java.io.Serializable;
import java.util.List;

public class VideoRecorderInfo implements Serializable {
    private String ip;
    private String name;
    private String p2pDeviceId;
    private String p2pDevicePort;
    private String p2pDeviceUsername;
    private String p2pDevicePassword;
    private String vid;
    private int videoTag;


    private List<String> channels;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(int videoTag) {
        this.videoTag = videoTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getP2pDeviceId() {
        return p2pDeviceId;
    }

    public void setP2pDeviceId(String p2pDeviceId) {
        this.p2pDeviceId = p2pDeviceId;
    }

    public String getP2pDevicePort() {
        return p2pDevicePort;
    }

    public void setP2pDevicePort(String p2pDevicePort) {
        this.p2pDevicePort = p2pDevicePort;
    }

    public String getP2pDeviceUsername() {
        return p2pDeviceUsername;
    }

    public void setP2pDeviceUsername(String p2pDeviceUsername) {
        this.p2pDeviceUsername = p2pDeviceUsername;
    }

    public String getP2pDevicePassword() {
        return p2pDevicePassword;
    }

    public void setP2pDevicePassword(String p2pDevicePassword) {
        this.p2pDevicePassword = p2pDevicePassword;
    }

    public List<String> getChannels() {
        return channels;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getChannels.
     */
    public void setChannels(List<String> channels) {
        this.channels = channels;
    }
}
