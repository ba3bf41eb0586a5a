// Stand-in for Fabric Loader's ModMetadata: a mod's id, version and its fabric.mod.json (for the host's
// entrypoints).
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonObject;

import net.fabricmc.loader.api.Version;

/**
 * Fabric's ModMetadata is an interface with no raw JSON accessor; json() exists only here.
 */
public record ModMetadata(String getId, Version getVersion, JsonObject json) {}
