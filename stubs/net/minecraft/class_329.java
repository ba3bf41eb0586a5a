// Stand-in for Minecraft's InGameHud (class_329): holds the chat HUD and the boss bar HUD; the HUD
// elements themselves are drawn by class_310.renderFrame through HudElementRegistry.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();
    private final class_337 bossBarHud = new class_337();

    public class_338 method_1743() { return chatHud; }
    public class_337 method_1740() { return bossBarHud; }
}
