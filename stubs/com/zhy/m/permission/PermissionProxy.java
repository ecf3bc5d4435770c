// Stand-in for MPermissions' PermissionProxy (no registry serves the library).
package com.zhy.m.permission;

/** Implemented by the generated Source$$PermissionProxy classes, one per annotated class. */
public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
