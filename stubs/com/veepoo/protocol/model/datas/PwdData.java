// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class PwdData {
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;

    public PwdData() {
    }

    public int getDeviceNumber() { return deviceNumber; }
    public void setDeviceNumber(int deviceNumber) { this.deviceNumber = deviceNumber; }
    public String getDeviceVersion() { return deviceVersion; }
    public void setDeviceVersion(String deviceVersion) { this.deviceVersion = deviceVersion; }
    public String getDeviceTestVersion() { return deviceTestVersion; }
    public void setDeviceTestVersion(String deviceTestVersion) { this.deviceTestVersion = deviceTestVersion; }
}
