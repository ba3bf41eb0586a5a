/*
 * Registers one key binding per Action alongside the feature bindings, catches raw key events that
 * match those bindings, and runs each action once per fresh press during the client tick. input()
 * queues presses by translation key, and tick() merges that queue with each binding's own pending
 * presses. tick() also tracks which keys were already down so a held key fires only once, then
 * dispatches to item use, the monitor, the return mark, the emote wheel, the fake player, stopping
 * emotes or the visual master toggle. The shared static state is the key map plus the held and
 * queued sets; bind() and tick() read the map without null checks, so register() must run before
 * them.
 */
package com.zaltarel.client.input;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.EmoteWheelScreen;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.module.visual.ReturnCompassVisual;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2868;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

public final class ActionBindings {
    /**
     * Each constant carries an English and a Russian title; constants with an item are handed to
     * use() by tick(), and those with a null item are dispatched by the switch in tick().
     */
    public enum Action {
        MONITOR("Interact with monitor", "Открыть 3D-монитор", null),
        RETURN_MARK("Mark return point", "Поставить метку возврата", null),
        EMOTES("Emote wheel", "Колесо эмоций", null),
        PEARL("Throw pearl", "Бросить жемчуг", class_1802.field_8634),
        SNOWBALL("Throw snowball", "Бросить снежок", class_1802.field_8543),
        EXPERIENCE("Throw experience", "Бросить опыт", class_1802.field_8287),
        ROCKET("Use firework", "Использовать ракету", class_1802.field_8639),
        FAKE_PLACE("Place Fake Player", "Переставить Fake Player", null),
        STOP_EMOTE("Stop emote", "Остановить эмоцию", null),
        TOGGLE_VISUALS("Toggle visuals", "Включить / скрыть визуал", null);

        final String en, ru;
        final class_1792 item;

        Action(String en, String ru, class_1792 item) {
            this.en = en;
            this.ru = ru;
            this.item = item;
        }

        /**
         * Chooses between en and ru through BubblesText.text using the current config.
         */
        public String title() {
            return BubblesText.text(ZaltaRelClient.config(), en, ru);
        }
    }

    /**
     * Filled by register(); as an EnumMap it iterates in declaration order, which sets the
     * priority order in input() and tick().
     */
    private static final Map<Action, class_304> keys = new EnumMap<>(Action.class);
    /**
     * held records whose keys were down at the end of the previous tick; queued collects presses
     * seen by input() between ticks.
     */
    private static final Set<Action> held = EnumSet.noneOf(Action.class), queued = EnumSet.noneOf(Action.class);
    /**
     * Set once a world and player exist, so migrateDefault does its check at most once per
     * session.
     */
    private static boolean defaultsChecked;

    /**
     * Returns true when the key event belongs to an action binding, and releases are never
     * claimed. Only GLFW_PRESS queues the action; any other non-release action that matches is
     * still claimed but not queued. Bindings that are absent or for which method_1415 holds are
     * skipped. Only the first matching action in declaration order is handled, and if none
     * matches, FeatureBindings.input decides the result.
     */
    public static boolean input(String translationKey, int action) {
        if (action == GLFW.GLFW_RELEASE) return false;
        for (Action value : Action.values()) {
            class_304 key = keys.get(value);
            if (key == null || key.method_1415() || !key.method_1428().equals(translationKey)) continue;
            if (action == GLFW.GLFW_PRESS) queued.add(value);
            class_310.method_1551().method_61964().method_61939();
            return true;
        }
        return FeatureBindings.input(translationKey, action);
    }

    /**
     * Feature bindings register first. Each action's key is "key.zaltarel." plus its lowercased
     * name, e.g. RETURN_MARK gives key.zaltarel.return_mark. Locale.ROOT keeps that lowercasing
     * independent of the system locale. Only EMOTES gets a default key (V); every other action
     * starts at -1.
     */
    public static void register(class_304.class_11900 category) {
        FeatureBindings.register(category);
        for (Action value : Action.values())
            keys.put(value, KeyBindingHelper.registerKeyBinding(new class_304("key.zaltarel." + value.name().toLowerCase(Locale.ROOT), class_3675.class_307.field_1668, value == Action.EMOTES ? GLFW.GLFW_KEY_V : -1, category)));
    }

