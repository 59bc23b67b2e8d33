// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

public class OadSetting {
    private String mac;
    private String deviceVersion;
    private String deviceTestVersion;
    private int deviceNumber;
    private boolean oadModel;

    public OadSetting() {
    }

    public OadSetting(String mac, String deviceVersion, String deviceTestVersion, int deviceNumber, boolean oadModel) {
        this.mac = mac;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = deviceTestVersion;
        this.deviceNumber = deviceNumber;
        this.oadModel = oadModel;
    }

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getDeviceVersion() { return deviceVersion; }
    public void setDeviceVersion(String deviceVersion) { this.deviceVersion = deviceVersion; }
    public String getDeviceTestVersion() { return deviceTestVersion; }
    public void setDeviceTestVersion(String deviceTestVersion) { this.deviceTestVersion = deviceTestVersion; }
    public int getDeviceNumber() { return deviceNumber; }
    public void setDeviceNumber(int deviceNumber) { this.deviceNumber = deviceNumber; }
    public boolean isOadModel() { return oadModel; }
    public void setOadModel(boolean oadModel) { this.oadModel = oadModel; }
}
