/*
 * Enumerates five connection states, declared in order from disconnected to connected.
 */
package com.nordanor.mobile.fitrusT.modules;

enum ConnectState {
    disconnected,
    scanning,
    searched,
    connecting,
    connected
}
