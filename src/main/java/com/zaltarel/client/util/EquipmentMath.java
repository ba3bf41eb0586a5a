/*
 * Pure checks for whether a candidate tool beats the held one by a percentage margin and whether
 * an item's remaining durability has fallen to a threshold.
 */
package com.zaltarel.client.util;

public final class EquipmentMath {
    private EquipmentMath() { }
    public static boolean betterTool(double candidateSpeed, boolean candidateHarvests, double heldSpeed, boolean heldHarvests, int minGainPercent) {
        if (!candidateHarvests || !Double.isFinite(candidateSpeed) || candidateSpeed <= 0) return false;
        if (!heldHarvests) return true;
        if (!Double.isFinite(heldSpeed)) return false;
        // With minGainPercent 10 and a held speed of 8, the candidate must exceed 8.8; a held tool
        // that cannot harvest loses to any harvesting candidate.
        return candidateSpeed > heldSpeed * (1.0 + minGainPercent / 100.0);
    }

    public static boolean lowDurability(int damage, int maxDamage, int thresholdPercent) {
        if (maxDamage <= 0 || damage <= 0) return false;
        int remaining = Math.max(0, maxDamage - damage);
        // Long products avoid int overflow; for example max 250, damage 230 and threshold 10 give
        // 2000 <= 2500, so low.
        return (long) remaining * 100L <= (long) maxDamage * thresholdPercent;
    }
}
