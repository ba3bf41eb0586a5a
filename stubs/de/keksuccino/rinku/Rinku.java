// Stand-in for Rinku's entry point: whether the engine is up (the host sets initialized), the app
// and the settings.
package de.keksuccino.rinku;

public final class Rinku {
    public static volatile boolean initialized;
    private static final RinkuApp APP = new RinkuApp();
    private static final RinkuSettings SETTINGS = new RinkuSettings();

    private Rinku() {}

    public static boolean isInitialized() {
        return initialized;
    }

    public static RinkuApp getApp() {
        return APP;
    }

    public static RinkuSettings getSettings() {
        return SETTINGS;
    }
}
