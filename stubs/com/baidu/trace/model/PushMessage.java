// Stand-in for the Baidu Trace SDK's PushMessage (no registry serves the SDK); no server pushes messages here, so none is ever made.
package com.baidu.trace.model;

public class PushMessage {
}
