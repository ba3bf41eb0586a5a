/*
 * Client entry point that wires the mod's settings, modules and render hooks into Fabric events.
 * onInitializeClient runs once. It forces two Rinku settings off if that mod is installed,
 * initializes helpers, loads the config, then registers key bindings, event handlers, a tooltip
 * factory and entity feature renderers. Every tick, HUD and world-render callback reads the static
 * config and MODULES. The methods that replace config also reset MODULES so modules rebuild from
 * the new object. Diagnostics are cancelled before config changes, screen opens and world changes.
 * registerKeys must run before registerEvents' tick handler fires, because that handler
 * dereferences openMenuKey without a null check.
 */
package com.zaltarel.client;

import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.community.CommunityClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.config.ConfigManager;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.ContainerPreviewTooltip;
import com.zaltarel.client.input.ActionBindings;
import com.zaltarel.client.module.ModuleRegistry;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.module.visual.GraffitiVisual;
import com.zaltarel.client.network.ClientBadges;
import com.zaltarel.client.network.ClientStyles;
import com.zaltarel.client.render.MenuShatter;
import com.zaltarel.client.render.PlayerCosmeticsFeature;
import com.zaltarel.client.render.WoundFeature;
import com.zaltarel.client.util.DevelopmentAudit;
import com.zaltarel.client.util.UtilityRuntimeChecks;
import com.zaltarel.client.util.VisualBenchmark;
import com.zaltarel.client.voice.VoiceAssistant;

import de.keksuccino.rinku.Rinku;
import de.keksuccino.rinku.RinkuSettings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_11908;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3883;

import org.slf4j.LoggerFactory;

public class ZaltaRelClient implements ClientModInitializer {
    public static final String MOD_ID = "zaltarel";

    private static final ConfigManager CONFIG_MANAGER = new ConfigManager();
    private static final ModuleRegistry MODULES = new ModuleRegistry();
    /**
     * Starts as defaults so config() never returns null before onInitializeClient loads the file.
     * It is replaced as a whole by load, reset and preview, not mutated here.
     */
    private static BubblesConfig config = BubblesConfig.defaults();
    private static class_304 openMenuKey;
    private static class_304 openMenuAltKey;
    private static class_304 zoomKey;
    /**
     * Remembers whether the previous tick had both a world and a player, so the teardown in the
     * tick handler runs once on leaving a world instead of every tick in menus.
     */
    private static boolean hadWorld;

