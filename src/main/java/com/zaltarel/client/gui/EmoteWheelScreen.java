/*
 * Shows a radial menu of eight emote sectors per page over two pages, drawn around the centre with
 * one shared ring-sector mask texture that prepare builds on the first render. Each render works
 * out the hovered sector from the cursor, eases each sector's hover value and fades the wheel in
 * over the first 0.2 seconds after method_25426 records the open time. Clicks, the scroll wheel
 * and keys all change the same page field and use the same Emote index page * 8 + sector, so
 * drawing and input agree on which emote a sector means. Choosing an emote starts it through
 * EmoteController, and the centre hub stops the current one.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.emote.EmotePose;
import com.zaltarel.client.emote.RadialSelection;
import com.zaltarel.client.input.ActionBindings;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.LinearTexture;
import com.zaltarel.client.render.UiPrimitives;

import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class EmoteWheelScreen extends class_437 {
    private static final class_2960 SECTOR = ZaltaRelClient.id("emote_sector");
    /**
     * Static, so the mask texture is built and registered at most once for all instances; it is
     * set only after registration succeeds, so a failure leads to a retry on the next frame.
     */
    private static boolean ready;
    private final class_437 parent;
    /**
     * Always 0 or 1, because every change is page = 1 - page, which matches the "/ 2" label.
     */
    private int page;
    /**
     * Sector under the cursor as of the last render, or -1 when there is none; the hub label reads
     * it.
     */
    private int selected = -1;
    private long opened;
    /**
     * Eased hover amount from 0 to 1 for each visible sector, kept across frames so highlights
     * animate in and out.
     */
    private final float[] hover = new float[8];

    public EmoteWheelScreen(class_437 parent) {
        super(class_2561.method_43470("Emotes"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        opened = System.nanoTime();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Clamps (field_22790 - 70) / 2 to 56..150; for example, 240 gives 85 and 400 gives 150.
     */
    private int radius() {
        return Math.max(56, Math.min(150, (this.field_22790 - 70) / 2));
    }

    /**
     * Coordinates are relative to the wheel centre, and callers treat any negative result as no
     * sector.
     */
    public static int sectorAt(double x, double y, double radius) {
        return RadialSelection.sector(x, y, radius);
    }

    // Builds the ring-sector mask texture once and registers it.
    private static void prepare() {
        if (ready) return;
        class_1011 pixels = new class_1011(256, 256, true);
        for (int y = 0; y < 256; y++) for (int x = 0; x < 256; x++) {
            double dx = (x + 0.5 - 128) / 128, dy = (y + 0.5 - 128) / 128;
            double d = Math.hypot(dx, dy), a = Math.abs(Math.atan2(dy, dx));
            // Alpha is the minimum of three distances: inside the outer radius 0.97, outside the
            // inner radius 0.32, and within an angular limit around +x, each scaled by 128 so
            // edges fade over about one texel; the angular term is multiplied by d so its fade
            // width stays in pixels. For pixel (200,128), d≈0.566 and the terms are about 51.7,
            // 31.5 and 26.1, which clamp to alpha 255.
            double value = Math.min(Math.min((0.97 - d) * 128, (d - 0.32) * 128), (0.3676990816987241 - a) * 128 * d);
            int alpha = (int) (Math.clamp(value, 0, 1) * 255);
            // RGB stays white so the fill tint used when drawing sets the colour, and only alpha
            // carries the shape.
            pixels.method_61941(x, y, alpha << 24 | 0xFFFFFF);
        }
        class_310.method_1551().method_1531().method_4616(SECTOR, new LinearTexture(() -> "Bubbles emote sector", pixels));
        ready = true;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float a) {
        prepare();
        BubblesConfig cfg = ZaltaRelClient.config();
        int cx = this.field_22789 / 2, cy = this.field_22790 / 2 - 3, r = radius();
        // Fraction of the 0.2 second opening elapsed since init, e.g. 0.1 s gives 0.5; it scales
        // fill alpha, sector size and the badge.
        float open = (float) Math.clamp((System.nanoTime() - opened) * 1e-9 / 0.2, 0, 1);
        g.method_25296(0, 0, this.field_22789, this.field_22790, 0x48050A16, 0x98060913);
        UiPrimitives.shadow(g, cx, cy, r + 32, 0xC8000000);
        UiFont.centered(g, BubblesText.text(cfg, "Emotes", "Эмоции"), cx, Math.max(8, cy - r - 23), cfg.theme.text);
        // Uses the same centre and radius as drawing and as method_25402, so the highlighted
        // sector is the one a click picks.
        selected = sectorAt(mx - cx, my - cy, r);
        for (int i = 0; i < 8; i++) {
            hover[i] = AnimationClock.smooth(hover[i], selected == i ? 1 : 0, 16);
            // Sector 0 points straight up and each next one is 45 degrees clockwise on screen,
            // since y grows downward.
            float angle = (float) (-Math.PI / 2 + i * Math.PI / 4);
            int fill = ColorUtil.multiplyAlpha(ColorUtil.lerp(0xE9161D2D, ColorUtil.withAlpha(cfg.theme.primary, 215), hover[i] * 0.75f), open);
            g.method_51448().pushMatrix();
            g.method_51448().translate(cx, cy);
            // The mask wedge is built around the +x axis, so this rotation aims it at sector i.
            g.method_51448().rotate(angle);
            // Grows from 96% to 100% of r while opening and 1.2% more when hovered; r=100, open=1,
            // hover=1 gives 101.2, cut to 101.
            float scale = r * (0.96f + 0.04f * open + hover[i] * 0.012f);
            g.method_25293(class_10799.field_56883, SECTOR, -(int) scale, -(int) scale, 0.0f, 0.0f, (int) scale * 2, (int) scale * 2, 256, 256, 256, 256, fill);
            g.method_51448().popMatrix();
            // Icons sit at 70% of r, mid-ring, and lift by up to 2 pixels as hover rises.
            int x = cx + (int) (Math.cos(angle) * r * 0.7), y = cy + (int) (Math.sin(angle) * r * 0.7) - 7 - (int) (hover[i] * 2);
            Emote emote = Emote.values()[page * 8 + i];
            icon(g, x, y, emote, selected == i ? cfg.theme.text : cfg.theme.mutedText, hover[i]);
            // Titles appear only when r is at least 100.
            if (r >= 100) UiFont.centered(g, emote.title(cfg), x, y + 20, selected == i ? cfg.theme.text : cfg.theme.mutedText);
        }
        BubbleBadge.draw(g, cx - 17, cy - 25, 34, open);
        UiFont.centered(g, selected >= 0 ? Emote.values()[page * 8 + selected].title(cfg) : BubblesText.text(cfg, "Stop", "Стоп"), cx, cy + 12, cfg.theme.text);
        int pageY = cy + r + 10;
        DrawUtil.roundedRect(g, cx - 68, pageY, 136, 25, 8, 0xC6192030);
        UiFont.centered(g, "‹     " + (page + 1) + " / 2     ›", cx, pageY + 8, cfg.theme.text);
        if (this.field_22790 > 300) UiFont.centered(g, BubblesText.text(cfg, "Click to play · wheel to change page", "Клик — выбрать · колесо мыши — страница"), cx, Math.min(this.field_22790 - 12, pageY + 34), cfg.theme.mutedText);
    }

    private static void icon(class_332 g, int cx, int cy, Emote emote, int color, float active) {
        // Hovered icons animate with the global clock, while idle ones show a still pose sampled
        // at 0.2.
        EmotePose pose = EmotePose.sample(emote, active > 0.05 ? AnimationClock.seconds() : 0.2);
        UiPrimitives.circle(g, cx, cy - 12, 4, color);
        stroke(g, cx, cy - 7, cx, cy + 6, 2, color);
        float r = pose.rightRoll() + pose.rightPitch() * 0.5f, l = pose.leftRoll() - pose.leftPitch() * 0.5f;
        stroke(g, cx - 2, cy - 5, cx - 3 - (int) (Math.sin(-r) * 11), cy - 5 + (int) (Math.cos(r) * 11), 2, color);
        stroke(g, cx + 2, cy - 5, cx + 3 + (int) (Math.sin(l) * 11), cy - 5 + (int) (Math.cos(l) * 11), 2, color);
        stroke(g, cx, cy + 5, cx - 4 - (int) (pose.rightLeg() * 5), cy + 16, 2, color);
        stroke(g, cx, cy + 5, cx + 4 + (int) (pose.leftLeg() * 5), cy + 16, 2, color);
    }

    /**
     * Draws a segment as a thin rounded rectangle: move to the start, rotate by the segment angle,
     * then lay it along +x with length hypot + 1; width / 2 uses integer division.
     */
    private static void stroke(class_332 g, int x1, int y1, int x2, int y2, int width, int color) {
        g.method_51448().pushMatrix();
        g.method_51448().translate(x1, y1);
        g.method_51448().rotate((float) Math.atan2(y2 - y1, x2 - x1));
        DrawUtil.roundedRect(g, 0, -width / 2, (int) Math.hypot(x2 - x1, y2 - y1) + 1, width, 1, color);
        g.method_51448().popMatrix();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean bl) {
        if (click.method_74245() != 0) return super.method_25402(click, bl);
        double mx = click.comp_4798() - this.field_22789 / 2, my = click.comp_4799() - (this.field_22790 / 2 - 3);
        int r = radius();
        // The page pill is tested before the sectors, matching its drawn box at cy + r + 10, 136
        // by 25.
        if (my >= r + 10 && my <= r + 35 && Math.abs(mx) <= 68) {
            page = 1 - page;
            return true;
        }
        int sector = sectorAt(mx, my, r);
        if (sector >= 0) {
            EmoteController.play(Emote.values()[page * 8 + sector]);
            if (parent != null) ZaltaRelClient.saveConfig();
            // Passes null rather than parent, so playing an emote leaves no screen open, unlike
            // method_25419.
            field_22787.method_1507(null);
            return true;
        }
        // Inside 32% of r, the mask's inner radius, the hub stops the emote and returns to parent.
        if (Math.hypot(mx, my) < r * 0.32) {
            EmoteController.stop();
            method_25419();
            return true;
        }
        // Clicks on empty space are consumed as well.
        return true;
    }

    @Override
    public boolean method_25401(double x, double y, double h, double v) {
        // Any nonzero vertical scroll flips the page, whatever its direction or size.
        if (v != 0) page = 1 - page;
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 263 || input.comp_4795() == 262 || input.comp_4795() == 258) {
            page = 1 - page;
            return true;
        }
        // Codes 49 to 56 pick sectors 0 to 7 of the current page, e.g. 51 on page 1 plays emote
        // 10.
        if (input.comp_4795() >= 49 && input.comp_4795() <= 56) {
            EmoteController.play(Emote.values()[page * 8 + input.comp_4795() - 49]);
            if (parent != null) ZaltaRelClient.saveConfig();
            field_22787.method_1507(null);
            return true;
        }
        class_304 key = ActionBindings.key(ActionBindings.Action.EMOTES);
        // Code 256 or the key bound to the EMOTES action closes the wheel, and a null binding
        // falls through to the superclass.
        if (input.comp_4795() == 256 || key != null && key.method_1417(input)) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
