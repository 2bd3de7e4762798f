/* Stand-in for HMS games' floating buoy: one per app, which keeps whether it is shown. */
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    public static final BuoyClient INSTANCE = new BuoyClient();
    private boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