    @Override
    public void onInitializeClient() {
        // Rinku is touched only when it is loaded, so the mod works without it; each setting is
        // written only when it is currently on.
        if (FabricLoader.getInstance().isModLoaded("rinku")) {
            RinkuSettings browserSettings = Rinku.getSettings();
            if (browserSettings.isDisableWebSecurity()) browserSettings.setDisableWebSecurity(false);
            if (browserSettings.isBrowserPreloadEnabled()) browserSettings.setBrowserPreloadEnabled(false);
        }
        ClientBadges.init();
        ClientStyles.init();
        GraffitiVisual.init();
        // Loaded before keys and events are registered so the first tick already sees the saved
        // settings.
        config = CONFIG_MANAGER.load();
        CommunityClient.load();
        registerKeys();
        registerEvents();
        // Returning null for any other tooltip data means this factory only builds previews for
        // ContainerPreviewTooltip.Data.
        TooltipComponentCallback.EVENT.register(data -> data instanceof ContainerPreviewTooltip.Data contents
                ? new ContainerPreviewTooltip(contents)
                : null);
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, context) -> {
            // WoundFeature is attached to every living-entity renderer; PlayerCosmeticsFeature
            // only to renderers that are class_1007 instances.
            helper.register(new WoundFeature<>((class_3883) renderer));
            if (renderer instanceof class_1007<?> playerRenderer) {
                helper.register(new PlayerCosmeticsFeature(playerRenderer));
            }
        });
        VisualBenchmark.register();
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    public static BubblesConfig config() {
        return config;
    }

    public static ConfigManager configManager() {
        return CONFIG_MANAGER;
    }

    public static ModuleRegistry modules() {
        return MODULES;
    }

    /**
     * Installs an unsaved config object; nothing is written to disk, and modules are reset so they
     * pick up the preview.
     */
    public static void previewConfig(BubblesConfig preview) {
        config = preview;
        MODULES.reset();
    }

    public static void cancelDiagnostics() {
        VisualBenchmark.cancel();
        DevelopmentAudit.cancel();
    }

    /**
     * Drops in-memory edits by rereading from disk; textures reload too because asset file names
     * may have changed.
     */
    public static void reloadConfig() {
        cancelDiagnostics();
        config = CONFIG_MANAGER.load();
        AssetTextureManager.reloadAll();
        MODULES.reset();
    }

    /** Resets the settings, or undoes the last reset when {@code undo} is set. */
    public static boolean resetConfig(boolean undo) {
        cancelDiagnostics();
        try {
            // The live object is handed to the manager first, so reset and undo start from the
            // current in-memory state. When undoReset reports nothing to undo, the method returns
            // false before config, textures or modules change.
            CONFIG_MANAGER.set(config);
            if (undo) {
                if (!CONFIG_MANAGER.undoReset()) return false;
            } else {
                CONFIG_MANAGER.reset();
            }
            config = CONFIG_MANAGER.get();
            AssetTextureManager.reloadAll();
            MODULES.reset();
            return true;
        } catch (RuntimeException exception) {
            LoggerFactory.getLogger("ZaltaRel/Config").error("Unable to reset settings", exception);
            return false;
        }
    }

    public static boolean saveConfig() {
        cancelDiagnostics();
        try {
            // Same hand-off as in resetConfig, so in-memory edits are what gets saved. On failure
            // the chat message is sent only when field_1724 is non-null.
            CONFIG_MANAGER.set(config);
            CONFIG_MANAGER.save();
            return true;
        } catch (RuntimeException exception) {
            LoggerFactory.getLogger("ZaltaRel/Config").error("Unable to save settings", exception);
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470("Bubbles: unable to save settings. See latest.log."), false);
            return false;
        }
    }

    public static void openHomeScreen(class_310 client) {
        // A null client is ignored. The current field_1755 is passed to the home screen's
        // constructor.
        if (client == null) return;
        cancelDiagnostics();
        client.method_1507(new BubblesHomeScreen(client.field_1755));
    }

    private static void registerKeys() {
        // All three bindings and ActionBindings share one category built from id("key_category");
        // the defaults are right shift, 0 and C.
        class_304.class_11900 category = class_304.class_11900.method_74698(id("key_category"));
        ActionBindings.register(category);
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.zaltarel.open_menu",
                class_3675.class_307.field_1668,
                org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT,
                category
        ));
        openMenuAltKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.zaltarel.open_menu_alt",
                class_3675.class_307.field_1668,
                org.lwjgl.glfw.GLFW.GLFW_KEY_0,
                category
        ));
        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.zaltarel.zoom",
                class_3675.class_307.field_1668,
                org.lwjgl.glfw.GLFW.GLFW_KEY_C,
                category
        ));
    }

    /**
     * Either of the two menu bindings matches. The null checks make this return false if it is
     * called before registerKeys.
     */
    public static boolean matchesMenuKey(class_11908 input) {
        return openMenuKey != null && openMenuKey.method_1417(input)
                || openMenuAltKey != null && openMenuAltKey.method_1417(input);
    }

    public static boolean isZoomKeyDown() {
        return zoomKey != null && zoomKey.method_1434();
    }

    private static void registerEvents() {
        // Runs at the end of every client tick in a fixed order: community, voice, action
        // bindings, menu keys, then modules.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            CommunityClient.tick(client, config);
            VoiceAssistant.tick(client);
            ActionBindings.tick(client);
            // Loops while either binding reports a press. It opens the home screen only when
            // field_1755 is null, so presses arriving while one is set open nothing.
            while (openMenuKey.method_1436() || openMenuAltKey.method_1436()) {
                if (client.field_1755 == null) openHomeScreen(client);
            }
            if (client.field_1687 != null && client.field_1724 != null) {
                hadWorld = true;
                // Modules are not ticked while method_1493 returns true, but hadWorld still stays
                // set, so no reset happens then.
                if (!client.method_1493()) {
                    MODULES.tick(client, config);
                }
            } else if (hadWorld) {
                cancelDiagnostics();
                MODULES.reset();
                hadWorld = false;
            }
        });

        // Every world change stops voice, cancels diagnostics and resets modules, as leaving a
        // world does.
        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.register((client, world) -> {
            VoiceAssistant.stop();
            cancelDiagnostics();
            MODULES.reset();
        });

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            CommunityClient.shutdown();
            VoiceAssistant.stop();
            WorldComputer.close();
        });

        // Only when world.method_8608() is true and the target is a FakePlayerVisual entity does
        // this return field_5814; otherwise field_5811.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) ->
                world.method_8608() && FakePlayerVisual.isFake(entity)
                        ? class_1269.field_5814 : class_1269.field_5811);

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Ignored unless world.method_8608() is true, the target is a class_1309 and the
            // player is non-null.
            if (!world.method_8608() || !(entity instanceof class_1309 living) || player == null) {
                return class_1269.field_5811;
            }
            if (FabricLoader.getInstance().isDevelopmentEnvironment()) LoggerFactory.getLogger("ZaltaRel").info("Visual attack event: {}", living.method_5864());
            // Modules see every such attack, fake targets included, before the fake-target branch
            // runs.
            MODULES.onAttack(class_310.method_1551(), player, hand, living, config);
            // For fake targets, FakePlayerVisual records the hit, method_6104 is called with the
            // attacking hand, and field_5814 is returned instead of field_5811.
            if (FakePlayerVisual.isFake(living)) {
                FakePlayerVisual.hit();
                player.method_6104(hand);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });
        // addFirst puts the background layer under the other HUD elements. addLast puts the main
        // HUD above them, and MenuShatter draws after the modules.
        HudElementRegistry.addFirst(id("hud_background"), (drawContext, tickCounter) ->
                MODULES.renderHudBackground(drawContext, tickCounter, class_310.method_1551(), config));
        HudElementRegistry.addLast(id("hud"), (drawContext, tickCounter) -> {
            MODULES.renderHud(drawContext, tickCounter, class_310.method_1551(), config);
            MenuShatter.render(drawContext);
        });
        // The utility QA overlay is registered only in a development environment.
        if (FabricLoader.getInstance().isDevelopmentEnvironment()) {
            HudElementRegistry.addLast(id("utility_qa"), (context, counter) ->
                    UtilityRuntimeChecks.draw(context));
        }
        // Sky content renders before entities and world content after them. Both receive the same
        // value from client.method_61966().method_60637(false).
        WorldRenderEvents.BEFORE_ENTITIES.register(context -> {
            class_310 client = class_310.method_1551();
            MODULES.renderSkyWorld(context, client, config,
                    client.method_61966().method_60637(false));
        });
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 client = class_310.method_1551();
            MODULES.renderWorld(context, client, config,
                    client.method_61966().method_60637(false));
        });
    }

    /**
     * Builds with method_43471, whereas saveConfig's chat message uses method_43470 on a fixed
     * English string.
     */
    public static class_2561 text(String key) {
        return class_2561.method_43471(key);
    }
}
