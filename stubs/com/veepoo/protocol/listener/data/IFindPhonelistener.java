// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

public interface IFindPhonelistener {
    void findPhone();
}
