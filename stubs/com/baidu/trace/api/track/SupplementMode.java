// Stand-in for the Baidu Trace SDK's SupplementMode (no registry serves the SDK).
package com.baidu.trace.api.track;

public enum SupplementMode {
    driving
}
