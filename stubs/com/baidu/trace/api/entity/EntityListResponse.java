// Stand-in for the Baidu Trace SDK's EntityListResponse (no registry serves the SDK).
package com.baidu.trace.api.entity;

import java.util.List;

public class EntityListResponse {
    private final int status;
    private final List<EntityInfo> entities;

    public EntityListResponse(int status, List<EntityInfo> entities) {
        this.status = status;
        this.entities = entities;
    }

    public int getStatus() {
        return status;
    }

    public int getSize() {
        return entities.size();
    }

    public List<EntityInfo> getEntities() {
        return entities;
    }

    @Override
    public String toString() {
        return "EntityListResponse [status=" + status + ", size=" + entities.size() + "]";
    }
}
