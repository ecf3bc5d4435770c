// Stand-in for the old Tencent IM SDK's TIMLogLevel (no registry serves the old SDK).
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
