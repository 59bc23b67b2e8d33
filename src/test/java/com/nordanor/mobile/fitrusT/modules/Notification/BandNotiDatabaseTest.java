/*
 * Checks how BandNotiDatabase keeps one paired band and its notification switches. When the same
 * MAC disconnects, it keeps its switches. A new MAC replaces the row and clears them, and the band
 * counts as connected only while exactly one row exists.
 */
package com.nordanor.mobile.fitrusT.modules.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paired band and its switches, as BandNotiDatabase keeps them. */
@RunWith(RobolectricTestRunner.class)
public class BandNotiDatabaseTest {
    @Test
    public void oneBandIsPairedAndAnotherMacWipesItsSwitches() {
        BandNotiDatabase db = new BandNotiDatabase(RuntimeEnvironment.getApplication());
        // The arguments are the MAC, the connected flag and the band type.
        db.updateBandConn("A", true, "BD2");
        db.updateBandNoti("A", "call", true);
        assertTrue(db.getBandConnected());

        db.updateBandConn("A", false, "BD2"); // the same band keeps its switches
        assertFalse(db.getBandConnected());
        // Disconnecting only cleared the flag; the switch row for A remains.
        assertEquals("[{mac=A, noti=call, act=true}]", db.readBandNotis().toString());

        // A different MAC leaves a single row with B's type and no switches.
        db.updateBandConn("B", true, "V19");
        assertEquals(1, db.getBandCount());
        assertEquals("V19", db.getBandConnType());
        assertTrue(db.getBandConnected());
        assertEquals(0, db.readBandNotis().size());
    }

    @Test
    public void aBandCountsAsConnectedOnlyWhenItIsTheOnlyRow() {
        BandNotiDatabase db = new BandNotiDatabase(RuntimeEnvironment.getApplication());
        db.updateBandConn("A", true, "BD2");
        ContentValues second = new ContentValues();
        second.put("mac", "B");
        second.put("conn", true);
        // A second row is inserted directly, bypassing updateBandConn, which keeps one row.
        db.getWritableDatabase().insert(BandNotiDatabase.BAND_CONN_TABLE, null, second);
        assertFalse(db.getBandConnected());
        // With two rows the database reports neither connected nor a type.
        assertNull(db.getBandConnType());
    }
}
