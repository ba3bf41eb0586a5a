/*
 * Immutable cosmetic description whose constructor rejects anything outside a fixed vocabulary.
 * flags may use only the bits WINGS, HAT and OUTFIT, each style name must be in its set, and five
 * numeric fields must fall within inclusive ranges. The six colour fields and rainbow are not
 * checked. EMPTY has no flags and in-range defaults.
 */
package com.zaltarel.network;

import java.util.Set;

/** Minimal public cosmetic spec with a fixed, bounded visual vocabulary. */
public record CosmeticLook(int flags, String wings, String hat, String outfit,
        int wingColor, int wingAccent, int hatColor, int hatAccent,
        int outfitColor, int outfitAccent, int wingScale, int flapSpeed,
        int hatScale, int hatGlow, int capeLength, boolean rainbow) {
    public static final int WINGS = 1, HAT = 2, OUTFIT = 4;
    public static final Set<String> WING_TYPES = Set.of("FEATHER","BUTTERFLY","DRAGON","CRYSTAL","FAIRY","MECHANICAL");
    public static final Set<String> HAT_TYPES = Set.of("CONICAL","HALO","CROWN","CAT_EARS","HEADPHONES","ANTLERS","FOX_EARS");
    public static final Set<String> OUTFIT_TYPES = Set.of("CAPE","SCARF","HOODIE","TECHWEAR","SAMURAI","BACKPACK","EXPLORER","ROYAL");
    public static final CosmeticLook EMPTY = new CosmeticLook(0, "FEATHER", "CONICAL", "CAPE",
            0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
            100, 18, 68, 120, 100, false);

    public CosmeticLook {
        // Example: flags 5 (WINGS | OUTFIT) passes, while 8 fails because 8 & ~7 is 8. A null
        // style name throws NullPointerException from Set.of's contains.
        if ((flags & ~7) != 0 || !WING_TYPES.contains(wings) || !HAT_TYPES.contains(hat) || !OUTFIT_TYPES.contains(outfit))
            throw new IllegalArgumentException("Unknown cosmetic style");
        range(wingScale, 60, 220);
        range(flapSpeed, 1, 40);
        range(hatScale, 35, 130);
        range(hatGlow, 0, 220);
        range(capeLength, 50, 150);
    }

    /**
     * Package-private so EmoteSpec can reuse it. Both bounds are inclusive.
     */
    static void range(int value, int min, int max) {
        if (value < min || value > max) throw new IllegalArgumentException("Visual value out of bounds");
    }

    public boolean has(int flag) {
        // With flags 5, has(WINGS) is true and has(HAT) is false.
        return (flags & flag) != 0;
    }
}
