// Stand-in for Minecraft's held-item context (class_11566) passed when item states are updated.
package net.minecraft;

public interface class_11566 {
}
