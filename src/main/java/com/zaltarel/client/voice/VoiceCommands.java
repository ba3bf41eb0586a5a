/*
 * Maps recognized speech to client commands. The static block fills Russian and English phrase
 * tables once, for fixed actions and for each visual feature. parse and parseCommand normalize the
 * text, strip a leading wake word and look up the rest. grammar builds every wake-word-plus-phrase
 * string from the same tables, so a recognizer can be limited to what parseCommand accepts. The
 * model-aware overload also drops phrases that contain words the model does not know.
 */
package com.zaltarel.client.voice;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

public final class VoiceCommands {
    /**
     * Fixed actions set action and leave feature null. Feature commands leave action null and set
     * feature, with enabled meaning on or off. settings marks an open-settings request, which
     * always carries enabled false.
     */
    public record Command(Action action, VisualFeature feature, boolean enabled, boolean settings) {}
    /**
     * Keys are normalized verb-plus-noun text. LinkedHashMap keeps insertion order, and a repeated
     * key replaces the value but keeps its first position.
     */
    private static final Map<String, Command> RU_FEATURES = new LinkedHashMap<>(), EN_FEATURES = new LinkedHashMap<>();
    public enum Action { OPEN, CLOSE, RAINBOW_ON, RAINBOW_OFF, AURORA_ON, AURORA_OFF, SKY_ON, SKY_OFF, FOG_ON, FOG_OFF, WINGS_ON, WINGS_OFF, HAT_ON, HAT_OFF, FAKE_ON, FAKE_OFF, CROSSHAIR_ON, CROSSHAIR_OFF, SCREEN_PLACE, SCREEN_REMOVE, STOP }
    /**
     * Several phrases may map to one action, and label returns the one inserted first.
     */
    private static final Map<String, Action> RU = new LinkedHashMap<>();
    private static final Map<String, Action> EN = new LinkedHashMap<>();
    static {
        put(Action.OPEN, "открой интерфейс|открой меню|покажи интерфейс", "open interface|open menu|show menu");
        put(Action.CLOSE, "закрой интерфейс|убери интерфейс|закрой меню", "close interface|close menu|hide menu");
        pair(Action.RAINBOW_ON, Action.RAINBOW_OFF, "радугу", "rainbow");
        pair(Action.AURORA_ON, Action.AURORA_OFF, "аврору|северное сияние", "aurora");
        pair(Action.SKY_ON, Action.SKY_OFF, "небо", "sky");
        pair(Action.FOG_ON, Action.FOG_OFF, "туман", "fog");
        pair(Action.WINGS_ON, Action.WINGS_OFF, "крылья", "wings");
        pair(Action.HAT_ON, Action.HAT_OFF, "шляпу", "hat");
        pair(Action.CROSSHAIR_ON, Action.CROSSHAIR_OFF, "прицел", "crosshair");
        // Adds the two-word spelling as well, so "cross hair" matches too.
        EN.put("enable cross hair", Action.CROSSHAIR_ON); EN.put("disable cross hair", Action.CROSSHAIR_OFF);
        put(Action.FAKE_ON, "создай копию|создай игрока|включи копию", "spawn fake player|create clone");
        put(Action.FAKE_OFF, "убери копию|выключи копию", "remove fake player|remove clone");
        put(Action.SCREEN_PLACE, "поставь экран|открой браузер", "place screen|open browser");
        put(Action.SCREEN_REMOVE, "убери экран|закрой браузер", "remove screen|close browser");
        put(Action.STOP, "выключи помощника|отключи микрофон", "stop listening|turn off microphone");
        // Russian feature nouns combine the voice aliases with the name BubblesText gives for a
        // default config switched to Russian. English nouns combine the voice aliases with
        // displayName.
        var ruConfig = BubblesConfig.defaults();
        ruConfig.general.language = BubblesConfig.General.Language.RUSSIAN;
        for (var feature : VisualFeature.values()) { register(feature, true, FeatureVoiceNames.russian(feature) + "|" + BubblesText.featureName(ruConfig, feature)); register(feature, false, FeatureVoiceNames.english(feature) + "|" + feature.displayName()); }
    }
    /**
     * Aliases are normalized so they match parse's normalized input. For an English alias x this
     * yields enable x, turn on x, disable x, turn off x and open settings x.
     */
    private static void register(VisualFeature feature, boolean ru, String aliases) { var map = ru ? RU_FEATURES : EN_FEATURES; for (var noun : aliases.split("\\|")) { noun = normalize(noun); for (var verb : ru ? new String[]{"включи "} : new String[]{"enable ", "turn on "}) map.put(verb + noun, new Command(null, feature, true, false)); for (var verb : ru ? new String[]{"выключи "} : new String[]{"disable ", "turn off "}) map.put(verb + noun, new Command(null, feature, false, false)); map.put((ru ? "открой настройки " : "open settings ") + noun, new Command(null, feature, false, true)); } }
    private static void put(Action action, String ru, String en) { for (var phrase : ru.split("\\|")) RU.put(phrase, action); for (var phrase : en.split("\\|")) EN.put(phrase, action); }
    /**
     * Each Russian noun also gets the removal verb as an extra off phrase. English takes a single
     * noun with no alias split.
     */
    private static void pair(Action on, Action off, String ru, String en) { for (var noun : ru.split("\\|")) { RU.put("включи " + noun, on); RU.put("выключи " + noun, off); RU.put("убери " + noun, off); } EN.put("enable " + en, on); EN.put("turn on " + en, on); EN.put("disable " + en, off); EN.put("turn off " + en, off); }
    /**
     * Lowercases with the root locale and folds ё to е. Every non-letter, digits included, becomes
     * a space, then the result is trimmed and runs of spaces collapse. For example, "Bubble,
     * enable  Rainbow!" becomes "bubble enable rainbow", and null gives an empty string.
     */
    public static String normalize(String s) { return s == null ? "" : s.toLowerCase(Locale.ROOT).replace('ё','е').replaceAll("[^\\p{L} ]"," ").trim().replaceAll(" +"," "); }
    /**
     * The trailing space stops a wake word from matching the start of a longer word. If the
     * remainder is unknown, the next wake word is tried, and null comes back when none fits.
     */
    public static Action parse(String speech, boolean russian) { String phrase = normalize(speech); for (var wake : russian ? RU_WAKE : EN_WAKE) if (phrase.startsWith(wake + " ")) { var action = (russian ? RU : EN).get(phrase.substring(wake.length()+1)); if (action != null) return action; } return null; }
    /**
     * Fixed actions win over a feature phrase with the same text.
     */
    public static Command parseCommand(String speech, boolean russian) { var action = parse(speech, russian); if (action != null) return new Command(action, null, false, false); String phrase = normalize(speech); for (var wake : russian ? RU_WAKE : EN_WAKE) if (phrase.startsWith(wake + " ")) { var command = (russian ? RU_FEATURES : EN_FEATURES).get(phrase.substring(wake.length()+1)); if (command != null) return command; } return null; }
    public static String featurePhrase(VisualFeature feature, boolean ru, boolean enabled) { return (ru ? "бабл визуалс " : "bubble visuals ") + (ru ? (enabled ? "включи " : "выключи ") : (enabled ? "enable " : "disable ")) + (ru ? FeatureVoiceNames.russian(feature) : FeatureVoiceNames.english(feature)).split("\\|")[0]; }
    /**
     * Longer forms come before their prefixes, so parse tries the full wake word first.
     */
    public static final List<String> RU_WAKE = List.of("бабл визуалс", "бабл визуал", "баблс визуалс", "баблс визуал", "бабл", "баблс", "пузырь"), EN_WAKE = List.of("bubble visuals", "bubbles visuals", "bubble visual", "bubbles visual", "bubble", "bubbles");
    /**
     * Fixed-action phrases come before feature phrases, and the set drops duplicates. [unk] is
     * appended last so Vosk can report other speech as unknown instead of forcing a listed phrase.
     */
    public static List<String> grammar(boolean russian) { var phrases = new LinkedHashSet<String>(); for (var wake : russian ? RU_WAKE : EN_WAKE) for (var command : (russian ? RU : EN).keySet()) phrases.add(wake + " " + command); for (var wake : russian ? RU_WAKE : EN_WAKE) for (var command : (russian ? RU_FEATURES : EN_FEATURES).keySet()) phrases.add(wake + " " + command); phrases.add("[unk]"); return List.copyOf(phrases); }
    public static String grammar(boolean russian, VoiceEngine.Model model) {
        var words = new HashMap<String, Boolean>();
        // Each word's lookup is cached because words repeat across phrases, and [unk] is always
        // kept.
        var phrases = grammar(russian).stream().filter(p -> p.equals("[unk]") || Arrays.stream(p.split(" ")).allMatch(w -> words.computeIfAbsent(w, k -> model.findWord(k) >= 0))).toList();
        return new Gson().toJson(phrases);
    }
    /**
     * Scans in insertion order, so OPEN in English gives "open interface". Throws when no phrase
     * maps to the action.
     */
    public static String label(Action action, boolean russian) { for (var e : (russian ? RU : EN).entrySet()) if (e.getValue() == action) return e.getKey(); throw new NoSuchElementException(); }
}
