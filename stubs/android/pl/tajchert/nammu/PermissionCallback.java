package pl.tajchert.nammu;

/**
 * Stand-in for Nammu's callback: told whether the asked permissions were all granted.
 */
public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
