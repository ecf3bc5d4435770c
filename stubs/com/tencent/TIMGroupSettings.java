// Stand-in for the old Tencent IM SDK's TIMGroupSettings (no registry serves the old SDK); no setting is used.
package com.tencent;

public class TIMGroupSettings {
}
