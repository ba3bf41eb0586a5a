// Stand-in for Minecraft's DebugHud (class_340): whether the F3 screen is shown, as the host sets.
package net.minecraft;

public class class_340 {
    public boolean shown;

    public boolean method_53536() { return shown; }
}
