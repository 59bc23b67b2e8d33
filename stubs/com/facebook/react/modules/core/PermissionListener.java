// Stand-in for the React Native host: hears the result of a permission request made through a
// PermissionAwareActivity; returning true removes the listener.
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
