/*
 * Holds one shared static zone number, 39 until setZone replaces it.
 */
package app.res2;

public abstract class ZoneSettings {
    private static int zone = 39;

    public static final int getZone() {
        return zone;
    }

    public static final void setZone(int zone) {
        ZoneSettings.zone = zone;
    }
}
