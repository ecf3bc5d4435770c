// Stand-in for the old Tencent IM SDK's TIMFriendFutureItem (no registry serves the old SDK): a friend request sent, received or decided.
package com.tencent;

public class TIMFriendFutureItem {
    private final String identifier;
    private final String addWording;
    private final TIMFutureFriendType type;

    TIMFriendFutureItem(String identifier, String addWording, TIMFutureFriendType type) {
        this.identifier = identifier;
        this.addWording = addWording;
        this.type = type;
    }

    /**
     * The other user.
     */
    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    public TIMFutureFriendType getType() {
        return type;
    }
}
