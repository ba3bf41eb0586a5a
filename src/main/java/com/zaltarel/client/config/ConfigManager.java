/*
 * Holds one current BubblesConfig in memory and moves it to and from JSON files in a zaltarel
 * folder under the Fabric config directory: the settings file, a reset backup and one file per
 * profile. Every read goes through read(), which returns null instead of throwing, then fills
 * nulls from defaults and clamps the shared values. Every write goes through write(), which
 * creates the parent folders and throws UncheckedIOException. load(), loadProfile() and
 * undoReset() replace the current object, while set() only swaps it in memory, so changes reach
 * disk only through save(), reset() or loadProfile().
 */
package com.zaltarel.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

/**
 * Loads and saves the settings as JSON under config/zaltarel, keeps the backup that undoes a
 * reset, and stores named profiles in its profiles folder.
 */
public final class ConfigManager {
    /**
     * One Gson serves every read and write; pretty printing writes indented JSON.
     */
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Starts as defaults, so get() has a value before load() is ever called.
     */
    private BubblesConfig config = BubblesConfig.defaults();

    /**
     * Reads the settings file and makes the result current. A missing, empty or unreadable file
     * gives defaults, so the result is never null.
     */
    public BubblesConfig load() {
        BubblesConfig loaded = read(getConfigFile());
        config = loaded != null ? loaded : BubblesConfig.defaults();
        return config;
    }

    /**
     * Nothing is written here; the new object reaches disk only on a later save().
     */
    public void set(BubblesConfig config) {
        this.config = config;
    }

    /**
     * Returns the live object, so any change made to it is what the next save() writes.
     */
    public BubblesConfig get() {
        return config;
    }

    /**
     * Writes the current settings, and also the active profile when autoExportActiveProfile is
     * on. Failures are thrown as UncheckedIOException.
     */
    public void save() {
        write(getConfigFile(), config);
        // If writing the settings file throws, this export is never reached; the profile name goes
        // through sanitizeProfileName inside profileFile.
        if (config.profiles.autoExportActiveProfile) exportProfile(config.profiles.activeProfile);
    }

    /** Writes the current settings to the backup file, then saves defaults as the current ones. */
    public void reset() {
        // The backup is written first, so if that write throws, the current settings stay in
        // place. A second reset overwrites the earlier backup, so only the latest reset can be
        // undone.
        write(backupFile(), config);
        config = BubblesConfig.defaults();
        // save() now reads the defaults' own profiles section, which decides whether a profile is
        // exported too.
        save();
    }

    /**
     * Saves the backup of the last reset as the current settings and deletes it. False when there
     * is no readable backup.
     */
    public boolean undoReset() {
        // The backup passes through the same null filling and clamping as a normal load.
        BubblesConfig backup = read(backupFile());
        if (backup == null) return false;
        config = backup;
        // If save() throws, the delete below is skipped and the backup stays for another attempt.
        save();
        // The settings are already restored here, so a backup that cannot be deleted is left for
        // another undo rather than failing the call.
        try {
            Files.deleteIfExists(backupFile());
        } catch (IOException ignored) {
        }
        return true;
    }

    public boolean canUndoReset() {
        // Only checks that the file exists; undoReset() can still return false when its contents
        // cannot be parsed.
        return Files.isRegularFile(backupFile());
    }

    public Path getConfigDir() {
        // Resolved from FabricLoader on every call; no path is cached.
        return FabricLoader.getInstance().getConfigDir().resolve("zaltarel");
    }

    public Path getConfigFile() {
        return getConfigDir().resolve("bubbles.json");
    }

    /**
     * Imported images, sounds and videos live here. The folder is created on each call; if that
     * fails the path is still returned and the caller's own file access reports the problem.
     */
    public Path getAssetsDir() {
        Path dir = getConfigDir().resolve("assets");
        try {
            Files.createDirectories(dir);
        } catch (IOException ignored) {
        }
        return dir;
    }

    /** Writes the current settings as profile {@code name}; failures are UncheckedIOException. */
    public void exportProfile(String name) {
        // A profile file holds the full settings object, profiles section included.
        write(profileFile(name), config);
    }

