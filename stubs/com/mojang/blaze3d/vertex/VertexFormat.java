// Stand-in for Blaze3D's VertexFormat: a named vertex layout, with its draw modes (class_5596).
package com.mojang.blaze3d.vertex;

/**
 * Only a name here; Blaze3D's format also holds its vertex elements.
 */
public record VertexFormat(String name) {
    public enum class_5596 {
        field_27379, // triangles
        field_27382  // quads
    }
}
