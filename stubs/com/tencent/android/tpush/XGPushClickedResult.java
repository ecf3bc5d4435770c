// Stand-in for the XG push SDK's XGPushClickedResult (no registry serves the SDK).
package com.tencent.android.tpush;

/** A notification the user opened (action type 0) or cleared (2). */
public class XGPushClickedResult {
    private final String customContent;
    private final long actionType;

    public XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [customContent=" + customContent + ", actionType=" + actionType + "]";
    }
}
