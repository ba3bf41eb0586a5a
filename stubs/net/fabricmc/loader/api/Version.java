// Stand-in for Fabric Loader's Version: the version a fabric.mod.json declares.
package net.fabricmc.loader.api;

/**
 * Unlike Fabric's Version, this one is not Comparable, so versions cannot be ordered.
 */
public interface Version {
    String getFriendlyString();
}
