/*
 * Holds one run summary for the run upload body: three long values (dte, startTime, endTime), int
 * totals for time, heart rate and pace, and double calorie and distance totals. Gson writes each
 * field under its SerializedName key. Each key matches its field name, so a field can be renamed
 * without changing the JSON as long as its annotation stays.
 */
package com.nordanor.mobile.fitrusT.model.request.run;

import com.google.gson.annotations.SerializedName;

/**
 * /run/storeList Request Body Item
 */
public class RequestRunItem {

    @SerializedName("dte")
    private long dte;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("totalTime")
    private int totalTime;
    @SerializedName("averHeart")
    private int averHeart;
    @SerializedName("averPace")
    private int averPace;
    @SerializedName("totalCal")
    private double totalCal;
    @SerializedName("totalDis")
    private double totalDis;

    /**
     * Arguments are matched by position only. The three long values come first, then three ints,
     * then two doubles. Swapping startTime with endTime, or averHeart with averPace, still
     * compiles and sends the values under the wrong keys.
     */
    public RequestRunItem(long dte, long startTime, long endTime, int totalTime, int averHeart, int averPace, double totalCal, double totalDis) {
        this.dte = dte;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.averHeart = averHeart;
        this.averPace = averPace;
        this.totalCal = totalCal;
        this.totalDis = totalDis;
    }

    public long getDte() {
        return dte;
    }

    public void setDte(long dte) {
        this.dte = dte;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getAverHeart() {
        return averHeart;
    }

    public void setAverHeart(int averHeart) {
        this.averHeart = averHeart;
    }

    public int getAverPace() {
        return averPace;
    }

    public void setAverPace(int averPace) {
        this.averPace = averPace;
    }

    public double getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(double totalCal) {
        this.totalCal = totalCal;
    }

    public double getTotalDis() {
        return totalDis;
    }

    public void setTotalDis(double totalDis) {
        this.totalDis = totalDis;
    }

    /**
     * Lists all eight fields in declaration order as name=value pairs inside braces. The doubles
     * use StringBuilder's double formatting, so a totalDis of 3 prints as 3.0, while the int and
     * long fields print with no decimal point.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("dte=").append(dte);
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", totalTime=").append(totalTime);
        sb.append(", averHeart=").append(averHeart);
        sb.append(", averPace=").append(averPace);
        sb.append(", totalCal=").append(totalCal);
        sb.append(", totalDis=").append(totalDis);
        sb.append('}');
        return sb.toString();
    }

}