    /**
     * Makes profile {@code name} the current settings, marked as the active profile, and writes it
     * over the settings file so that the next load() returns it. False when the profile is missing
     * or unreadable, or the settings file cannot be written.
     */
    public boolean loadProfile(String name) {
        BubblesConfig profile = read(profileFile(name));
        if (profile == null) return false;
        // The stored name is the sanitized one, so it matches the file name profileFile builds:
        // "my/pvp" is stored as "mypvp".
        profile.profiles.activeProfile = sanitizeProfileName(name);
        try {
            // Written before config is replaced, so a failed write leaves the current settings as
            // they were. Using write() instead of save() means no profile is exported back.
            write(getConfigFile(), profile);
        } catch (UncheckedIOException exception) {
            LoggerFactory.getLogger("ZaltaRel/Config").error("Unable to apply profile {}", name, exception);
            return false;
        }
        config = profile;
        return true;
    }

    /**
     * Keeps the characters the profile name field accepts (letters, digits, dot, underscore, space
     * and hyphen), trims and cuts to 48. Nothing left gives "default".
     */
    public static String sanitizeProfileName(String name) {
        // A null name throws NullPointerException here. Example: "  Pvp #1!  " loses # and ! and
        // becomes "  Pvp 1  ", then "Pvp 1" after trimming. Slashes and backslashes are stripped,
        // so a profile file always lands directly in the profiles folder.
        String clean = name.replaceAll("[^A-Za-z0-9._ -]", "").trim();
        // The second trim drops a space the cut may leave at the end.
        if (clean.length() > 48) clean = clean.substring(0, 48).trim();
        // A name made only of other characters, such as "***", maps to default.json.
        return clean.isEmpty() ? "default" : clean;
    }

    private Path backupFile() {
        return getConfigDir().resolve("bubbles-reset-backup.json");
    }

    private Path profileFile(String name) {
        // The name is sanitized again here, so callers may pass raw user input.
        return getConfigDir().resolve("profiles").resolve(sanitizeProfileName(name) + ".json");
    }

    private static void write(Path path, BubblesConfig config) {
        try {
            // All paths built in this class sit inside getConfigDir(), so getParent() always has a
            // value.
            Files.createDirectories(path.getParent());
            // Any existing file is replaced as a whole.
            Files.writeString(path, JSON.toJson(config));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Null for a missing, empty or unreadable file. Otherwise nulls are filled from defaults and
     * the values shared with other players are brought into the ranges the network records accept.
     */
    private static BubblesConfig read(Path path) {
        // Missing paths and directories both return null without logging.
        if (!Files.isRegularFile(path)) return null;
        try {
            // Gson gives null for an empty or whitespace-only file, which the next line turns into
            // "no settings".
            BubblesConfig loaded = JSON.fromJson(Files.readString(path), BubblesConfig.class);
            if (loaded == null) return null;
            fillNulls(loaded, BubblesConfig.defaults());
            clampShared(loaded);
            return loaded;
        } catch (Exception exception) {
            LoggerFactory.getLogger("ZaltaRel/Config").warn("Ignoring unreadable settings file {}", path, exception);
            return null;
        }
    }

    /**
     * Fields missing from the file keep their initializers, but Gson stores null for an explicit
     * JSON null and for an enum name the current code no longer has. Each such field takes the
     * value of the same field in a fresh default object; option objects nested in BubblesConfig
     * are walked the same way.
     */
    private static void fillNulls(Object target, Object defaults) throws IllegalAccessException {
        // getFields() lists only public fields, so non-public ones keep whatever Gson set.
        for (Field field : target.getClass().getFields()) {
            Object value = field.get(target);
            if (value == null) {
                // The default's value is assigned by reference from the defaults object.
                field.set(target, field.get(defaults));
            } else if (!field.getType().isEnum() && field.getType().getName().startsWith(BubblesConfig.class.getName() + "$")) {
                fillNulls(value, field.get(defaults));
            }
        }
    }

    /** The bounds the CosmeticLook and EmoteSpec constructors check; outside them they throw. */
    private static void clampShared(BubblesConfig config) {
        BubblesConfig.Cosmetics cosmetics = config.cosmetics;
        // Example: a wingsScale of 300 in the file becomes 220, and -5 becomes 60.
        cosmetics.wingsScale = Math.clamp(cosmetics.wingsScale, 60, 220);
        cosmetics.wingsFlapSpeed = Math.clamp(cosmetics.wingsFlapSpeed, 1, 40);
        cosmetics.hatRadius = Math.clamp(cosmetics.hatRadius, 35, 130);
        cosmetics.hatGlow = Math.clamp(cosmetics.hatGlow, 0, 220);
        cosmetics.capeLength = Math.clamp(cosmetics.capeLength, 50, 150);
        // A durationTicks of 10 becomes 20, and 1000 becomes 400.
        config.emotes.durationTicks = Math.clamp(config.emotes.durationTicks, 20, 400);
        config.emotes.speed = Math.clamp(config.emotes.speed, 25, 200);
    }
}
