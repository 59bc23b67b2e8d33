// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.base;

public interface IBleWriteResponse {
    void onResponse(int code);
}
