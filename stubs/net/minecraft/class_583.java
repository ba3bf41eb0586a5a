// Stand-in for Minecraft's EntityModel (class_583): a model posed from a render state.
package net.minecraft;

public abstract class class_583<S> {
}
