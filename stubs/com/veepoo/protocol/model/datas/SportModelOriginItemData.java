// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class SportModelOriginItemData {
    private double distance;
    private double kcal;

    public SportModelOriginItemData() {
    }

    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public double getKcal() { return kcal; }
    public void setKcal(double kcal) { this.kcal = kcal; }
}
