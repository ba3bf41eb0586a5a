/*
 * Builds a fixed set of visual modules once, keys each by its feature, and uses reflection to sort
 * each one into lists for the hooks its class overrides. It then sends client ticks, HUD and world
 * render passes, and game events to only the modules that are active right now. Every module call
 * goes through runSafely, so a RuntimeException turns that feature off for the rest of the session
 * rather than escaping to the caller. tick tracks the features active on the last tick so that a
 * module switched off gets reset exactly once, and reset clears that record along with shared
 * caches.
 */
package com.zaltarel.client.module;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.gui.ContainerPreviewTooltip;
import com.zaltarel.client.module.visual.ArmorHudVisual;
import com.zaltarel.client.module.visual.AutoSprintVisual;
import com.zaltarel.client.module.visual.BlockOutlineVisual;
import com.zaltarel.client.module.visual.BossBarsVisual;
import com.zaltarel.client.module.visual.BubbleTrailVisual;
import com.zaltarel.client.module.visual.ChineseHatVisual;
import com.zaltarel.client.module.visual.ChunkGridVisual;
import com.zaltarel.client.module.visual.ClockVisual;
import com.zaltarel.client.module.visual.CombatCoachVisual;
import com.zaltarel.client.module.visual.ComboCounterVisual;
import com.zaltarel.client.module.visual.CooldownsVisual;
import com.zaltarel.client.module.visual.CoordinatesVisual;
import com.zaltarel.client.module.visual.CpsCounterVisual;
import com.zaltarel.client.module.visual.CriticalHitVisual;
import com.zaltarel.client.module.visual.CustomCrosshairVisual;
import com.zaltarel.client.module.visual.CustomHitSoundVisual;
import com.zaltarel.client.module.visual.CustomHitboxesVisual;
import com.zaltarel.client.module.visual.CustomHotbarVisual;
import com.zaltarel.client.module.visual.CustomSkyVisual;
import com.zaltarel.client.module.visual.DamageCompassVisual;
import com.zaltarel.client.module.visual.DamageNumbersVisual;
import com.zaltarel.client.module.visual.EntityAuraVisual;
import com.zaltarel.client.module.visual.EntityTracersVisual;
import com.zaltarel.client.module.visual.EquipmentWarningVisual;
import com.zaltarel.client.module.visual.ExplorerHudVisual;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.module.visual.FogVisual;
import com.zaltarel.client.module.visual.FriendsListVisual;
import com.zaltarel.client.module.visual.FullbrightVisual;
import com.zaltarel.client.module.visual.GraffitiVisual;
import com.zaltarel.client.module.visual.HitMarkerVisual;
import com.zaltarel.client.module.visual.HitParticlesVisual;
import com.zaltarel.client.module.visual.InventoryHudVisual;
import com.zaltarel.client.module.visual.ItemHighlightVisual;
import com.zaltarel.client.module.visual.KeystrokesVisual;
import com.zaltarel.client.module.visual.KillGhostVisual;
import com.zaltarel.client.module.visual.LandingPulseVisual;
import com.zaltarel.client.module.visual.LowHealthPulseVisual;
import com.zaltarel.client.module.visual.ModuleListVisual;
import com.zaltarel.client.module.visual.NameTagsVisual;
import com.zaltarel.client.module.visual.NoFireVisual;
import com.zaltarel.client.module.visual.PerformanceGraphVisual;
import com.zaltarel.client.module.visual.PickupFeedVisual;
import com.zaltarel.client.module.visual.PlayerCardVisual;
import com.zaltarel.client.module.visual.PlayerGlowVisual;
import com.zaltarel.client.module.visual.PlayerWingsVisual;
import com.zaltarel.client.module.visual.PotionsVisual;
import com.zaltarel.client.module.visual.ProjectileAlertVisual;
import com.zaltarel.client.module.visual.PvpHudVisual;
import com.zaltarel.client.module.visual.QuickPanelVisual;
import com.zaltarel.client.module.visual.ReachIndicatorVisual;
import com.zaltarel.client.module.visual.ReturnCompassVisual;
import com.zaltarel.client.module.visual.ScoreboardVisual;
import com.zaltarel.client.module.visual.ScreenStretchVisual;
import com.zaltarel.client.module.visual.ShaderOverlayVisual;
import com.zaltarel.client.module.visual.SkyParticlesVisual;
import com.zaltarel.client.module.visual.TabListVisual;
import com.zaltarel.client.module.visual.TargetHudVisual;
import com.zaltarel.client.module.visual.TargetMarkerVisual;
import com.zaltarel.client.module.visual.ToggleOnlyVisual;
import com.zaltarel.client.module.visual.ToolHintVisual;
import com.zaltarel.client.module.visual.TotemPopVisual;
import com.zaltarel.client.module.visual.TrajectoryPredictionVisual;
import com.zaltarel.client.module.visual.UtilityHudVisual;
import com.zaltarel.client.module.visual.ViewModelVisual;
import com.zaltarel.client.module.visual.WatermarkVisual;
import com.zaltarel.client.module.visual.WorldComputerVisual;
import com.zaltarel.client.module.visual.WoundsVisual;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.DamageFeedback;
import com.zaltarel.client.util.EntityUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_465;
import net.minecraft.class_9779;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owns every module and all of their dispatch state; one instance is passed to ModuleListVisual so
 * that module can read back through it.
 */
