package com.caltara.test.ewatersys.launch;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up for every run (robolectric.properties): Robolectric's own TabHost shadow keeps the tabs out of the
 * TabWidget, and MainActivity's tab bar needs the real one, so these empty shadows put the real code back.
 */
public final class HostShadows {
    private HostShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
