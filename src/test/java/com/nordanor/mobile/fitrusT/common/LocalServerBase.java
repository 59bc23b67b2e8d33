package com.nordanor.mobile.fitrusT.common;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Points the app at a port on this machine. URL.BASE is read from the system property
 * "server.base" once, when URL is first loaded, so every test of the run shares one port: the
 * first caller picks a free one (unless the run was started with -Dserver.base), and tests start
 * their stand-in server on it.
 */
public final class LocalServerBase {
    private static final String LOOPBACK = "http://127.0.0.1:";

    private LocalServerBase() {
    }

    /** The port of URL.BASE, after making sure it is on 127.0.0.1. */
    public static synchronized int port() throws IOException {
        if (System.getProperty("server.base") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("server.base", LOOPBACK + socket.getLocalPort());
            }
        }
        assertTrue("URL.BASE is not on this machine: " + URL.BASE, URL.BASE.startsWith(LOOPBACK));
        return Integer.parseInt(URL.BASE.substring(LOOPBACK.length()));
    }
}
