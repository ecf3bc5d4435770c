// Stand-in for the Baidu Trace SDK's TransportMode (no registry serves the SDK).
package com.baidu.trace.model;

public enum TransportMode {
    driving
}
