// Stand-in for Minecraft's VertexConsumer (class_4588): the vertex calls the code makes; the
// transforming forms (matrix, pose, entry) apply the matrix and pass on to the plain ones.
package net.minecraft;

import org.joml.Matrix3x2f;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    class_4588 method_22914(float x, float y, float z);

    class_4588 method_75298(float width);

    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(position.x, position.y, position.z);
    }

    default class_4588 method_70815(Matrix3x2f pose, float x, float y) {
        Vector2f position = pose.transformPosition(x, y, new Vector2f());
        return method_22912(position.x, position.y, 0.0F);
    }

    default class_4588 method_39415(int argb) {
        return method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        // The normal is only multiplied by the entry's normal matrix and never normalized;
        // Minecraft's entry normalizes it after a non-uniform scale.
        Vector3f normal = entry.method_23762().transform(x, y, z, new Vector3f());
        return method_22914(normal.x, normal.y, normal.z);
    }
}
