/*
 * Shows a panel of sharing options that the player toggles by clicking, plus a line saying whether
 * a world is joined and whether the server supports sharing. Every frame redraws the options
 * inside a clipped, scrollable region, records their rectangles for clicks, and recomputes the
 * scroll limit from how far the content runs past the visible area. Toggles change the config
 * object directly; closing the screen saves it and returns to the parent.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.network.ClientStyles;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class SharingScreen extends class_437 {
    private record Button(int x, int y, int w, int h, Runnable action) {}
    private final List<Button> buttons = new ArrayList<>();
    private final class_437 parent;
    /**
     * maxScroll is computed during rendering, and the wheel handler relies on the value from the
     * last frame.
     */
    private int scroll, maxScroll;

    public SharingScreen(class_437 parent) { super(class_2561.method_43470("Bubbles sharing")); this.parent = parent; }

    @Override public void method_25394(class_332 g, int mx, int my, float partialTick) {
        BubblesConfig c = ZaltaRelClient.config(); buttons.clear(); int w = Math.min(420, field_22789 - 24), h = Math.min(286, field_22790 - 20), x = (field_22789 - w) / 2, y = (field_22790 - h) / 2;
        g.method_25296(0, 0, field_22789, field_22790, 0x99060A15, 0xC0070A13); DrawUtil.roundedRect(g, x, y, w, h, 16, c.theme.panelStrong); BubbleBadge.draw(g, x + 15, y + 12, 26, 1f);
        UiFont.draw(g, BubblesText.text(c, "Share your look", "Синхронизация"), x + 49, y + 22, c.theme.text); button(g, "×", x + w - 38, y + 12, 25, 24, this::method_25419, mx, my);
        // Without a world the server cannot be checked, so a prompt is shown; otherwise the text
        // reflects whether the server supports sharing.
        String status = field_22787.field_1687 == null ? BubblesText.text(c, "Enter a world to check support", "Зайди в мир для проверки подключения") : ClientStyles.supported() ? BubblesText.text(c, "Connected to Bubbles Relay", "Подключено к Bubbles Relay") : BubblesText.text(c, "This server needs Bubbles Relay 1.4.1", "На сервере нужен Bubbles Relay 1.4.1");
        UiFont.draw(g, fit(status, w - 32), x + 16, y + 58, ClientStyles.supported() ? c.theme.good : c.theme.mutedText);
        // Content starts above top by the scroll amount; the clip set here is undone after the
        // options are drawn.
        int top = y + 80, bottom = y + h - 38, cy = top + 6 - scroll; g.method_44379(x + 8, top, x + w - 8, bottom);
        button(g, BubblesText.text(c, "Share cosmetics: ", "Показывать мою косметику: ") + (c.sharing.cosmetics ? "✓" : "—"), x + 16, cy, w - 32, 29, () -> c.sharing.cosmetics = !c.sharing.cosmetics, mx, my); cy += 37;
        button(g, BubblesText.text(c, "Share emotes: ", "Показывать мои эмоции: ") + (c.sharing.emotes ? "✓" : "—"), x + 16, cy, w - 32, 29, () -> c.sharing.emotes = !c.sharing.emotes, mx, my); cy += 37;
        button(g, BubblesText.text(c, "Show other players: ", "Видеть чужую косметику и эмоции: ") + (c.sharing.showOthers ? "✓" : "—"), x + 16, cy, w - 32, 29, () -> c.sharing.showOthers = !c.sharing.showOthers, mx, my); cy += 37;
        // Distance steps by 16 and wraps, e.g. 80 becomes 96 and 96 or more becomes 16.
        button(g, BubblesText.text(c, "Display distance: ", "Дальность показа: ") + c.sharing.distance + " m", x + 16, cy, w - 32, 29, () -> c.sharing.distance = c.sharing.distance >= 96 ? 16 : c.sharing.distance + 16, mx, my); cy += 37;
        // Content is how far the options run past the bottom, e.g. cy ending 40 pixels below
        // bottom gives maxScroll 40. Every button except the first-added close button is dropped
        // when not fully visible, so clipped rows cannot be clicked.
        g.method_44380(); int content = cy + scroll - bottom; maxScroll = Math.max(0, content); scroll = Math.clamp(scroll, 0, maxScroll); var close = buttons.getFirst(); buttons.removeIf(b -> b != close && (b.y < top || b.y + b.h > bottom));
        UiFont.centered(g, fit(BubblesText.text(c, "Players without Bubbles see your normal skin", "Без Bubbles другие видят обычный скин"), w - 24), field_22789 / 2, y + h - 21, c.theme.mutedText);
    }
    private void button(class_332 g, String text, int x, int y, int w, int h, Runnable action, int mx, int my) { var c = ZaltaRelClient.config(); boolean hover = mx >= x && mx < x + w && my >= y && my < y + h; DrawUtil.roundedRect(g, x, y, w, h, 8, ColorUtil.withAlpha(hover ? c.theme.primary : c.theme.glass, hover ? 70 : 200)); UiFont.centered(g, fit(text, w - 12), x + w / 2, y + h / 2 - 4, c.theme.text); buttons.add(new Button(x, y, w, h, action)); }
    @Override public boolean method_25402(class_11909 click, boolean doubled) { if (click.method_74245() != 0) return super.method_25402(click, doubled); for (var b : buttons) if (click.comp_4798() >= b.x && click.comp_4798() < b.x + b.w && click.comp_4799() >= b.y && click.comp_4799() < b.y + b.h) { b.action.run(); return true; } return super.method_25402(click, doubled); }
    /**
     * Each pass drops two characters and appends an ellipsis, a net loss of one after the first
     * pass, e.g. "abcdef" becomes "abcd…" then "abc…", stopping at one character.
     */
    private static String fit(String value, int width) { while (UiFont.width(value) > width && value.length() > 1) value = value.substring(0, value.length() - 2) + "…"; return value; }
    /**
     * Scrolls 36 pixels per notch anywhere on the screen, clamped to the limit from the last
     * render.
     */
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) { scroll = Math.clamp(scroll - (int) (vertical * 36), 0, maxScroll); return true; }
    /**
     * Closing saves the config before returning, so toggles made here persist.
     */
    @Override public boolean method_25421() { return false; } @Override public void method_25419() { ZaltaRelClient.saveConfig(); field_22787.method_1507(parent); }
}
