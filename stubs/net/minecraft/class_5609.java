// Stand-in for Minecraft's ModelData (class_5609): what a model description was made from.
package net.minecraft;

public record class_5609(boolean slim) {
}
