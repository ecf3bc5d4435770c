// Stand-in for the old Tencent IM SDK's TIMElem (no registry serves the old SDK): one part of a message.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
