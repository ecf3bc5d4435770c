// Stand-in for the Baidu Trace SDK's OnTrackListener (no registry serves the SDK); the callback does nothing unless overridden.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }
}
