// Stand-in for Rinku's settings: the two switches the code reads and turns off.
package de.keksuccino.rinku;

public final class RinkuSettings {
    private boolean disableWebSecurity;
    private boolean browserPreloadEnabled;

    public boolean isDisableWebSecurity() { return disableWebSecurity; }
    public void setDisableWebSecurity(boolean value) { disableWebSecurity = value; }
    public boolean isBrowserPreloadEnabled() { return browserPreloadEnabled; }
    public void setBrowserPreloadEnabled(boolean value) { browserPreloadEnabled = value; }
}
