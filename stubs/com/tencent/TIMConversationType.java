// Stand-in for the old Tencent IM SDK's TIMConversationType (no registry serves the old SDK).
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}
