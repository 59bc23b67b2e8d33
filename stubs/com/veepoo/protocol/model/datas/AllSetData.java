// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EAllSetType;

public class AllSetData {
    private EAllSetType type;
    private int isOpen;

    public AllSetData() {
    }

    public EAllSetType getType() { return type; }
    public void setType(EAllSetType type) { this.type = type; }
    public int getIsOpen() { return isOpen; }
    public void setIsOpen(int isOpen) { this.isOpen = isOpen; }
}
