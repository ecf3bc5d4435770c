// Stand-in for the Baidu Trace SDK's Trace (no registry serves the SDK): the service and entity a trace records for.
package com.baidu.trace;

public class Trace {
    private final long serviceId;
    private final String entityName;

    /**
     * Nothing is stored remotely here, so isNeedObjectStorage has no effect.
     */
    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }
}
