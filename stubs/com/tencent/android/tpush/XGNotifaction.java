// Stand-in for the XG push SDK's XGNotifaction (no registry serves the SDK; the SDK spells it this way).
package com.tencent.android.tpush;

/** A notification about to be shown, as handed to the app's notification callback. */
public class XGNotifaction {
    private final String title;
    private final String content;
    private final String customContent;

    public XGNotifaction(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
