package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's PermissionRequest (the library is not served by the registries): the pending
 * request a rationale hands on; proceed asks the system.
 */
public interface PermissionRequest {
    void proceed();
}
