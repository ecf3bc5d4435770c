// Stand-in for the old Tencent IM SDK's TIMFriendResult (no registry serves the old SDK).
package com.tencent;

public class TIMFriendResult {
    private final String identifier;
    private final TIMFriendStatus status;

    TIMFriendResult(String identifier, TIMFriendStatus status) {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMFriendStatus getStatus() {
        return status;
    }
}
