// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class HRVOriginData {

    public HRVOriginData() {
    }
}
