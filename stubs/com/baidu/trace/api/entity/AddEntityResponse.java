// Stand-in for the Baidu Trace SDK's AddEntityResponse (no registry serves the SDK); entities are not added through this client, so none is ever made.
package com.baidu.trace.api.entity;

public class AddEntityResponse {
}
