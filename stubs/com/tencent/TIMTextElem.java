// Stand-in for the old Tencent IM SDK's TIMTextElem (no registry serves the old SDK).
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
