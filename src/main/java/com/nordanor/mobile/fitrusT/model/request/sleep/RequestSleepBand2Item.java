/*
 * Holds one band sleep record (date, sleepItem, mode) for the band sleep upload body. equals and
 * hashCode count two items as equal only when all three fields match, so a HashSet drops exact
 * duplicates. compareTo looks at sleepItem alone, ascending. Sorting therefore groups items with
 * the same sleepItem, but a TreeSet would keep only one of them even when their date or mode
 * differ.
 */
package com.nordanor.mobile.fitrusT.model.request.sleep;

import com.google.gson.annotations.SerializedName;

/**
 * /v19sleep/storeBandList (슬립 데이터 서버 업로드 시 사용하는 Request Body Item)
 */
public class RequestSleepBand2Item implements Comparable<RequestSleepBand2Item> {

    @SerializedName("date") private long date;
    @SerializedName("sleepItem") private long sleepItem;
    @SerializedName("mode") private int mode;

    public RequestSleepBand2Item(long date, long sleepItem, int mode) {
        this.date = date;
        this.sleepItem = sleepItem;
        this.mode = mode;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSleepItem() {
        return sleepItem;
    }

    public void setSleepItem(long sleepItem) {
        this.sleepItem = sleepItem;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int hashCode() {
        // Adds the String hash codes of each field's decimal text, so equal items always give
        // equal sums. For example, date 1, sleepItem 2 and mode 0 give 49 + 50 + 48 = 147.
        return String.valueOf(date).hashCode() + String.valueOf(sleepItem).hashCode() + String.valueOf(mode).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RequestSleepBand2Item) {
            RequestSleepBand2Item sleepData = (RequestSleepBand2Item)obj;
            return sleepData.date == date && sleepData.sleepItem == sleepItem && sleepData.mode == mode;
        }
        return false;
    }

    @Override
    public int compareTo(RequestSleepBand2Item sleepData) {
        // Compares the two values instead of subtracting them, so large long values cannot
        // overflow the int result. For example, this.sleepItem 5 against an argument of 3 returns
        // 1.
        if(sleepData.sleepItem < sleepItem) {
            return 1;
        }
        else if(sleepData.sleepItem > sleepItem) {
            return -1;
        }
        else {
            return 0;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("date=").append(date);
        sb.append(", sleepItem=").append(sleepItem);
        sb.append(", mode=").append(mode);
        sb.append('}');
        return sb.toString();
    }

}
