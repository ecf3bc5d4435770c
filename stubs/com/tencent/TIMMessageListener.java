// Stand-in for the old Tencent IM SDK's TIMMessageListener (no registry serves the old SDK).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /**
     * Messages that reached the logged-in user. The return value is not used.
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
