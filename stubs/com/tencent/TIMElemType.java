// Stand-in for the old Tencent IM SDK's TIMElemType (no registry serves the old SDK).
package com.tencent;

public enum TIMElemType {
    Text, Custom
}
