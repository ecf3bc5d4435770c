// Stand-in for the Baidu Trace SDK's CoordType (no registry serves the SDK).
package com.baidu.trace.model;

public enum CoordType {
    wgs84, bd09ll
}
