// Stand-in for the Baidu Trace SDK's OnEntityListener (no registry serves the SDK); callbacks do nothing unless overridden.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public abstract class OnEntityListener {
    public void onAddEntityCallback(AddEntityResponse response) {
    }

    public void onEntityListCallback(EntityListResponse response) {
    }

    public void onReceiveLocation(TraceLocation location) {
    }
}
