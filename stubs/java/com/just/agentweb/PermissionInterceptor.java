// Stand-in for AgentWeb 4.x (com.just.agentweb), not served here: asked before a page gets a
// permission (camera, location, storage...); returning true refuses it.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
