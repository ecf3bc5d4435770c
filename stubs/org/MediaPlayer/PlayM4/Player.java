// Stand-in for Hikvision's PlayM4 Player (a vendor jar with native code no registry serves).
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

/**
 * Decoder ports: getPort hands out a port, openStream takes the stream header, play starts it
 * on a surface, inputData feeds it. Nothing is decoded or drawn; each call reports whether the
 * port is in the state the call needs.
 */
public class Player {
    private static final int MAX_PORTS = 32;
    private static final Player instance = new Player();

    private final boolean[] taken = new boolean[MAX_PORTS];
    private final boolean[] open = new boolean[MAX_PORTS];
    private final boolean[] playing = new boolean[MAX_PORTS];

    public static Player getInstance() {
        return instance;
    }

    /** Returns a free port, or -1 when all are taken. */
    public synchronized int getPort() {
        for (int port = 0; port < MAX_PORTS; port++) {
            if (!taken[port]) {
                taken[port] = true;
                return port;
            }
        }
        return -1;
    }


    public synchronized boolean setStreamOpenMode(int port, int mode) {
        return valid(port) && !open[port];
    }

    public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        if (!valid(port) || open[port] || header == null || headerSize <= 0) return false;
        open[port] = true;
        return true;
    }

    public synchronized boolean play(int port, SurfaceHolder holder) {
        if (!valid(port) || !open[port]) return false;
        playing[port] = true;
        return true;
    }

    public synchronized boolean playSound(int port) {
        return valid(port) && playing[port];
    }

    public synchronized boolean stopSound() {
        return true;
    }

    public synchronized boolean inputData(int port, byte[] data, int size) {
        return valid(port) && open[port] && data != null && size >= 0;
    }

    public synchronized boolean stop(int port) {
        if (!valid(port) || !playing[port]) return false;
        playing[port] = false;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        if (!valid(port) || !open[port] || playing[port]) return false;
        open[port] = false;
        return true;
    }

    private boolean valid(int port) {
        return port >= 0 && port < MAX_PORTS && taken[port];
    }
}