    /**
     * Returns null until register() has run.
     */
    public static class_304 key(Action action) { return keys.get(action); }

    /**
     * Throws NullPointerException if register() has not run; it ends with the same two follow-up
     * calls as reset().
     */
    public static void bind(Action action, class_3675.class_306 input) {
        keys.get(action).method_1422(input);
        class_304.method_1426();
        class_310.method_1551().field_1690.method_1640();
    }

    /**
     * Feature bindings go back to their own reset value and action bindings to their method_1429
     * value. Clearing held and queued keeps a press recorded before the reset from firing
     * afterwards.
     */
    public static void reset() {
        FeatureBindings.reset();
        for (class_304 key : keys.values()) key.method_1422(key.method_1429());
        class_304.method_1426();
        // Runs after FeatureBindings.reset, which does not make this call itself, so it covers
        // both sets of changes.
        class_310.method_1551().field_1690.method_1640();
        held.clear();
        queued.clear();
    }

    /**
     * Gives the emote binding a default key once, remembered across sessions by a marker file in
     * the config directory. If the marker exists nothing happens. Otherwise, when the emote
     * binding reports method_1415, candidates are tried in order and the first free one is bound.
     * The marker is written whether or not a candidate was found, so later sessions leave the
     * user's choice alone. On IOException the marker stays absent and the check repeats next
     * session.
     */
    private static void migrateDefault(class_310 client) {
        if (defaultsChecked || client.field_1687 == null || client.field_1724 == null) return;
        defaultsChecked = true;
        Path marker = FabricLoader.getInstance().getConfigDir().resolve("zaltarel/emote-key-default-1120.txt");
        try {
            if (Files.exists(marker)) return;
            class_304 emote = keys.get(Action.EMOTES);
            if (emote.method_1415()) {
                for (int code : new int[]{GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_K, GLFW.GLFW_KEY_F7}) {
                    class_3675.class_306 candidate = class_3675.class_307.field_1668.method_1447(code);
                    // A candidate is free when no other binding that is bound and whose
                    // method_1431 does not start with "key.debug." has the same method_1428, e.g.
                    // if some other binding already uses V, R is tried next.
                    boolean available = Arrays.stream(client.field_1690.field_1839).noneMatch(k -> k != emote && !k.method_1415() &&
                            !k.method_1431().startsWith("key.debug.") && k.method_1428().equals(candidate.method_1441()));
                    if (available) {
                        bind(Action.EMOTES, candidate);
                        break;
                    }
                }
            }
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, "Emote key initialized. User changes are preserved.\n");
        } catch (IOException ex) {
            LoggerFactory.getLogger("ZaltaRel/Keys").warn("Could not save emote default marker", ex);
        }
    }

    /**
     * Actions run only when a player and world exist, no screen is open, method_1493 is false and
     * F3 is not held, so F3 combinations never trigger them.
     */
    public static void tick(class_310 client) {
        migrateDefault(client);
        boolean allowed = client.field_1724 != null && client.field_1687 != null && client.field_1755 == null
                && !client.method_1493() && !class_3675.method_15987(client.method_22683(), GLFW.GLFW_KEY_F3);
        boolean usedItem = false;
        for (Action action : Action.values()) {
            class_304 key = keys.get(action);
            boolean pressed = queued.remove(action);
            while (key.method_1436()) pressed = true;
            boolean down = held.contains(action);
            // held is updated before the gate below, so its state stays correct even for skipped
            // actions. Presses made while blocked are therefore discarded rather than fired later.
            if (!key.method_1434()) held.remove(action); else held.add(action);
            if (!allowed || !pressed || down) continue;
            // At most one item is used per tick: if PEARL and SNOWBALL are pressed together, only
            // PEARL, declared first, is used, and the other press is dropped, not deferred.
            if (action.item != null) {
                if (!usedItem) {
                    use(client, action.item);
                    usedItem = true;
                }
                continue;
            }
            switch (action) {
                case MONITOR -> WorldComputer.focus();
                case RETURN_MARK -> {
                    // Saves and confirms only when place() reports success.
                    if (ReturnCompassVisual.place()) {
                        ZaltaRelClient.saveConfig();
                        message(client, "Return point marked", "Точка возврата отмечена");
                    }
                }
                case EMOTES -> client.method_1507(new EmoteWheelScreen(null));
                case FAKE_PLACE -> {
                    // Spawns only while the FAKE_PLAYER feature is enabled; otherwise it shows a
                    // hint.
                    if (ZaltaRelClient.config().enabled(VisualFeature.FAKE_PLAYER)) FakePlayerVisual.spawn(client, ZaltaRelClient.config());
                    else message(client, "Enable Fake Player first", "Сначала включи Fake Player");
                }
                case STOP_EMOTE -> EmoteController.stop();
                case TOGGLE_VISUALS -> {
                    // Flips the master switch and saves right away.
                    ZaltaRelClient.config().masterEnabled = !ZaltaRelClient.config().masterEnabled;
                    ZaltaRelClient.saveConfig();
                }
                default -> {
                }
            }
            // Once an action has opened a screen, e.g. the emote wheel, later actions in the same
            // tick are blocked.
            if (client.field_1755 != null) allowed = false;
        }
        // Feature bindings and the emote controller are ticked every tick, whether or not an
        // action fired.
        FeatureBindings.tick(client);
        EmoteController.tick(client);
    }

    /**
     * Tries the offhand first, then the first hotbar slot from 0 to 8 holding the item. It returns
     * early if field_1761 is null or any of the player checks fail, and it stops a running emote
     * before using the item. An offhand item is used with field_5810 unless method_7904 reports it
     * for that stack.
     */
    private static void use(class_310 client, class_1792 item) {
        class_746 player = client.field_1724;
        if (client.field_1761 == null || player.method_7325() || !player.method_5805() || player.method_6115()) return;
        EmoteController.stop();
        if (player.method_6079().method_31574(item)) {
            if (!player.method_7357().method_7904(player.method_6079()))
                client.field_1761.method_2919(player, class_1268.field_5810);
            return;
        }
        int slot = -1;
        // The first match wins, e.g. with pearls in slots 2 and 5, slot 2 is used.
        for (int i = 0; i < 9; i++) if (player.method_31548().method_5438(i).method_31574(item)) { slot = i; break; }
        if (slot < 0) {
            message(client, "Item needs to be in your hotbar or offhand", "Предмет нужен в хотбаре или второй руке");
            return;
        }
        // An item that method_7904 reports is skipped silently, before any slot change.
        if (player.method_7357().method_7904(player.method_31548().method_5438(slot))) return;
        int previous = player.method_31548().method_67532();
        // Selects the slot, uses the item with the main hand and swings when method_23665 holds;
        // the finally block restores the previous selection even if the use throws.
        try {
            player.method_31548().method_61496(slot);
            class_1269 result = client.field_1761.method_2919(player, class_1268.field_5808);
            if (result.method_23665()) player.method_6104(class_1268.field_5808);
        } finally {
            player.method_31548().method_61496(previous);
            // The packet goes out only when the selection actually changed and method_1562 is
            // non-null.
            if (slot != previous && client.method_1562() != null)
                client.method_1562().method_52787(new class_2868(previous));
        }
    }

    /**
     * Assumes field_1724 is non-null; every caller reaches it only while a player exists.
     */
    private static void message(class_310 client, String en, String ru) {
        client.field_1724.method_7353(class_2561.method_43470(BubblesText.text(ZaltaRelClient.config(), en, ru)), true);
    }
}
