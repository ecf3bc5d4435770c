// Stand-in for the old Tencent IM SDK's TIMGroupReceiveMessageOpt (no registry serves the old SDK).
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
