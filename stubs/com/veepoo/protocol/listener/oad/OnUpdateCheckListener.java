// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.oad;

public interface OnUpdateCheckListener {
    void onNetVersionInfo(int deviceNumber, String version, String des);
    void findOadDevice(String mac);
    void onCheckSuccess(String version);
    void onCheckFail(int code);
    void onDownLoadOadFile(float progress);
}
