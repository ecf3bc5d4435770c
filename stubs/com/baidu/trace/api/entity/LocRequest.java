// Stand-in for the Baidu Trace SDK's LocRequest (no registry serves the SDK): asks for this device's current location.
package com.baidu.trace.api.entity;

public class LocRequest {
    private final long serviceId;

    public LocRequest(long serviceId) {
        this.serviceId = serviceId;
    }

    public long getServiceId() {
        return serviceId;
    }
}
