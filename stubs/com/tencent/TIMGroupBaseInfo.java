// Stand-in for the old Tencent IM SDK's TIMGroupBaseInfo (no registry serves the old SDK).
package com.tencent;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;
    private final String groupType;

    TIMGroupBaseInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
