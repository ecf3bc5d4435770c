// Stand-in for the old Tencent IM SDK's TIMGroupMemberInfo (no registry serves the old SDK).
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
