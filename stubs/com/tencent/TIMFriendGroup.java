// Stand-in for the old Tencent IM SDK's TIMFriendGroup (no registry serves the old SDK).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendGroup {
    private final String name;
    private final List<TIMUserProfile> profiles = new ArrayList<>();

    TIMFriendGroup(String name) {
        this.name = name;
    }

    /**
     * "" for the default group.
     */
    public String getName() {
        return name;
    }

    public List<TIMUserProfile> getProfiles() {
        return profiles;
    }
}
