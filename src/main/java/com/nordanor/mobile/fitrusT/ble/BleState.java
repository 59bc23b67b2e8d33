package com.nordanor.mobile.fitrusT.ble;

/**
 * Staus 이벤트를 정의
 */
enum BleState {
    /**
     * Ordinals follow declaration order: on=0, unable=1, off=2.
     */
    on,
    unable,
    off
}
