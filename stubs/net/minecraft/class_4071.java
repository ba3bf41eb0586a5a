// Stand-in for Minecraft's Overlay (class_4071): something (e.g. the loading overlay) shown over everything; the host may set one on class_310.overlay.
package net.minecraft;

public abstract class class_4071 {
}
