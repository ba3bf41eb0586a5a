// Stand-in for Minecraft's DamageType (class_8110): the kind of a damage source, by its message id.
package net.minecraft;

public record class_8110(String comp_1242) {
}
