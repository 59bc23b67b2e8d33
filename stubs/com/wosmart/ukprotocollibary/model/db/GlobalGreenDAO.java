// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.model.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's local record store: a sync keeps the packets it received in three tables, "hrp" (heart
 * rate, temperature, blood pressure, SpO2), "sleep" and "sport" (steps, workouts), until deleted.
 */
public class GlobalGreenDAO {
    private static final GlobalGreenDAO INSTANCE = new GlobalGreenDAO();

    private final Map<String, List<Object>> tables = new HashMap<>();

    private GlobalGreenDAO() {
    }

    public static GlobalGreenDAO getInstance() {
        return INSTANCE;
    }

    /** Keeps a synced packet (the SDK's sync does this). */
    public synchronized void save(String table, Object packet) {
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(packet);
    }

    /** How many packets a table keeps. */
    public synchronized int count(String table) {
        return tables.getOrDefault(table, new ArrayList<>()).size();
    }

    public synchronized void deleteAllHrpData() {
        tables.remove("hrp");
    }

    public synchronized void deleteAllSleepData() {
        tables.remove("sleep");
    }

    public synchronized void deleteAllSportData() {
        tables.remove("sport");
    }
}
