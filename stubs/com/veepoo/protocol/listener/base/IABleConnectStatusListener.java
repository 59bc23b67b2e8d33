// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.base;

public interface IABleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
