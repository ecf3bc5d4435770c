// Stand-in for the old Tencent IM SDK's TIMGroupMemberResult (no registry serves the old SDK).
package com.tencent;

public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    /**
     * 1 when the change was made, 0 when it was not (already a member, or not one).
     */
    public long getResult() {
        return result;
    }
}