public class ModuleRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger("ZaltaRel");
    /**
     * Every registered module in registration order; tick, reset and enabledFeatures walk this
     * list, while each dispatcher below walks only its own hook list.
     */
    private final List<VisualModule> modules = new ArrayList<>();
    /**
     * Filled by register only for modules whose class overrides renderHud; modules without that
     * override are never asked to draw HUD content.
     */
    private final List<VisualModule> hudModules = new ArrayList<>();
    private final List<VisualModule> backgroundModules = new ArrayList<>();
    private final List<VisualModule> worldModules = new ArrayList<>();
    private final List<VisualModule> attackModules = new ArrayList<>();
    private final List<VisualModule> totemModules = new ArrayList<>();
    private final List<VisualModule> confirmedModules = new ArrayList<>();
    private final List<VisualModule> hurtModules = new ArrayList<>();
    /**
     * Holds features rather than modules; tick uses it to skip the tick call for classes that do
     * not override tick.
     */
    private final Set<VisualFeature> ticking = EnumSet.noneOf(VisualFeature.class);
    /**
     * One entry per feature; if two registrations shared a feature, the later one would win here
     * while both stayed in modules.
     */
    private final Map<VisualFeature, VisualModule> byFeature = new EnumMap<>(VisualFeature.class);
    /**
     * Grows only in runSafely and is never cleared, not even by reset, so a failed feature stays
     * off until a new registry is built.
     */
    private final Set<VisualFeature> disabledForSession = EnumSet.noneOf(VisualFeature.class);
    /**
     * Features seen active on the previous tick; tick uses it to spot the step from active to
     * inactive.
     */
    private final Set<VisualFeature> previouslyActive = EnumSet.noneOf(VisualFeature.class);

    /**
     * Registration order sets the order inside every hook list, so HUD modules registered later
     * are drawn after earlier ones. Each FEATURES loop makes one instance per listed feature.
     */
    public ModuleRegistry() {
        for (VisualFeature feature : PvpHudVisual.FEATURES) {
            register(new PvpHudVisual(feature));
        }
        register(new ToggleOnlyVisual(VisualFeature.VOICE_ASSISTANT));
        for (VisualFeature feature : ExplorerHudVisual.FEATURES) {
            register(new ExplorerHudVisual(feature));
        }
        register(new DamageCompassVisual());
        register(new ChunkGridVisual());
        register(new WorldComputerVisual());
        for (VisualFeature feature : UtilityHudVisual.FEATURES) {
            register(new UtilityHudVisual(feature));
        }
        register(new ToggleOnlyVisual(VisualFeature.CONTAINER_PREVIEW));
        register(new CustomHitSoundVisual());
        register(new ToolHintVisual());
        register(new EquipmentWarningVisual());
        register(new ReturnCompassVisual());
        register(new ProjectileAlertVisual());
        register(new PickupFeedVisual());
        register(new LandingPulseVisual());
        register(new TargetMarkerVisual());
        register(new PlayerCardVisual());
        register(new CombatCoachVisual());
        register(new ToggleOnlyVisual(VisualFeature.HEALTH_LABELS));
        register(new PlayerGlowVisual());
        register(new FakePlayerVisual());
        register(new WoundsVisual());
        register(new ToggleOnlyVisual(VisualFeature.WARDROBE));
        register(new ToggleOnlyVisual(VisualFeature.PLAYER_SKIN));
        register(new ToggleOnlyVisual(VisualFeature.SKIN_TOTEM));
        register(new ToggleOnlyVisual(VisualFeature.SWORD_STYLE));
        register(new GraffitiVisual());
        register(new ToggleOnlyVisual(VisualFeature.CLIENT_BADGE));
        register(new WatermarkVisual());
        register(new ModuleListVisual(this));
        register(new TargetHudVisual());
        register(new DamageNumbersVisual());
        register(new HitParticlesVisual());
        register(new CriticalHitVisual());
        register(new TrajectoryPredictionVisual());
        register(new TotemPopVisual());
        register(new NoFireVisual());
        register(new AutoSprintVisual());
        register(new FullbrightVisual());
        register(new ToggleOnlyVisual(VisualFeature.ZOOM));
        register(new ToggleOnlyVisual(VisualFeature.NO_HURT_CAM));
        register(new ToggleOnlyVisual(VisualFeature.FREE_LOOK));
        register(new ToggleOnlyVisual(VisualFeature.ITEM_SWAP));
        register(new ToggleOnlyVisual(VisualFeature.ELYTRA_SWAP));
        register(new ToggleOnlyVisual(VisualFeature.NO_PUMPKIN_OVERLAY));
        register(new ToggleOnlyVisual(VisualFeature.NO_PORTAL_OVERLAY));
        register(new ToggleOnlyVisual(VisualFeature.NO_NAUSEA_OVERLAY));
        register(new ToggleOnlyVisual(VisualFeature.NO_RAIN_OVERLAY));
        register(new CustomHotbarVisual());
        register(new InventoryHudVisual());
        register(new ArmorHudVisual());
        register(new BossBarsVisual());
        register(new PotionsVisual());
        register(new CooldownsVisual());
        register(new ScoreboardVisual());
        register(new TabListVisual());
        register(new FriendsListVisual());
        register(new ViewModelVisual());
        register(new ToggleOnlyVisual(VisualFeature.HAND_SHADER));
        register(new CustomCrosshairVisual());
        register(new BubbleTrailVisual());
        register(new LowHealthPulseVisual());
        register(new PerformanceGraphVisual());
        register(new CustomSkyVisual());
        register(new FogVisual());
        register(new SkyParticlesVisual());
        register(new HitMarkerVisual());
        register(new KeystrokesVisual());
        register(new CoordinatesVisual());
        register(new ComboCounterVisual());
        register(new ClockVisual());
        register(new EntityTracersVisual());
        register(new BlockOutlineVisual());
        register(new KillGhostVisual());
        register(new PlayerWingsVisual());
        register(new ChineseHatVisual());
        register(new EntityAuraVisual());
        register(new CustomHitboxesVisual());
        register(new NameTagsVisual());
        register(new ItemHighlightVisual());
        register(new ReachIndicatorVisual());
        register(new CpsCounterVisual());
        register(new QuickPanelVisual());
        register(new ScreenStretchVisual());
        register(new ShaderOverlayVisual());
    }

    /**
     * DamageFeedback.tick runs before any module and does not depend on config or on whether any
     * module is active.
     */
    public void tick(class_310 client, BubblesConfig config) {
        DamageFeedback.tick(client);
        for (VisualModule module : modules) {
            boolean active = isActive(module, config);
            // remove returns true only on the first inactive tick. For example, a module active on
            // tick 5 and off on tick 6 is reset on tick 6, and not again on tick 7.
            if (!active && previouslyActive.remove(module.feature())) {
                runSafely(module, module::reset);
            }
            // The feature is marked before its tick runs. If that tick throws, the feature becomes
            // disabled, reads as inactive on the next tick, and is reset once.
            if (active) previouslyActive.add(module.feature());
            if (active && ticking.contains(module.feature())) runSafely(module, () -> module.tick(client, config));
        }
    }

    /**
     * beginFrame runs before the early return, so the editor sees every frame even when nothing is
     * drawn.
     */
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        ChatHudEditor.beginFrame();
        // The loop goes ahead if the general HUD may draw, or if the custom hotbar alone may draw,
        // as it can with certain screens open.
        if (!canRenderHud(client, config) && !canRenderHud(VisualFeature.CUSTOM_HOTBAR, client, config)) return;
        for (VisualModule module : hudModules) {
            // The per-feature check means that when only the hotbar rule passes, every other HUD
            // module is skipped.
            if (isActive(module, config) && canRenderHud(module.feature(), client, config)) runSafely(module, () -> {
                var setting = config.module(module.feature());
                // The custom hotbar always draws at scale 1, whatever scale is configured for it.
                float scale = module.feature() == VisualFeature.CUSTOM_HOTBAR ? 1f : setting.scale;
                boolean centered = UtilityHudVisual.centered(module.feature()) || switch (module.feature()) {
                    case TOOL_HINT, RETURN_COMPASS, PROJECTILE_ALERT, CUSTOM_HOTBAR, ARMOR_HUD, BOSS_BARS, TAB_LIST, QUICK_PANEL, REACH_INDICATOR -> true;
                    default -> false;
                };
                // A negative stored x or y means no position has been set, so the scaling pivot
                // falls back to the right edge, or to the horizontal centre for centred features,
                // and to the bottom edge. For example, a width of 400 with a centred feature gives
                // px 200.
                float px = setting.x >= 0 ? setting.x : context.method_51421() * (centered ? 0.5f : 1f);
                float py = setting.y >= 0 ? setting.y : context.method_51443();
                if (module.feature() == VisualFeature.PLAYER_CARD) {
                    // Default card pivot, worked for a 400 by 300 screen: 225 is clamped into the
                    // range 4 to 204 to give 204, and 120 is clamped into the range 4 to 234 and
                    // stays 120. Math.max keeps the upper bound at least 4, because Math.clamp
                    // throws when min is greater than max on tiny screens.
                    if (setting.x < 0) px = Math.clamp((context.method_51421() / 2) + 25, 4, Math.max(4, context.method_51421() - 196));
                    if (setting.y < 0) py = Math.clamp((context.method_51443() / 2) - 30, 4, Math.max(4, context.method_51443() - 66));
                }
                // These two features always scale about the exact screen centre, ignoring any
                // stored position.
                if (module.feature() == VisualFeature.PROJECTILE_ALERT || module.feature() == VisualFeature.DAMAGE_COMPASS) {
                    px = context.method_51421() / 2f;
                    py = context.method_51443() / 2f;
                }
                // Translating, scaling, then translating back scales about the point (px, py),
                // which stays fixed. With scale 2 and pivot 100, a point at 110 moves to 120.
                context.method_51448().pushMatrix();
                try {
                    context.method_51448().translate(px, py);
                    context.method_51448().scale(scale, scale);
                    context.method_51448().translate(-px, -py);
                    ChatHudEditor.begin(module.feature());
                    module.renderHud(context, tickCounter, client, config);
                } finally {
                    ChatHudEditor.end();
                    context.method_51448().popMatrix();
                }
            });
        }
    }

    /**
     * Only the general HUD guard applies here; background drawing has no per-feature rule and no
     * hotbar exception.
     */
    public void renderHudBackground(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (!canRenderHud(client, config)) return;
        for (VisualModule module : backgroundModules) {
            if (isActive(module, config)) runSafely(module, () -> module.renderHudBackground(context, tickCounter, client, config));
        }
    }

    /**
     * Labels are reset, then player labels are collected before modules draw, and the queued
     * geometry is flushed once after all of them.
     */
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        if (client.field_1687 == null || client.field_1724 == null || !config.masterEnabled) return;
        EntityUtil.beginLabels();
        EntityUtil.playerLabels(context, client, config, tickDelta);
        for (VisualModule module : worldModules) {
            // CUSTOM_SKY is never in worldModules, because register leaves it out; this check is a
            // second guard that keeps the sky in renderSkyWorld only.
            if (module.feature() != VisualFeature.CUSTOM_SKY && isActive(module, config)) runSafely(module, () -> module.renderWorld(context, client, config, tickDelta));
        }
        WorldRenderUtil.flush(context);
    }

    /**
     * A separate pass draws kill ghost copies first and then the custom sky. This pass flushes
     * only when the sky actually ran.
     */
    public void renderSkyWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        if (client.field_1687 == null || client.field_1724 == null || !config.masterEnabled) return;
        // The pattern match also fails when no module is registered for KILL_GHOST, so a null
        // result needs no separate check.
        if (byFeature.get(VisualFeature.KILL_GHOST) instanceof KillGhostVisual copies && isActive(copies, config)) runSafely(copies, () -> copies.renderCopies(context, client, config, tickDelta));
        var sky = byFeature.get(VisualFeature.CUSTOM_SKY);
        if (sky != null && isActive(sky, config)) {
            runSafely(sky, () -> sky.renderWorld(context, client, config, tickDelta));
            WorldRenderUtil.flush(context);
        }
    }

    /**
     * DamageFeedback.attack is recorded even when every attack module is inactive.
     */
    public void onAttack(class_310 client, class_1657 player, class_1268 hand, class_1309 target, BubblesConfig config) {
        DamageFeedback.attack(client, player, target);
        for (VisualModule module : attackModules) {
            if (isActive(module, config)) runSafely(module, () -> module.onAttack(client, player, hand, target, config));
        }
    }

    public void onConfirmedHit(class_310 client, class_1309 target, BubblesConfig config) {
        for (VisualModule module : confirmedModules) {
            if (isActive(module, config)) runSafely(module, () -> module.onConfirmedHit(client, target, config));
        }
    }

    /**
     * Only the kill ghost module reacts to deaths; any other module type under that feature is
     * ignored.
     */
    public void onDeath(class_310 client, class_1309 target, BubblesConfig config) {
        var module = byFeature.get(VisualFeature.KILL_GHOST);
        if (module instanceof KillGhostVisual ghost && isActive(module, config)) runSafely(module, () -> ghost.onDeath(client, target));
    }

    public void onPlayerHurt(class_310 client, class_243 source, BubblesConfig config) {
        for (VisualModule module : hurtModules) {
            if (isActive(module, config)) runSafely(module, () -> module.onPlayerHurt(client, source, config));
        }
    }

    public void onTotemPop(class_310 client, class_1309 entity, BubblesConfig config) {
        for (VisualModule module : totemModules) {
            if (isActive(module, config)) runSafely(module, () -> module.onTotemPop(client, entity, config));
        }
    }

    /**
     * previouslyActive is cleared so the next tick does not reset modules a second time. Every
     * module is reset, including inactive and session-disabled ones, and a module that throws here
     * becomes disabled.
     */
    public void reset() {
        ContainerPreviewTooltip.clearCache();
        previouslyActive.clear();
        DamageFeedback.reset();
        EntityUtil.clearSnapshot();
        for (VisualModule module : modules) runSafely(module, module::reset);
    }

    /**
     * Returns a new list sorted by display name, so callers may change it without touching
     * registry state.
     */
    public List<VisualFeature> enabledFeatures(BubblesConfig config) {
        List<VisualFeature> features = new ArrayList<>();
        for (VisualModule module : modules) if (isActive(module, config)) features.add(module.feature());
        features.sort(Comparator.comparing(VisualFeature::displayName));
        return features;
    }

    /**
     * A read-only view in registration order.
     */
    public List<VisualModule> modules() {
        return Collections.unmodifiableList(modules);
    }

    /**
     * Returns null for a feature that was never registered.
     */
    public VisualModule get(VisualFeature feature) {
        return byFeature.get(feature);
    }

    /**
     * getMethods returns public methods, including inherited ones. Skipping those declared by
     * VisualModule leaves only the overrides, including ones inherited from a middle superclass
     * such as a shared visual base.
     */
    private void register(VisualModule module) {
        modules.add(module);
        byFeature.put(module.feature(), module);
        // Sort the module into hook lists by the hook methods its class overrides.
        for (Method method : module.getClass().getMethods()) {
            if (method.getDeclaringClass() == VisualModule.class) continue;
            switch (method.getName()) {
                case "tick" -> ticking.add(module.feature());
                case "renderHud" -> hudModules.add(module);
                case "renderHudBackground" -> backgroundModules.add(module);
                // Keeping CUSTOM_SKY out here means its renderWorld runs only from renderSkyWorld.
                case "renderWorld" -> { if (module.feature() != VisualFeature.CUSTOM_SKY) worldModules.add(module); }
                case "onAttack" -> attackModules.add(module);
                case "onConfirmedHit" -> confirmedModules.add(module);
                case "onPlayerHurt" -> hurtModules.add(module);
                case "onTotemPop" -> totemModules.add(module);
                default -> {
                }
            }
        }
    }

    /**
     * Reads the config flag straight from config rather than from module.isEnabled, combined with
     * the session failure set.
     */
    public boolean isAvailable(VisualFeature feature, BubblesConfig config) {
        return config.enabled(feature) && !disabledForSession.contains(feature);
    }

    public Set<VisualFeature> failedFeatures() {
        return Collections.unmodifiableSet(disabledForSession);
    }

    /**
     * The failure set is checked first, so isEnabled is never called for a feature that has
     * already failed.
     */
    private boolean isActive(VisualModule module, BubblesConfig config) {
        return !disabledForSession.contains(module.feature()) && module.isEnabled(config);
    }

    /**
     * Only RuntimeException is caught; an Error still reaches the caller. The feature id is logged
     * with the stack trace.
     */
    private void runSafely(VisualModule module, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException exception) {
            disabledForSession.add(module.feature());
            LOGGER.error("Disabled Bubbles Visual module {} for this session after an exception", module.feature().id(), exception);
        }
    }

    /**
     * A null feature applies only the general rules and skips both custom hotbar rules.
     */
    public boolean canRenderHud(class_310 client, BubblesConfig config) { return canRenderHud(null, client, config); }
    public boolean canRenderHud(VisualFeature feature, class_310 client, BubblesConfig config) {
        // Any null among the client or these two fields, or the master switch off, hides the HUD.
        if (client == null || client.field_1724 == null || client.field_1687 == null || !config.masterEnabled) return false;
        if (client.field_1690.field_1842) return false;
        // When this debug state is on, the HUD is hidden unless the renderInDebugHud option allows
        // it.
        if (client.method_53526().method_53536() && !config.general.renderInDebugHud) return false;
        // This must come before the generic screen rule below, which would reject these screens.
        // With either screen class open, the hotbar draws unless method_7325 returns true.
        if (feature == VisualFeature.CUSTOM_HOTBAR && (client.field_1755 instanceof class_408 || client.field_1755 instanceof class_465)) return !client.field_1724.method_7325();
        if (feature == VisualFeature.CUSTOM_HOTBAR && client.field_1724.method_7325()) return false;
        // Any open screen hides the HUD, except a class_408 screen when showWhileChatOpen or
        // dragHudInChat is set.
        if (client.field_1755 != null && (!(client.field_1755 instanceof class_408) || !(config.general.showWhileChatOpen || config.general.dragHudInChat))) return false;
        return true;
    }
}
