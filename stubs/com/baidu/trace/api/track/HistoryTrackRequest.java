// Stand-in for the Baidu Trace SDK's HistoryTrackRequest (no registry serves the SDK).
package com.baidu.trace.api.track;

import com.baidu.trace.model.ProcessOption;

public class HistoryTrackRequest {
    private final int tag;
    private final long serviceId;
    private final String entityName;
    private long startTime;
    private long endTime;
    private boolean processed;
    private ProcessOption processOption;

    public HistoryTrackRequest(int tag, long serviceId, String entityName) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public int getTag() {
        return tag;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * Seconds since the epoch.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The process option applies only to processed requests.
     */
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }

    public ProcessOption getProcessOption() {
        return processOption;
    }

    /**
     * No distance is computed here, so gaps are never filled in.
     */
    public void setSupplementMode(SupplementMode supplementMode) {
    }
}
