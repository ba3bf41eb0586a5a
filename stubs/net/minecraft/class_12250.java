// Stand-in for Minecraft's texture transform (class_12250): a named matrix supplier a render setup
// carries.
package net.minecraft;

import java.util.function.Supplier;

import org.joml.Matrix4f;

public record class_12250(String name, Supplier<Matrix4f> matrix) {
}
