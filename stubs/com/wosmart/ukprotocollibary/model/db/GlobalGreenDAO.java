// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.model.db;

/** The SDK's local record store. Holds nothing here, so the deletes have nothing to remove. */
public class GlobalGreenDAO {
    private static final GlobalGreenDAO INSTANCE = new GlobalGreenDAO();

    private GlobalGreenDAO() {
    }

    public static GlobalGreenDAO getInstance() {
        return INSTANCE;
    }

    public void deleteAllHrpData() {
    }

    public void deleteAllSleepData() {
    }

    public void deleteAllSportData() {
    }
}
