/*
 * Runs a one-time appearance audit in a development client, one step per call to afterFrame. The
 * first call that passes the guards swaps in a test config and opens Gallery. Later calls advance
 * a stage counter through nine stages, each starting at least 2.5 seconds after the last. Stages
 * take screenshots through shot, record named results with check, and prepare the next scene. The
 * static fields carry progress between calls. The last stage, or any throwable, ends in finish,
 * which writes a JSON report, restores the saved config and calls method_1592 on the client.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.asset.ParticlePng;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.gui.WardrobePreviewScreen;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.GraffitiVisual;
import com.zaltarel.client.module.visual.KillGhostVisual;
import com.zaltarel.client.render.CosmeticPalette;
import com.zaltarel.client.render.ItemAppearanceRenderer;
import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10444;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5218;
import net.minecraft.class_745;
import net.minecraft.class_811;

import org.slf4j.LoggerFactory;

public final class AppearanceRuntimeChecks {
    /**
     * Requires both the system property bubbles.appearanceAudit to be true and the loader to
     * report a development environment. The value is read once at class initialization, so the
     * property must be set before this class loads.
     */
    private static final boolean ENABLED = Boolean.getBoolean("bubbles.appearanceAudit")
            && FabricLoader.getInstance().isDevelopmentEnvironment();
    /**
     * Check names that held, in the order they were recorded; written to the report under passed.
     */
    private static final List<String> passed = new ArrayList<>();
    /**
     * Failed check names, plus the toString of any throwable caught in afterFrame.
     */
    private static final List<String> failures = new ArrayList<>();
    /**
     * original is the config in force before setup, kept so finish can restore it. cfg is the
     * defaults-based config passed to previewConfig; later stages change its fields directly
     * without calling previewConfig again.
     */
    private static BubblesConfig original, cfg;
    /**
     * Latched by finish; once true, afterFrame and finish return at once.
     */
    private static boolean done;
    /**
     * -1 means setup has not run yet; 0 to 8 select the switch case to run.
     */
    private static int stage = -1;
    private static long entered;

    /**
     * Each call appends to exactly one of the two lists, so repeating a name records it again.
     */
    private static void check(boolean ok, String name) { (ok ? passed : failures).add(name); }
    /**
     * Resetting entered here means each stage waits its own 2.5 seconds from when it was reached.
     */
    private static void next() { stage++; entered = System.nanoTime(); }
    /**
     * The consumer passed to method_22690 is empty, so the outcome of the capture is never
     * checked.
     */
    private static void shot(class_310 client, String name) {
        class_318.method_22690(client.field_1697, name, client.method_1522(), 1, image -> {});
    }

    public static void afterFrame() {
        if (!ENABLED || done) return;
        class_310 client = class_310.method_1551();
        // Runs only in a world folder named BVTestWorld under a run directory named
        // run-utility-audit, with method_1542 true and field_1724, field_1687 and method_1576()
        // all present. The null check on method_1576() comes before the path lookup, which would
        // throw on null. Any other session leaves all state untouched.
        if (client.field_1724 == null || client.field_1687 == null || client.method_1576() == null || !client.method_1542()
                || !client.field_1697.getName().equals("run-utility-audit")
                || !client.method_1576().method_27050(class_5218.field_24188).normalize().getFileName().toString().equals("BVTestWorld")) return;
        try {
            if (stage < 0) {
                // Setup is retried on a later call while field_1755 is set or method_29504 returns
                // true.
                if (client.field_1755 != null || client.field_1724.method_29504()) return;
                original = ZaltaRelClient.config();
                cfg = BubblesConfig.defaults();
                // Every VisualFeature starts disabled, so only the features switched on below
                // affect the captures.
                for (VisualFeature feature : VisualFeature.values()) cfg.module(feature).enabled = false;
                cfg.general.language = BubblesConfig.General.Language.RUSSIAN;
                cfg.general.menuShatter = false;
                cfg.killGhost.enabled = cfg.swordStyle.enabled = cfg.skinTotem.enabled = true;
                ZaltaRelClient.previewConfig(cfg);
                client.field_1690.field_1837 = false;
                client.field_1690.method_42524().method_41748(120);
                client.field_1690.method_42433().method_41748(false);
                // Adds one check per class_811 value, each confirming that
                // ItemAppearanceRenderer.apply left field_55337 as it was on a fresh state.
                for (class_811 display : class_811.values()) {
                    class_10444 state = new class_10444();
                    state.field_55337 = display;
                    ItemAppearanceRenderer.apply(state, new class_1799(class_1802.field_8288));
                    check(state.field_55337 == display, "Item replacement preserves display context " + display);
                }
                client.method_1507(new Gallery());
                next();
                return;
            }
            // Example: if next ran at time t, a call at t+2.0 s returns here and a call at t+2.6 s
            // runs the stage.
            if ((System.nanoTime() - entered) * 1e-9 < 2.5) return;
            switch (stage) {
                case 0 -> {
                    shot(client, "appearance-items.png");
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "Item replacement GUI renders without module failures");
                    client.method_1507(null);
                    // testGhost runs to completion in this call; the screenshot of its result
                    // waits for stage 1.
                    testGhost(client);
                    next();
                }
                case 1 -> {
                    shot(client, "appearance-ghost.png");
                    cfg.chineseHat.enabled = cfg.wardrobe.enabled = true;
                    cfg.cosmetics.headwearStyle = BubblesConfig.Cosmetics.HeadwearStyle.TOP_HAT;
                    CosmeticPalette.IVORY.apply(cfg.cosmetics);
                    client.method_1507(new WardrobePreviewScreen(null));
                    next();
                }
                case 2 -> {
                    shot(client, "appearance-wardrobe.png");
                    client.method_1507(new BubblesHomeScreen(null));
                    next();
                }
                case 3 -> {
                    shot(client, "appearance-menu.png");
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "Wardrobe and menu render without module failures");
                    client.method_1507(null);
                    // The check only records whether the rinku mod is absent. place and close
                    // still run, so an exception from either lands in the catch and ends the
                    // audit.
                    WorldComputer.place();
                    check(!FabricLoader.getInstance().isModLoaded("rinku"), "Audit runs without optional browser engine");
                    WorldComputer.close();
                    next();
                }
                case 4 -> {
                    // Placement happens here and verification in stage 5, so the relay gets at
                    // least 2.5 seconds.
                    testGraffiti(client);
                    next();
                }
                case 5 -> {
                    check(GraffitiVisual.activeImages() == 1, "Image makes a round trip through integrated server relay");
                    shot(client, "appearance-graffiti.png");
                    // Erasing here lets stage 6 check the count again after the delay.
                    GraffitiVisual.erase();
                    next();
                }
                case 6 -> {
                    check(GraffitiVisual.activeImages() == 0, "Removal frees received graffiti texture");
                    customSkin(client);
                    client.field_1724.method_36457(0.0F);
                    client.field_1724.field_6004 = 0.0F;
                    cfg.appearance.sword = BubblesConfig.Appearance.Sword.KATANA;
                    // The equipment change is queued with execute on method_1576() and runs there,
                    // not in this call. It applies only if a player named BVUtilityQA is found.
                    client.method_1576().execute(() -> {
                        class_3222 local = client.method_1576().method_3760().method_14566("BVUtilityQA");
                        if (local != null) {
                            local.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8802));
                            local.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8288));
                        }
                    });
                    next();
                }
                case 7 -> {
                    // Passes when the namespace of the identifier reached through method_52814 is
                    // zaltarel, which customSkin set up in stage 6.
                    check(client.field_1724.method_52814().comp_1626().comp_3627().method_12836().equals("zaltarel"), "Own PNG is returned by actual player skin mixin");
                    shot(client, "appearance-hands.png");
                    client.field_1773.method_3189(new class_1799(class_1802.field_8288));
                    next();
                }
                case 8 -> {
                    // The skin is disabled and checked within the same call, with no delay between
                    // them.
                    cfg.playerSkin.enabled = false;
                    check(!client.field_1724.method_52814().comp_1626().comp_3627().method_12836().equals("zaltarel"), "Disabling local skin restores Minecraft skin");
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "Hand and totem animation pass without render failures");
                    finish(client);
                }
                // Any other stage value throws; the catch records it as a failure and finishes.
                default -> throw new IllegalStateException();
            }
        } catch (Throwable failure) {
            failures.add(failure.toString());
            LoggerFactory.getLogger("ZaltaRel/AppearanceQA").error("Appearance audit failed", failure);
            finish(client);
        }
    }

    /**
     * Runs a fixed sequence against the KILL_GHOST module after reset, expecting exactly one copy
     * at each of three checks: a victim removed with field_26998 after a doubled packet, then a
     * second victim removed with field_26999 that must add nothing.
     */
    private static void testGhost(class_310 client) {
        client.field_1724.method_36457(0);
        client.field_1724.field_6004 = 0;
        cfg.cosmetics.ghostLifetimeTicks = 120;
        KillGhostVisual ghost = (KillGhostVisual) ZaltaRelClient.modules().get(VisualFeature.KILL_GHOST);
        ghost.reset();
        class_745 victim = new class_745(client.field_1687, new GameProfile(UUID.randomUUID(), "DeathPacketQA"));
        victim.method_5838(-1_920_001);
        // Places the victim 3 units along method_5828(1) from method_73189, at the player's
        // method_23318 height.
        class_243 point = client.field_1724.method_73189().method_1019(client.field_1724.method_5828(1).method_1021(3));
        victim.method_5808(point.field_1352, client.field_1724.method_23318(), point.field_1350, 0, 0);
        client.field_1687.method_53875(victim);
        ghost.onAttack(client, client.field_1724, class_1268.field_5808, victim, cfg);
        // The same class_2663 is handled twice, once before and once after the first check, so
        // duplicate handling is part of the test.
        client.method_1562().method_11148(new class_2663(victim, (byte) 3));
        check(ghost.activeCopies() == 1, "Death packet captures a player before next client tick");
        client.method_1562().method_11148(new class_2663(victim, (byte) 3));
        ghost.tick(client, cfg);
        check(ghost.activeCopies() == 1, "Repeated death packet plus tick produces exactly one copy");
        client.field_1687.method_2945(victim.method_5628(), class_1297.class_5529.field_26998);
        class_745 logout = new class_745(client.field_1687, new GameProfile(UUID.randomUUID(), "LogoutQA"));
        logout.method_5838(-1_920_002);
        client.field_1687.method_53875(logout);
        ghost.onAttack(client, client.field_1724, class_1268.field_5808, logout, cfg);
        client.field_1687.method_2945(logout.method_5628(), class_1297.class_5529.field_26999);
        ghost.tick(client, cfg);
        check(ghost.activeCopies() == 1, "Disconnect/discard is not treated as death");
    }

    /**
     * Draws a 64 by 64 ARGB image, stores it through ParticlePng.store, points cfg at it, enables
     * playerSkin and reloads textures. Stage 7 then checks the result.
     */
    private static void customSkin(class_310 client) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D draw = image.createGraphics();
        draw.setColor(new Color(67, 149, 160));
        draw.fillRect(0, 16, 56, 16);
        draw.fillRect(16, 48, 32, 16);
        draw.setColor(new Color(240, 202, 157));
        draw.fillRect(0, 0, 32, 16);
        draw.setColor(Color.BLACK);
        draw.fillRect(10, 11, 2, 1);
        draw.fillRect(14, 11, 2, 1);
        draw.dispose();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "PNG", output);
        // cfg keeps only the file name of the returned path, not the full path.
        Path stored = ParticlePng.store(ZaltaRelClient.configManager().getAssetsDir(), output.toByteArray());
        cfg.appearance.skinFile = stored.getFileName().toString();
        cfg.playerSkin.enabled = true;
        AssetTextureManager.reloadAll();
    }

    /**
     * Builds a 64 by 64 PNG the same way as customSkin and enables graffiti sharing. It sets both
     * pitch fields to 90 before placing.
     */
    private static void testGraffiti(class_310 client) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D draw = image.createGraphics();
        draw.setColor(new Color(45, 125, 145));
        draw.fillRect(0, 0, 64, 64);
        draw.setColor(Color.WHITE);
        draw.fillOval(9, 9, 46, 46);
        draw.setColor(new Color(45, 125, 145));
        draw.fillOval(16, 16, 32, 32);
        draw.dispose();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "PNG", output);
        Path stored = ParticlePng.store(ZaltaRelClient.configManager().getAssetsDir(), output.toByteArray());
        cfg.appearance.graffitiFile = stored.getFileName().toString();
        cfg.appearance.shareGraffiti = true;
        cfg.graffiti.enabled = true;
        client.field_1724.method_36457(90);
        client.field_1724.field_6004 = 90;
        // The relay check is recorded, but place runs whether or not it holds.
        check(GraffitiVisual.supported(), "Integrated server advertises graffiti relay");
        GraffitiVisual.place();
    }

    /**
     * If the report write fails, a RuntimeException is thrown after done is already set, so the
     * config is not restored and method_1592 is not called.
     */
    private static void finish(class_310 client) {
        if (done) return;
        done = true;
        client.method_1507(null);
        try {
            Files.writeString(client.field_1697.toPath().resolve("appearance-runtime-report.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
                            "passed", passed, "failures", failures,
                            "scope", "Disposable integrated-server world; simulated player death packet; real graffiti relay; GUI renders. Not a weak-laptop FPS measurement.")));
        } catch (Exception e) { throw new RuntimeException(e); }
        // original can still be null if setup threw before assigning it.
        if (original != null) ZaltaRelClient.previewConfig(original);
        client.method_1592();
    }

    /**
     * Draws every Sword value in a three-column grid, with one extra item in the lower middle.
     */
    private static final class Gallery extends class_437 {
        Gallery() { super(class_2561.method_43470("Appearance QA")); }
        @Override public boolean method_25421() { return false; }
        @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            context.method_25294(0, 0, field_22789, field_22790, 0xFF1D222A);
            int i = 0;
            for (BubblesConfig.Appearance.Sword sword : BubblesConfig.Appearance.Sword.values()) {
                // Example with width 300: i = 4 gives x = 300 * 1 / 3 = 100, and y = field_22790 *
                // 1 / 3.
                int x = field_22789 * (i % 3) / 3, y = field_22790 * (i / 3) / 3;
                // Each draw sets cfg.appearance.sword in turn, so after rendering it holds the
                // last enum value until stage 6 sets KATANA.
                cfg.appearance.sword = sword;
                context.method_51448().pushMatrix();
                context.method_51448().translate(x + field_22789 / 6 - 32, y + 12);
                context.method_51448().scale(4, 4);
                context.method_51427(new class_1799(class_1802.field_8802), 0, 0);
                context.method_51448().popMatrix();
                UiFont.centered(context, BubblesText.option(cfg, sword), x + field_22789 / 6, y + field_22790 / 3 - 18, -1);
                i++;
            }
            // Uses the same item as stages 6 and 7, scaled 3.5 and centered horizontally near
            // two-thirds of the height.
            context.method_51448().pushMatrix();
            context.method_51448().translate(field_22789 / 2 - 28, field_22790 * 2 / 3 + 4);
            context.method_51448().scale(3.5f, 3.5f);
            context.method_51427(new class_1799(class_1802.field_8288), 0, 0);
            context.method_51448().popMatrix();
            UiFont.centered(context, "Скин на тотеме", field_22789 / 2, field_22790 - 15, -1);
        }
    }
}
